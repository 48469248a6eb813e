/*
 * A numeric keypad that inflates its key layout into itself and sends each tap through one click
 * handler to an optional listener, as a digit from 0 to 9 or as a back event. Taps made while no
 * listener is set are dropped. Slide-in and slide-out animations are loaded once during
 * construction and replayed each time the visibility is set.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.allalix.yj.R;

public class HistoryNumTabView extends RelativeLayout implements View.OnClickListener {


    /**
     * Receives digits and back presses. While it is null, the notify helpers skip the call.
     */
    private OnNumberBtnClickListener listener;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * This is a field initialiser, so it runs before the constructor body calls initView and the
     * layout id is already set when inflation happens.
     */
    private int layoutId=R.layout.layout_history_num_tab_view;

    public HistoryNumTabView(Context context) {
        this(context, null);
    }

    public HistoryNumTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryNumTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the keys children of this view, which is what lets
     * findViewById find them. All eleven keys share this view as their click handler.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        findViewById(R.id.nub_1_btn).setOnClickListener(this);
        findViewById(R.id.nub_2_btn).setOnClickListener(this);
        findViewById(R.id.nub_3_btn).setOnClickListener(this);
        findViewById(R.id.nub_4_btn).setOnClickListener(this);
        findViewById(R.id.nub_5_btn).setOnClickListener(this);
        findViewById(R.id.nub_6_btn).setOnClickListener(this);
        findViewById(R.id.nub_7_btn).setOnClickListener(this);
        findViewById(R.id.nub_8_btn).setOnClickListener(this);
        findViewById(R.id.nub_9_btn).setOnClickListener(this);
        findViewById(R.id.nub_zero_btn).setOnClickListener(this);
        findViewById(R.id.nub_back_btn).setOnClickListener(this);
        loadAnimations();
    }

    /**
     * Runs at the end of initView, so both animations exist before setVisibility can be called on
     * a constructed view.
     */
    private void loadAnimations(){
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_operation_search_input_board_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_operation_search_input_board_out);
    }

    /**
     * The null check allows a listener to be set late or never.
     */
    private void notifyNumberClick(int number){
        if (listener != null) {
            listener.onNumberClick(number);
        }
    }

    private void notifyBackClick(){
        if (listener != null) {
            listener.onBackClick();
        }
    }

    /**
     * Maps the clicked view's id to a digit. For example, nub_zero_btn sends 0 and nub_back_btn
     * sends a back event. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.nub_1_btn) {
            notifyNumberClick(1);

        } else if (id == R.id.nub_2_btn) {
            notifyNumberClick(2);

        } else if (id == R.id.nub_3_btn) {
            notifyNumberClick(3);

        } else if (id == R.id.nub_4_btn) {
            notifyNumberClick(4);

        } else if (id == R.id.nub_5_btn) {
            notifyNumberClick(5);

        } else if (id == R.id.nub_6_btn) {
            notifyNumberClick(6);

        } else if (id == R.id.nub_7_btn) {
            notifyNumberClick(7);

        } else if (id == R.id.nub_8_btn) {
            notifyNumberClick(8);

        } else if (id == R.id.nub_9_btn) {
            notifyNumberClick(9);

        } else if (id == R.id.nub_zero_btn) {
            notifyNumberClick(0);

        } else if (id == R.id.nub_back_btn) {
            notifyBackClick();

        }
    }

    public void setOnNumClickListener(OnNumberBtnClickListener listener){
        this.listener = listener;
    }

    /**
     * The new visibility is applied first and the animation starts afterwards. Any value other
     * than VISIBLE, whether INVISIBLE or GONE, plays the hide animation.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if(visibility==View.VISIBLE){
            startAnimation(showAnimation);
        }else{
            startAnimation(hideAnimation);
        }
    }

    /**
     * Implemented by the host to receive key input. onNumberClick gets values 0 to 9 only.
     */
    public interface OnNumberBtnClickListener{
        void onNumberClick(int num);
        void onBackClick();
    }
}
