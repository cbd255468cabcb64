/*
 * Lists the user's lock applications and lets each row open or close the USB lock attached to the
 * phone. onResume registers a USB state listener with the TordaNo singleton: an attach requests
 * permission, and a granted permission leads to connect. connect reads the device id and connects;
 * on success it stores device and deviceId and rebuilds the list adapter with that id. An
 * operation runs checkLockOperate on the server, then open or close on the lock, then operateSave.
 * Binding chains getArea, an area picker, wellList, a well picker and saveLock. All these calls go
 * through lockClient.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.qualerel.cn.R;
import com.qualerel.cn.adapter.ApplyRecordListAdatpter;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.callback.ApllyOperationInterface;
import com.qualerel.cn.entity.ApplyListItemRespEntity;
import com.qualerel.cn.entity.ApplyListRespEntity;
import com.qualerel.cn.entity.BaseLockRespEntity;
import com.qualerel.cn.entity.BaseLockRespNewEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.GetAreaListItemRespEntity;
import com.qualerel.cn.entity.OperateSaveReqEntity;
import com.qualerel.cn.entity.SaveLockReqEntity;
import com.qualerel.cn.entity.WellListItemRespEntity;
import com.qualerel.cn.net.IHttpRequestService;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.tordano.tordano_api.TordaNo;
import com.tordano.tordano_api.TordaNoDevice;
import com.tordano.tordano_api.TordaNo_IUSBStateChange;
import com.tordano.tordano_api.TordaNo_Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.IntConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 门禁管理, opened from the me page with the user's "operPermission" (0 or 1): the user's lock
 * applications, opening and closing a lock from one of them through the USB lock (checked with
 * checkLockOperate before, recorded with operateSave after), binding the attached lock to a well
 * (saveLock, permission 0 only), and the ways to a new application and to the USB lock screen.
 */
public class UsbLcokManageActivity extends BaseActivity implements ApllyOperationInterface {

    /**
     * These values are sent as the operation type and also choose between device.open() and
     * close() and the toast wording.
     */
    private static final int OPERATION_OPEN = 1;
    private static final int OPERATION_CLOSE = 2;

    private RecyclerView recyclerView;
    private TextView tvDevice;
    /**
     * showRecords replaces this adapter rather than updating it, on each list load and each device
     * change. The row callbacks read positions from the current instance's data.
     */
    private ApplyRecordListAdatpter adapter = new ApplyRecordListAdatpter();
    /**
     * Set only after connect succeeds, and cleared on detach. operate checks this field, while
     * bindLock checks deviceId.
     */
    private TordaNoDevice device;
    private String deviceId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_usb_lock_manage_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("门禁管理");
        recyclerView = findViewById(R.id.rv_apply_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvDevice = findViewById(R.id.tv_lock_device);
        findViewById(R.id.btn_apply_lock).setOnClickListener(v -> startActivity(new Intent(this, UsbLcokApplyActivity.class)));
        findViewById(R.id.btn_usb_lock).setOnClickListener(v -> startActivity(new Intent(this, UsbLcokActivity.class)));
        View bind = findViewById(R.id.btn_bind_lock);
        // The permission extra defaults to 1, so the bind button appears only when the caller
        // passes 0.
        bind.setVisibility(getIntent().getIntExtra("operPermission", 1) == 0 ? View.VISIBLE : View.GONE);
        bind.setOnClickListener(v -> bindLock());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume, replacing whatever listener TordaNo held
        // before.
        TordaNo.getInstance().setUsbStateListener(new TordaNo_IUSBStateChange() {
            @Override
            public void usbDeviceAttach(TordaNoDevice tordaNoDevice) {
                // An attach only requests permission; connect runs from usbDevicePermission once
                // permission is granted.
                TordaNo.getInstance().requestPermission(UsbLcokManageActivity.this, tordaNoDevice);
            }

            @Override
            public void usbDeviceDetach(TordaNoDevice tordaNoDevice) {
                // Clearing device and passing null to showDevice also rebuilds the adapter with a
                // null lock id.
                device = null;
                showDevice(null);
            }

            @Override
            public void usbDevicePermission(TordaNoDevice tordaNoDevice, boolean hasPermission) {
                if (hasPermission) {
                    connect(tordaNoDevice);
                } else {
                    showToast("取消授权");
                }
            }
        });
        // Another screen (UsbLcokActivity) may have had the listener meanwhile: a lock plugged in
        // there is reported again.
        if (device == null) {
            TordaNo.getInstance().init(getApplication());
        }
        // The application list reloads on every resume, for example after returning from the apply
        // screen.
        getApplyList();
    }

