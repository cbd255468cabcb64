package com.qualerel.cn.view.fragment;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.AddAmmeterReqEntity;
import com.qualerel.cn.entity.AmmeterInfoEntity;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.view.activity.BuyActivity;
import com.qualerel.cn.view.activity.MainActivity;
import com.qualerel.cn.view.activity.RechargeActivity;
import com.qualerel.stubs.server.StandInServer;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * The home tab: the account, the banners and the electricity meters, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private StandInServer server;
    /**
     * Set by open for each test; rows, dialogs and started intents are all read through this
     * activity.
     */
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSession();
    }

    @Test
    public void showsTheAccountAndBannersAndBuysForAMeter() throws Exception {
        // A fixed phone whose meters already exist on the server, unlike the fresh numbers from
        // newPhone in the other tests.
        String phone = "13800138000";
        open(phone);
        // The expected row count comes from the server's own record for this phone, so the wait
        // holds whatever number of meters the server was seeded with.
        int meters = server.user(phone).getAsJsonArray("ammeters").size();
        idleUntil("the meters", () -> list.getAdapter().getItemCount() == meters);
        // Only the first three and last four digits stay visible: 13800138000 becomes 138****8000.
        assertEquals("138****8000", text(main.findViewById(R.id.tv_account_phone)));
        // The server keeps the balance in hundredths; dividing by 100.0 and formatting to two
        // decimals gives, for 12345, ¥123.45元.
        assertEquals(String.format("¥%.2f元", server.balance(phone) / 100.0), text(main.findViewById(R.id.tv_account_balance)));

        DiscreteScrollView banners = main.findViewById(R.id.picker);
        // The 64-pixel intrinsic width tells the served picture apart from an empty or placeholder
        // drawable, so the wait ends only once the real banner image is set.
        idleUntil("the server's banner picture (64x32)", () -> banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0).findViewById(R.id.iv_banner)).getDrawable() != null
                && ((ImageView) banners.getChildAt(0).findViewById(R.id.iv_banner)).getDrawable().getIntrinsicWidth() == 64);
        int first = banners.getCurrentItem();
        // Advancing the looper clock by 3600 ms must move the banner forward by exactly one page,
        // no more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(first + 1, banners.getCurrentItem());
        RecyclerView dots = main.findViewById(R.id.rlv_index);
        // Exactly three dots are checked; the one at (first + 1) % 3 is widened to 9dp and the
        // others stay 5dp. For first = 2 the wide dot is index 0.
        for (int i = 0; i < 3; i++) {
            View dot = dots.getChildAt(i).findViewById(R.id.v_index);
            assertEquals("dot " + i, i == (first + 1) % 3 ? CommUtils.dip2px(main, 9) : CommUtils.dip2px(main, 5), dot.getLayoutParams().width);
        }

        // The number is read before the click so it can be matched to the entity passed to
        // BuyActivity; endsWith lets the shown text carry extra leading characters before the
        // entity's number.
        String number = text(row(0, R.id.et_pro_num));
        row(0, R.id.btn_buy).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(number.endsWith(((AmmeterInfoEntity) buy.getSerializableExtra("entity")).getAmmeterNumber()));
    }

    @Test
    public void addsEditsDeletesAndRefreshesMeters() throws Exception {
        // A fresh phone has no meters, so the list load ends in the empty-list toast awaited next.
        String phone = AppTestSupport.newPhone();
        open(phone);
        idleUntil("the empty list", () -> "电表列表为空".equals(ShadowToast.getTextOfLatestToast()));
        Dialog add = openAddDialog();
        Spinner prefixes = add.findViewById(R.id.sp_address);
        // The prefix spinner holds three entries, with GD at position 1.
        assertEquals(3, prefixes.getCount());
        assertEquals("GD", prefixes.getItemAtPosition(1));
        // Saving before any number is typed is refused by the server, and the dialog stays open
        // for another try.
        add.findViewById(R.id.btn_save).performClick();
        idleUntil("the refusal", () -> "电表编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isShowing());
        // the prefix is part of the number: there is no meter G210002
        ShadowToast.reset();
        // The toast was reset just above, otherwise the next wait would pass at once on the
        // earlier refusal's text.
        add.findViewById(R.id.tv_3).performClick();
        saveMeter(add, "10002");
        idleUntil("the refusal of G210002", () -> "电表编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With tv_1 chosen, 10002 is accepted and is later shown as GC10002, so the list grows to
        // one row.
        add.findViewById(R.id.tv_1).performClick();
        saveMeter(add, "10002");
        idleUntil("the first meter", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        add = openAddDialog();
        // tv_2 picks the GD prefix, so 20001 is listed as GD20001.
        add.findViewById(R.id.tv_2).performClick();
        saveMeter(add, "20001");
        idleUntil("both meters", () -> list.getAdapter().getItemCount() == 2);
        // Idling once more lets the second row bind before visibleTexts reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        String texts = AppTestSupport.visibleTexts(list);
        assertTrue(texts, texts.contains("GC10002") && texts.contains("GD20001"));

        // The edit dialog shows the bare number without its prefix and locks it; saving it
        // unchanged still ends in the success toast.
        row(0, R.id.iv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText number = edit.findViewById(R.id.et_ammeter_num);
        assertEquals("10002", number.getText().toString());
        assertFalse(number.isEnabled());
        edit.findViewById(R.id.btn_save).performClick();
        idleUntil("the edit", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Row 1 is deleted after confirming, and the server record must agree with the list at one
        // meter.
        row(1, R.id.btn_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该电表？", text(ask.findViewById(R.id.tv_alert_content)));
        ask.findViewById(R.id.btn_ok).performClick();
        idleUntil("the deletion", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.user(phone).getAsJsonArray("ammeters").size());

        // bound from elsewhere, shown after a pull
        AddAmmeterReqEntity other = new AddAmmeterReqEntity();
        other.setAmmeterNumber("30001");
        // The meter is bound straight through the request client, outside the UI; execute() blocks
        // until the reply, so the server already holds it when the pull starts.
        OkHttpClientUtils.getInstance().getRequestClient().addUserAmmeter(CommUtils.getBaseReqeustEntity(other)).execute();
        AppTestSupport.pullDown(main.findViewById(R.id.refreshLayout));
        idleUntil("the refreshed list", () -> list.getAdapter().getItemCount() == 2);

        // nothing to buy with: the prompt leads to the recharge
        row(0, R.id.btn_buy).performClick();
        // The new user's balance is zero, so buy opens a prompt whose OK leads to RechargeActivity
        // instead of BuyActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRechargeWithoutPayPasswordPromptsToSetIt() throws Exception {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.signIn(phone);
        AddAmmeterReqEntity meter = new AddAmmeterReqEntity();
        meter.setAmmeterNumber("10002");
        // The meter is bound before the activity is built, so the first list load already has one
        // row.
        OkHttpClientUtils.getInstance().getRequestClient().addUserAmmeter(CommUtils.getBaseReqeustEntity(meter)).execute();
        open(phone);
        idleUntil("the meter", () -> list.getAdapter().getItemCount() == 1);
        main.findViewById(R.id.btn_recharge).performClick();
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // RESULT_OK is fed back as if a recharge had finished; with no pay password yet set, the
        // prompt whose OK reads 去设置 is expected.
        shadowOf(main).receiveResult(recharge, Activity.RESULT_OK, null);
        idleUntil("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "去设置".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok))));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog pass = ShadowDialog.getLatestDialog();
        assertEquals("设置支付密码", text(pass.findViewById(R.id.tv_dialog_title)));
        EditText field = pass.findViewById(R.id.et_pass_index_0);
        // Six digits in the first cell complete one entry; the dialog stays up and clears the
        // field to take the entry a second time.
        field.setText("135790");
        assertTrue("asked again", pass.isShowing() && field.getText().length() == 0);
        // The matching second entry submits the password.
        field.setText("135790");
        idleUntil("the pay password set", () -> "设置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the MD5 string of the password, not the digits themselves.
        assertEquals(MD5Utils.getMD5String("135790"), server.user(phone).get("payPassword").getAsString());

        // with the balance still 0, 去充值 opens recharge again
        row(0, R.id.btn_buy).performClick();
        // Setting the pay password leaves the balance at 0, so buy still prompts, now with 去充值.
        assertEquals("去充值", text(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sign-in comes before the activity is built so that setup() loads the home tab with the
     * session in place.
     */
    private void open(String phone) throws IOException {
        AppTestSupport.signIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rlv_ammeter);
    }

    private Dialog openAddDialog() {
        main.findViewById(R.id.btn_add).performClick();
        // Returns the newest dialog and fails at once if the add button did not show it.
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add.isShowing());
        return add;
    }

    /**
     * Types the number and taps save; callers await the toast or row count themselves.
     */
    private static void saveMeter(Dialog add, String number) {
        ((EditText) add.findViewById(R.id.et_ammeter_num)).setText(number);
        add.findViewById(R.id.btn_save).performClick();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position not yet laid out, which would
     * throw here; idling first lets pending layout run.
     */
    private View row(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Casts without checking, so a view that is not a TextView fails with ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
