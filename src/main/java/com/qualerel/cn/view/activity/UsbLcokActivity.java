/*
 * Runs a USB lock through a chain of callbacks: attaching a device asks for permission, a granted
 * permission registers the status listener and reads the factory ID, and a successful read enables
 * the connect button. Connect, open and close each return a future whose handler runs off the main
 * thread, so every view change is posted back with runOnUiThread. Status callbacks redraw the
 * connection, motor and sensor labels and choose which of open or close is allowed, while detach
 * disables all three buttons. The device field is set only on a granted permission, and no path
 * enables a button before then.
 */
package com.qualerel.cn.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordano.tordano_api.TordaNo;
import com.tordano.tordano_api.TordaNoDevice;
import com.tordano.tordano_api.TordaNoDeviceStatus;
import com.tordano.tordano_api.TordaNo_IDeviceStateChange;
import com.tordano.tordano_api.TordaNo_IUSBStateChange;
import com.tordano.tordano_api.TordaNo_Result;
import com.tordano.tordano_api.TordaNo_ResultATGetDeviceId;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.utils.AppManager;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * Screen that drives a USB lock through TordaNo: attach, ask permission, read the factory ID,
 * connect, then open or close. Button states follow the device status callbacks.
 */
public class UsbLcokActivity extends BaseActivity {

    @BindView(R.id.device_id)
    TextView device_id;
    @BindView(R.id.device_connect_status)
    TextView device_connect_status;
    @BindView(R.id.device_motor_status)
    TextView device_motor_status;
    @BindView(R.id.device_hall_status)
    TextView device_hall_status;
    @BindView(R.id.device_gujian_id)
    TextView device_gujian_id;
    @BindView(R.id.device_type)
    TextView device_type;

    @BindView(R.id.btn_connect_lock)
    Button btn_connect_lock;
    @BindView(R.id.btn_open_lock)
    Button btn_open_lock;
    @BindView(R.id.btn_close_lock)
    Button btn_close_lock;

    @Override
    public int getLayoutID() {
        return R.layout.activity_usb_lock_layout;
    }

