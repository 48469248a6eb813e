package com.allalix.common.view.title;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * Style B
 * 左:返回图标+文字 中:标题 右:图标(设置后显示)
 */

public class BTitleBar extends ATitleBar {
    private TextView leftTitleView;

    public BTitleBar(TypedArray typedArray, View view) {
        super(typedArray, view);
    }

    private TextView leftTitleView() {
        if (leftTitleView == null) {
            View leftView = getLeftView();
            leftTitleView = new TextView(view.getContext());
            if (leftView instanceof LinearLayout) {
                ((LinearLayout) leftView).setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout) leftView).addView(leftTitleView);
            }
        }
        return leftTitleView;
    }

    @Override
    public void setLeftTitleRes(int leftTitleRes) {
        super.setLeftTitleRes(leftTitleRes);
        leftTitleView().setText(leftTitleRes);
    }

    @Override
    public void setLeftTitle(String leftTitle) {
        super.setLeftTitle(leftTitle);
        leftTitleView().setText(TextUtils.isEmpty(leftTitle) ? "" : leftTitle);
    }
}
