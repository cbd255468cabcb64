/*
 * Holds one process-wide instance that, once init has an Application, listens for USB attach,
 * detach and the permission answer. Each event wraps the UsbDevice with
 * TordaNoDevice.createFromDevice, calls that object's matching device method and then the listener
 * if one is set. init also posts a scan of the devices already connected, reported through the
 * same attach path. requestPermission depends on init having set usbManager and registered the
 * receiver that gets the answer.
 */
package com.tordano.tordano_api;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the SDK: follows USB attach, detach and permission broadcasts, keeps one
 * TordaNoDevice per USB device and reports them to the listener.
 */
public class TordaNo {
    private static final String ACTION_USB_PERMISSION = "com.tordano.tordano_api.USB_PERMISSION";
    private static TordaNo instance;
    private Application application;
    private UsbManager usbManager;
    private TordaNo_IUSBStateChange usbStateListener;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Broadcasts without a device extra are dropped before the action is even checked.
            if (usbDevice == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                onAttach(usbDevice);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                TordaNoDevice device = TordaNoDevice.createFromDevice(usbManager, usbDevice);
                device.deviceDetach();
                if (usbStateListener != null) {
                    usbStateListener.usbDeviceDetach(device);
                }
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                // A missing grant extra counts as refused.
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                TordaNoDevice device = TordaNoDevice.createFromDevice(usbManager, usbDevice);
                device.devicePermission(granted);
                if (usbStateListener != null) {
                    usbStateListener.usbDevicePermission(device, granted);
                }
            }
        }
    };

    private TordaNo() {
    }

    public static TordaNo getInstance() {
        if (instance == null) {
            instance = new TordaNo();
        }
        return instance;
    }

    /**
     * Registers the receiver once per application; the devices already plugged in are reported
     * as attached from the main thread, after the caller has set its listener.
     */
    public void init(Application application) {
        // Calling again with the same Application skips registering, yet still posts a fresh scan
        // below, so devices already connected are reported as attached once more.
        if (this.application != application) {
            this.application = application;
            this.usbManager = (UsbManager) application.getSystemService(Context.USB_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(ACTION_USB_PERMISSION);
            // From TIRAMISU on, the receiver is registered with RECEIVER_NOT_EXPORTED; older
            // versions have no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                application.registerReceiver(usbReceiver, filter);
            }
        }
        // Posted rather than run at once, so a listener set right after init on the main thread
        // already receives these attach events.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
                onAttach(usbDevice);
            }
        });
    }

    private void onAttach(UsbDevice usbDevice) {
        TordaNoDevice device = TordaNoDevice.createFromDevice(usbManager, usbDevice);
        device.deviceAttach();
        // Without a listener the device object is still told of the attach, but the app hears
        // nothing.
        if (usbStateListener != null) {
            usbStateListener.usbDeviceAttach(device);
        }
    }

    public void setUsbStateListener(TordaNo_IUSBStateChange listener) {
        this.usbStateListener = listener;
    }

    /**
     * The user's answer comes back as the permission broadcast, then usbDevicePermission.
     */
    public void requestPermission(Context context, TordaNoDevice device) {
        // 系统回填设备与授权结果, 故用可变的显式广播
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        // usbManager stays null until init has run, so this call needs init first.
        usbManager.requestPermission(device.getUSBDevice(), permissionIntent);
    }
}
