/*
 * Shows the statistics sent by CountAmmeterActivity as a combined bar-and-line chart. initData
 * reads three extras: "date" picks daily or monthly titles, RECHARGE_TYPE picks water or
 * electricity, and "data" holds the serialized CountDataEntity. Both view methods follow the same
 * steps: the chart is hidden with a toast unless the payload and both of its lists are non-empty;
 * otherwise consumption values become bars, amounts become the line, and the times of the
 * consumption entries label the x axis.
 */
package com.qualerel.cn.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.CountDataEntity;
import com.qualerel.cn.entity.DataEntity;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.view.custom.CombinedChartManager;

import java.util.ArrayList;
import java.util.List;

public class CountResultActivity extends BaseActivity {
    @BindView(R.id.chart1)
    CombinedChart combinedChart;
    @BindView(R.id.tv_title_text)
    TextView title;
    @BindView(R.id.tv_title_content1)
    TextView content;
    /**
     * Filled from the "data" extra in initData before either view method reads it.
     */
    CountDataEntity countData;

    boolean isRechargeType;

    @Override
    public int getLayoutID() {
        return R.layout.actvity_count_result_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        String date = getIntent().getStringExtra("date");
        // A day query puts "date" into the intent and a month query leaves it out, so null here
        // means monthly.
        if (date == null){
            title.setText("月账单");
            content.setText("本月账单次月三号出");
        } else{
            title.setText("日账单");
            content.setText(date);
        }
        // Only the water path puts this extra; the default false selects electricity.
        isRechargeType = getIntent().getBooleanExtra("RECHARGE_TYPE", false);
        countData = (CountDataEntity) getIntent().getSerializableExtra("data");
        if (isRechargeType){
            setTitleContent("用水量统计");
            showWaterMeterView();
        } else {
            setTitleContent("用电量统计");
            showAmmeterView();
        }
    }

    private void showAmmeterView(){
        if (countData == null) {
            combinedChart.setVisibility(View.GONE);
            showToast("统计数据为空");
        } else {
            // If either list is missing or empty the chart is hidden, so a chart is drawn only
            // when both series have points.
            if (countData.getConsAmountList() == null || countData.getConsAmountList().size() <=0
                    || countData.getConsElectricityList()==null || countData.getConsElectricityList().size() <=0){
                combinedChart.setVisibility(View.GONE);
                showToast("统计数据为空");
            }else {
                combinedChart.setVisibility(View.VISIBLE);
                List<DataEntity> moneys = countData.getConsAmountList();
                List<DataEntity> values = countData.getConsElectricityList();
                // x labels come from the consumption list, one per entry, in list order.
                List<String> xVals = new ArrayList<>();
                for (DataEntity dataEntity : values){
                    xVals.add(dataEntity.getTime());
                }
                //柱状图数据
                List<List<Float>> yVals = new ArrayList<>();
                int j = 4;
                for (int i = 0; i < j; i++) {
                    List<Float> bar = new ArrayList<>();
                    for (DataEntity dataEntity : values){
                        // Bars hold the consumption values in the same order as the x labels.
                        bar.add(Float.valueOf(dataEntity.getValue()));
                    }
                    yVals.add(bar);
                }
                //折线图数据
                List<List<Float>> yLineVals = new ArrayList<>();
                for (int i = 0; i < j; i++) {
                    List<Float> lines = new ArrayList<>();
                    for (DataEntity dataEntity : moneys){
                        // The line holds the amount values in the order of the amount list.
                        lines.add(Float.valueOf(dataEntity.getValue()));
                    }
                    yLineVals.add(lines);
                }
                // Two colours from resources; the call below passes them in reverse order of
                // adding, btn_recharge_color first.
                List<Integer> colorList = new ArrayList<>();
                colorList.add(getResources().getColor(R.color.btn_add_color));
                colorList.add(getResources().getColor(R.color.btn_recharge_color));
                CombinedChartManager combinedChartManager = new CombinedChartManager(combinedChart);
                // Legend labels name the bars as electricity usage in kWh and the line as the
                // amount in yuan.
                combinedChartManager.showCombinedChart(xVals, yVals.get(0), yLineVals.get(0), "柱状图图为用电量(度)", "折线图为用电金额(元)", colorList.get(1), colorList.get(0));
            }
        }
    }
    /**
     * Water counterpart of showAmmeterView: the same steps, with bars taken from the water
     * consumption list and the legend naming cubic metres.
     */
    private void showWaterMeterView(){
        if (countData == null) {
            combinedChart.setVisibility(View.GONE);
            showToast("统计数据为空");
        } else {
            // The water list replaces the electricity list in the emptiness check; the amount list
            // is required as before.
            if (countData.getConsAmountList() == null || countData.getConsAmountList().size() <=0
                    || countData.getConsWaterList() == null || countData.getConsWaterList().size() <=0){
                combinedChart.setVisibility(View.GONE);
                showToast("统计数据为空");
            } else {
                combinedChart.setVisibility(View.VISIBLE);
                List<DataEntity> moneys = countData.getConsAmountList();
                List<DataEntity> values = countData.getConsWaterList();
                List<String> xVals = new ArrayList<>();
                for (DataEntity dataEntity : values){
                    xVals.add(dataEntity.getTime());
                }
                //柱状图数据
                List<List<Float>> yVals = new ArrayList<>();
                int j = 4;
                for (int i = 0; i < j; i++) {
                    List<Float> bar = new ArrayList<>();
                    for (DataEntity dataEntity : values){
                        bar.add(Float.valueOf(dataEntity.getValue()));
                    }
                    yVals.add(bar);
                }
                //折线图数据
                List<List<Float>> yLineVals = new ArrayList<>();
                for (int i = 0; i < j; i++) {
                    List<Float> lines = new ArrayList<>();
                    for (DataEntity dataEntity : moneys){
                        lines.add(Float.valueOf(dataEntity.getValue()));
                    }
                    yLineVals.add(lines);
                }
                List<Integer> colorList = new ArrayList<>();
                colorList.add(getResources().getColor(R.color.btn_add_color));
                colorList.add(getResources().getColor(R.color.btn_recharge_color));
                CombinedChartManager combinedChartManager = new CombinedChartManager(combinedChart);
                // Same colour order as the electricity chart, so both screens share one colour
                // scheme.
                combinedChartManager.showCombinedChart(xVals, yVals.get(0), yLineVals.get(0), "柱状图图为用水量(立方)", "折线图为用水金额(元)", colorList.get(1), colorList.get(0));
            }
        }
    }
}
