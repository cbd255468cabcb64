/*
 * Follows door access from MainActivity's me page: a new phone is refused, while 13800138000 is
 * given operPermission 0 and reaches UsbLcokManageActivity. There the attached lock is connected
 * while UsbLcokActivity is on top and bound to a well through the option picker. Then an
 * application is filed on UsbLcokApplyActivity, passing its validation toasts, and the saved
 * record is listed and used to open the lock. Activities are driven by hand with
 * ActivityController, pausing the manage screen while a child screen is on top and resuming it
 * afterwards. The last check ties the server's new operation to the listed record's id, the lock
 * number, type 1 and the phone.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.adapter.ApplyRecordListAdatpter;
import com.qualerel.cn.entity.ApplyListItemRespEntity;
import com.qualerel.stubs.device.UsbLock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Door access from the me page: operPermission decides the way in; then, on UsbLcokManageActivity,
 * the attached lock is bound to a well, an application is filed on UsbLcokApplyActivity, listed,
 * and the lock opened from its record (checkLockOperate, the lock, operateSave).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbLock.Connection.class, UsbLock.Manager.class})
public class UsbLcokManageActivityTest {
    private final UsbLock lock = new UsbLock();
    // A field because it is assigned inside a waiting lambda, which cannot assign a local.
    private Intent started;

    @After
    public void tearDown() {
        lock.detach();
        // Lets the main looper handle the detach before the session is reset.
        idleUntil("detach", () -> true);
        AppTestSupport.resetSession();
    }

    /** Signs in, opens the me page and taps its USB lock entry. */
    private static Activity tapLockEntry(String phone) throws Exception {
        AppTestSupport.signIn(phone);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_personal_tab));
        // The lock entry belongs to the me fragment, whose view exists only after the tab switch
        // has run.
        idleUntil("me page", () -> main.findViewById(R.id.usb_clock_layout) != null);
        tap(main.findViewById(R.id.usb_clock_layout));
        return main;
    }

    /** The UsbLcokManageActivity intent among those the activity has started, or null. */
    private static Intent manageIntent(Activity main) {
        // Drains the queue of started activities and skips other screens; the intents it reads are
        // consumed, so a later call sees only newer starts.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(UsbLcokManageActivity.class.getName())) {
                return i;
            }
        }
        // Null when the queue runs out with no match, as for the refused user.
        return null;
    }

    @Test
    public void permissionTwoIsRefused() throws Exception {
        Activity main = tapLockEntry(AppTestSupport.newPhone());
        idleUntil("refusal", () -> "抱歉，您暂时没有操作权限！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(manageIntent(main));
    }

    @Test
    public void applicationIsSavedListedAndOpensTheLockFromItsRecord() throws Exception {
        Activity main = tapLockEntry("13800138000");
        idleUntil("manage screen", () -> (started = manageIntent(main)) != null);
        // A default of -1 tells a missing extra apart from permission 0.
        assertEquals(0, started.getIntExtra("operPermission", -1));
        ActivityController<UsbLcokManageActivity> manage = Robolectric.buildActivity(UsbLcokManageActivity.class, started).setup();
        UsbLcokManageActivity screen = manage.get();

        // the lock is plugged in while UsbLcokActivity is on top; back here it is connected too
        tap(screen.findViewById(R.id.btn_usb_lock));
        // The manage screen is paused while the lock screen is on top, as it would be on a device.
        manage.pause();
        Activity usb = AppTestSupport.next(screen);
        lock.attach();
        idleUntil("lock on its screen", () -> text(usb, R.id.device_id).equals("出厂ID:" + lock.deviceId));
        // The lock screen is finished before the resume, so the manage screen comes back as the
        // user would see it.
        usb.finish();
        manage.resume();
        idleUntil("lock connected", () -> text(screen, R.id.tv_lock_device).equals("已连接锁:" + lock.deviceId));
        // bind the lock to 东区2号电井
        tap(screen.findViewById(R.id.btn_bind_lock));
        // Item 0 of the first picker, then item 1 of the second one, gives the well named above.
        pick(0);
        pick(1);
        idleUntil("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(screen.findViewById(R.id.btn_apply_lock));
        manage.pause();
        // Built with create only, so the click below lands before start and resume and before the
        // well list has arrived.
        ActivityController<UsbLcokApplyActivity> applying = Robolectric.buildActivity(UsbLcokApplyActivity.class,
                shadowOf(screen).getNextStartedActivity()).create();
        // a tap on the well row before its list has come does nothing
        applying.get().findViewById(R.id.well_position_layout).performClick();
        UsbLcokApplyActivity apply = applying.start().postCreate(null).resume().visible().get();
        idleUntil("first area, well and reason", () -> text(apply, R.id.electric_well_location).equals("东区1号电井")
                && text(apply, R.id.apply_reason_text).equals("设备巡检"));
        // 北区 has no wells yet
        tap(apply.findViewById(R.id.well_area_layout));
        pick(2);
        // Area 2 has no wells, so the well label empties, and saving is refused for lack of a well
        // id.
        idleUntil("no well", () -> text(apply, R.id.electric_well_location).isEmpty());
        tap(apply.findViewById(R.id.btn_save_apply));
        assertEquals("请选择电井id", ShadowToast.getTextOfLatestToast());
        tap(apply.findViewById(R.id.well_area_layout));
        pick(0);
        idleUntil("东区 again", () -> text(apply, R.id.electric_well_location).equals("东区1号电井"));
        // Changing the area put the well back to the first one, so item 1 is picked again.
        tap(apply.findViewById(R.id.well_position_layout));
        pick(1);
        tap(apply.findViewById(R.id.btn_save_apply));
        idleUntil("missing start", () -> "请选择开始时间".equals(ShadowToast.getTextOfLatestToast()));

        tap(apply.findViewById(R.id.start_time_layout));
        // The start is confirmed at the picker's default and the end is set to 2028, so the listed
        // apply time is the start text followed by " 2028-".
        pickTime(0);
        tap(apply.findViewById(R.id.end_time_layout));
        pickTime(2028);
        tap(apply.findViewById(R.id.apply_reason_layout));
        pick(1);
        ((EditText) apply.findViewById(R.id.notice_text)).setText("带梯子");
        tap(apply.findViewById(R.id.btn_save_apply));
        idleUntil("saved", () -> apply.isFinishing() && "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        manage.resume();
        RecyclerView records = screen.findViewById(R.id.rv_apply_record);
        // Waiting on the lock number in the first row makes sure the check sees the new record and
        // not an empty or older list.
        idleUntil("listed", () -> records.getChildCount() > 0 && text(records.getChildAt(0), R.id.lock_number).equals(lock.deviceId));
        View row = records.getChildAt(0);
        // The listed position joins the area name and the well name.
        assertEquals("东区东区2号电井", text(row, R.id.well_position));
        assertTrue(text(row, R.id.apply_time).startsWith(text(apply, R.id.start_time_text) + " 2028-"));
        assertEquals("故障抢修", text(row, R.id.apply_reason));
        assertEquals("带梯子", text(row, R.id.notice_text));

        // Counting the operations before the tap picks out exactly the one this open adds.
        int before = server().operations().size();
        tap(row.findViewById(R.id.btn_open_lock));
        idleUntil("opened", () -> "开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lock.motor);
        List<Map<String, Object>> operations = server().operations();
        assertEquals(before + 1, operations.size());
        Map<String, Object> op = operations.get(before);
        // The expected applyId is the listed record's own id, read from the adapter's data.
        ApplyListItemRespEntity record = ((ApplyRecordListAdatpter) records.getAdapter()).getData().get(0);
        assertEquals(record.getId(), op.get("applyId"));
        assertEquals(lock.deviceId, op.get("lockNumber"));
        assertEquals(1, op.get("operationType"));
        assertEquals("13800138000", op.get("phone"));
    }

    /** Taps an item of the option picker that is showing (waits for it when it follows a request). */
    private static void pick(int item) {
        // Waits because some pickers appear only after a request returns; clickOnItem then selects
        // by position.
        idleUntil("picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Confirms the date-time picker that is showing, at now, or in the year given. */
    private static void pickTime(int year) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Year 0 leaves the picker as it is; any positive year is set on the first NumberPicker in
        // the dialog's view before confirming.
        if (year > 0) {
            ((NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setValue(year);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the view, then lets the main looper run (ButterKnife drops a second tap in the same frame). */
    private static void tap(View view) {
        view.performClick();
        idleUntil("tap", () -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
