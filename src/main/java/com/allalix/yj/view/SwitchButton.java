package com.allalix.yj.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 阅卷设置里的开关；不可用时以半透明样式显示
 */
public class SwitchButton extends SwitchCompat {

    private static final float DISABLED_ALPHA = 0.4f;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showDisabledStyle() {
        setAlpha(DISABLED_ALPHA);
    }

    public void showEnabledStyle() {
        setAlpha(1f);
    }
}
