package com.allalix.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 成绩单排名方式的下拉面板，由“排名方式”按钮切换显示
 */
public class PopUpView extends LinearLayout {

    public PopUpView(Context context) {
        this(context, null);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