    /**
     * Reads the lock's factory id and connects with the lock key.
     */
    private void connect(TordaNoDevice tordaNoDevice) {
        // Both the id read and the connect return futures. showDevice, which touches views, is
        // posted with runOnUiThread.
        tordaNoDevice.getAtDeviceId().thenAccept(id -> {
            if (!id.isOk()) {
                showToast("获取出厂ID失败:" + id.getMsg());
                return;
            }
            // Connects with a fixed key made from the bytes of a string constant in the platform
            // default charset.
            tordaNoDevice.connect("DEVICE_KEY_HERE_".getBytes()).thenAccept(result -> {
                if (result.isOk()) {
                    // device is assigned only after a successful connect, so operate refuses to
                    // act until then.
                    device = tordaNoDevice;
                    // The factory id becomes deviceId. It is shown on screen and sent as the lock
                    // number by operate and saveLock.
                    runOnUiThread(() -> showDevice(id.deviceId));
                } else {
                    showToast("连接设备失败:" + result.getMsg());
                }
            });
        });
    }

    private void showDevice(String id) {
        deviceId = id;
        tvDevice.setText(id == null ? "未连接USB锁" : "已连接锁:" + id);
        // Rebuilds the list with the current rows so that the adapter receives the new deviceId.
        showRecords(adapter.getData());
    }

    private void showRecords(List<ApplyListItemRespEntity> rows) {
        // The lock id enters through the constructor, which is why a fresh adapter is built; the
        // click callback has to be set on each new one.
        adapter = new ApplyRecordListAdatpter(deviceId);
        adapter.setClickAmmeterOperationInterface(this);
        adapter.setData(rows);
        recyclerView.setAdapter(adapter);
    }

    private IHttpRequestService lockClient() {
        // Lock-server calls use the client from getInstance(true), whereas the bill, SMS and user
        // screens use getInstance().
        return OkHttpClientUtils.getInstance(true).getRequestClient();
    }

