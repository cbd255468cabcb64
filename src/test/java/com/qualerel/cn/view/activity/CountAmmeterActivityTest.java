/*
 * Checks the statistics screen for electricity or water meters, from choosing a meter and a period
 * to the chart on the result screen. open waits for the meter list to show exactly the expected
 * texts, and query taps the button and returns the screen it started. The test rebuilds the same
 * statistics request itself, and served sends it to the server. assertChart then compares the
 * chart point by point with that answer: use as bars, money as the line, times as x-axis labels. A
 * third test checks that without meters the query button stays disabled.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.view.activity.AccountBillsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.AddAmmeterReqEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.CountDataEntity;
import com.qualerel.cn.entity.CountEntity;
import com.qualerel.cn.entity.DataEntity;
import com.qualerel.cn.entity.water.WaterMeterNumReq;
import com.qualerel.cn.net.IHttpRequestService;
import com.qualerel.cn.utils.CommUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class CountAmmeterActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.resetSession();
    }

    private static Activity open(boolean water, String meters) {
        // RECHARGE_TYPE selects water (true) or electricity (false).
        Activity count = Robolectric.buildActivity(CountAmmeterActivity.class,
                new Intent().putExtra("RECHARGE_TYPE", water)).setup().get();
        RecyclerView list = count.findViewById(R.id.rlv_ammeter);
        // This is an exact text match: the first entry is the all-meters choice, then one row per
        // meter.
        idleUntil("meters", () -> meters.equals(AppTestSupport.visibleTexts(list)));
        return count;
    }

    /** Asks for the statistics and returns the result screen. */
    private static Activity query(Activity count) {
        count.findViewById(R.id.btn_ok).performClick();
        // Waits with peek, which leaves the intent in place for AppTestSupport.next to take.
        idleUntil("result", () -> shadowOf(count).peekNextStartedActivity() != null);
        return AppTestSupport.next(count);
    }

    /** What the server answers to the same query. */
    private static CountDataEntity served(Call<BaseRespEntity<CountDataEntity>> call) throws IOException {
        // Runs the call synchronously and unwraps the data from the response body.
        return call.execute().body().getData();
    }

    /** The chart shows the server's use as bars and its money as the line, over the server's times. */
    private static CombinedData assertChart(Activity result, List<DataEntity> use, List<DataEntity> money) {
        CombinedChart chart = result.findViewById(R.id.chart1);
        // The chart must be visible, not only filled.
        assertEquals(View.VISIBLE, chart.getVisibility());
        CombinedData data = chart.getData();
        DataSet<?> bars = data.getBarData().getDataSets().get(0);
        DataSet<?> line = data.getLineData().getDataSets().get(0);
        // Bar and line counts must equal the server's list sizes, so a dropped or extra point
        // fails here.
        assertEquals(use.size(), bars.getValues().size());
        assertEquals(money.size(), line.getValues().size());
        for (int i = 0; i < use.size(); i++) {
            // Index i on the x-axis must format to the time of the server's i-th entry.
            assertEquals(use.get(i).getTime(), chart.getXAxis().getValueFormatter().getFormattedValue(i));
            // Delta 0: both sides are parsed from the same strings, so the floats must be equal.
            assertEquals(Float.parseFloat(use.get(i).getValue()), bars.getValues().get(i).getY(), 0);
            assertEquals(Float.parseFloat(money.get(i).getValue()), line.getValues().get(i).getY(), 0);
        }
        return data;
    }

    @Test
    public void dayStatisticsOfOneMeterReachTheChart() throws Exception {
        IHttpRequestService api = AccountBillsActivityTest.newUserWithMeter();
        AddAmmeterReqEntity other = new AddAmmeterReqEntity();
        other.setAmmeterNumber("10001");
        api.addUserAmmeter(CommUtils.getBaseReqeustEntity(other)).execute();
        // The list shows 10002 before 10001, in the order they were added; the click below takes
        // child 1, GC10002, the first row after the all entry.
        Activity count = open(false, "全部\nGC10002\nGC10001\n");
        ((RecyclerView) count.findViewById(R.id.rlv_ammeter)).getChildAt(1).findViewById(R.id.tv_ammeter_name).performClick();
        count.findViewById(R.id.ll_date_select).performClick();
        // Picking today selects the current day and month.
        AccountBillsActivityTest.pickDate(Calendar.getInstance());
        String today = LocalDate.now().toString();
        // Characters 5 to 7 of an ISO date are the month digits, the only part this field shows.
        assertEquals(today.substring(5, 7), text(count, R.id.tv_month));

        Activity result = query(count);
        // With a day picked, the result is the day bill, titled with that date.
        assertEquals("日账单", text(result, R.id.tv_title_text));
        assertEquals(today, text(result, R.id.tv_title_content1));
        // Rebuilds the request the screen is expected to send: meter GC10002 and today's date.
        CountEntity asked = new CountEntity();
        asked.setAmmeterName("GC10002");
        asked.setDate(today);
        CountDataEntity expected = served(api.getAmmeterStatData(CommUtils.getBaseReqeustEntity(asked)));
        CombinedData chart = assertChart(result, expected.getConsElectricityList(), expected.getConsAmountList());
        // one bar a day of the month; today's is the chosen meter's reading in the seed: 3.1 kWh, 1.74 yuan
        List<BarEntry> bars = chart.getBarData().getDataSets().get(0).getValues();
        assertEquals(LocalDate.now().getDayOfMonth(), bars.size());
        assertEquals(3.1f, bars.get(bars.size() - 1).getY(), 0);
        assertEquals(1.74f, chart.getLineData().getDataSets().get(0).getValues().get(bars.size() - 1).getY(), 0);
    }

    @Test
    public void monthStatisticsOfAllWaterMetersReachTheChart() throws Exception {
        IHttpRequestService api = AccountBillsActivityTest.newUserWithMeter();
        WaterMeterNumReq water = new WaterMeterNumReq();
        water.setWaterNumber("SW50002");
        api.addUserWater(CommUtils.getBaseReqeustEntity(water)).execute();
        Activity count = open(true, "全部\n阳光小区1-102水表\n");
        // tv_2 switches to month statistics, which hides the date row.
        count.findViewById(R.id.tv_2).performClick();
        // Runs the posted UI work before the visibility is checked.
        shadowOf(count.getMainLooper()).idle();
        assertEquals(View.GONE, count.findViewById(R.id.ll_date).getVisibility());

        Activity result = query(count);
        assertEquals("月账单", text(result, R.id.tv_title_text));
        CountEntity asked = new CountEntity();
        // The test rebuilds the water query with water name "0" and date type 1 as the expected
        // request; the test passes only if the chart matches the answer to it.
        asked.setWaterName("0");
        asked.setDateType(1);
        CountDataEntity expected = served(api.getWaterStatData(CommUtils.getBaseReqeustEntity(asked)));
        assertChart(result, expected.getConsWaterList(), expected.getConsAmountList());
        List<DataEntity> use = expected.getConsWaterList();
        // The last month in the answer is the current one.
        assertEquals(YearMonth.now().toString(), use.get(use.size() - 1).getTime());
    }

    @Test
    public void withoutMetersNothingIsQueried() throws Exception {
        AppTestSupport.signIn(AppTestSupport.newPhone());
        // With no meters the list must show no text at all.
        Activity count = open(false, "");
        idleUntil("refused", () -> "没有可用电表".equals(ShadowToast.getTextOfLatestToast()));
        // The query button stays disabled, so nothing can be sent.
        assertFalse(count.findViewById(R.id.btn_ok).isEnabled());
    }
}
