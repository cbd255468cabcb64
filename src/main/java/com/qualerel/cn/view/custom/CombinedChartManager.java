/*
 * Builds one MPAndroidChart combined chart from two value lists. Bar i and line point i both sit
 * at x = i, and the x axis prints xLabels[i] at that position. Each call replaces the chart's data
 * and axis formatter.
 */
package com.qualerel.cn.view.custom;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述    组合图表(柱状图+折线图)
 * Bars for the usage and a line for the money, over the same x labels.
 */

public class CombinedChartManager {

    private CombinedChart mCombinedChart;

    public CombinedChartManager(CombinedChart combinedChart) {
        this.mCombinedChart = combinedChart;
    }

    /**
     * 展示柱状图和折线图
     *
     * @param xLabels    x轴标签, one per bar and point
     * @param barValues  柱状图数据(用量)
     * @param lineValues 折线图数据(金额)
     * @param barName    柱状图图例
     * @param lineName   折线图图例
     */
    public void showCombinedChart(List<String> xLabels, List<Float> barValues, List<Float> lineValues,
                                  String barName, String lineName, int barColor, int lineColor) {
        // Entries use the list index as x, so barValues {3, 5} become bars at (0, 3) and (1, 5),
        // labelled with xLabels[0] and xLabels[1].
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < barValues.size(); i++) {
            barEntries.add(new BarEntry(i, barValues.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, barName);
        barDataSet.setColor(barColor);

        // The two lists are read separately; each data set has as many points as its own list.
        List<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < lineValues.size(); i++) {
            lineEntries.add(new Entry(i, lineValues.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(lineEntries, lineName);
        lineDataSet.setColor(lineColor);

        CombinedData combinedData = new CombinedData();
        // CombinedData holds bar data and line data in separate slots, so the two setData calls
        // fill both rather than replacing each other.
        combinedData.setData(new BarData(barDataSet));
        combinedData.setData(new LineData(lineDataSet));
        // IndexAxisValueFormatter returns the label at each x index, and an empty label for an x
        // outside xLabels.
        mCombinedChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        mCombinedChart.setData(combinedData);
    }
}
