/*
 * Builds a vertical list row by inflating a row layout into itself, then configures it from XML
 * attributes or a style code: an optional left icon, two left texts, a right text with hint, a
 * notice badge and a trailing arrow. The item style sets text appearances, margins and row height
 * once, during construction. Divider lines are separate views added as direct children of this
 * layout. The top line is inserted at index 0 and the bottom line is appended after the content.
 * Each line is rebuilt whenever its style value changes.
 */
package com.allalix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.R;
import com.allalix.common.view.tablayout.YxDisplayUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YxListItem extends LinearLayout {

    /**
     * The item style values. Any other value reaching applyItemStyle matches no case and leaves
     * the inflated layout unchanged.
     */
    public static final int STYLE_SINGLE = 11;
    public static final int STYLE_DOUBLE = 21;

    @IntDef({STYLE_DOUBLE, STYLE_SINGLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_STYLE {
    }

    /**
     * setTopLine and setBottomLine switch on these values. The XML topLine and bottomLine integers
     * are passed through unchanged, so they must use the same numbers.
     */
    public static final int LINE_STYLE_NONE = 0;
    public static final int LINE_STYLE_FULL = 2;
    public static final int LINE_STYLE_LEFT_INDENT = 3;
    public static final int LINE_STYLE_BOTH_INDENT = 4;
    public static final int LINE_STYLE_ALT = 5;
    public static final int LINE_STYLE_LEFT_LARGE = 6;

    @IntDef({LINE_STYLE_ALT, LINE_STYLE_BOTH_INDENT, LINE_STYLE_FULL, LINE_STYLE_LEFT_INDENT,
            LINE_STYLE_NONE, LINE_STYLE_LEFT_LARGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LINE_STYLE {
    }

    private View rootView;
    private ImageView leftImage;
    private ImageView arrowView;
    private TextView leftText1;
    private TextView leftText2;
    private TextView rightText;
    private TextView noticeText;
    private View topLineView;
    private View bottomLineView;
    private int topLineStyle = LINE_STYLE_NONE;// 0 没有分割线 2.盖满线
    private int bottomLineStyle = LINE_STYLE_NONE;// 0 没有分割线 2.盖满线 3.有padding的分割线

    /**
     * Read once in initAttributes and used only by applyItemStyle, so assigning it later changes
     * nothing on screen.
     */
    private
    @ITEM_STYLE
    int itemStyle;

    /**
     * Items created in code without a style fall back to STYLE_DOUBLE.
     */
    public YxListItem(Context context) {
        super(context);
        initAttributes(null, 0, STYLE_DOUBLE);
    }

    public YxListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, STYLE_DOUBLE);
    }

    public YxListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, STYLE_DOUBLE);
    }

    /**
     * The given style is only the fallback for itemStyle. A theme-supplied itemStyle value would
     * still take precedence over it.
     */
    public YxListItem(Context context, @ITEM_STYLE int style) {
        super(context);
        initAttributes(null, 0, style);
    }

    private void initAttributes(AttributeSet attrs, int defStyle, @ITEM_STYLE int defalutItemStyle) {
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.c01));
        // Inflation and bindViews must come first, because every later step writes to the bound
        // child views.
        LayoutInflater.from(getContext()).inflate(R.layout.yx_list_item, this, true);
        bindViews();
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.YxListItem, defStyle,
                0);
        // The hasValue guards keep the line fields at LINE_STYLE_NONE when the attribute is
        // absent, so no divider view is created.
        if (a.hasValue(R.styleable.YxListItem_topLine)) {
            setTopLine(a.getInt(R.styleable.YxListItem_topLine, 0));
        }
        if (a.hasValue(R.styleable.YxListItem_bottomLine)) {
            setBottomLine(a.getInt(R.styleable.YxListItem_bottomLine, 0));
        }
        if (a.hasValue(R.styleable.YxListItem_drawableLeft)) {
            leftImage.setVisibility(View.VISIBLE);
            final Drawable drawable = a.getDrawable(R.styleable.YxListItem_drawableLeft);
            leftImage.setImageDrawable(drawable);
        } else {
            leftImage.setVisibility(View.GONE);
        }

        // The arrow is shown unless the attribute explicitly sets it to false.
        arrowView.setVisibility(
                a.getBoolean(R.styleable.YxListItem_rightDrawableVisibility, true) ? View.VISIBLE
                        : View.GONE);

        if (a.hasValue(R.styleable.YxListItem_noticeDrawable)) {
            final Drawable drawable = a.getDrawable(R.styleable.YxListItem_noticeDrawable);
            //noinspection deprecation
            noticeText.setBackgroundDrawable(drawable);
        }
        // This runs after the left drawable is set, so the null-drawable check for STYLE_DOUBLE
        // sees any icon given in XML.
        itemStyle = a.getInt(R.styleable.YxListItem_itemStyle, defalutItemStyle);
        applyItemStyle();
        a.getBoolean(R.styleable.YxListItem_checked, false);
        leftText1.setText(a.getText(R.styleable.YxListItem_leftText1));
        leftText2.setText(a.getText(R.styleable.YxListItem_leftText2));
        rightText.setHint(a.getText(R.styleable.YxListItem_RightTextHint));
        rightText.setText(a.getText(R.styleable.YxListItem_RightText));
        noticeText.setText(a.getText(R.styleable.YxListItem_noticeText));
        // The badge is hidden when its text is empty. setNoticeDrawable and
        // setNoticeDrawableResource never change this visibility afterwards.
        noticeText.setVisibility(
                TextUtils.isEmpty(noticeText.getText()) ? View.GONE : View.VISIBLE);

        a.recycle();
    }

    /**
     * STYLE_SINGLE styles only the first left text and sets both margins. STYLE_DOUBLE also styles
     * the right text, hides an empty icon and sets only the arrow margin. The two styles use
     * different height resources.
     */
    private void applyItemStyle() {
        switch (itemStyle) {
            case STYLE_SINGLE:
                leftText1.setTextAppearance(getContext(), R.style.SingleTextStyle_33_new);
                setLeftMargin(R.dimen.list1_leftpadding);
                setRightMargin(R.dimen.list1_rightpadding);
                setHeight(R.dimen.list1_height);
                break;
            case STYLE_DOUBLE:
                leftText1.setTextAppearance(getContext(), R.style.SingleTextStyle_22);
                rightText.setTextAppearance(getContext(), R.style.SingleTextStyle_24_List2_1);
                // Hides the icon slot when no drawable was supplied, so an empty image takes no
                // space in this style.
                if (leftImage.getDrawable() == null) {
                    leftImage.setVisibility(View.GONE);
                }
                setRightMargin(R.dimen.list1_rightpadding);
                setHeight(R.dimen.list23_height);
                break;
        }
    }

    /**
     * Assumes the root view's parent is a LinearLayout; otherwise the cast throws
     * ClassCastException.
     */
    private void setHeight(@DimenRes int heightResourceId) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(heightResourceId);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Despite its name, this sets the right-hand margin of the left image, the side facing the
     * texts. The image's parent must be a RelativeLayout.
     */
    private void setLeftMargin(@DimenRes int leftMargin) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(leftMargin), 0);
        leftImage.setLayoutParams(layoutParams);
    }

    /**
     * Sets the left-hand margin of the arrow, the side facing the content. The arrow's parent must
     * be a RelativeLayout.
     */
    private void setRightMargin(@DimenRes int rightMargin) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.setMargins(getResources().getDimensionPixelSize(rightMargin), 0, 0, 0);
        arrowView.setLayoutParams(layoutParams);
    }

    private void bindViews() {
        rootView = findViewById(R.id.root);
        leftImage = (ImageView) this.findViewById(R.id.image);
        arrowView = (ImageView) this.findViewById(R.id.arrow);
        leftText1 = (TextView) this.findViewById(R.id.text1);
        leftText2 = (TextView) this.findViewById(R.id.text2);
        rightText = (TextView) this.findViewById(R.id.right_text);
        noticeText = (TextView) this.findViewById(R.id.notice);
    }

    public Drawable getLeftDrawable() {
        return leftImage.getDrawable();
    }

    public CharSequence getLeftText1() {
        return leftText1.getText();
    }

    public CharSequence getLeftText2() {
        return leftText2.getText();
    }

    public TextView getLeftTextView1() {
        return leftText1;
    }

    public TextView getLeftTextView2() {
        return leftText2;
    }

    public CharSequence getRightHintText() {
        return rightText.getHint();
    }

    public CharSequence getRightText() {
        return rightText.getText();
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /**
     * Replaces the bottom divider with one matching style. Calling it again with the current style
     * does nothing. Because the field starts at NONE, passing NONE first adds nothing.
     */
    public void setBottomLine(@LINE_STYLE int style) {
        if (style == bottomLineStyle) {
            return;
        }
        bottomLineStyle = style;
        // Only removes the old line if it is still this layout's child. Either way the reference
        // is dropped before a new one is made.
        if (bottomLineView != null && bottomLineView.getParent() == this) {
            this.removeView(bottomLineView);
            bottomLineView = null;
        }
        switch (style) {
            case LINE_STYLE_NONE:
                return;
            // Every non-NONE value builds a 0.5 dp full-width line, converted to pixels by
            // YxDisplayUtil.dp2px. The inner switch then chooses its color and side margins.
            default:
                bottomLineView = new View(getContext());
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        YxDisplayUtil.dp2px(getContext(), 0.5f));
                switch (style) {
                    case LINE_STYLE_NONE:
                        break;
                    case LINE_STYLE_FULL:
                        bottomLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        break;
                    case LINE_STYLE_LEFT_INDENT:
                        bottomLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 14), 0, 0, 0);
                        break;
                    case LINE_STYLE_BOTH_INDENT:
                        bottomLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 14), 0,
                                YxDisplayUtil.dp2px(getContext(), 14), 0);
                        break;
                    case LINE_STYLE_ALT:
                        bottomLineView.setBackgroundColor(getResources().getColor(R.color.r14_20));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 14), 0,
                                YxDisplayUtil.dp2px(getContext(), 14), 0);
                        break;
                    case LINE_STYLE_LEFT_LARGE:
                        bottomLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 53), 0, 0, 0);
                        break;
                    // An unrecognised style value still adds a line, but with no background color
                    // set and no margins.
                    default:
                        break;
                }
                // Appended as the last child, so the line sits below the inflated row content.
                this.addView(bottomLineView, params);
        }
    }

    /**
     * Colors the inflated root. The outer layout's own background, set in initAttributes, still
     * shows around the root, including under the dividers.
     */
    public void setItemBackgroundColor(@ColorRes int colorId) {
        rootView.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * Makes the image visible even when drawable is null.
     */
    public void setLeftDrawable(Drawable drawable) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageDrawable(drawable);
    }

    public void setLeftDrawableResource(@DrawableRes int resId) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(resId);
    }

    public void setLeftText1(@StringRes int text) {
        leftText1.setText(text);
    }

    public void setLeftText1(CharSequence text) {
        leftText1.setText(text);
    }

    public void setLeftText2(@StringRes int text) {
        leftText2.setText(text);
    }

    public void setLeftText2(CharSequence text) {
        leftText2.setText(text);
    }

    public void setNoticeDrawable(Drawable drawable) {
        noticeText.setBackgroundDrawable(drawable);
    }

    public void setNoticeDrawableResource(@DrawableRes int resId) {
        noticeText.setBackgroundResource(resId);
    }

    public void setRightHintText(@StringRes int text) {
        rightText.setHint(text);
    }

    public void setRightHintText(CharSequence text) {
        rightText.setHint(text);
    }

    public void setRightText(@StringRes int text) {
        rightText.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    /**
     * Mirrors setBottomLine but for the top divider, with the same early return and removal rules.
     */
    public void setTopLine(@LINE_STYLE int style) {
        if (style == topLineStyle) {
            return;
        }
        topLineStyle = style;
        if (topLineView != null && topLineView.getParent() == this) {
            this.removeView(topLineView);
            topLineView = null;
        }
        switch (style) {
            case LINE_STYLE_NONE:
                return;
            default:
                topLineView = new View(getContext());
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        YxDisplayUtil.dp2px(getContext(), 0.5f));
                switch (style) {
                    case LINE_STYLE_NONE:
                        break;
                    case LINE_STYLE_FULL:
                        topLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        break;
                    case LINE_STYLE_LEFT_INDENT:
                        topLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 14), 0, 0, 0);
                        break;
                    case LINE_STYLE_BOTH_INDENT:
                        topLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 14), 0,
                                YxDisplayUtil.dp2px(getContext(), 14), 0);
                        break;
                    case LINE_STYLE_ALT:
                        topLineView.setBackgroundColor(getResources().getColor(R.color.r14_20));
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 14), 0,
                                YxDisplayUtil.dp2px(getContext(), 14), 0);
                        break;
                    case LINE_STYLE_LEFT_LARGE:
                        topLineView.setBackgroundColor(getResources().getColor(R.color.c18));
                        // The top line's large indent is 48 dp, while the bottom line uses 53 dp
                        // for the same style.
                        params.setMargins(YxDisplayUtil.dp2px(getContext(), 48), 0, 0, 0);
                        break;
                    default:
                        break;
                }
                // Inserted at index 0 so it sits above the inflated content and above any existing
                // children.
                this.addView(topLineView, 0, params);
        }
    }
}
