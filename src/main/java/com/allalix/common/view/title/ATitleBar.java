package com.allalix.common.view.title;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.R;

/**
 * Style A
 * 左:返回图标 中:标题 右:图标(设置后显示)
 */

public class ATitleBar extends BaseTitleBar implements View.OnClickListener {
    private ImageView leftIconView;
    private TextView titleView;
    private ImageView rightIconView;

    public ATitleBar(TypedArray typedArray, View view) {
        super(view);
        applyAttributes(typedArray);
    }

    private void applyAttributes(TypedArray typedArray) {
        initViews();
        if (typedArray != null) {
            int leftIcon = typedArray.getResourceId(R.styleable.YxTitleBar_leftIcon, -1);
            String title = typedArray.getString(R.styleable.YxTitleBar_middleTitle);
            boolean isDivider = typedArray.getBoolean(R.styleable.YxTitleBar_bottomDivider, true);
            int titleColor = typedArray.getColor(R.styleable.YxTitleBar_titleColor, -1);
            if (leftIcon != -1) {
                leftIconView.setImageResource(leftIcon);
            }
            setTitleText(title);
            setTitleColor(titleColor);
            setDividerVisible(isDivider);
        }
    }

    private void initViews() {
        setLeftLayout(R.layout.layout_title_left_default);
        setMiddleLayout(R.layout.layout_option_title);
        leftIconView = leftLayout.findViewById(R.id.left_icon_iv);
        titleView = middleLayout.findViewById(R.id.title_tv);
        rightIconView = new ImageView(view.getContext());
        rightIconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setRightView(rightIconView);
        rightLayout.setVisibility(View.INVISIBLE);
        leftLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftLayout) {
            getClickListener().onRightClick();
        } else if (v == middleLayout) {
            getClickListener().onMiddleClick();
        } else if (v == rightLayout) {
            getClickListener().onLeftClick();
        }
    }

    @Override
    public void setMarqueeEnabled(boolean enabled) {
        super.setMarqueeEnabled(enabled);
        if (enabled) {
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSingleLine(true);
            titleView.setFocusable(true);
            titleView.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        super.setTitle(titleRes);
        titleView.setText(titleRes);
    }

    @Override
    public void setTitleText(String titleText) {
        super.setTitleText(titleText);
        titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        if (color == -1) return;
        titleView.setTextColor(color);
    }

    @Override
    public void setLeftIconRes(int iconRes) {
        super.setLeftIconRes(iconRes);
        if (iconRes == -1) {
            leftLayout.setVisibility(View.INVISIBLE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(iconRes);
        }
    }

    @Override
    public void setLeftIconDrawable(Drawable drawable) {
        super.setLeftIconDrawable(drawable);
        if (drawable == null) return;
        leftIconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        super.setIconDrawable(drawable);
        setLeftIconDrawable(drawable);
    }

    @Override
    public void setRightIconRes(int iconRes) {
        super.setRightIconRes(iconRes);
        if (iconRes == -1) {
            rightLayout.setVisibility(View.INVISIBLE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            rightIconView.setImageResource(iconRes);
        }
    }

    @Override
    public void setRightIconDrawable(Drawable drawable) {
        super.setRightIconDrawable(drawable);
        if (drawable == null) return;
        rightLayout.setVisibility(View.VISIBLE);
        rightIconView.setImageDrawable(drawable);
    }
}
