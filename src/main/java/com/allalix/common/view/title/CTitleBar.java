/*
 * Drives the arrow-title style: a back icon on the left, a title with a down or up arrow in the
 * middle, and no right part. The constructor hands the root view to BaseTitleBar, inflates the
 * left and middle layouts, looks up their child views, and then applies XML attributes if any are
 * given. Each later setter passes its value to BaseTitleBar first and then updates the views here.
 * Clicks on the two containers go to the set OnTitleClickListener or to the base class's default
 * listener, and a middle click with a listener set also flips the arrow between its two drawables.
 */
package com.allalix.common.view.title;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.R;

/**
 * Style C
 * 左:返回图标 中:箭头列表型标题 右:不存在
 */

public class CTitleBar extends BaseTitleBar implements View.OnClickListener {
    private ImageView leftIconView;
    private TextView titleView;
    private ImageView titleIconView;

    private OnTitleClickListener clickListener;
    /**
     * Tracks which arrow is showing, and is true while the down drawable is displayed. It starts
     * true because applyAttributes ends by showing the down icon. Each middle click with a
     * listener set flips it: true shows up and becomes false, and the next click shows down and
     * becomes true again.
     */
    private boolean iconExpanded = true;
    /**
     * -1 means not yet resolved. applyAttributes replaces both values with drawable ids before any
     * click can read them.
     */
    private int titleIconDown = -1, titleIconUp = -1;


    public CTitleBar(TypedArray typedArray, View view) {
        super(view);
        applyAttributes(typedArray);
    }

    private void applyAttributes(TypedArray typedArray) {
        // Views must be looked up first, because bindContent and setTitleIcon dereference them.
        initViews();
        if (typedArray != null) {
            // -1 stands for no left icon, and bindContent then hides the left container.
            int leftIcon = typedArray.getResourceId(R.styleable.YxTitleBar_leftIcon, -1);
            String title = typedArray.getString(R.styleable.YxTitleBar_middleTitle);
            titleIconDown = typedArray.getResourceId(R.styleable.YxTitleBar_titleIconDown, R.drawable.title_nav_arrow_down);
            titleIconUp = typedArray.getResourceId(R.styleable.YxTitleBar_titleIconUp, R.drawable.title_nav_arrow_up);
            boolean isDivider = typedArray.getBoolean(R.styleable.YxTitleBar_bottomDivider, true);
            // -1 is the no-color sentinel that bindContent skips. Opaque white is also -1 as an
            // ARGB int, so a white value given here keeps the layout's color.
            int titleColor = typedArray.getColor(R.styleable.YxTitleBar_titleColor, -1);
            bindContent(leftIcon, title, titleColor, isDivider);
        }
        // These fallbacks matter when typedArray is null, as from
        // YxTitleBarFactory.createTitleBar. In that case the fields keep their -1 start value and
        // end up on the stock arrow drawables.
        if (titleIconDown == -1) {
            titleIconDown = R.drawable.title_nav_arrow_down;
        }
        if (titleIconUp == -1) {
            titleIconUp = R.drawable.title_nav_arrow_up;
        }
        setTitleIcon(titleIconDown);

    }

    private void initViews() {
        setLeftLayout(R.layout.layout_title_left_default);
        setMiddleLayout(R.layout.layout_title_middle_c_1);
        leftIconView = leftLayout.findViewById(R.id.left_icon_iv);
        titleView = middleLayout.findViewById(R.id.title_tv);
        titleIconView = middleLayout.findViewById(R.id.title_icon_iv);
        // Both containers share this listener, and onClick tells them apart by view id. A click
        // only has an effect when the containers carry the ids left_container_fl and
        // middle_container_ll.
        leftLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
    }

    private void setTitleIcon(@DrawableRes int iconRes) {
        titleIconView.setImageResource(iconRes);
    }

    @Override
    public void setMarqueeEnabled(boolean enabled) {
        super.setMarqueeEnabled(enabled);
        if (enabled) {
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll without end. The single-line and focus
            // settings are needed because TextView only runs a marquee on a single line while the
            // view is focused or selected.
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSingleLine(true);
            titleView.setFocusable(true);
            titleView.setFocusableInTouchMode(true);
        }

    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        // -1 is treated as no color and leaves the text color unchanged, which also means opaque
        // white is never applied here.
        if (color == -1) return;
        this.titleView.setTextColor(color);
    }

    @Override
    public void setLeftIconRes(int iconRes) {
        super.setLeftIconRes(iconRes);
        // -1 hides the left container with INVISIBLE rather than GONE, so the container keeps its
        // space in the layout.
        if (iconRes == -1) {
            leftLayout.setVisibility(View.INVISIBLE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(iconRes);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_container_fl) {
            if (clickListener != null) {
                clickListener.onRightClick();
            } else {
                getDefaultClickListener().onRightClick();
            }
        }
        // The arrow flips only when a listener is set. Without a listener the icon keeps its
        // current state.
        if(id == R.id.middle_container_ll) {
            if (clickListener != null) {
                if(iconExpanded) {
                    setTitleIcon(titleIconUp);
                    iconExpanded = false;
                } else {
                    setTitleIcon(titleIconDown);
                    iconExpanded = true;
                }
                clickListener.onMiddleClick();
            } else {
                getDefaultClickListener().onRightClick();
            }
        }
    }

    @Override
    public void setTitle(int titleRes) {
        super.setTitle(titleRes);
        this.titleView.setText(titleRes);
    }

    private void bindContent(int leftIcon, String title, int color, boolean isDivider) {
        if (color != -1) {
            this.titleView.setTextColor(color);
        }
        if (leftIcon == -1) {
            leftLayout.setVisibility(View.INVISIBLE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(leftIcon);
        }
        // A null or empty title is shown as an empty string.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setText("");
        } else {
            this.titleView.setText(title);
        }
        setDividerVisible(isDivider);
    }

    @Override
    public void setLeftIconDrawable(Drawable drawable) {
        super.setLeftIconDrawable(drawable);
        if(drawable == null) return;
        leftIconView.setImageDrawable(drawable);
    }

    @Override
    public void setTitleText(String titleText) {
        super.setTitleText(titleText);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText("");
        } else {
            titleView.setText(titleText);
        }
    }

    @Override
    public void setTitleIconRes(@DrawableRes int iconDown, @DrawableRes int iconUp) {
        super.setTitleIconRes(iconDown, iconUp);
        this.titleIconDown = iconDown;
        this.titleIconUp = iconUp;
        // Shows the new down drawable at once.
        titleIconView.setImageResource(this.titleIconDown);
    }

    @Override
    public void setOnTitleClickListener(OnTitleClickListener clickListener) {
        super.setOnTitleClickListener(clickListener);
        // Kept here because onClick reads it to choose between this listener and the base class
        // default.
        this.clickListener = clickListener;
    }

}
