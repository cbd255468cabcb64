/*
 * Drives the sign-in screens, password screens and session handling under Robolectric against the
 * server from AppTestSupport.server(). That server also gives the last SMS code sent and each
 * user's stored record. signInOnScreen does a full SMS login and returns the intent it leads to;
 * type fills a field, and click taps and then runs the main looper. The tests cover input checks
 * and the 90 s resend countdown, the first-login password, and the saved session and push alias.
 * They also cover the forgotten and changed password, and an expired token sending the user back
 * to login.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Sign-in with an SMS code, the login password (first, forgotten, changed) and the session,
 * through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set fresh in setUp and read for SMS codes and stored users.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Each test starts signed out.
        AppTestSupport.resetSession();
    }

    @Test
    public void refusesBadPhonesAndAWrongCodeThenCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button send = login.findViewById(R.id.btn_send_code);
        // Send is disabled while the phone field is empty.
        assertFalse(send.isEnabled());
        // A phone of only spaces counts as no phone.
        type(login, R.id.et_user_phone, "   ");
        click(login, R.id.btn_send_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits is refused as an invalid phone number.
        type(login, R.id.et_user_phone, "1380013800");
        click(login, R.id.btn_send_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String phone = AppTestSupport.newPhone();
        type(login, R.id.et_user_phone, phone);
        click(login, R.id.btn_send_code);
        idleUntil("the code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown starts at 90 s.
        assertEquals("90s", send.getText().toString());
        type(login, R.id.et_user_phone, phone);
        // Typing the phone again does not re-enable sending during the countdown.
        assertFalse(send.isEnabled());
        // The wrong code is chosen to differ from the one sent: 111111 when the sent code is
        // 000000, otherwise 000000.
        String wrong = "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
        type(login, R.id.et_user_code, wrong);
        click(login, R.id.btn_login);
        idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A wrong code saves no token and starts no screen.
        assertEquals("", SPUtil.get(login, "user_token", ""));

        // After 89 of the 90 seconds, 90 − 89 = 1 second is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertEquals("1s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 90 s the button gets its label back and is enabled again.
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void firstLoginSetsTheLoginPassword() {
        String phone = AppTestSupport.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = signInOnScreen(login, phone);
        // A new phone is sent to set its login password with flag 2; the forgotten-password path
        // below uses flag 1.
        assertEquals(SetPasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("flag", 0));

        Activity set = Robolectric.buildActivity(SetPasswordLoginActivity.class, next).setup().get();
        // The last six digits of the phone are the default password, and it may not be kept as the
        // new one.
        type(set, R.id.et_user_pass, phone.substring(5));
        click(set, R.id.btn_ok);
        assertEquals("新密码不可与默认密码相同", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_user_pass, "abc123");
        click(set, R.id.btn_ok);
        idleUntil("the password set", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the MD5 of the new password.
        assertEquals(MD5Utils.getMD5String("abc123"), server.user(phone).get("password").getAsString());
        // The screen closes one second after success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(set.isFinishing());
    }

    @Test
    public void laterLoginOpensMainWithTheSessionSaved() {
        // This phone is led to main, not to setting a password.
        String phone = "13900139000";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = signInOnScreen(login, phone);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, SPUtil.get(login, "user_phone", ""));
        String token = (String) SPUtil.get(login, "user_token", "");
        assertFalse(token.isEmpty());
        assertTrue("the token stays out of the log", ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
        String device = CommUtils.USER_DEVICE_TOKEN;
        // The device token must reach the server's record for this user.
        idleUntil("the device token sent", () -> server.user(phone).has("deviceToken")
                && device.equals(server.user(phone).get("deviceToken").getAsString()));
        // the alias was set: dropping it succeeds
        boolean[] aliasWasSet = new boolean[1];
        BaseApplication.mPushAgent.deleteAlias(device, "USER_PHONE", (ok, message) -> aliasWasSet[0] = ok);
        assertTrue(aliasWasSet[0]);

        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue("the login screen closes on 111", login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = AppTestSupport.newPhone();
        // Signs in once to create the user, then drops the session so the login screen opens
        // signed out.
        AppTestSupport.signIn(phone);
        AppTestSupport.resetSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_phone, phone);
        click(login, R.id.tv_forget_pass);
        Activity forget = AppTestSupport.next(login);
        // The forgot screen receives the phone typed on the login screen.
        assertEquals(phone, ((TextView) forget.findViewById(R.id.et_user_phone)).getText().toString());
        click(forget, R.id.btn_send_code);
        idleUntil("the code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.lastSmsCode(phone);
        type(forget, R.id.et_user_code, code);
        click(forget, R.id.btn_next);
        // peek leaves the intent for AppTestSupport.next below.
        idleUntil("the code checked", () -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent next = shadowOf(forget).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("flag", 0));
        // The checked SMS code goes to the set-password screen along with flag 1.
        assertEquals(code, next.getStringExtra("code"));

        Activity set = AppTestSupport.next(forget);
        type(set, R.id.et_user_pass, "123456");
        click(set, R.id.btn_ok);
        // Digits alone are refused; the password needs both digits and letters.
        assertEquals("密码必须包含数字和字母", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_user_pass, "abc1234");
        click(set, R.id.btn_ok);
        idleUntil("the login screen", () -> shadowOf(set).peekNextStartedActivity() != null);
        // On success the screen returns to login and the server holds the MD5 of the new password.
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MD5Utils.getMD5String("abc1234"), server.user(phone).get("password").getAsString());

        Activity manager = Robolectric.buildActivity(LoginPassManagerActivity.class).setup().get();
        click(manager, R.id.rl_forget_login_layout);
        // The manager's forgotten-password entry opens the same ForgetPasswordActivity.
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePasswordEndsTheSession() throws Exception {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.signIn(phone);
        // The alias is set first, so its later absence shows the password change removed it.
        BaseApplication.mPushAgent.setAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE", (ok, message) -> { });
        Activity manager = Robolectric.buildActivity(LoginPassManagerActivity.class).setup().get();
        click(manager, R.id.rl_update_login_layout);
        Activity update = AppTestSupport.next(manager);
        type(update, R.id.et_old_pass, "999999");
        type(update, R.id.et_new_pass, "abc123");
        click(update, R.id.btn_ok);
        idleUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password leaves the session alone, and the saved phone stays.
        assertEquals(phone, SPUtil.get(update, "user_phone", ""));

        // The default password, the phone's last six digits, is the correct old one.
        type(update, R.id.et_old_pass, phone.substring(5));
        click(update, R.id.btn_ok);
        idleUntil("the login screen", () -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MD5Utils.getMD5String("abc123"), server.user(phone).get("password").getAsString());
        // Changing the password clears the saved token.
        assertEquals("", SPUtil.get(update, "user_token", ""));
        boolean[] aliasLeft = new boolean[1];
        BaseApplication.mPushAgent.deleteAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE", (ok, message) -> aliasLeft[0] = ok);
        // deleteAlias failing means the alias was already gone.
        assertFalse(aliasLeft[0]);
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        BaseApplication app = BaseApplication.getInstance();
        // The phone and an expired token go everywhere the app reads them: CommUtils, the
        // preferences and the HTTP client.
        CommUtils.USER_PHONE = "13800138000";
        SPUtil.put(app, "user_phone", CommUtils.USER_PHONE);
        SPUtil.put(app, "user_token", "expired");
        OkHttpClientUtils.getInstance().setToken("expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Login is started from the application, not from main, so the application's shadow is
        // watched.
        idleUntil("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both saved keys are cleared.
        assertEquals("", SPUtil.get(app, "user_token", ""));
        assertEquals("", SPUtil.get(app, "user_phone", ""));
    }

    /**
     * Types the phone, sends the code, types the code the server sent and logs in; returns the
     * screen the login leads to.
     */
    private Intent signInOnScreen(LoginActivity login, String phone) {
        type(login, R.id.et_user_phone, phone);
        click(login, R.id.btn_send_code);
        idleUntil("the code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server after sending, so login uses the code actually sent.
        type(login, R.id.et_user_code, server.lastSmsCode(phone));
        click(login, R.id.btn_login);
        idleUntil("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // get takes the intent that peek found.
        return shadowOf(login).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife lets the next tap through). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
