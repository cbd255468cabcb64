/*
 * Tests RechargeActivity's payment paths against the server: bank card payment through PayWebView,
 * whose JavaScript interface reports the result, and WeChat through its SDK. Each bank attempt
 * creates a server order whose id must reach the page inside a PayInfoEntity. The first test
 * cancels, fails, falsely reports paid and tries WeChat, and the balance stays 0 throughout. The
 * second test starts from the water tab's buy button at zero balance, recharges 100, and then sees
 * the purchase open.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.customer;
import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.next;
import static com.qualerel.cn.AppTestSupport.returnResult;
import static com.qualerel.cn.AppTestSupport.row;
import static com.qualerel.cn.AppTestSupport.server;
import static com.qualerel.cn.AppTestSupport.shownDialog;
import static com.qualerel.cn.AppTestSupport.tap;
import static com.qualerel.cn.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.PayInfoEntity;
import com.qualerel.cn.entity.water.WaterMeterNumReq;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.view.custom.AlertButtonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.resetSession();
    }

    /** Taps OK with the amount typed; returns the bank-card page opened with the new order. */
    private static PayWebView bankPage(RechargeActivity recharge, String phone) {
        // Each tap creates a new order, so the server's last order id for the phone must equal the
        // request id the page was given.
        tap(recharge.findViewById(R.id.btn_ok));
        idleUntil("the bank-card page", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        PayWebView page = (PayWebView) next(recharge);
        assertEquals(server().lastOrderId(phone), ((PayInfoEntity) page.getIntent().getSerializableExtra("data")).getRequestId());
        return page;
    }

    /** The page's script reports the payment result, and the result goes back to the recharge screen. */
    private static void notify(PayWebView page, int result, RechargeActivity recharge) {
        ((PayWebView.ResultNotify) shadowOf(page.webView).getJavascriptInterface("android")).notifyPayResult(result);
        // Calls the bridge the page's script uses; the page must finish on the result, which
        // returnResult then hands to the recharge screen.
        assertTrue(page.isFinishing());
        returnResult(page, recharge);
    }

    @Test
    public void unpaidRechargesChangeNothing() throws Exception {
        String phone = customer(0);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The right-hand title button must start the help page.
        tap(recharge.findViewById(R.id.tv_right));
        assertEquals(UseHelpRechargeActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        ((EditText) recharge.findViewById(R.id.et_input_money)).setText("100");

        PayWebView page = bankPage(recharge, phone);
        // Backing out of the page without a result is reported as a cancelled payment.
        page.onBackPressed();
        returnResult(page, recharge);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Result 2 yields the failure toast with no server check.
        notify(bankPage(recharge, phone), 2, recharge);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // The page says paid, but no payment has come in: the server refuses.
        notify(bankPage(recharge, phone), 1, recharge);
        idleUntil("the refusal", () -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The recharge screen stays open after the refusal, so another payment can be tried.
        assertFalse(recharge.isFinishing());

        // WeChat: a new order, handed to the real SDK, which finds no WeChat here.
        String bankOrder = server().lastOrderId(phone);
        // Selecting row 1 of the pay-way list makes the next OK create a WeChat order.
        tap(row(recharge.findViewById(R.id.rlv_pay_way), 1).findViewById(R.id.rl_layout));
        tap(recharge.findViewById(R.id.btn_ok));
        // The SDK's sendReq failure log is the visible sign that the order was handed to it.
        idleUntil("the WeChat request", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        // A different last order shows that WeChat created its own order; the balance is still 0
        // after all four attempts.
        assertNotEquals(bankOrder, server().lastOrderId(phone));
        assertEquals(0, (int) server().balance(phone));
    }

    @Test
    public void paidRechargeFromWaterTabRaisesBalanceOnce() throws Exception {
        String phone = customer(0);
        // Binds meter ZW60001 to the user through the API before the main screen opens, so the
        // water list has a row with a buy button.
        WaterMeterNumReq meter = new WaterMeterNumReq();
        meter.setWaterNumber("ZW60001");
        OkHttpClientUtils.getInstance().getRequestClient().addUserWater(CommUtils.getBaseReqeustEntity(meter)).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = BuyActivityTest.waterList(main);
        tap(row(list, 0).findViewById(R.id.btn_buy));
        AlertButtonDialog prompt = shownDialog(AlertButtonDialog.class);
        // At zero balance the buy button leads to this recharge prompt instead of the purchase.
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains("当前账户余额为0，暂不能进行购水，请先对账户进行充值"));
        tap(prompt.findViewById(R.id.btn_ok));
        RechargeActivity recharge = (RechargeActivity) next(main);
        ((EditText) recharge.findViewById(R.id.et_input_money)).setText("100");

        PayWebView page = bankPage(recharge, phone);
        // Marks the order paid on the server before the page reports success, so this time the
        // server's check passes.
        server().markOrderPaid(server().lastOrderId(phone));
        notify(page, 1, recharge);
        idleUntil("the recharge", recharge::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 100 typed gives a balance of 10000, so the server keeps the balance in hundredths; a
        // single success adds it only once.
        assertEquals(10000, (int) server().balance(phone));

        // Back on the water tab the user info is fetched again, so buying now opens the purchase.
        returnResult(recharge, main);
        // The static user info must carry the new balance before the next buy, otherwise the
        // zero-balance prompt would show again.
        idleUntil("the new balance", () -> "10000".equals(CommUtils.USER_INFO.getBalance()));
        tap(row(list, 0).findViewById(R.id.btn_buy));
        // The purchase screen must show ¥100.00, the 10000 hundredths now in the balance.
        assertTrue(visibleTexts(next(main).getWindow().getDecorView()).contains("¥100.00"));
    }
}
