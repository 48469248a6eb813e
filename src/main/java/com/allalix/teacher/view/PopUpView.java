package com.allalix.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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

    /**
     * 显示状态变化的回调（参数为新的 visibility）
     */
    private Function1<? super Integer, Unit> change;

    public Function1<? super Integer, Unit> getChange() {
        return change;
    }

    public void setChange(Function1<? super Integer, Unit> change) {
        this.change = change;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (change != null) {
            change.invoke(visibility);
        }
    }
}
