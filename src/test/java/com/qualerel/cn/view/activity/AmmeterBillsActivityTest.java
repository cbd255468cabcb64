/*
 * Checks the meter bills screen, which the boolean RECHARGE_TYPE extra opens for electricity or
 * water. Purchases are seeded first through the API helpers of AccountBillsActivityTest. open
 * builds the activity, and expanded waits for the single meter group, expands it and reads every
 * visible text in order. The tests match that text against the expected bill lines. A second test
 * checks that a user without bills gets the empty toast and zero totals, and that picking a month
 * updates the header.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.view.activity.AccountBillsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.water.WaterMeterBuyReq;
import com.qualerel.cn.entity.water.WaterMeterNumReq;
import com.qualerel.cn.net.IHttpRequestService;
import com.qualerel.cn.utils.CommUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AmmeterBillsActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.resetSession();
    }

    private static ExpandableListView open(boolean water) {
        // RECHARGE_TYPE true opens the water bills, false the electricity ones.
        Activity bills = Robolectric.buildActivity(AmmeterBillsActivity.class,
                new Intent().putExtra("RECHARGE_TYPE", water)).setup().get();
        return bills.findViewById(R.id.elv_bills);
    }

    /** Expands the meter's group and returns the texts of the group and its bills. */
    private static String expanded(ExpandableListView list) {
        // The user has one meter of each kind, so exactly one group is expected.
        idleUntil("a meter", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        // More than two visible children means the group row and at least two bill rows have been
        // laid out.
        idleUntil("its bills", () -> list.getChildCount() > 2);
        return AppTestSupport.visibleTexts(list);
    }

    @Test
    public void monthBillsOfTheMetersHoldPurchasesAndUse() throws Exception {
        IHttpRequestService api = AccountBillsActivityTest.newUserWithMeter();
        // 2000 fen in the account covers the 500 fen electricity and the 300 fen water purchase.
        AppTestSupport.paidRecharge(2000);
        AccountBillsActivityTest.buyElectricity(api, 500);
        WaterMeterNumReq water = new WaterMeterNumReq();
        water.setWaterNumber("SW50002");
        api.addUserWater(CommUtils.getBaseReqeustEntity(water)).execute();
        WaterMeterBuyReq buyWater = new WaterMeterBuyReq();
        buyWater.setWaterId("W2");
        buyWater.setConsAmount(300);
        api.buyWater(CommUtils.getBaseReqeustEntity(buyWater)).execute();

        ExpandableListView electricity = open(false);
        String texts = expanded(electricity);
        // the purchase, then the day's use of 3.1 kWh at 0.56 yuan
        assertTrue(texts, texts.startsWith("10002\n购买 \n¥5.0\n"));
        assertTrue(texts, texts.contains("购电\n+5.0\n" + LocalDate.now() + "\n用电\n-1.74\n"));
        // There is one child for each day of the month so far plus the purchase row: on the 15th
        // that is 16 children.
        assertEquals(LocalDate.now().getDayOfMonth() + 1, electricity.getExpandableListAdapter().getChildrenCount(0));
        // 500 fen of purchases shows as ¥5.00.
        assertEquals("¥5.00", text((Activity) electricity.getContext(), R.id.tv_recharge));

        // The same steps on the water screen, where the user's one meter is SW50002.
        texts = expanded(open(true));
        assertTrue(texts, texts.startsWith("阳光小区1-102水表\n购买 \n¥3.0\n"));
        assertTrue(texts, texts.contains("购水\n+3.0\n" + LocalDate.now() + "\n用水\n-0.82\n"));
    }

    @Test
    public void monthWithoutBillsShowsTheEmptyState() throws Exception {
        AppTestSupport.signIn(AppTestSupport.newPhone());
        ExpandableListView list = open(false);
        Activity bills = (Activity) list.getContext();
        // A new user has no bills, so the empty toast is awaited and the consumption total stays
        // at ¥0.00.
        idleUntil("empty", () -> "本月账单为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥0.00", text(bills, R.id.tv_consumption));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        bills.findViewById(R.id.tv_choose_month).performClick();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        AccountBillsActivityTest.pickDate(lastMonth);
        // %tY-%<tm prints year and two-digit month, reusing the same Calendar argument for the
        // second field.
        assertEquals(String.format("%tY-%<tm", lastMonth), text(bills, R.id.tv_month));
    }
}
