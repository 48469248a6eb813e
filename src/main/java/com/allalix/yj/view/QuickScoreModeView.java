/*
 * A two-label toggle between add-score and minus-score modes. setMode restyles both labels and
 * records the mode, and a tap on the inactive label switches the mode and notifies the listener.
 * Tapping the label that is already active does nothing.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.yj.R;

public class QuickScoreModeView extends LinearLayout implements View.OnClickListener {
    /**
     * These two values are the modes that setMode styles and that onClick compares against.
     */
    public static final int MODE_ADD = 20001;//加分
    public static final int MODE_MINUS = 20002;//减分

    private TextView addModeTv;
    private TextView minusModeTv;
    private int mode;

    private OnModeSwitchListener listener;

    public QuickScoreModeView(Context context) {
        this(context, null);
    }

    public QuickScoreModeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickScoreModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The view starts in add mode with the add label highlighted, before any caller can interact
     * with it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_score_mode, this, true);

        addModeTv = (TextView) findViewById(R.id.add_mode_tv);
        minusModeTv = (TextView) findViewById(R.id.minus_mode_tv);

        addModeTv.setOnClickListener(this);
        minusModeTv.setOnClickListener(this);

        setMode(MODE_ADD);
        mode = MODE_ADD;
        if (listener != null) {
            listener.onAddMode();
        }
    }

    /**
     * The early returns mean repeated taps on the active label neither restyle it nor notify the
     * listener again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_mode_tv) {//加分模式
            if (mode == MODE_ADD) {
                return;
            }

            setMode(MODE_ADD);
            if (listener != null) {
                listener.onAddMode();
            }
        } else if (id == R.id.minus_mode_tv) {//减分模式
            if (mode == MODE_MINUS) {
                return;
            }

            setMode(MODE_MINUS);
            if (listener != null) {
                listener.onMinusMode();
            }
        }
    }

    /**
     * Does not notify the listener, so changes made from code are silent. Any value other than the
     * two constants leaves the styling unchanged but is still stored. After that, a tap on either
     * label counts as a switch.
     */
    public void setMode(int mode) {
        if (mode == MODE_ADD) {
            addModeTv.setTextColor(getResources().getColor(R.color.c01));
            addModeTv.setBackgroundResource(R.drawable.bg_corners_5_solid_b24);
            minusModeTv.setTextColor(getResources().getColor(R.color.b24));
            minusModeTv.setBackgroundResource(R.drawable.bg_corners_5_solid_c01_stroke_b24_05);
        } else if (mode == MODE_MINUS) {
            minusModeTv.setTextColor(getResources().getColor(R.color.c01));
            minusModeTv.setBackgroundResource(R.drawable.bg_corners_5_solid_b24);
            addModeTv.setTextColor(getResources().getColor(R.color.b24));
            addModeTv.setBackgroundResource(R.drawable.bg_corners_5_solid_c01_stroke_b24_05);
        }
        this.mode = mode;
    }

    /**
     * Only later taps reach the listener; the initial add mode is not reported to it.
     */
    public void setOnModeSwitchListener(OnModeSwitchListener listener) {
        this.listener = listener;
    }

    public interface OnModeSwitchListener {
        void onMinusMode();

        void onAddMode();
    }

}
