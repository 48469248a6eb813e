/*
 * Provides the title bar view used in layouts. It inflates a shared frame, reads its styleable
 * attributes, and lets YxTitleBarFactory choose one of four style implementations behind
 * ITitleBar. Most public setters forward to that implementation and return this so calls can be
 * chained. setTitleStyle swaps the implementation later and rebuilds it without XML attributes,
 * while setBarBackground acts on this view's own container directly.
 */
package com.allalix.common.view.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.allalix.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YxTitleBar extends FrameLayout {

    /**
     * The factory compares the titleStyle value against these four codes, and any other integer
     * falls back to style A.
     */
    public static final int TITLE_STYLE_A = 1001;
    public static final int TITLE_STYLE_B = 2001;
    public static final int TITLE_STYLE_C = 3001;
    public static final int TITLE_STYLE_D = 4001;

    @IntDef({TITLE_STYLE_A, TITLE_STYLE_B, TITLE_STYLE_C, TITLE_STYLE_D})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TITLE_STYLE {
    }

    private RelativeLayout titleContainer;

    private ITitleBar titleBarImpl;



    /**
     * Both shorter constructors chain into the three-argument one, so initView runs exactly once
     * whichever constructor is called.
     */
    public YxTitleBar(@NonNull Context context) {
        this(context, null);
    }


    public YxTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        // attachToRoot is true, so the inflated children are added to this FrameLayout and the
        // findViewById on the next line can find title_rl.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar, this, true);
        titleContainer = findViewById(R.id.title_rl);
        // attrs is null when the bar is created from code, and the array then carries no values
        // from a layout.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.YxTitleBar);
        titleBarImpl = YxTitleBarFactory.fromAttributes(typedArray, this);
        // Recycling must come after the factory call, because the implementations read the array
        // only inside their constructors. The array must not be used after this line.
        typedArray.recycle();
    }

    public YxTitleBar setTitleText(String titleText) {
        titleBarImpl.setTitleText(titleText);
        return this;
    }

    public YxTitleBar setRightIconRes(@DrawableRes int rightIconRes) {
        titleBarImpl.setRightIconRes(rightIconRes);
        return this;
    }

    public YxTitleBar setLeftTitleRes(@StringRes int leftTitleRes) {
        titleBarImpl.setLeftTitleRes(leftTitleRes);
        return this;
    }

    public YxTitleBar setSwitchIconRes(@DrawableRes int switchIconRes) {
        titleBarImpl.setSwitchIconRes(switchIconRes);
        return this;
    }

    public YxTitleBar setTitleRes(@StringRes int  titleRes) {
        titleBarImpl.setTitle(titleRes);
        return this;
    }

    /**
     * Colors the title_rl container directly, unlike setTitleBarColor, which leaves the work to
     * the implementation.
     */
    public YxTitleBar setBarBackground(int barColor) {
        titleContainer.setBackgroundColor(barColor);
        return this;
    }

    public View getLeftView() {
        return titleBarImpl.getLeftView();
    }

    public View getMiddleView() {
        return titleBarImpl.getMiddleView();
    }

    public View getRightView() {
        return titleBarImpl.getRightView();
    }

    public YxTitleBar setTitleColor(int color) {
        titleBarImpl.setTitleColor(color);
        return this;
    }

    /**
     * Replaces the implementation with one built from a null TypedArray. XML attributes are
     * therefore not reapplied, and nothing set on the old implementation is copied over by this
     * method.
     */
    public YxTitleBar setTitleStyle(@TITLE_STYLE int titleStyle) {
        titleBarImpl = YxTitleBarFactory.createTitleBar(titleStyle, this);
        return this;
    }

    public void setOnTitleSwitchListener(OnTitleSwitchListener listener) {
        titleBarImpl.setOnTitleSwitchListener(listener);
    }

    public YxTitleBar setTitleIcons(@DrawableRes int iconDown, @DrawableRes int iconUp) {
       titleBarImpl.setTitleIconRes(iconDown, iconUp);
        return this;
    }

    public YxTitleBar setTitleBarColor(int color) {
        titleBarImpl.setTitleBarColor(color);
        return this;
    }

    public YxTitleBar setDividerVisible(boolean isVisible) {
        titleBarImpl.setDividerVisible(isVisible);
        return this;
    }

    public YxTitleBar setLeftIconRes(@DrawableRes int leftIconRes) {
        titleBarImpl.setLeftIconRes(leftIconRes);
        return this;
    }

    public YxTitleBar setLeftTitle(String leftTitle) {
        titleBarImpl.setLeftTitle(leftTitle);
        return this;
    }

    public YxTitleBar setMarqueeEnabled(boolean enabled) {
        titleBarImpl.setMarqueeEnabled(enabled);
        return this;
    }

    public YxTitleBar setSwitchTexts(String leftTitle, String rightTitle) {
        titleBarImpl.setSwitchTexts(leftTitle, rightTitle);
        return this;
    }

    public YxTitleBar setSwitchTitles(@StringRes int leftTitleRes, @StringRes int rightTitleRes) {
        titleBarImpl.setSwitchTitles(leftTitleRes, rightTitleRes);
        return this;
    }

    public YxTitleBar setLeftIconDrawable(Drawable drawable) {
        titleBarImpl.setIconDrawable(drawable);
        return this;
    }

    public YxTitleBar setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        titleBarImpl.setOnTitleClickListener(onTitleClickListener);
        return this;
    }

}
