/*
 * Custom LinearLayout that inflates three text items with two dividers and acts as a single-choice
 * switch. A click on an item, or a call to selectLeft, gives that item its own background drawable
 * and the c01 text color. It clears the other two backgrounds, sets their text to b24 and then
 * notifies the optional OnItemClickListener with the matching callback. The text views are looked
 * up in initView during construction, so the inflated layout must contain all three item ids.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.teacher.R;

/**
 * 左、中、右三项切换选择控件
 */
public class CheckItemView extends LinearLayout implements View.OnClickListener {

    private TextView leftTv;
    private TextView middleTv;
    private TextView rightTv;
    private View leftDivider;
    private View rightDivider;
    /**
     * Optional: while it is null, clicks and selectLeft only restyle the items.
     */
    private OnItemClickListener itemClickListener;

    public CheckItemView(Context context) {
        this(context, null);
    }

    public CheckItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public CheckItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Selects the left item from code, styling it just as a left click in onClick does. It also
     * fires onLeftClick, so only a listener registered before this call is notified.
     */
    public void selectLeft() {
        leftTv.setBackgroundResource(R.drawable.bg_subject_analysis_left_item);
        leftTv.setTextColor(ResourcesCompat.b(getResources(), R.color.c01, null));
        middleTv.setBackgroundDrawable(null);
        middleTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));
        rightTv.setBackgroundDrawable(null);
        rightTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));

        if (itemClickListener != null) {
            itemClickListener.onLeftClick();
        }
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children become children of this view, which is why
        // findViewById on this view works right after.
        LayoutInflater.from(context).inflate(R.layout.layout_check_item_view, this, true);
        leftTv = (TextView) findViewById(R.id.left_tv);
        middleTv = (TextView) findViewById(R.id.middle_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);

        leftDivider = findViewById(R.id.left_divider);
        rightDivider = findViewById(R.id.right_divider);

        // All three items share this one listener, and onClick tells them apart by view id.
        leftTv.setOnClickListener(this);
        middleTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id other than the three item ids falls through every branch and changes nothing.
        int id = v.getId();
        if (id == R.id.left_tv) {
            leftTv.setBackgroundResource(R.drawable.bg_subject_analysis_left_item);
            leftTv.setTextColor(ResourcesCompat.b(getResources(), R.color.c01, null));
            middleTv.setBackgroundDrawable(null);
            middleTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));
            rightTv.setBackgroundDrawable(null);
            rightTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));

            if (itemClickListener != null) {
                itemClickListener.onLeftClick();
            }
        } else if (id == R.id.middle_tv) {
            leftTv.setBackgroundDrawable(null);
            leftTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));
            middleTv.setBackgroundResource(R.drawable.bg_subject_analysis_middle_item);
            middleTv.setTextColor(ResourcesCompat.b(getResources(), R.color.c01, null));
            rightTv.setBackgroundDrawable(null);
            rightTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));
            if (itemClickListener != null) {
                itemClickListener.onMiddleClick();
            }
        } else if (id == R.id.right_tv) {
            leftTv.setBackgroundDrawable(null);
            leftTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));
            middleTv.setBackgroundDrawable(null);
            middleTv.setTextColor(ResourcesCompat.b(getResources(), R.color.b24, null));
            rightTv.setBackgroundResource(R.drawable.bg_subject_analysis_right_item);
            rightTv.setTextColor(ResourcesCompat.b(getResources(), R.color.c01, null));
            if (itemClickListener != null) {
                itemClickListener.onRightClick();
            }
        }
    }

    public void setItemCount(int count) {
        // Only a count of 2 has an effect: it hides the middle item and the right divider, leaving
        // the left and right items. Any other value changes nothing.
        if (count == 2) {
            middleTv.setVisibility(GONE);
            rightDivider.setVisibility(GONE);
        }
    }

    /**
     * The text setters come in String and string-resource pairs for each item. They change only
     * text, never the selection or its styling.
     */
    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public void setLeftText(@StringRes int resId) {
        leftTv.setText(resId);
    }

    public void setMiddleText(String text) {
        middleTv.setText(text);
    }

    public void setMiddleText(@StringRes int resId) {
        middleTv.setText(resId);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    public void setRightText(@StringRes int resId) {
        rightTv.setText(resId);
    }

    public interface OnItemClickListener {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();
    }
}
