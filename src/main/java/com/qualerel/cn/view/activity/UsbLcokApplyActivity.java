/*
 * Lets the user fill in and submit a lock application: the electric-well area, the well inside it,
 * a start and end time, and a reason, plus an optional note. On start it loads the area and reason
 * dictionaries. Loading the areas preselects the first one and then loads that area's wells, which
 * preselects the first well. Each loaded list also builds an option picker whose callback
 * overwrites the matching selection fields. postApply checks those fields in a fixed order and
 * sends them in one request, closing the screen when the server reports code 0.
 */
package com.qualerel.cn.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.tordano.tordano_api.TordaNo;
import com.tordano.tordano_api.TordaNoDevice;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.ApplyReqEntity;
import com.qualerel.cn.entity.BaseLockRespEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.GetAreaListItemRespEntity;
import com.qualerel.cn.entity.WellListItemRespEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsbLcokApplyActivity extends BaseActivity {
    @BindView(R.id.well_area_layout)
    RelativeLayout well_area_layout;
    @BindView(R.id.electric_well_area)
    TextView electric_well_area;
    @BindView(R.id.well_position_layout)
    RelativeLayout well_position_layout;
    @BindView(R.id.electric_well_location)
    TextView electric_well_location;
    @BindView(R.id.start_time_layout)
    RelativeLayout start_time_layout;
    @BindView(R.id.start_time_text)
    TextView start_time_text;
    @BindView(R.id.end_time_layout)
    RelativeLayout end_time_layout;
    @BindView(R.id.end_time_text)
    TextView end_time_text;
    @BindView(R.id.apply_reason_layout)
    RelativeLayout apply_reason_layout;
    @BindView(R.id.apply_reason_text)
    TextView apply_reason_text;
    @BindView(R.id.notice_text)
    EditText notice_text;
    @BindView(R.id.btn_save_apply)
    Button btn_save_apply;

    /**
     * Address of the selected well. It is shown in electric_well_location and sent as-is.
     */
    private String wellAddress;
    /**
     * Holds the area label, not the dictionary value; the label is what postApply sends.
     */
    private String wellArea;
    /**
     * Comes from the selected well. If it is empty, submission stops with a toast saying the
     * location has no lock.
     */
    private String lockNumber;
    private String wellId;
    private String startTime;
    private String endTime;
    /**
     * Display label of the reason. It is kept in step with applyReasonID but never sent.
     */
    private String applyReason;
    /**
     * Dictionary value of the reason, which is what the request carries as applyReason.
     */
    private String applyReasonID;

    /**
     * Each picker stays null until its list has loaded, and is replaced on every reload.
     */
    private OptionPicker areaPicker;
    private OptionPicker wellPicker;
    private OptionPicker reasonPicker;
    private TordaNo tordano;
    private TordaNoDevice device;
    @Override
    public int getLayoutID() {
        return R.layout.activity_usb_lock_apply_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("锁申请");
        getAreaList();
        getApplyReason();



    }
    /**
     * Uses the same getArea dictionary endpoint as getAreaList, told apart only by dictType.
     */
    private void getApplyReason() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", CommUtils.USER_PHONE);
        params.put("dictType", "apply_reason");


        OkHttpClientUtils.getInstance(true).getRequestClient().getArea(params).enqueue(new IRequestCallback<List<GetAreaListItemRespEntity>>() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BaseRespEntity<List<GetAreaListItemRespEntity>> respEntity = (BaseRespEntity<List<GetAreaListItemRespEntity>>) object;
                // A status of 0 means success. Any other status only shows the server message and
                // leaves every field and picker unchanged.
                if (respEntity.getStatus() == 0) {
                    List<GetAreaListItemRespEntity> reasonList = respEntity.getData();
                    // An empty list preselects nothing.
                    GetAreaListItemRespEntity first = reasonList.isEmpty() ? new GetAreaListItemRespEntity() : reasonList.get(0);

                    String reasonLabel = first.getDictLabel();

                    apply_reason_text.setText(reasonLabel);
                    // The label and value are taken from the same entry as the displayed text, so
                    // what is shown and what is sent match until the user picks again.
                    applyReason=first.getDictLabel();
                    applyReasonID=first.getDictValue();
                    showReasonListPick(reasonList);



                } else {
                    showToast("" + respEntity.getMessage());

                }

            }

            // onFailure and onNetError are handled alike: hide the loading indicator and show the
            // message.
            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }
    /**
     * Starts the area, then well, chain: success calls getWellList, whose callback fills the well
     * fields and builds wellPicker.
     */
    private void getAreaList() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", CommUtils.USER_PHONE);
        params.put("dictType", "well_area");


        OkHttpClientUtils.getInstance(true).getRequestClient().getArea(params).enqueue(new IRequestCallback<List<GetAreaListItemRespEntity>>() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BaseRespEntity<List<GetAreaListItemRespEntity>> respEntity = (BaseRespEntity<List<GetAreaListItemRespEntity>>) object;
                if (respEntity.getStatus() == 0) {
                    List<GetAreaListItemRespEntity> areaList = respEntity.getData();
                    GetAreaListItemRespEntity first = areaList.isEmpty() ? new GetAreaListItemRespEntity() : areaList.get(0);

                    String areaLabel = first.getDictLabel();
                    // The value, not the label, is what the well query filters on.
                    String areaValue = first.getDictValue();
                    wellArea=first.getDictLabel();
                    electric_well_area.setText(areaLabel);
                    // The first area's wells are fetched before areaPicker exists, so the default
                    // area always gets a well list.
                    getWellList(areaValue);
                    showAreaListPick(areaList);



                } else {
                    showToast("" + respEntity.getMessage());

                }

            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * The parameter is the area dictionary value, and it shadows the wellArea field, which holds
     * the label. Each call replaces the whole well selection and rebuilds wellPicker; an empty
     * list leaves no well selected.
     */
    private void getWellList(String wellArea) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("wellArea", wellArea);

        OkHttpClientUtils.getInstance(true).getRequestClient().wellList(params).enqueue(new IRequestCallback<List<WellListItemRespEntity>>() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BaseRespEntity<List<WellListItemRespEntity>> respEntity = (BaseRespEntity<List<WellListItemRespEntity>>) object;
                if (respEntity.getStatus() == 0) {
                    List<WellListItemRespEntity> wellList = respEntity.getData();
                    // An empty list falls back to a blank entity. The well fields then take its
                    // values, and postApply blocks on wellId if it is empty.
                    WellListItemRespEntity first = wellList.isEmpty() ? new WellListItemRespEntity() : wellList.get(0);
                  
                    LogUtil.d("111111b"+first.getWellId()+"--"+first.getWellAddress());
                    electric_well_location.setText(first.getWellAddress());
                    wellAddress=first.getWellAddress();
                    wellId=first.getWellId();
                    lockNumber=first.getLockNumber();
                
                    // The picker is built from this same list, so a picked index maps to the
                    // entity that supplied the label.
                    showWellListPick(wellList);

                } else {
                    showToast("" + respEntity.getMessage());

                }

            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * A tap on a row whose list has not loaded does nothing.
     */
    @OnClick({R.id.well_area_layout, R.id.well_position_layout, R.id.start_time_layout, R.id.end_time_layout, R.id.apply_reason_layout, R.id.btn_save_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.well_area_layout:
                if (areaPicker != null) areaPicker.show();
                break;
            case R.id.well_position_layout:
                if (wellPicker != null) wellPicker.show();
                break;
            case R.id.start_time_layout:
                selecetStartTime();
                break;
            case R.id.end_time_layout:
                selecetEndTime();
                break;
            case R.id.apply_reason_layout:
                if (reasonPicker != null) reasonPicker.show();
                break;
            case R.id.btn_save_apply:
                postApply();
                break;
        }
    }

    /**
     * Checks the fields in this order: wellId, wellArea, wellAddress, lockNumber, startTime,
     * endTime, applyReasonID. The first empty one shows its toast and returns before any request
     * is made. For example, with no time chosen yet, the start-time toast appears.
     */
    private void postApply() {
        ApplyReqEntity entity = new ApplyReqEntity();
        entity.setPhone(CommUtils.USER_PHONE);
        if (TextUtils.isEmpty(wellId)){
            showToast("请选择电井id");
            return;
        }
        entity.setWellId(wellId);
        if (TextUtils.isEmpty(wellArea)){
            showToast("请选择电井区域");
            return;
        }
       
        entity.setWellArea(wellArea);
        if (TextUtils.isEmpty(wellAddress)){
            showToast("请选择电井地址");
            return;
        }
        
        entity.setWellAddress(wellAddress);
        if (TextUtils.isEmpty(lockNumber)){
            showToast("这个位置没有锁，不能申请");
            return;
        }
      
        entity.setLockNumber(lockNumber);
        if (TextUtils.isEmpty(startTime)){
            showToast("请选择开始时间");
            return;
        }
        
        entity.setStartTime(startTime);
        if (TextUtils.isEmpty(endTime)){
            showToast("请选择结束时间");
            return;
        }
        
        entity.setEndTime(endTime);
        if (TextUtils.isEmpty(applyReasonID)){
            showToast("请选择申请原因");
            return;
        }
        // Sends the reason's dictionary value, not its label.
        entity.setApplyReason(applyReasonID);
        String otherReason = notice_text.getText().toString().trim();
        // The note is trimmed, and a blank note is sent as an empty string.
        entity.setOtherReason(TextUtils.isEmpty(otherReason) ? "" : otherReason);
        // Uses a plain Retrofit Callback with BaseLockRespEntity, so success is judged by
        // getCode() rather than the getStatus() used by the list requests.
        OkHttpClientUtils.getInstance(true).getRequestClient().apply(entity).enqueue(new Callback<BaseLockRespEntity>() {
            @Override
            public void onResponse(Call<BaseLockRespEntity> call, Response<BaseLockRespEntity> response) {
                // body() is null on a non-2xx HTTP status, which fails with the status code.
                BaseLockRespEntity body = response.body();
                if (body != null && body.getCode() == 0) {
                    showToast("保存成功");
                    // Closes the screen only after the server confirms. On any failure the form
                    // stays filled, so the user can retry.
                    finish();
                } else {
                    showToast("保存失败:" + (body == null ? response.code() : body.getMsg()));
                }


            }

            @Override
            public void onFailure(Call<BaseLockRespEntity> call, Throwable t) {
                // A transport failure, such as no connection, reports the throwable's message.
                showToast("保存失败:" + t.getMessage());
            }
        });

    }

    private void saveApply() {

    }

    /**
     * Labels are added in list order, so a picked index is also the index into areaList.
     */
    private void showAreaListPick(List<GetAreaListItemRespEntity> areaList) {
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            picks.add(areaList.get(i).getDictLabel());
        }
        areaPicker = new OptionPicker(UsbLcokApplyActivity.this, picks);
        areaPicker.setTitleText("选择电井区域");

        areaPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                LogUtil.d("11111111111:---" + item);

                electric_well_area.setText(item);
                // The closure holds the list that built this picker, so a later reload does not
                // change which entity an index picks here.
                GetAreaListItemRespEntity area = areaList.get(index);
                wellArea=area.getDictLabel();
                // Choosing a new area drops the old area's well; getWellList then selects the
                // first well of the new one.
                wellAddress = wellId = lockNumber = null;
                electric_well_location.setText("");
                getWellList(area.getDictValue());
            }
        });

    }
    /**
     * Same pattern as showAreaListPick, but for reasons. Picking sets both the label and the
     * value.
     */
    private void showReasonListPick(List<GetAreaListItemRespEntity> reasonList) {
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < reasonList.size(); i++) {
            picks.add(reasonList.get(i).getDictLabel());
        }
        reasonPicker = new OptionPicker(UsbLcokApplyActivity.this, picks);
        reasonPicker.setTitleText("选择申请原因");

        reasonPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                LogUtil.d("11111111111:---" + item);

                apply_reason_text.setText(item);
                GetAreaListItemRespEntity reason = reasonList.get(index);
                applyReason=reason.getDictLabel();
                applyReasonID=reason.getDictValue();
            }
        });

    }

    /**
     * Shows well addresses as picker labels. Picking sets the address, id and lock number
     * together, so the three always come from one well.
     */
    private void showWellListPick(List<WellListItemRespEntity> wellList) {
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < wellList.size(); i++) {
            picks.add(wellList.get(i).getWellAddress());
        }
        wellPicker = new OptionPicker(UsbLcokApplyActivity.this, picks);
        wellPicker.setTitleText("选择电井位置");

        wellPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                LogUtil.d("11111111111:---" + item);

                electric_well_location.setText(item);
                WellListItemRespEntity well = wellList.get(index);
                wellAddress=well.getWellAddress();
                wellId=well.getWellId();
                lockNumber=well.getLockNumber();
            }
        });

    }


    /**
     * Creates a new 24-hour picker on each tap, so no earlier choice is preselected.
     */
    public void selecetStartTime() {
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        picker.setDateRangeStart(2024, 1, 1);
        picker.setDateRangeEnd(2028, 12, 30);

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                LogUtil.d("11111时间" + year + month + day + hour + minute);
                // Joined as year-month-day hour:minute with seconds fixed at ":00". This is the
                // string that postApply sends.
                startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";

                start_time_text.setText(startTime);
            }
        });
        picker.show();
    }

    /**
     * Mirrors selecetStartTime but writes endTime.
     */
    public void selecetEndTime() {
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        picker.setDateRangeStart(2024, 1, 1);
        picker.setDateRangeEnd(2028, 12, 30);

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                LogUtil.d("11111时间" + year + month + day + hour + minute);
                endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";

                end_time_text.setText(endTime);
            }
        });
        picker.show();
    }
   
}