    private void getApplyList() {
        // Only the first page of up to 20 applications for the current phone is requested.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", "1");
        params.put("pageSize", "20");
        params.put("phone", CommUtils.USER_PHONE);
        lockClient().applyList(params).enqueue(new Callback<ApplyListRespEntity>() {
            @Override
            public void onResponse(Call<ApplyListRespEntity> call, Response<ApplyListRespEntity> response) {
                ApplyListRespEntity body = response.body();
                // Code 0 means success. Null rows become an empty list, so the adapter always gets
                // a list.
                if (body != null && body.getCode() == 0) {
                    showRecords(body.getRows() != null ? body.getRows() : new ArrayList<>());
                } else {
                    // Without a body, the toast shows the HTTP status code instead of a server
                    // message.
                    showToast("获取申请记录失败:" + (body != null ? body.getMsg() : response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApplyListRespEntity> call, Throwable t) {
                showToast("获取申请记录失败:" + t.getMessage());
            }
        });
    }

    @Override
    public void openClock(int position) {
        // The position indexes the data of the adapter currently shown.
        operate(adapter.getData().get(position), OPERATION_OPEN);
    }

    @Override
    public void closeClock(int position) {
        operate(adapter.getData().get(position), OPERATION_CLOSE);
    }

    /**
     * Asks the lock server whether this application allows the operation on the attached lock,
     * runs it on the lock, then records it.
     */
    private void operate(ApplyListItemRespEntity record, int operationType) {
        if (device == null) {
            showToast("请先连接USB锁");
            return;
        }
        String name = operationType == OPERATION_OPEN ? "开锁" : "关锁";
        OperateSaveReqEntity entity = new OperateSaveReqEntity();
        entity.setApplyId(record.getId());
        // The lock number is the id from the last successful connect. The same entity is later
        // sent to operateSave.
        entity.setLockNumber(deviceId);
        entity.setOperationType(operationType);
        entity.setPhone(CommUtils.USER_PHONE);
        showLoading();
        lockClient().checkLockOperate(entity).enqueue(new Callback<BaseLockRespNewEntity>() {
            @Override
            public void onResponse(Call<BaseLockRespNewEntity> call, Response<BaseLockRespNewEntity> response) {
                BaseLockRespNewEntity body = response.body();
                // A missing body or a non-zero code stops the chain before the lock is touched.
                if (body == null || body.getCode() != 0) {
                    dismissLoading();
                    showToast(name + "失败:" + (body != null ? body.getMsg() : response.code()));
                    return;
                }
                // The lock is only opened or closed after the server has allowed the operation.
                CompletableFuture<TordaNo_Result> future = operationType == OPERATION_OPEN ? device.open() : device.close();
                // The result is handled on the UI thread. After a successful lock operation, the
                // loading dialog stays up until saveOperation finishes.
                future.thenAccept(result -> runOnUiThread(() -> {
                    if (result.isOk()) {
                        saveOperation(entity, name);
                    } else {
                        dismissLoading();
                        showToast(name + "失败，错误：" + result.getMsg());
                    }
                })).exceptionally(e -> {
                    runOnUiThread(() -> dismissLoading());
                    showToast(name + "失败");
                    return null;
                });
            }

            @Override
            public void onFailure(Call<BaseLockRespNewEntity> call, Throwable t) {
                dismissLoading();
                showToast(name + "失败:" + t.getMessage());
            }
        });
    }

    /**
     * Runs only after the lock reported success, so a failure here means the lock acted but the
     * server has no record of it, which is what the toast says.
     */
    private void saveOperation(OperateSaveReqEntity entity, String name) {
        lockClient().operateSave(entity).enqueue(new Callback<BaseLockRespEntity>() {
            @Override
            public void onResponse(Call<BaseLockRespEntity> call, Response<BaseLockRespEntity> response) {
                dismissLoading();
                BaseLockRespEntity body = response.body();
                showToast(body != null && body.getCode() == 0 ? name + "成功" : name + "记录保存失败");
            }

            @Override
            public void onFailure(Call<BaseLockRespEntity> call, Throwable t) {
                dismissLoading();
                showToast(name + "记录保存失败:" + t.getMessage());
            }
        });
    }

    /**
     * Binds the attached lock to a well: pick the area, then the well.
     */
    private void bindLock() {
        // A connected lock is required because its id is the lock number being bound.
        if (deviceId == null) {
            showToast("请先连接USB锁");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", CommUtils.USER_PHONE);
        // The "well_area" dictionary lists the areas. Each entry's label is shown, and its value
        // becomes the wellArea of the next request.
        params.put("dictType", "well_area");
        lockClient().getArea(params).enqueue(new IRequestCallback<List<GetAreaListItemRespEntity>>() {
            @Override
            public void onSuccess(Object data) {
                List<GetAreaListItemRespEntity> areas = ((BaseRespEntity<List<GetAreaListItemRespEntity>>) data).getData();
                List<String> labels = new ArrayList<>();
                for (GetAreaListItemRespEntity area : areas) {
                    labels.add(area.getDictLabel());
                }
                // Labels are built in the same order as areas, so the picked index finds the
                // matching area.
                pick("选择电井区域", labels, index -> pickWell(areas.get(index).getDictValue()));
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                showToast(msg);
            }
        });
    }

    private void pickWell(String wellArea) {
        Map<String, Object> params = new HashMap<>();
        params.put("wellArea", wellArea);
        lockClient().wellList(params).enqueue(new IRequestCallback<List<WellListItemRespEntity>>() {
            @Override
            public void onSuccess(Object data) {
                List<WellListItemRespEntity> wells = ((BaseRespEntity<List<WellListItemRespEntity>>) data).getData();
                List<String> labels = new ArrayList<>();
                for (WellListItemRespEntity well : wells) {
                    // getHavaBind() == 1 marks a well as already bound; any other value shows as
                    // unbound. Bound wells can still be picked.
                    labels.add(well.getWellAddress() + (well.getHavaBind() == 1 ? "(已绑定)" : "(未绑定)"));
                }
                pick("选择电井位置", labels, index -> saveLock(wells.get(index)));
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Shows a single-column picker. onPicked receives the index of the chosen label, and callers
     * use it to look up the entity at the same position.
     */
    private void pick(String title, List<String> labels, IntConsumer onPicked) {
        OptionPicker picker = new OptionPicker(this, labels);
        picker.setTitleText(title);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                onPicked.accept(index);
            }
        });
        picker.show();
    }

    /**
     * The request ties deviceId to the picked well's id, area and address, together with the
     * user's phone.
     */
    private void saveLock(WellListItemRespEntity well) {
        SaveLockReqEntity entity = new SaveLockReqEntity();
        entity.setLockNumber(deviceId);
        entity.setPhone(CommUtils.USER_PHONE);
        entity.setWellId(well.getWellId());
        entity.setWellArea(well.getWellArea());
        entity.setWellAddress(well.getWellAddress());
        lockClient().saveLock(entity).enqueue(new Callback<BaseLockRespEntity>() {
            @Override
            public void onResponse(Call<BaseLockRespEntity> call, Response<BaseLockRespEntity> response) {
                BaseLockRespEntity body = response.body();
                // Code 0 means bound. Otherwise the toast shows the server message, or the HTTP
                // status code when there is no body.
                showToast(body != null && body.getCode() == 0 ? "绑定成功" : "绑定失败:" + (body != null ? body.getMsg() : response.code()));
            }

            @Override
            public void onFailure(Call<BaseLockRespEntity> call, Throwable t) {
                showToast("绑定失败:" + t.getMessage());
            }
        });
    }
}
