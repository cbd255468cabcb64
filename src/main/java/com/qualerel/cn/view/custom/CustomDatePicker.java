/*
 * Builds a dialog of three NumberPicker wheels for year, month and day, whose ranges follow the
 * begin and end times parsed in the constructor. show first clamps the start time into that range
 * and fills the year wheel. updateMonths and updateDays then narrow the month and day wheels to
 * what the chosen year and month allow, keeping the current value where it still fits. A year
 * change re-runs both steps, a month change only the day step, and the confirm button sends the
 * three wheel values to the handler.
 */
package com.qualerel.cn.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog with year, month and day wheels, limited to the range between the begin and
 * end times ("yyyy-MM-dd HH:mm"); the chosen date goes to the ResultHandler as "yyyy-MM-dd".
 */
public class CustomDatePicker {

    /**
     * What the picker shows; the result carries the same fields.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * Receives the chosen date.
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Both range bounds and the time given to show must match this pattern; the hours and minutes
     * are parsed, but only the date reaches the wheels.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private Type type = Type.YEAR_MONTH_DAY;
    /**
     * Copied to each wheel by setRange, so a change takes effect the next time ranges are set, as
     * at show.
     */
    private boolean loop = true;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public CustomDatePicker(Context context, ResultHandler handler, String beginTime, String endTime) {
        this.context = context;
        this.handler = handler;
        // A string not matching TIME_FORMAT makes parse throw IllegalArgumentException, so no
        // picker is built with an unreadable range.
        begin.setTime(parse(beginTime).getTime());
        end.setTime(parse(endTime).getTime());
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + time, e);
        }
        return calendar;
    }

    public void showSpecificTime(Type type) {
        this.type = type;
    }

    /**
     * Whether the wheels wrap around at their ends.
     */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Opens the dialog at the given time, kept inside the range.
     */
    public void show(String time) {
        Calendar selected = parse(time);
        // Clamps to the whole begin or end time, minutes included; e.g. with end 2021-02-10 18:00,
        // show("2021-05-01 00:00") opens on 2021-02-10.
        if (selected.before(begin)) {
            selected = (Calendar) begin.clone();
        } else if (selected.after(end)) {
            selected = (Calendar) end.clone();
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addWheel(wheels);
        monthPicker = addWheel(wheels);
        dayPicker = addWheel(wheels);
        yearPicker.setMinValue(begin.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        yearPicker.setValue(selected.get(Calendar.YEAR));
        // Calendar months count from 0 while the wheel shows 1 to 12; this call also fills the day
        // wheel.
        updateMonths(selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH));
        // A year change keeps the shown month and day and lets setRange clamp them: going from
        // 2020-11-30 to 2021 with end 2021-02-10 gives months 1..2 on month 2, then days 1..10 on
        // day 10.
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMonths(monthPicker.getValue(), dayPicker.getValue()));
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays(dayPicker.getValue()));
        // Confirm formats the wheel values with zero padding, e.g. 2020, 3, 5 becomes
        // "2020-03-05".
        new AlertDialog.Builder(context)
                .setTitle(type == Type.YEAR_MONTH_DAY ? "选择日期" : "")
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d",
                        yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue())))
                .show();
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateMonths(int month, int day) {
        int year = yearPicker.getValue();
        // Only the begin and end years are cut short; e.g. begin 2020-03-15 gives months 3..12 in
        // 2020 and 1..12 in the years after.
        int min = year == begin.get(Calendar.YEAR) ? begin.get(Calendar.MONTH) + 1 : 1;
        int max = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, min, max, month);
        updateDays(day);
    }

    private void updateDays(int day) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // Day 1 of the chosen month, so getActualMaximum gives that month's length, e.g. 29 for
        // February 2020.
        calendar.set(year, month - 1, 1);
        // The first and last months of the range start or stop at the begin or end day; any other
        // month runs from 1 to its full length.
        boolean first = year == begin.get(Calendar.YEAR) && month == begin.get(Calendar.MONTH) + 1;
        boolean last = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
        setRange(dayPicker, first ? begin.get(Calendar.DAY_OF_MONTH) : 1,
                last ? end.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH), day);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the wanted value into the new range, e.g. day 31 with max 28 becomes 28.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Set after min and max so it acts on the range just set.
        picker.setWrapSelectorWheel(loop);
    }
}
