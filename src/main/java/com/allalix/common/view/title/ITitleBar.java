/*
 * Declares the operations YxTitleBar forwards to whichever style implementation it holds. These
 * cover swapping or reading the left, middle and right views; setting icons, title text and
 * colors; the divider; the switch-tab labels and icon; marquee scrolling; and the click and switch
 * listeners.
 */
package com.allalix.common.view.title;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;

public interface ITitleBar {

    /**
     * The three view slots. The implementations shown here fill them from layout resources through
     * setLeftLayout and setMiddleLayout.
     */
    void setLeftView(View leftView);

    void setRightView(View leftView);

    void setMiddleView(View leftView);

    View getLeftView();

    View getRightView();

    View getMiddleView();

    void setLeftLayout(@LayoutRes int layoutId);


    void setRightLayout(@LayoutRes int layoutId);

    void setMiddleLayout(@LayoutRes int layoutId);

    void setLeftIconDrawable(Drawable drawable);

    void setRightIconDrawable(Drawable drawable);

    void setIconDrawable(Drawable drawable);

    void setLeftIconRes(@DrawableRes int leftIconRes);

    void setRightIconRes(@DrawableRes int rightIconRes);

    void setTitle(@StringRes int titleRes);

    void setTitleText(String titleText);

    void setLeftTitleRes(@StringRes int leftTitleRes);

    void setLeftTitle(String leftTitle);

    void setTitleColor(int color);

    void setTitleBarColor(int color);

    void setDividerVisible(boolean isVisible);

    /**
     * The switch members serve the two-tab style. The arrow style overrides setTitleIconRes
     * instead.
     */
    void setSwitchIconRes(@DrawableRes int iconRes);

    void setTitleIconRes(@DrawableRes int iconDown, @DrawableRes int iconUp);

    void setSwitchTexts(String leftTitle, String rightTitle);

    void setSwitchTitles(@StringRes int left, @StringRes int right);

    public void setOnTitleSwitchListener(OnTitleSwitchListener switchListener);

    void setMarqueeEnabled(boolean enabled);

    void setOnTitleClickListener(OnTitleClickListener onTitleClickListener);
}
