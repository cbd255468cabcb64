package com.qualerel.cn.view.fragment;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.GetUserInfoRespEntity;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.cn.view.activity.AccountBillsActivity;
import com.qualerel.cn.view.activity.AmmeterBillsActivity;
import com.qualerel.cn.view.activity.CountAmmeterActivity;
import com.qualerel.cn.view.activity.LoginActivity;
import com.qualerel.cn.view.activity.LoginPassManagerActivity;
import com.qualerel.cn.view.activity.MainActivity;
import com.qualerel.cn.view.activity.MessageActivity;
import com.qualerel.cn.view.activity.RechargeActivity;
import com.qualerel.cn.view.activity.UserInfoActivity;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.HeaderEditChannelDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

/**
 * The me page: the user's details, the avatar, messages, the entries to other screens, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /**
     * A fresh number per test from newPhone, used to read that user's record on the server.
     */
    private String phone;
    private MainActivity main;
    /**
     * Root view of PersonalFragment; the text and click helpers look views up under it.
     */
    private View me;

    @After
    public void tearDown() {
        // Resetting after each test keeps one test's signed-in session from reaching the next.
        AppTestSupport.resetSession();
    }

    /** A new user signed in, on the me tab once the user's details have loaded. */
    private void openMePage() throws Exception {
        phone = AppTestSupport.newPhone();
        AppTestSupport.signIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for USER_INFO before switching tabs means the tab opens with the details already
        // loaded.
        idleUntil("user info", () -> CommUtils.USER_INFO != null);
        main.findViewById(R.id.ll_personal_tab).performClick();
        // fragment() is looked up again on each poll, since the PersonalFragment may not be in the
        // manager until the tab switch has run.
        idleUntil("me tab", () -> fragment() != null && fragment().isVisible());
        me = fragment().getView();
    }

    /**
     * Returns the first PersonalFragment among the activity's fragments, or null before the tab
     * has added one.
     */
    private PersonalFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return (PersonalFragment) f;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        me.findViewById(id).performClick();
        // Idling after the tap lets posted work run, so started activities and dialogs can be read
        // right after.
        shadowOf(main.getMainLooper()).idle();
    }

    /** Pulls the page down and waits for the user's details to come back from the server. */
    private void refresh() {
        // The check is by reference: the wait ends once a different object is stored in USER_INFO,
        // whether or not its contents changed.
        GetUserInfoRespEntity before = CommUtils.USER_INFO;
        AppTestSupport.pullDown(me.findViewById(R.id.refreshLayout));
        idleUntil("refreshed", () -> CommUtils.USER_INFO != before);
    }

    @Test
    public void editedDetailsAndBalanceShowOnMePage() throws Exception {
        phone = AppTestSupport.newPhone();
        AppTestSupport.signIn(phone);
        synchronized (server()) { // the server answers once this lock is let go: the edit is tapped before the details come
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppTestSupport.tap(main.findViewById(R.id.ll_personal_tab));
            // The details are still held back by the lock here, so tapping the edit icon must
            // start no activity.
            AppTestSupport.tap(fragment().getView().findViewById(R.id.iv_back));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The test built the activity itself rather than through openMePage, so me is taken from
        // the fragment once the lock is released.
        me = fragment().getView();
        refresh();
        // Keeps the first three digits and the digits from index 7 on, replacing the four between:
        // 13800138000 becomes 138****8000. This assumes an 11-digit phone.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(R.id.tv_user_phone));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_pay_pass_set).getVisibility());

        click(R.id.iv_back);
        Activity info = AppTestSupport.next(main);
        assertTrue(info instanceof UserInfoActivity);
        ((TextView) info.findViewById(R.id.et_user_name)).setText("王小明");
        ((TextView) info.findViewById(R.id.et_user_address)).setText("阳光小区2号楼");
        info.findViewById(R.id.btn_save).performClick();
        // The name is shown with its middle character starred: 王小明 becomes 王*明.
        idleUntil("name shown", () -> "王*明".equals(text(R.id.tv_user_name)));
        // Saving makes UserInfoActivity finish itself once the update goes through.
        assertTrue(info.isFinishing());
        click(R.id.iv_back);
        // Reopening the editor must show the saved name and address, not empty fields.
        info = AppTestSupport.next(main);
        assertEquals("王小明", ((TextView) info.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals("阳光小区2号楼", ((TextView) info.findViewById(R.id.et_user_address)).getText().toString());

        // A paid recharge of 12345 hundredths shows after a refresh as 12345 / 100 = ¥123.45元.
        AppTestSupport.paidRecharge(12345);
        refresh();
        assertEquals("¥123.45元", text(R.id.tv_account_balance));
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndShown() throws Exception {
        openMePage();
        ShadowActivity window = shadowOf(main);
        // without storage permission the choice asks for the permissions and opens nothing
        click(R.id.iv_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // Only the permission request is checked here: CAMERA must be among the requested
        // permissions, and no capture intent may have been started.
        assertTrue(Arrays.asList(window.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        Intent asked = window.getNextStartedActivity();
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked == null ? null : asked.getAction());

        // With storage and camera granted and external storage mounted, the same choice now goes
        // ahead.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the camera writes its picture where the app asked; the crop is then asked for on it
        click(R.id.iv_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // getNextStartedActivityForResult consumes each intent it returns, so every later call
        // sees the next one started.
        Intent camera = window.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written through the app's content provider to head_img.jpeg.
        assertEquals("content://com.qualerel.cn.provider/external/head_img.jpeg", photo.toString());
        window.receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera returns RESULT_OK, the crop request must target the same Uri the camera
        // wrote to.
        assertEquals(photo, window.getNextStartedActivityForResult().intent.getData());

        // the album hands back a picture; the crop tool writes the cropped one to the app's file
        click(R.id.iv_header);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HeaderEditChannelDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = window.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        window.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = window.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // No crop tool runs under Robolectric, so the test writes the cropped file itself, copying
        // the stub server's banner picture to head_img.jpeg under external storage.
        File cropped = new File(Environment.getExternalStorageDirectory(), "head_img.jpeg");
        cropped.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/banner.png"), cropped.toPath());
        ImageView header = me.findViewById(R.id.iv_header);
        // The current drawable is kept to detect by reference when the new avatar replaces it.
        Object placeholder = header.getDrawable();
        // An empty Intent is enough as the crop result's data.
        window.receiveResult(crop, Activity.RESULT_OK, new Intent());

        idleUntil("uploaded", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("shown", () -> header.getDrawable() != placeholder);
        // The server stores the avatar as Base64 text; decoding it to a non-empty byte array shows
        // something was uploaded, and a refresh must bring back the same string.
        String stored = server().user(phone).get("headPic").getAsString();
        assertTrue(Base64.getDecoder().decode(stored).length > 0);
        refresh();
        assertEquals(stored, CommUtils.USER_INFO.getHeadPic());
    }

    @Test
    public void messagesAreListedAndTheDotCleared() throws Exception {
        openMePage();
        View dot = me.findViewById(R.id.view_round);
        // The dot is visible for a fresh user; tapping the menu must hide it at once, before the
        // message list has loaded.
        assertEquals(View.VISIBLE, dot.getVisibility());

        click(R.id.iv_menu);
        assertEquals(View.GONE, dot.getVisibility());
        Activity messages = AppTestSupport.next(main);
        assertTrue(messages instanceof MessageActivity);
        RecyclerView list = messages.findViewById(R.id.rlv_message);
        // Two messages are expected from the stub server, listed by their titles.
        idleUntil("messages", () -> list.getAdapter().getItemCount() == 2);
        String texts = AppTestSupport.visibleTexts(list);
        assertTrue(texts, texts.contains("系统升级") && texts.contains("停电通知"));

        // Reloading the details must not bring the dot back once the messages have been opened.
        refresh();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        openMePage();
        // Each row holds the view to tap, the activity it must start, and the RECHARGE_TYPE extra
        // it must carry: true for the two water entries and null where none is set.
        Object[][] entries = {
                {R.id.btn_recharge, RechargeActivity.class, null},
                {R.id.account_bills_layout, AccountBillsActivity.class, null},
                {R.id.ammeter_bills_layout, AmmeterBillsActivity.class, null},
                {R.id.water_bills_layout, AmmeterBillsActivity.class, true},
                {R.id.count_bills_layout, CountAmmeterActivity.class, null},
                {R.id.count_water_layout, CountAmmeterActivity.class, true},
                {R.id.ll_login_layout, LoginPassManagerActivity.class, null}};
        for (Object[] entry : entries) {
            click((Integer) entry[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // An intent with no extras counts as null, so entries without RECHARGE_TYPE match the
            // null in their row.
            assertEquals(entry[2], started.getExtras() == null ? null : started.getExtras().get("RECHARGE_TYPE"));
        }
    }

    @Test
    public void signOutAfterConfirmingClearsTheSession() throws Exception {
        openMePage();
        // An alias is set first so the probe after sign-out can tell whether sign-out removed it.
        BaseApplication.mPushAgent.setAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE", (ok, message) -> { });

        click(R.id.rl_loginout_layout);
        AlertButtonDialog confirm = (AlertButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出后需重新输入手机号与验证码", ((TextView) confirm.findViewById(R.id.tv_alert_content)).getText());
        // Showing the confirmation alone must not finish the activity.
        assertFalse(main.isFinishing());
        confirm.findViewById(R.id.btn_ok).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Sign-out must remove the stored token.
        assertNull(SPUtil.get(BaseApplication.getInstance(), "user_token", null));
        // The one-element array carries the callback's ok flag out of the lambda, which may only
        // capture effectively final locals; ok true would mean an alias was still there to delete.
        boolean[] aliasStillSet = {false};
        BaseApplication.mPushAgent.deleteAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE", (ok, message) -> aliasStillSet[0] = ok);
        assertFalse(aliasStillSet[0]);
    }
}
