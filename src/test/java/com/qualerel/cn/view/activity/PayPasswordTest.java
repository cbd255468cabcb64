/*
 * Covers the three ways a pay password gets set: first-time setup from the me page through
 * PayPassDialog, a change that needs the old password through UpdatePayPassActivty, and a reset by
 * SMS code and ID number through ForgetPayPassActivity. The change and reset paths both end on
 * SetPasswordPayActivity. Each test checks that the server stores the MD5 of the digits typed,
 * read back through server().user(phone). Screens started from one another are reached with next,
 * and after success closeChain passes each finished screen's result down the stack.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.next;
import static com.qualerel.cn.AppTestSupport.returnResult;
import static com.qualerel.cn.AppTestSupport.server;
import static com.qualerel.cn.AppTestSupport.shownDialog;
import static com.qualerel.cn.AppTestSupport.tap;
import static com.qualerel.cn.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.PayPassDialog;
import com.qualerel.cn.view.fragment.PersonalFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @After
    public void tearDown() {
        // Session state is static; clearing it keeps one test's signed-in user out of the next
        // test.
        AppTestSupport.resetSession();
    }

    private static String payPassword(String phone) {
        // The server keeps a hash rather than the digits, so the tests compare this value with
        // MD5Utils.getMD5String of what was typed.
        return server().user(phone).get("payPassword").getAsString();
    }

    /** Types the new pay password and taps, then types the confirmation and taps. */
    private static void enterTwice(SetPasswordPayActivity set, String first, String second) {
        // Both entries go through this one field, with a tap on OK after each.
        EditText pass = set.findViewById(R.id.et_user_pass);
        pass.setText(first);
        tap(set.findViewById(R.id.btn_ok));
        pass.setText(second);
        tap(set.findViewById(R.id.btn_ok));
    }

    /** Hands each finished screen's result to the one below it, and checks that all have closed. */
    private static void closeChain(Activity... topFirst) {
        // Order is top first: each screen's result is handed to the next one in the array, so for
        // (set, update, manager) set's result reaches update, then update's reaches manager. Every
        // screen must already be finishing.
        for (int i = 0; i < topFirst.length; i++) {
            assertTrue(topFirst[i].getClass().getSimpleName(), topFirst[i].isFinishing());
            if (i + 1 < topFirst.length) {
                returnResult(topFirst[i], topFirst[i + 1]);
            }
        }
    }

    @Test
    public void setFromMePageEnteredTwice() throws Exception {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the static user info before opening the me page, whose not-set mark is checked
        // next.
        idleUntil("the user info", () -> CommUtils.USER_INFO != null);
        tap(main.findViewById(R.id.ll_personal_tab));
        // The me page is found by type among the manager's fragments, then its view is searched.
        View me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalFragment).findFirst().get().getView();
        View notSet = me.findViewById(R.id.tv_pay_pass_set);
        assertEquals(View.VISIBLE, notSet.getVisibility());
        tap(me.findViewById(R.id.rl_pay_pass_layout));
        AlertButtonDialog prompt = shownDialog(AlertButtonDialog.class);
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains("该账户尚未设置支付密码，为保证账户安全请先设置支付密码"));
        tap(prompt.findViewById(R.id.btn_ok));

        PayPassDialog dialog = shownDialog(PayPassDialog.class);
        EditText cells = dialog.findViewById(R.id.et_pass_index_0);
        // Six digits in the single field complete the first entry; the dialog stays open and the
        // field is emptied for the confirmation.
        cells.setText("123456");
        assertTrue(dialog.isShowing());
        assertEquals("", cells.getText().toString());
        // A second entry that differs from the first (123465 against 123456) is refused with the
        // mismatch toast.
        cells.setText("123465");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Empties the field, then types the matching repeat, which leads to the password being
        // saved on the server.
        cells.setText("");
        cells.setText("123456");
        idleUntil("the pay password", () -> "设置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5Utils.getMD5String("123456"), payPassword(phone));
        // The not-set mark may go away after the success toast, so it is waited for separately.
        idleUntil("the mark gone", () -> notSet.getVisibility() != View.VISIBLE);
    }

    @Test
    public void changeNeedsTheOldPassword() throws Exception {
        String phone = AppTestSupport.customer(0);
        PayPassManagerActivity manager = Robolectric.buildActivity(PayPassManagerActivity.class).setup().get();
        tap(manager.findViewById(R.id.rl_update_pay_pass_layout));
        UpdatePayPassActivty update = (UpdatePayPassActivty) next(manager);
        EditText old = update.findViewById(R.id.et_old_pay_pass);
        // 111111 must be refused, while 123456 is accepted as this account's current pay password.
        old.setText("111111");
        tap(update.findViewById(R.id.btn_ok));
        idleUntil("the refusal", () -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("123456");
        tap(update.findViewById(R.id.btn_ok));
        // The new-password screen starts only after the server accepts the old password, so next
        // is called only once a start is queued.
        idleUntil("the new password screen", () -> shadowOf(update).peekNextStartedActivity() != null);

        SetPasswordPayActivity set = (SetPasswordPayActivity) next(update);
        enterTwice(set, "654321", "654321");
        idleUntil("the change", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5Utils.getMD5String("654321"), payPassword(phone));
        closeChain(set, update, manager);
    }

    @Test
    public void resetWithSmsCodeAndIdNumber() throws Exception {
        // A fixed account whose registered ID number is the second one typed below.
        String phone = "13600136000";
        AppTestSupport.signIn(phone);
        PayPassManagerActivity manager = Robolectric.buildActivity(PayPassManagerActivity.class).setup().get();
        tap(manager.findViewById(R.id.rl_forget_pay_pass_layout));
        ForgetPayPassActivity forget = (ForgetPayPassActivity) next(manager);
        ((EditText) forget.findViewById(R.id.et_user_phone)).setText(phone);
        tap(forget.findViewById(R.id.btn_send_code));
        idleUntil("the SMS code", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.et_user_phone)).setText(phone);
        assertFalse("no new code while the countdown runs", forget.findViewById(R.id.btn_send_code).isEnabled());
        ((EditText) forget.findViewById(R.id.et_user_code)).setText(server().lastSmsCode(phone));
        EditText id = forget.findViewById(R.id.et_user_id);
        // An ID number that differs from the registered one is refused, and no new screen starts.
        id.setText("11010119900307123X");
        tap(forget.findViewById(R.id.btn_next));
        idleUntil("the refusal", () -> "身份证号与账户登记的不一致".equals(ShadowToast.getTextOfLatestToast()));
        id.setText("440304198506120018");
        tap(forget.findViewById(R.id.btn_next));
        idleUntil("the new password screen", () -> shadowOf(forget).peekNextStartedActivity() != null);

        SetPasswordPayActivity set = (SetPasswordPayActivity) next(forget);
        enterTwice(set, "112233", "112234");
        // The mismatch toast is asserted right after the taps, without waiting for the main
        // looper.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        EditText pass = set.findViewById(R.id.et_user_pass);
        // Only one entry follows the mismatch: the screen is expected to still hold 112233 as the
        // first entry, so this tap confirms it.
        pass.setText("112233");
        tap(set.findViewById(R.id.btn_ok));
        idleUntil("the reset", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5Utils.getMD5String("112233"), payPassword(phone));
        closeChain(set, forget, manager);
    }
}
