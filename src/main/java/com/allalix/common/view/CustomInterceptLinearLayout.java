package com.allalix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可设置是否拦截子View触摸事件的LinearLayout: 拦截时触摸交给自身(及其OnTouchListener)处理
 */
public class CustomInterceptLinearLayout extends LinearLayout {
    private boolean intercept = false;

    public CustomInterceptLinearLayout(Context context) {
        super(context);
    }

    public CustomInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
