/*
 * Drives the account bills screen under Robolectric. Before the screen opens, the test seeds the
 * server reached through OkHttpClientUtils using the same API the app calls. newUserWithMeter and
 * buyElectricity give a signed-in user meter 10002 and a purchase. pickDate, text and loadMore act
 * on the screen as a user would, and AmmeterBillsActivityTest and CountAmmeterActivityTest reuse
 * these package-visible helpers. The one test checks the month totals, paging the list to its end,
 * and switching to an empty month.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.AddAmmeterReqEntity;
import com.qualerel.cn.entity.BuyElectricityReqEntity;
import com.qualerel.cn.net.IHttpRequestService;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.YearMonth;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AccountBillsActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, so each test starts from the state AppTestSupport.resetSession()
        // leaves and not from the previous test's sign-in.
        AppTestSupport.resetSession();
    }

    /** A new user signed in, with a name and address, pay password 123456 and electricity meter 10002 on the list. */
    static IHttpRequestService newUserWithMeter() throws IOException {
        AppTestSupport.customer(0);
        IHttpRequestService api = OkHttpClientUtils.getInstance().getRequestClient();
        AddAmmeterReqEntity meter = new AddAmmeterReqEntity();
        meter.setAmmeterNumber("10002");
        // execute() sends synchronously, so the meter is on the server before the caller opens any
        // screen; the response is not checked.
        api.addUserAmmeter(CommUtils.getBaseReqeustEntity(meter)).execute();
        return api;
    }

    static void buyElectricity(IHttpRequestService api, int fen) throws IOException {
        BuyElectricityReqEntity buy = new BuyElectricityReqEntity();
        buy.setAmmeterNumber("10002");
        // The amount is in fen: 500 is the 5.00 yuan the screens later show.
        buy.setConsAmount(fen);
        // The pay password goes out as its MD5 hash, matching the password 123456 the helper above
        // gives the user.
        buy.setTradePassword(MD5Utils.getMD5String("123456"));
        api.buyElectricity(CommUtils.getBaseReqeustEntity(buy)).execute();
    }

    /** Turns the wheels of the open CustomDatePicker to the day, as a user does, and confirms. */
    static void pickDate(Calendar day) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
        // Calendar.MONTH counts from 0, so one is added to get the 1 to 12 value of the month
        // wheel; the wheels are children 0 to 2 in year, month, day order.
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            // setValue does not call the OnValueChangeListener, so the listener is fired by hand
            // with the old and new value, as a real swipe would fire it.
            wheel.setValue(values[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted, so the screen has handled the new date when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void loadMore(Activity activity, RecyclerView list) {
        // Scrolls to the last loaded row first so the list sits at its end when the pull-up is
        // made.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.pullUp(activity.findViewById(R.id.srl_layout));
    }

    @Test
    public void rechargesAndPurchaseOfTheMonthListedInPages() throws Exception {
        IHttpRequestService api = newUserWithMeter();
        // Eleven recharges of 1000 fen plus one purchase make 12 rows: a first page of 10, a
        // second of 2, then nothing more.
        for (int i = 0; i < 11; i++) {
            AppTestSupport.paidRecharge(1000);
        }
        buyElectricity(api, 500);

        Activity bills = Robolectric.buildActivity(AccountBillsActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rlv_account_bills);
        idleUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals(YearMonth.now().toString(), text(bills, R.id.tv_month));
        // 11 × 1000 fen = 11000 fen, shown as 110.00; the single purchase of 500 fen is 5.00.
        assertEquals("110.00", text(bills, R.id.tv_recharge));
        assertEquals("5.00", text(bills, R.id.tv_shut));
        String newest = AppTestSupport.visibleTexts(list.getChildAt(0));
        // The newest row is the purchase, made after all the recharges.
        assertTrue(newest, newest.contains("购电消费\n-5.00") && newest.contains("门牌号：10002"));

        loadMore(bills, list);
        idleUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        // After the second page the last row is the oldest recharge.
        String oldest = AppTestSupport.visibleTexts(list.getChildAt(list.getChildCount() - 1));
        assertTrue(oldest, oldest.contains("账户充值\n+10.00"));
        loadMore(bills, list);
        // A third pull finds no more rows: the end toast appears and the count stays at 12.
        idleUntil("the end", () -> "没有更多数据了...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // a month chosen after paging is loaded from its first page, in place of the list
        bills.findViewById(R.id.iv_filter).performClick();
        // This new user has no records last month, so the list must empty instead of keeping the
        // 12 rows.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        pickDate(lastMonth);
        idleUntil("empty month", () -> "本月账户流水为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(YearMonth.now().minusMonths(1).toString(), text(bills, R.id.tv_month));
    }
}
