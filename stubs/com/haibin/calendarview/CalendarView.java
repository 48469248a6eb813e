// Stand-in for haibin CalendarView (com.haibin:calendarview), which is not served: only the members the project calls.
// Keeps the month shown, the selectable range and the selected day; draws nothing.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int shownYear = today.get(java.util.Calendar.YEAR);
    private int shownMonth = today.get(java.util.Calendar.MONTH) + 1;
    private Calendar min;
    private Calendar max;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = calendar(minYear, minMonth, minDay);
        max = calendar(maxYear, maxMonth, maxDay);
    }

    public void scrollToPre() {
        int y = shownMonth == 1 ? shownYear - 1 : shownYear;
        int m = shownMonth == 1 ? 12 : shownMonth - 1;
        if (min == null || y * 100 + m >= min.getYear() * 100 + min.getMonth()) {
            showMonth(y, m);
        }
    }

    public void scrollToNext() {
        int y = shownMonth == 12 ? shownYear + 1 : shownYear;
        int m = shownMonth == 12 ? 1 : shownMonth + 1;
        if (max == null || y * 100 + m <= max.getYear() * 100 + max.getMonth()) {
            showMonth(y, m);
        }
    }

    /** Shows the day's month and selects the day, as a tap on it does. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        Calendar c = calendar(year, month, day);
        if ((min != null && c.toInt() < min.toInt()) || (max != null && c.toInt() > max.toInt())) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(c);
            }
            return;
        }
        selected = c;
        if (selectListener != null) {
            selectListener.onCalendarSelect(c, true);
        }
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private Calendar calendar(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.setCurrentMonth(year == shownYear && month == shownMonth);
        c.setCurrentDay(year == getCurYear() && month == getCurMonth() && day == getCurDay());
        return c;
    }
}
