/*
 * A two-wheel hour and minute picker that fills its wheels with labelled values after XML
 * inflation. When a wheel settles, it reports both the hour and the minute to a single listener.
 * It reads the other wheel's current choice, so each report holds a full time.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.allalix.yj.R;

import java.util.ArrayList;

public class TimePickerLayout extends LinearLayout {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private onTimeScrollSelectListener timeScrollListener;

    public TimePickerLayout(Context context) {
        this(context, null);
    }

    public TimePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Produces 24 labels from "0时" to "23時" with no zero padding.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            data.add(String.valueOf(i) + "时");
        }
        return data;
    }

    /**
     * Produces 60 labels from "00分" to "59分". Values below 10 get a leading zero, so every minute
     * label has two digits.
     */
    private ArrayList<String> getMinuteData() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                data.add("0" + String.valueOf(i) + "分");
            } else {
                data.add(String.valueOf(i) + "分");
            }

        }
        return data;
    }

    public String getHour() {
        // The wheels are created only in onFinishInflate, so before that this returns null. The
        // same holds for getMinute.
        if (hourWheel==null){
            return null;
        }
        return hourWheel.getSelectedText();
    }

    public String getMinute() {
        if (minuteWheel==null){
            return null;
        }
        return minuteWheel.getSelectedText();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates its children into this view during onFinishInflate. The wheels therefore exist
        // only when this layout itself comes from XML inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_time_picker, this);
        hourWheel = findViewById(R.id.hour);
        minuteWheel =findViewById(R.id.minute);
        hourWheel.setData(getHourData());
        minuteWheel.setData(getMinuteData());
        hourWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                if (timeScrollListener != null) {
                    // Pairs the newly selected hour label with the minute wheel's current
                    // selection.
                    timeScrollListener.onTimeScroll(text, getMinute());
                }
            }

            @Override
            public void onSelecting(int id, String text) {

            }
        });
        minuteWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                if (timeScrollListener != null) {
                    // Pairs the hour wheel's current selection with the newly selected minute
                    // label.
                    timeScrollListener.onTimeScroll(getHour(), text);
                }
            }

            @Override
            public void onSelecting(int id, String text) {

            }
        });
    }

    public void setOnTimeScrollSelectListener(onTimeScrollSelectListener listener) {
        this.timeScrollListener = listener;
    }

    public interface onTimeScrollSelectListener {
        void onTimeScroll(String hour, String minute);
    }
}
