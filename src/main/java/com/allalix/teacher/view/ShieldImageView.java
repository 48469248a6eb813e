/*
 * Shows a tip text with an image and toggles the whole view between VISIBLE and GONE to mark
 * something as shielded. The text and image resource are read from attributes once and then held
 * in fields that the setShield methods may overwrite. Each call with shield false only sets this
 * view GONE and leaves those fields as they are, so a later setShielded(true) brings back the last
 * stored text and image.
 */
package com.allalix.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.teacher.R;

public class ShieldImageView extends FrameLayout {

    private ImageView shieldIv;
    private TextView  shieldTv;
    /**
     * Tip text from the shieldText attribute, null when absent; replaced by setShieldText and
     * setShieldTextAndIcon.
     */
    private String    shieldText;
    /**
     * Image resource, defaulting to home_card_white; replaced by the methods that take an icon and
     * reused by those that do not.
     */
    private int       shieldBackground;

    public ShieldImageView(Context context) {
        this(context, null);
    }

    public ShieldImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShieldImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attributeSet) {
        // The fields must be filled before initView copies them onto the inflated children.
        readAttributes(attributeSet);
        initView();
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.ShieldImageView);
        if (a != null) {
            shieldText = a.getString(R.styleable.ShieldImageView_shieldText);
            shieldBackground = a.getResourceId(R.styleable.ShieldImageView_shieldIvBackground,
                    R.drawable.home_card_white);
            a.recycle();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shield_image_view, this, true);
        shieldTv = (TextView) findViewById(R.id.shield_tv);
        shieldIv = (ImageView) findViewById(R.id.shield_iv);
        // An absent or empty attribute leaves shield_tv's text as the inflated layout set it.
        if (!TextUtils.isEmpty(shieldText)) {
            shieldTv.setText(shieldText);
        }
        shieldIv.setImageResource(shieldBackground);
    }

    /**
     * 设置是否启用，启用的时候显示提示文字和图片
     * 
     * @param shield
     *            是否启用
     * @param shieldIvBackground
     *            设置要显示的图片
     */
    public void setShieldIcon(boolean shield, @DrawableRes int shieldIvBackground) {
        if (shield) {
            setVisibility(View.VISIBLE);
            shieldBackground = shieldIvBackground;
            // Unlike initView, this writes the stored text even when it is null or empty.
            shieldTv.setText(shieldText);
            shieldIv.setImageResource(shieldBackground);
        }
        else {
            // Hiding changes only this view's visibility; the stored text and image stay for the
            // next shielding call.
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否启用，启用的时候显示提示文字和图片
     * 
     * @param shield
     *            是否启用
     * @param tipText
     *            提示文字
     * @param shieldIvBackground
     *            设置要显示的图片
     */
    public void setShieldTextAndIcon(boolean shield, @Nullable String tipText,
            @DrawableRes int shieldIvBackground) {
        if (shield) {
            setVisibility(View.VISIBLE);
            // Both values are stored, so a later setShielded(true) shows this text and image
            // again.
            shieldText = tipText;
            shieldBackground = shieldIvBackground;
            shieldTv.setText(shieldText);
            shieldIv.setImageResource(shieldBackground);
        }
        else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否启用，只传入是否启用的变量，图片和文字传入初始时设置过的变量
     * 
     * @param shield
     */
    public void setShielded(boolean shield) {
        if (shield) {
            setVisibility(View.VISIBLE);
            // Uses whatever text and image the attributes or the last setter left in the fields.
            shieldTv.setText(shieldText);
            shieldIv.setImageResource(shieldBackground);
        }
        else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否启用，启用的时候显示提示文字和图片
     * 
     * @param shield
     *            是否启用
     * @param tipText
     *            提示文字
     */
    public void setShieldText(boolean shield, @Nullable String tipText) {
        if (shield) {
            setVisibility(View.VISIBLE);
            // Only the text is stored; the image stays the last one set.
            shieldText = tipText;
            shieldTv.setText(shieldText);
            shieldIv.setImageResource(shieldBackground);
        }
        else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否启用，启用的时候显示提示文字和图片
     * 
     * @param shield
     *            是否启用
     * @param shieldIvBack
     *            设置图片
     */
    public void setShieldIconId(boolean shield, @IdRes int shieldIvBack) {
        if (shield) {
            setVisibility(View.VISIBLE);
            // Works like setShieldIcon: the id is stored in shieldBackground and passed to
            // setImageResource.
            shieldBackground = shieldIvBack;
            shieldTv.setText(shieldText);
            shieldIv.setImageResource(shieldBackground);
        }
        else {
            setVisibility(View.GONE);
        }
    }
}