    /**
     * Shared TordaNo singleton; onDestroy detaches the USB listener from it.
     */
    TordaNo tordano;
    /**
     * Null until the user grants permission for an attached device; connect, openDoor and
     * closeDoor all call through it.
     */
    TordaNoDevice device;

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("USB锁");
        initLock();
    }

    private void initLock(){
        // All three buttons start disabled; connect is turned on only after the factory ID is
        // read.
        updateButton(false);

        tordano = TordaNo.getInstance();
        tordano.init(getApplication());
        tordano.setUsbStateListener(new TordaNo_IUSBStateChange() {
            @Override
            public void usbDeviceAttach(TordaNoDevice tordaNoDevice) {
                //usb设备插入 请求授权
                tordano.requestPermission(UsbLcokActivity.this,tordaNoDevice);
            }

            @Override
            public void usbDeviceDetach(TordaNoDevice tordaNoDevice) {
                Toast.makeText(UsbLcokActivity.this, "USB设备拔出", Toast.LENGTH_SHORT).show();
                updateButton(false);
            }

            @Override
            public void usbDevicePermission(TordaNoDevice tordaNoDevice, boolean b) {
                // Only a granted permission stores the device; a later grant replaces it, and its
                // status listener is set before the ID is read.
                if(b){
                    //usb设备授权 可进行设备连接
                    device = tordaNoDevice;
                    device.setDeviceStateChangeListener(new TordaNo_IDeviceStateChange() {
                        @Override
                        public void onChange(TordaNoDevice tordaNoDevice, TordaNoDeviceStatus tordaNoDeviceStatus) {
                            //设备状态改变
                            onDeviceStateChange(tordaNoDeviceStatus);
                        }
                    });
                    //连接前获取出厂id , 即设备标识
                    device.getAtDeviceId().thenAccept(new Consumer<TordaNo_ResultATGetDeviceId>() {
                        @Override
                        public void accept(TordaNo_ResultATGetDeviceId id) {
                            // Success fills the ID label and enables connect; failure shows the
                            // library's message and does not enable connect, so the device cannot
                            // be connected without a readable ID.
                            if ( id.isOk()) {
                                runOnUiThread(()->{
                                    device_id.setText("出厂ID:"+id.deviceId);
                                    updateConnectButton(true);
                                });
                            } else {
                                showToast("获取出厂ID失败:"+id.getMsg());
                                runOnUiThread(() -> device_id.setText("出厂ID:获取失败"));
                            }
                        }
                    }).exceptionally(e -> {
                        e.printStackTrace();
                        showToast("获取出厂ID失败");
                        runOnUiThread(() -> device_id.setText("出厂ID:获取失败:"));
                        return null;
                    });
                }else{
                    Toast.makeText(UsbLcokActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The TordaNo singleton outlives this screen; it stops calling it once it is gone.
        tordano.setUsbStateListener(null);
    }

    /**
     * Hands the status to the UI thread, where the three label updates run together from the same
     * status object.
     */
    final void onDeviceStateChange(TordaNoDeviceStatus status) {
        Log.d("APP","on device state change "+status);
        runOnUiThread(()->{
            updateConnectStatus(status);
            updateMotorStatus(status);
            updateHallStatus(status);
        });
    }

    private void connect() {
        // thenAcceptAsync runs the handler on the future's default async executor rather than the
        // main thread, hence the runOnUiThread calls. On success the connect button is disabled;
        // open and close are enabled later by status callbacks, not here.
        device.connect("DEVICE_KEY_HERE_".getBytes()).thenAcceptAsync(connect -> {
            if (connect.isOk()) {
                updateDeviceParam();
                runOnUiThread(() -> btn_connect_lock.setEnabled(false));
            } else {
                showToast("连接设备失败:"+connect.getMsg());
                runOnUiThread(() -> btn_connect_lock.setEnabled(true));
            }

        }).exceptionally(e -> {
            e.printStackTrace();
            showToast("连接设备失败");
            return null;
        });
    }

    private void closeDoor() {
        // Success swaps the buttons so only open is allowed; a failure result changes no buttons.
        device.close().thenAcceptAsync(result -> {
            Log.d("APP","close door result"+result);
            if (result.isOk()) {
                showToast("关锁成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_open_lock.setEnabled(true);
                        btn_close_lock.setEnabled(false);
                    }
                });
            } else {
                showToast("关锁失败，错误：" + result.getMsg());
            }
        }).exceptionally(e -> {
            e.printStackTrace();
            showToast("关锁失败");
            return null;
        });
    }


    /**
     * Mirror of closeDoor: success leaves only close enabled.
     */
    private void openDoor() {
        device.open().thenAcceptAsync(new Consumer<TordaNo_Result>() {
            @Override
            public void accept(TordaNo_Result result) {
                Log.d("APP","open door result"+result);
                if (result.isOk()) {
                    showToast("开锁成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_open_lock.setEnabled(false);
                            btn_close_lock.setEnabled(true);
                        }
                    });
                } else {
                    showToast("开锁失败，错误：" + result.getMsg());
                }
            }
        }).exceptionally(e -> {
            e.printStackTrace();
            showToast("开锁失败");
            return null;
        });
    }

    /**
     * Posts to the UI thread so it can be called from USB callbacks as well as from initData.
     */
    final void updateButton(boolean enable){
        runOnUiThread(()->{
            btn_connect_lock.setEnabled(enable);
            btn_open_lock.setEnabled(enable);
            btn_close_lock.setEnabled(enable);
        });
    }

    final void updateConnectButton(boolean enable){
        runOnUiThread(()->{
            btn_connect_lock.setEnabled(enable);
        });
    }

    @OnClick({R.id.btn_open_lock,R.id.btn_close_lock,R.id.btn_connect_lock})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_close_lock:
                closeDoor();
                break;
            case R.id.btn_open_lock:
                openDoor();
                break;
            case R.id.btn_connect_lock:
                connect();
                break;
        }
    }

    /**
     * Each byte becomes two lowercase hex digits: masking gives 0 to 255, adding 0x100 forces a
     * three-digit base-16 string, and substring(1) drops the leading 1. For example 0x0A gives
     * 266, "10a", then "0a", and -1 gives 511, "1ff", then "ff". An empty array yields an empty
     * string.
     */
    public static String byteArrToHexString(byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            int hex = (data[i] & 0xFF) + 0x100;
            result += Integer.toString(hex, 0x10).substring(1);
        }
        return result;
    }

    private void updateDeviceParam() {
        runOnUiThread(() -> {
            device_gujian_id.setText(byteArrToHexString(device.getFirewalldId()));
            // Locale.CHINA fixes the locale used to format the number instead of the device
            // default.
            device_type.setText(String.format(Locale.CHINA, "%d", device.getDeviceType()));
        });
    }

    private void updateConnectStatus(TordaNoDeviceStatus status) {
        boolean connected = status.isConnect();
        String connectStatusStr = "已连接";
        // Colors are ARGB: opaque black when connected, opaque red when not.
        int color = 0xFF000000;
        if (!connected) {
            connectStatusStr = "未连接";
            color = 0xFFFF0000;
        } else {
            color = 0xFF000000;
        }
        device_connect_status.setText("设备连接状态:"+connectStatusStr);
        device_connect_status.setTextColor(color);
    }

    //更新电机状态及开关锁按钮
    private void updateMotorStatus(TordaNoDeviceStatus status) {
        boolean connected = status.isConnect();
        String motorStatusStr = "未连接";
        boolean openEnable = false;
        boolean closeEnable = false;
        int color = 0xFF000000;
        // A disconnected device disables both open and close and shows "未连接" in black. When
        // connected, the motor flag decides which single button is enabled, so this path never
        // turns on open and close together.
        if (connected) {
            if (status.getMotor()) {
                //true开启 false关闭
                motorStatusStr = "已开启";
                openEnable = false;
                closeEnable = true;
                color = 0xFFFF0000;
            } else {
                motorStatusStr = "已关闭";
                openEnable = true;
                closeEnable = false;
                color = 0xFF000000;
            }
        }

        btn_open_lock.setEnabled(openEnable);
        btn_close_lock.setEnabled(closeEnable);
        device_motor_status.setText("电机状态:"+motorStatusStr);
        device_motor_status.setTextColor(color);
    }

    private void updateHallStatus(TordaNoDeviceStatus status) {
        boolean[] halls = status.getHall();
        //没有传感器连接 , 返回
        if(halls.length==0) return;
        //设备已连接时 , 最后一个传感器的值取反
        if( status.isConnect()) halls[halls.length-1]=!halls[halls.length-1];
        // The label ends up naming the highest index that is true; if none is true, or the device
        // is disconnected, the label keeps its previous text. For example {true, false, false}
        // while connected becomes {true, false, true}, and the label shows sensor 2.
        for (int i = 0; i < halls.length; i++) {
            if (status.isConnect() && halls[i]) {
                device_hall_status.setText("传感器:" + i + "已连接");
                device_hall_status.setTextColor(0xFFFF0000);
            }
        }
    }
}
