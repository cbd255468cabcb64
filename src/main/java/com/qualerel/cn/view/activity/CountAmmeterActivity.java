/*
 * Lets the user pick a water or electricity meter and a day or month period, then requests usage
 * statistics and opens CountResultActivity with them. The RECHARGE_TYPE extra read in initData
 * picks one of two parallel paths: water uses WaterMeterCountAdapter with a list of name strings,
 * electricity uses AmmeterCountAdapter with entity objects. The meter list is fetched first, and
 * its callback enables OK only when at least one meter came back. Grid taps set waterName or
 * ammeterName, the radio buttons set dateType and the picker sets dateString; onClick packs these
 * into a CountEntity and sends the statistics request behind a loading indicator.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerel.cn.R;
import com.qualerel.cn.adapter.AmmeterCountAdapter;
import com.qualerel.cn.adapter.WaterMeterCountAdapter;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.AmmeterCountEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.CountDataEntity;
import com.qualerel.cn.entity.CountEntity;
import com.qualerel.cn.entity.GetCountAmmeterRespEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.view.custom.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements both adapters' item listeners, so one onClickBaseRvAdapter serves whichever grid is
 * shown.
 */
public class CountAmmeterActivity extends BaseActivity implements AmmeterCountAdapter.OnBaseRvAdapterItemClickListener, WaterMeterCountAdapter.OnBaseRvAdapterItemClickListener {
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.tv_1)
    TextView day;
    @BindView(R.id.tv_2)
    TextView month;
    @BindView(R.id.ll_date)
    LinearLayout dateLinearLayout;
    @BindView(R.id.tv_year)
    TextView year;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.rlv_ammeter)
    RecyclerView recyclerView;
    @BindView(R.id.btn_ok)
    Button ok;
    @BindView(R.id.tv_count_type)
    TextView tvCountType;

    /**
     * Date sent with a day query; it starts as the current year-month from initView and is
     * replaced by the picker's string.
     */
    private String dateString;
    /**
     * 0 while the day radio button is checked, 1 for month; only 0 sends a date and passes it on
     * to the result screen.
     */
    private int dateType;
    private AmmeterCountAdapter ammeterCountAdapter;
    private WaterMeterCountAdapter waterAdapter;
    /**
     * The same list object is given to ammeterCountAdapter, including the prepended first entry,
     * so adapter positions index it directly.
     */
    private List<AmmeterCountEntity> data;
    private List<String> waterData;
    /**
     * Selected meter names sent in the query; "0" is what the first grid entry maps to, and also
     * the value before any tap.
     */
    private String ammeterName = "0";
    private String waterName = "0";
    /**
     * True for water meters, false for electricity; read once from the intent and consulted by
     * every later branch.
     */
    private boolean isWaterRecharge;

    @Override
    public int getLayoutID() {
        return R.layout.activity_count_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        // A missing extra defaults to false, giving the electricity path.
        isWaterRecharge = getIntent().getBooleanExtra("RECHARGE_TYPE", false);
        if(isWaterRecharge){
            setTitleContent("用水量账单");
            tvCountType.setText("统计水表");
            waterAdapter = new WaterMeterCountAdapter();
            waterAdapter.setOnBaseRvAdapterItemClickListener(this);
            // Four columns; the adapter is attached before the request so the response callback
            // has an adapter to fill.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(waterAdapter);

            getWaterMeterCondition();
        } else {
            setTitleContent("用电量账单");
            tvCountType.setText("统计电表");
            ammeterCountAdapter = new AmmeterCountAdapter();
            ammeterCountAdapter.setOnBaseRvAdapterItemClickListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(ammeterCountAdapter);

            getAmmeterCondition();
        }
        // Sets up the date controls on both paths.
        initView();
    }

    /**
     * Fetches the electricity meters; an absent payload or an empty list disables OK and shows a
     * toast, otherwise a "全部" entity is put in front before the list goes to the adapter.
     */
    private void getAmmeterCondition() {
        OkHttpClientUtils.getInstance().getRequestClient().getAmmeterCondition(CommUtils.getBaseReqeustEntity(null))
                .enqueue(new IRequestCallback<GetCountAmmeterRespEntity>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result arrives as Object and is cast to the response type declared
                        // on the callback.
                        BaseRespEntity<GetCountAmmeterRespEntity> baseRespEntity = (BaseRespEntity<GetCountAmmeterRespEntity>) result;
                        if (baseRespEntity.getData() == null) {
                            showToast("没有可用电表");
                            ok.setEnabled(false);
                        } else {
                            data = baseRespEntity.getData().getAmmeterList();
                            if (data != null && data.size() > 0) {
                                AmmeterCountEntity ammeterCountEntity = new AmmeterCountEntity();
                                ammeterCountEntity.setAmmeterName("全部");
                                // Inserting at 0 shifts real meters to positions 1..n, which
                                // onClickBaseRvAdapter relies on. Example: three meters from the
                                // server become four grid cells, and tapping cell 2 picks the
                                // second meter.
                                data.add(0, ammeterCountEntity);
                                ammeterCountAdapter.setData(data);
                                ok.setEnabled(true);
                            } else {
                                showToast("没有可用电表");
                                ok.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                    }

                    @Override
                    public void onNetError(String error) {
                        showToast(error);
                    }
                });
    }

    /**
     * Water counterpart of getAmmeterCondition; the payload is a plain list of names, so the
     * prepended entry is the label string itself.
     */
    private void getWaterMeterCondition() {
        OkHttpClientUtils.getInstance().getRequestClient().getWaterCondition(CommUtils.getBaseReqeustEntity(null))
                .enqueue(new IRequestCallback<List<String>>() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseRespEntity<List<String>> baseRespEntity = (BaseRespEntity<List<String>>) result;
                        waterData = baseRespEntity.getData();
                        // A null list and an empty list both disable OK, so onClick cannot send a
                        // water query without meters.
                        if (waterData != null && waterData.size() > 0) {
                            waterData.add(0, "全部");
                            waterAdapter.setData(waterData);
                            ok.setEnabled(true);
                        } else {
                            showToast("没有可用水表");
                            ok.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                    }

                    @Override
                    public void onNetError(String error) {
                        showToast(error);
                    }
                });
    }

    /**
     * Sends the electricity statistics query; every callback first clears the loading indicator
     * that onClick showed before the call.
     */
    private void getAmmeterData(CountEntity countEntity) {
        OkHttpClientUtils.getInstance().getRequestClient().getAmmeterStatData(CommUtils.getBaseReqeustEntity(countEntity))
                .enqueue(new IRequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        BaseRespEntity<CountDataEntity> baseRespEntity = (BaseRespEntity<CountDataEntity>) result ;
                        // A null response only clears the indicator; otherwise the payload,
                        // possibly null, is passed on and CountResultActivity handles the empty
                        // case.
                        if(baseRespEntity != null) {
                            CountDataEntity countData = baseRespEntity.getData();
                            Intent intent = new Intent(CountAmmeterActivity.this, CountResultActivity.class);
                            intent.putExtra("data", countData);
                            // Only day queries carry "date"; CountResultActivity uses its absence
                            // to show the monthly titles. No RECHARGE_TYPE is put here, so the
                            // result screen falls back to electricity.
                            if(dateType == 0){
                                intent.putExtra("date", dateString);
                            }
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissLoading();
                        showToast(error);
                    }

                    @Override
                    public void onNetError(String error) {
                        dismissLoading();
                        showToast(error);
                    }
                });
    }

    /**
     * Same flow as getAmmeterData, but against the water statistics call and with the water flag
     * added to the intent.
     */
    private void getWaterMeterData(CountEntity countEntity) {
        OkHttpClientUtils.getInstance().getRequestClient().getWaterStatData(CommUtils.getBaseReqeustEntity(countEntity))
                .enqueue(new IRequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        BaseRespEntity<CountDataEntity> baseRespEntity = (BaseRespEntity<CountDataEntity>) result ;
                        if(baseRespEntity != null) {
                            CountDataEntity countData = baseRespEntity.getData();
                            Intent intent = new Intent(CountAmmeterActivity.this, CountResultActivity.class);
                            //RECHARGE_TYPE为true表示水表，false 表示电表
                            intent.putExtra("RECHARGE_TYPE", true);
                            intent.putExtra("data", countData);
                            if(dateType == 0){
                                intent.putExtra("date", dateString);
                            }
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissLoading();
                        showToast(error);
                    }

                    @Override
                    public void onNetError(String error) {
                        dismissLoading();
                        showToast(error);
                    }
                });
    }

    /**
     * rbDay is checked before its listener exists, so no callback runs; dateType is already 0 by
     * default, which matches day mode.
     */
    private void initView() {
        rbDay.setChecked(true);
        // Each listener unchecks the other button; that fires the other listener with isChecked
        // false, which does nothing, so the two do not bounce back and forth.
        rbDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Day mode shows the date row; month mode hides it because a month query sends no
                // date.
                dateLinearLayout.setVisibility(View.VISIBLE);
                dateType = 0;
                day.setTextColor(getResources().getColor(R.color.text_color));
                month.setTextColor(getResources().getColor(R.color.ammeter_name_color));
                rbMonth.setChecked(false);
            }
        });
        rbMonth.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateLinearLayout.setVisibility(View.GONE);
                dateType = 1;
                month.setTextColor(getResources().getColor(R.color.text_color));
                day.setTextColor(getResources().getColor(R.color.ammeter_name_color));
                rbDay.setChecked(false);
            }
        });
        // The pattern gives a four-digit year, a hyphen and a two-digit month, so splitting on "-"
        // yields exactly the year and month for the two labels.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        dateString = simpleDateFormat.format(calendar.getTime());
        String[] date = dateString.split("-");
        year.setText(date[0]);
        tvMonth.setText(date[1]);
    }

    /**
     * tv_1 and tv_2 are labels beside the radio buttons; tapping one checks its button and so runs
     * the listener set in initView.
     */
    @OnClick({R.id.ll_date_select, R.id.tv_1, R.id.tv_2, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date_select:
                showDatePicker();
                break;
            case R.id.tv_1:
                rbDay.setChecked(true);
                break;
            case R.id.tv_2:
                rbMonth.setChecked(true);
                break;
            case R.id.btn_ok:
                // Holds a validation message; it is set only on paths that send no request, and a
                // toast shows it after the branches.
                String msg=null;
                if (isWaterRecharge){
                    if(waterName == null){
                        msg = "请选择水表";
                    } else{
                        CountEntity countEntity = new CountEntity();
                        countEntity.setWaterName(waterName);
                        // Month query: only the meter name and dateType are sent.
                        if(dateType != 0) {
                            countEntity.setDateType(dateType);
                            // Paired with the dismissLoading calls in every callback of
                            // getWaterMeterData.
                            showLoading();
                            getWaterMeterData(countEntity);
                        } else{
                            // A day query needs a non-empty dateString; otherwise the date prompt
                            // toast appears and no loading indicator is shown.
                            if(dateString != null && !"".equals(dateString)) {
                                countEntity.setDate(dateString);
                                countEntity.setDateType(dateType);
                                showLoading();
                                getWaterMeterData(countEntity);
                            } else{
                                msg = "请选择日期";
                            }
                        }
                    }
                } else {
                    if(ammeterName == null){
                        msg = "请选择电表";
                    } else{
                        CountEntity countEntity = new CountEntity();
                        countEntity.setAmmeterName(ammeterName);
                        // Same month/day split as the water branch, sending the electricity name
                        // instead.
                        if(dateType != 0) {
                            countEntity.setDateType(dateType);
                            showLoading();
                            getAmmeterData(countEntity);
                        } else{
                            if(dateString != null && !"".equals(dateString)) {
                                countEntity.setDate(dateString);
                                countEntity.setDateType(dateType);
                                showLoading();
                                getAmmeterData(countEntity);
                            } else{
                                msg = "请选择日期";
                            }
                        }
                    }
                }
                if (msg != null) {
                    showToast(msg);
                }
                break;
        }
    }

    /**
     * Position 0 is the prepended entry and maps to "0"; other positions read the real name from
     * the same list the adapter shows.
     */
    @Override
    public void onClickBaseRvAdapter(int position) {
        if (isWaterRecharge){
            waterName = (position == 0 ? "0" : waterData.get(position));
        } else{
            ammeterName = (position == 0 ? "0" : data.get(position).getAmmeterName());
        }
    }

    /**
     * Opens a picker showing year, month and day, limited to the range from five months ago up to
     * now and opened at the current time.
     */
    public void showDatePicker(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // 获取当前系统时间（用于设置默认时间）
        Calendar calendar= Calendar.getInstance();

        // 设置显示的“默认时间”为当前系统时间
        calendar.setTime(new Date());
        String nowString = simpleDateFormat.format(calendar.getTime());

        // 设置返回的时间的最小时间（系统当前时间五个月以前）
        calendar.add(Calendar.MONTH, -5);
        // The calendar is moved back only after nowString is taken, so the two strings are the
        // lower and upper bounds.
        String pastTime = simpleDateFormat.format(calendar.getTime());

        // 时间选择器
        CustomDatePicker customDatePicker = new CustomDatePicker(this, (rs) -> {
            // The picked string replaces the year-month default; its first two hyphen-separated
            // fields fill the year and month labels, and the whole string is what a day query
            // sends.
            dateString = rs;
            String[] date = dateString.split("-");
            year.setText(date[0]);
            tvMonth.setText(date[1]);
        }, pastTime, nowString);

        // 只显示年月日
        customDatePicker.showSpecificTime(CustomDatePicker.Type.YEAR_MONTH_DAY);

        // 不允许循环滚动
        customDatePicker.setIsLoop(false);
        customDatePicker.show(nowString);

    }
}
