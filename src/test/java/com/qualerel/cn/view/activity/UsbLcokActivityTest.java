/*
 * Drives UsbLcokActivity with UsbLock shadowing the USB manager and connection, so the test sets
 * the lock's hall sensors, grant and refuseId flags and reads its motor flag while the screen
 * reacts. The connect, open and close buttons are checked as states: after attach only connect is
 * enabled, after connecting or closing only open, after opening only close, and after detach or a
 * failure none. Each test opens a new screen and detaches the lock afterwards.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.resetSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.stubs.device.UsbLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The USB lock screen against the lock stand-in: attach, permission, device id, connect, the
 * states the heartbeats keep shown, open, close, detach, and the failures on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbLock.Connection.class, UsbLock.Manager.class})
public class UsbLcokActivityTest {
    // JUnit builds a new instance for each test method, so every test gets a lock with fresh
    // flags.
    private final UsbLock lock = new UsbLock();
    private UsbLcokActivity screen;

    @Before
    public void open() {
        resetSession();
        screen = Robolectric.buildActivity(UsbLcokActivity.class).setup().get();
    }

    @After
    public void unplug() {
        lock.detach();
        // An always-true condition just lets the main looper run the work the detach queued.
        idleUntil("detach", () -> true);
    }

    @Test
    public void connectsOpensAndClosesWithTheStatesShown() {
        // Halls 1 and 4 are set, yet after connecting the label shows only sensor 1.
        lock.hall[1] = true;
        lock.hall[4] = true;
        lock.attach();
        idleUntil("device id", () -> text(R.id.device_id).equals("出厂ID:" + lock.deviceId));
        assertButtons(true, false, false);

        screen.btn_connect_lock.performClick();
        idleUntil("connected", () -> text(R.id.device_connect_status).equals("设备连接状态:已连接")
                && !screen.btn_connect_lock.isEnabled());
        // The firmware id is expected in hex as formatted by the activity's own
        // byteArrToHexString.
        assertEquals(UsbLcokActivity.byteArrToHexString(lock.firmwareId), text(R.id.device_gujian_id));
        assertEquals(String.valueOf(lock.deviceType), text(R.id.device_type));
        assertEquals("电机状态:已关闭", text(R.id.device_motor_status));
        assertEquals("传感器:1已连接", text(R.id.device_hall_status));
        assertButtons(false, true, false);

        // Hall 2 is set with no tap, so only a heartbeat can bring it to the label; with halls 1,
        // 2 and 4 set, 2 is shown.
        lock.hall[2] = true;
        idleUntil("hall from a heartbeat", () -> text(R.id.device_hall_status).equals("传感器:2已连接"));

        screen.btn_open_lock.performClick();
        idleUntil("opened", () -> "开锁成功".equals(ShadowToast.getTextOfLatestToast())
                && text(R.id.device_motor_status).equals("电机状态:已开启"));
        // The lock's motor flag confirms that the open command reached the device, not just the
        // screen.
        assertTrue(lock.motor);
        assertButtons(false, false, true);

        screen.btn_close_lock.performClick();
        idleUntil("closed", () -> "关锁成功".equals(ShadowToast.getTextOfLatestToast())
                && text(R.id.device_motor_status).equals("电机状态:已关闭"));
        assertFalse(lock.motor);
        assertButtons(false, true, false);

        lock.detach();
        idleUntil("detached", () -> "USB设备拔出".equals(ShadowToast.getTextOfLatestToast())
                && text(R.id.device_connect_status).equals("设备连接状态:未连接"));
        assertButtons(false, false, false);
    }

    @Test
    public void refusedPermissionAndDeviceIdFailureShowTheirMessages() {
        // Refusing permission leaves all three buttons disabled.
        lock.grant = false;
        lock.attach();
        idleUntil("refusal", () -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertButtons(false, false, false);
        // Detached before the next attach, so the lock arrives again as newly attached.
        lock.detach();

        lock.grant = true;
        lock.refuseId = true;
        // One-element array because the anonymous watcher can only write into an effectively final
        // local.
        boolean[] offMainThread = new boolean[1];
        screen.device_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OR-ing keeps a single off-main-thread update recorded even if later updates run
                // on the main thread.
                offMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
        lock.attach();
        idleUntil("id failure", () -> text(R.id.device_id).equals("出厂ID:获取失败"));
        assertFalse("the label is set on the main thread", offMainThread[0]);
        // The failure shows both on the label and in a toast that carries the lock's reason.
        assertEquals("获取出厂ID失败:失败", ShadowToast.getTextOfLatestToast());
        assertButtons(false, false, false);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void assertButtons(boolean connect, boolean open, boolean close) {
        assertEquals(connect, screen.btn_connect_lock.isEnabled());
        assertEquals(open, screen.btn_open_lock.isEnabled());
        assertEquals(close, screen.btn_close_lock.isEnabled());
    }
}
