/*
 * Number pad for entering a score that holds no input state itself. Each key press is forwarded to
 * an OnNumberClickListener as a digit string, as "0.5", or as a delete, confirm or cancel
 * callback, and presses are dropped while no listener is set.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.allalix.yj.R;

/**
 * 打分的数字键盘
 *
 */
public class ScoreNumberBoardView extends RelativeLayout implements View.OnClickListener {

    /**
     * Field initializers run after the superclass constructor and before initViews, so this is set
     * when the layout is inflated.
     */
    private int layoutRes = R.layout.layout_score_number_view;
    private OnNumberClickListener numberClickListener;

    public ScoreNumberBoardView(Context context) {
        this(context, null);
    }

    public ScoreNumberBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreNumberBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        findViewById(R.id.number_1_tv).setOnClickListener(this);
        findViewById(R.id.number_2_tv).setOnClickListener(this);
        findViewById(R.id.number_3_tv).setOnClickListener(this);
        findViewById(R.id.number_4_tv).setOnClickListener(this);
        findViewById(R.id.number_5_tv).setOnClickListener(this);
        findViewById(R.id.number_6_tv).setOnClickListener(this);
        findViewById(R.id.number_7_tv).setOnClickListener(this);
        findViewById(R.id.number_8_tv).setOnClickListener(this);
        findViewById(R.id.number_9_tv).setOnClickListener(this);
        findViewById(R.id.number_0_tv).setOnClickListener(this);
        findViewById(R.id.number_half_tv).setOnClickListener(this);
        findViewById(R.id.del_fl).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.sure_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.number_1_tv) {
            notifyNumber("1");
        } else if (id == R.id.number_2_tv) {
            notifyNumber("2");
        } else if (id == R.id.number_3_tv) {
            notifyNumber("3");
        } else if (id == R.id.number_4_tv) {
            notifyNumber("4");
        } else if (id == R.id.number_5_tv) {
            notifyNumber("5");
        } else if (id == R.id.number_6_tv) {
            notifyNumber("6");
        } else if (id == R.id.number_7_tv) {
            notifyNumber("7");
        } else if (id == R.id.number_8_tv) {
            notifyNumber("8");
        } else if (id == R.id.number_9_tv) {
            notifyNumber("9");
        } else if (id == R.id.number_0_tv) {
            notifyNumber("0");
        } else if (id == R.id.number_half_tv) {
            // The half key sends the whole token "0.5", so the listener receives multi-character
            // input as well as single digits.
            notifyNumber("0.5");
        } else if (id == R.id.del_fl) {
            if (numberClickListener != null) {
                numberClickListener.onDelete();
            }
        } else if (id == R.id.sure_tv) {
            if (numberClickListener != null) {
                numberClickListener.onSure();
            }
        } else if (id == R.id.cancel_tv) {
            if (numberClickListener != null) {
                numberClickListener.onCancel();
            }
        }
    }

    public void setOnNumberClickListener(OnNumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

    /**
     * The null check lets the board be used before a listener is attached.
     */
    private void notifyNumber(String number) {
        if (this.numberClickListener != null) {
            this.numberClickListener.onNumberInput(number);
        }
    }

    /**
     * Implementations build the entered value from the tokens; the board does not track what has
     * been typed.
     */
    public interface OnNumberClickListener {

        void onCancel();

        void onDelete();

        /**
         * Receives "0" to "9" or "0.5".
         */
        void onNumberInput(String number);

        void onSure();
    }
}
