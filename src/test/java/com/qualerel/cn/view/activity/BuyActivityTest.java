/*
 * Tests the purchase screen for electricity and water, reached from the main screen's meter rows.
 * Balances are checked against values read back from AppTestSupport.server(). pay types an amount,
 * taps pay, confirms the app's own dialog and returns its text. payPassword fills the pay password
 * dialog the electricity flow opens, waterList switches to the water tab, and yuan formats a meter
 * balance as the screen does. The electricity test goes through a limit refusal, an insufficient
 * balance, a wrong password and a success; the water test buys once and checks the main list shows
 * the new balance.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.customer;
import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.next;
import static com.qualerel.cn.AppTestSupport.row;
import static com.qualerel.cn.AppTestSupport.server;
import static com.qualerel.cn.AppTestSupport.shownDialog;
import static com.qualerel.cn.AppTestSupport.tap;
import static com.qualerel.cn.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.AddAmmeterReqEntity;
import com.qualerel.cn.entity.water.WaterMeterNumReq;
import com.qualerel.cn.net.IHttpRequestService;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.PayPassDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.resetSession();
    }

    /** Types the amount, taps pay and confirms the code's own dialog; returns what it asked. */
    static String pay(BuyActivity buy, String yuan) {
        ((EditText) buy.findViewById(R.id.et_input_money)).setText(yuan);
        tap(buy.findViewById(R.id.btn_pay));
        // The confirm dialog is found by class; after a refused amount the test asserts it is
        // null, meaning pay stopped before confirming.
        AlertButtonDialog confirm = shownDialog(AlertButtonDialog.class);
        // The text is read before OK closes the dialog.
        String asked = visibleTexts(confirm.getWindow().getDecorView());
        tap(confirm.findViewById(R.id.btn_ok));
        return asked;
    }

    /** Types the pay password into the dialog that electricity asks it in. */
    static void payPassword(String password) {
        // Filling the first field with the whole password is expected to close the dialog on its
        // own, which the assertion below checks.
        PayPassDialog dialog = shownDialog(PayPassDialog.class);
        ((EditText) dialog.findViewById(R.id.et_pass_index_0)).setText(password);
        assertFalse(dialog.isShowing());
    }

    /** The main screen on the water tab, once its list holds the user's water meter. */
    static RecyclerView waterList(MainActivity main) {
        tap(main.findViewById(R.id.ll_water_tab));
        RecyclerView list = main.findViewById(R.id.rv_water);
        idleUntil("the water meter and the user info", () -> list.getAdapter().getItemCount() == 1 && CommUtils.USER_INFO != null);
        return list;
    }

    static String yuan(String meter) {
        // Meter balances are in fen, so 12345 becomes ¥123.45.
        return String.format("¥%.2f", server().meterBalance(meter) / 100d);
    }

    @Test
    public void electricityPurchaseRefusedThenBought() throws Exception {
        // customer(10000) gives the user 10000 fen, the ¥100.00 the purchase screen must show.
        String phone = customer(10000);
        AddAmmeterReqEntity meter = new AddAmmeterReqEntity();
        meter.setAmmeterNumber("10002");
        meter.setAmmeterDesc("店里");
        OkHttpClientUtils.getInstance().getRequestClient().addUserAmmeter(CommUtils.getBaseReqeustEntity(meter)).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rlv_ammeter);
        idleUntil("the meter and the user info", () -> list.getAdapter().getItemCount() == 1 && CommUtils.USER_INFO != null);
        tap(row(list, 0).findViewById(R.id.btn_buy));
        BuyActivity buy = (BuyActivity) next(main);
        String shown = visibleTexts(buy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("购电\n") && shown.contains("GC10002\n当前电表余额\n" + yuan("10002") + "\n")
                && shown.contains("当前电价： 0.56元=1度") && shown.contains("¥100.00"));
        tap(buy.findViewById(R.id.tv_right));
        // The right title action opens the purchase help screen.
        assertEquals(UseHelpBuyActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        // The meter balance is read before any attempt, so each refusal can be shown to leave it
        // unchanged.
        int meterBefore = server().meterBalance("10002");

        ((EditText) buy.findViewById(R.id.et_input_money)).setText("20");
        tap(buy.findViewById(R.id.btn_pay));
        // 20 yuan is below the 50 to 10000 limit, so the screen refuses it with a toast and opens
        // no confirm dialog.
        assertEquals("购电金额限额为50-10000", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(AlertButtonDialog.class));

        // 200 yuan is 20000 fen, more than the 10000 fen balance, so the server refuses and
        // neither balance moves.
        assertTrue(pay(buy, "200").contains("确认为GC10002电表购电¥200元？"));
        payPassword("123456");
        idleUntil("the refusal", () -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after a refusal so the user can try again.
        assertFalse(buy.isFinishing());
        assertEquals(10000, (int) server().balance(phone));
        assertEquals(meterBefore, (int) server().meterBalance("10002"));

        pay(buy, "60");
        // A wrong pay password is refused and the meter keeps its balance.
        payPassword("654321");
        idleUntil("the wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(meterBefore, (int) server().meterBalance("10002"));

        pay(buy, "60");
        payPassword("123456");
        idleUntil("the purchase", buy::isFinishing);
        assertEquals("购电成功", ShadowToast.getTextOfLatestToast());
        // 10000 − 6000 = 4000 fen left in the account; the meter gains the same 6000.
        assertEquals(4000, (int) server().balance(phone));
        assertEquals(meterBefore + 6000, (int) server().meterBalance("10002"));
    }

    @Test
    public void waterPurchaseFromWaterTab() throws Exception {
        // 20000 fen is the ¥200.00 the water purchase screen shows.
        String phone = customer(20000);
        IHttpRequestService api = OkHttpClientUtils.getInstance().getRequestClient();
        WaterMeterNumReq meter = new WaterMeterNumReq();
        meter.setWaterNumber("SW50002");
        api.addUserWater(CommUtils.getBaseReqeustEntity(meter)).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = waterList(main);
        tap(row(list, 0).findViewById(R.id.btn_buy));
        BuyActivity buy = (BuyActivity) next(main);
        String shown = visibleTexts(buy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("购水\n") && shown.contains("阳光小区1-102水表\n当前水表余额\n" + yuan("SW50002") + "\n")
                && shown.contains("当前水价： 4.1元=1立方") && shown.contains("¥200.00"));
        int meterBefore = server().meterBalance("SW50002");

        assertTrue(pay(buy, "50").contains("确认为阳光小区1-102水表水表购电¥50元？"));
        // There is no pay password step here: the purchase goes from the confirm dialog straight
        // to the screen finishing.
        idleUntil("the purchase", buy::isFinishing);
        assertEquals("购水成功", ShadowToast.getTextOfLatestToast());
        // 20000 − 5000 = 15000 fen.
        assertEquals(15000, (int) server().balance(phone));
        assertEquals(meterBefore + 5000, (int) server().meterBalance("SW50002"));

        // Hands the purchase screen's result back to the main screen; the water row must then show
        // the new meter balance.
        AppTestSupport.returnResult(buy, main);
        idleUntil("the new meter balance", () -> visibleTexts(row(list, 0)).contains(yuan("SW50002")));
    }
}
