/*
 * Stand-in for DateTimePicker (library AndroidPicker 1.5): picks a date within a range and a
 * 24-hour time. The dialog shows five NumberPickers, year, month, day, hour and minute, in that
 * order; the months and days offered follow the year and month and the range; "确定" hands the
 * picked values on as texts, all but the year two digits wide ("03").
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import cn.qqtheme.framework.popup.ConfirmPopup;

public class DateTimePicker extends ConfirmPopup {

    /** Time mode: hours from 00 to 23 (the only mode offered here). */
    public static final int HOUR_24 = 3;

    private final NumberPicker[] wheels = new NumberPicker[5];
    private int startYear = 2000, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    /**
     * timeMode is ignored and the time is always 24-hour; the library uses it to choose the hour
     * format.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
    }

    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    /** Starts at now, moved into the range. */
    @Override
    protected void makeContent(AlertDialog.Builder builder) {
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(activity);
            wheel.setFormatter(DateTimePicker::twoDigits);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        Calendar now = Calendar.getInstance();
        wheels[3].setMaxValue(23);
        wheels[3].setValue(now.get(Calendar.HOUR_OF_DAY));
        wheels[4].setMaxValue(59);
        wheels[4].setValue(now.get(Calendar.MINUTE));
        updateDays(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        builder.setView(row).setPositiveButton("确定", (dialog, which) -> {
            updateDays();
            if (onDateTimePickListener != null) {
                onDateTimePickListener.onDateTimePicked(String.valueOf(wheels[0].getValue()),
                        twoDigits(wheels[1].getValue()), twoDigits(wheels[2].getValue()),
                        twoDigits(wheels[3].getValue()), twoDigits(wheels[4].getValue()));
            }
        });
    }

    private void updateDays() {
        updateDays(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
    }

    /** Puts the wanted date into the range and bounds each wheel by the range and the month's length. */
    private void updateDays(int year, int month, int day) {
        year = setWheel(wheels[0], startYear, endYear, year);
        month = setWheel(wheels[1], year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setWheel(wheels[2], year == startYear && month == startMonth ? startDay : 1,
                year == endYear && month == endMonth ? Math.min(endDay, days) : days, day);
    }

    private static int setWheel(NumberPicker wheel, int min, int max, int value) {
        value = Math.max(min, Math.min(max, value));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        return value;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
