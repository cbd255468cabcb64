/*
 * Stand-in for CombinedChart (library MPAndroidChart 3.1): a view that draws bar and line series
 * over one shared value axis. Each x position 0, 1, 2, ... gets a slot: its bars side by side in
 * the slot, the line's point at the slot's middle, the x axis label below. Grid lines with values
 * on the left, and a legend of the series' colours and labels at the bottom.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the chart itself as a plain View, so, unlike MPAndroidChart's CombinedChart, it has no
 * touch, drag, zoom, highlighting or animation, and it draws no description text.
 */
public class CombinedChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private CombinedData data;
    private float top;
    private float bottom;
    private float minValue;
    private float maxValue;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(CombinedData data) {
        this.data = data;
        // Redraws at once, whereas the library's setData leaves the redraw to a later call to
        // invalidate().
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, where the library draws its no-data text instead.
        if (data == null) {
            return;
        }
        List<BarDataSet> bars = data.getBarData() == null ? Collections.emptyList() : data.getBarData().getDataSets();
        List<LineDataSet> lines = data.getLineData() == null ? Collections.emptyList() : data.getLineData().getDataSets();
        List<DataSet<? extends Entry>> sets = new ArrayList<>(bars);
        sets.addAll(lines);
        int count = 0;
        minValue = 0;
        maxValue = 0;
        for (DataSet<? extends Entry> set : sets) {
            for (Entry entry : set.getValues()) {
                count = Math.max(count, Math.round(entry.getX()) + 1);
                minValue = Math.min(minValue, entry.getY());
                maxValue = Math.max(maxValue, entry.getY());
            }
        }
        if (maxValue == minValue) {
            maxValue = minValue + 1;
        }
        float textSize = 10 * dp;
        float left = 40 * dp;
        float right = getWidth() - 12 * dp;
        top = 12 * dp;
        bottom = getHeight() - 3.5f * textSize - 8 * dp;
        if (count == 0 || right <= left || bottom <= top) {
            return;
        }
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        // grid lines and their values
        DecimalFormat format = new DecimalFormat("0.##");
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 4; i++) {
            float value = minValue + (maxValue - minValue) * i / 4;
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, yOf(value), right, yOf(value), paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(format.format(value), left - 4 * dp, yOf(value) + textSize / 3, paint);
        }

        // bars, side by side within 85% of the slot
        float slot = (right - left) / count;
        float barWidth = slot * 0.85f / Math.max(1, bars.size());
        for (int s = 0; s < bars.size(); s++) {
            paint.setColor(bars.get(s).getColor());
            for (BarEntry entry : bars.get(s).getValues()) {
                float barLeft = left + slot * (entry.getX() + 0.075f) + barWidth * s;
                canvas.drawRect(barLeft, yOf(Math.max(0, entry.getY())), barLeft + barWidth, yOf(Math.min(0, entry.getY())), paint);
            }
        }

        // lines through circled points at the slots' middles
        for (LineDataSet line : lines) {
            paint.setColor(line.getColor());
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < line.getValues().size(); i++) {
                Entry entry = line.getValues().get(i);
                float x = left + slot * (entry.getX() + 0.5f);
                float y = yOf(entry.getY());
                if (i > 0) {
                    paint.setStrokeWidth(2 * dp);
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                canvas.drawCircle(x, y, 3 * dp, paint);
                lastX = x;
                lastY = y;
            }
        }
        paint.setStrokeWidth(0);

        // x labels, every step-th one when they would overlap
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        ValueFormatter formatter = xAxis.getValueFormatter();
        String[] labels = new String[count];
        float widest = 0;
        for (int i = 0; i < count; i++) {
            labels[i] = formatter == null ? String.valueOf(i) : formatter.getFormattedValue(i);
            widest = Math.max(widest, paint.measureText(labels[i]) + 4 * dp);
        }
        int step = Math.max(1, (int) Math.ceil(widest / slot));
        for (int i = 0; i < count; i += step) {
            canvas.drawText(labels[i], left + slot * (i + 0.5f), bottom + 1.3f * textSize, paint);
        }

        // legend: a colour square and the label of each series
        paint.setTextAlign(Paint.Align.LEFT);
        float x = left;
        float y = getHeight() - textSize;
        for (DataSet<? extends Entry> set : sets) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, paint);
            x += textSize * 1.2f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + textSize;
        }
    }

    private float yOf(float value) {
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - top);
    }
}
