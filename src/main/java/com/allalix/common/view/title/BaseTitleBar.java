package com.allalix.common.view.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.allalix.common.R;
import com.allalix.utils.LogUtils;

/**
 * 标题栏各样式的公共部分: 左/中/右三个容器、底部分割线、默认点击(左侧返回即关闭页面)
 */

public abstract class BaseTitleBar implements ITitleBar {
    protected final View view;
    protected final ViewGroup titleContainer;
    protected final ViewGroup leftLayout;
    protected final ViewGroup middleLayout;
    protected final ViewGroup rightLayout;
    protected final View dividerView;

    private static final String TAG_RIGHT = "title_right_container";
    private static final String TAG_DIVIDER = "title_bottom_divider";

    private OnTitleClickListener onTitleClickListener;
    private OnTitleClickListener defaultClickListener;

    private class DefaultTitleClickListener implements OnTitleClickListener {

        @Override
        public void onLeftClick() {
            LogUtils.info("DefaultTitleClickListener", "onLeftClick");
        }

        @Override
        public void onMiddleClick() {
            LogUtils.info("DefaultTitleClickListener", "onMiddleClick");
        }

        @Override
        public void onRightClick() {
            Context context = view.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public BaseTitleBar(View view) {
        this.view = view;
        titleContainer = view.findViewById(R.id.title_rl);
        leftLayout = view.findViewById(R.id.left_container_fl);
        middleLayout = view.findViewById(R.id.middle_container_ll);
        leftLayout.removeAllViews();
        middleLayout.removeAllViews();
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayout.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleLayout.setLayoutParams(middleParams);
        // 右侧容器与底部分割线(切换样式时沿用已有的)
        ViewGroup right = titleContainer.findViewWithTag(TAG_RIGHT);
        if (right == null) {
            right = new FrameLayout(view.getContext());
            right.setTag(TAG_RIGHT);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleContainer.addView(right, rightParams);
        }
        rightLayout = right;
        rightLayout.removeAllViews();
        View divider = titleContainer.findViewWithTag(TAG_DIVIDER);
        if (divider == null) {
            divider = new View(view.getContext());
            divider.setTag(TAG_DIVIDER);
            divider.setBackgroundColor(0xFFE5E5E5);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleContainer.addView(divider, dividerParams);
        }
        dividerView = divider;
        leftLayout.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    protected OnTitleClickListener getDefaultClickListener() {
        if (defaultClickListener == null) {
            defaultClickListener = new DefaultTitleClickListener();
        }
        return defaultClickListener;
    }

    protected OnTitleClickListener getClickListener() {
        return onTitleClickListener != null ? onTitleClickListener : getDefaultClickListener();
    }

    private static void replaceContent(ViewGroup container, View content) {
        container.removeAllViews();
        if (content != null) {
            container.addView(content);
        }
    }

    @Override
    public void setLeftView(View leftView) {
        replaceContent(leftLayout, leftView);
    }

    @Override
    public void setRightView(View rightView) {
        replaceContent(rightLayout, rightView);
    }

    @Override
    public void setMiddleView(View middleView) {
        replaceContent(middleLayout, middleView);
    }

    @Override
    public View getLeftView() {
        return leftLayout.getChildCount() > 0 ? leftLayout.getChildAt(0) : null;
    }

    @Override
    public View getRightView() {
        return rightLayout.getChildCount() > 0 ? rightLayout.getChildAt(0) : null;
    }

    @Override
    public View getMiddleView() {
        return middleLayout.getChildCount() > 0 ? middleLayout.getChildAt(0) : null;
    }

    @Override
    public void setLeftLayout(int layoutId) {
        setLeftView(LayoutInflater.from(view.getContext()).inflate(layoutId, leftLayout, false));
    }

    @Override
    public void setRightLayout(int layoutId) {
        setRightView(LayoutInflater.from(view.getContext()).inflate(layoutId, rightLayout, false));
    }

    @Override
    public void setMiddleLayout(int layoutId) {
        setMiddleView(LayoutInflater.from(view.getContext()).inflate(layoutId, middleLayout, false));
    }

    @Override
    public void setLeftIconDrawable(Drawable drawable) {
    }

    @Override
    public void setRightIconDrawable(Drawable drawable) {
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
    }

    @Override
    public void setLeftIconRes(int leftIconRes) {
    }

    @Override
    public void setRightIconRes(int rightIconRes) {
    }

    @Override
    public void setTitle(int titleRes) {
    }

    @Override
    public void setTitleText(String titleText) {
    }

    @Override
    public void setLeftTitleRes(int leftTitleRes) {
    }

    @Override
    public void setLeftTitle(String leftTitle) {
    }

    @Override
    public void setTitleColor(int color) {
    }

    @Override
    public void setTitleBarColor(int color) {
        titleContainer.setBackgroundColor(color);
    }

    @Override
    public void setDividerVisible(boolean isVisible) {
        dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwitchIconRes(int iconRes) {
    }

    @Override
    public void setTitleIconRes(int iconDown, int iconUp) {
    }

    @Override
    public void setSwitchTexts(String leftTitle, String rightTitle) {
    }

    @Override
    public void setSwitchTitles(int left, int right) {
    }

    @Override
    public void setOnTitleSwitchListener(OnTitleSwitchListener switchListener) {
    }

    @Override
    public void setMarqueeEnabled(boolean enabled) {
    }

    @Override
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }
}
