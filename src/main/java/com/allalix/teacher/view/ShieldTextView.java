/*
 * Shows a row with a left and a right text or, when shielded, hides it behind a lock image whose
 * click only shows a short toast. Attributes from the ShieldTextView styleable are read into
 * fields before the layout is inflated and styled, so readAttributes must run before initView. The
 * shield flag and the caller's listener in userClickListener are shared by the overridden
 * setOnClickListener and applyShieldClick, which each setShield variant calls on both branches:
 * shielding installs the toast listener, unshielding reinstalls the caller's one. After
 * construction only the left text's content can change; the right text comes from the rText
 * attribute alone.
 */
package com.allalix.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.teacher.R;
import com.allalix.utils.ToastUtils;

public class ShieldTextView extends RelativeLayout {

    private TextView           leftTv;
    private TextView           rightTv;
    private ImageView          shieldIv;
    private LinearLayout       textLl;
    /**
     * Current shield mode, from the shield attribute and each setShield variant; both
     * setOnClickListener and applyShieldClick branch on it.
     */
    private boolean            shield;
    private int                leftTextColor;
    private float              leftTextSize;
    private int                leftTextStyle;
    private int                rightTextColor;
    private float              rightTextSize;
    private int                shieldBackground;
    private String             leftText;
    private String             rightText;
    /**
     * Only an lTextStyle of 1 gives bold; any other value gives a normal typeface.
     */
    private static final int   STYLE_BOLD = 1;
    private static final int   STYLE_NORMAL = 2;
    /**
     * Codes for rTvVisibility; as public statics they hide View's own VISIBLE, INVISIBLE and GONE
     * inside this class, so real visibility values are written with the View prefix.
     */
    public static final int    VISIBLE = 1;
    public static final int    INVISIBLE = 2;
    public static final int    GONE = 3;
    private int                rightTvVisibility;
    /**
     * The caller's latest listener, possibly null and never an OnShieldClickListener.
     */
    private OnClickListener    userClickListener;

    public ShieldTextView(Context context) {
        this(context, null);
    }

    public ShieldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShieldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attributeSet) {
        // Fields must be filled before initView applies them to the inflated children.
        readAttributes(attributeSet);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shied_text_view, this, true);
        leftTv = (TextView) findViewById(R.id.left_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        shieldIv = (ImageView) findViewById(R.id.shield_iv);
        textLl = (LinearLayout) findViewById(R.id.text_ll);
        leftTv.setTextColor(leftTextColor);
        // Pixel units because getDimension already returns pixels; a missing lTextSize gives a
        // fixed 34 px.
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTv.setText(leftText);
        if (leftTextStyle == STYLE_BOLD) {
            leftTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        else {
            leftTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        rightTv.setTextColor(rightTextColor);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);

        // 3 gives GONE, 1 gives VISIBLE, and 2 or any other value gives INVISIBLE.
        if (rightTvVisibility == GONE) {
            rightTv.setVisibility(View.GONE);
        }
        else if (rightTvVisibility == VISIBLE) {
            rightTv.setVisibility(View.VISIBLE);
        }
        else {
            rightTv.setVisibility(View.INVISIBLE);
        }

        // When not shielded at construction, refreshView installs no listener, so the view has
        // only what a caller sets later.
        refreshView();
    }

    private void applyShieldClick() {
        if (shield) {
            // The toast listener passes through the override, which leaves userClickListener
            // untouched; the else branch calls super directly to put the caller's listener back,
            // even if it is null.
            setOnClickListener(new OnShieldClickListener());
        }
        else {
            super.setOnClickListener(userClickListener);
        }
    }

    private void refreshView() {
        if (shield) {
            textLl.setVisibility(View.GONE);
            shieldIv.setVisibility(View.VISIBLE);
            shieldIv.setImageResource(shieldBackground);
            applyShieldClick();
        }
        else {
            textLl.setVisibility(View.VISIBLE);
            shieldIv.setVisibility(View.GONE);
            leftTv.setText(leftText);
            // A null or empty rText clears rightTv explicitly.
            if (!TextUtils.isEmpty(rightText)) {
                rightTv.setText(rightText);
            }
            else {
                rightTv.setText("");
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Toast listeners are never stored, so userClickListener keeps the caller's own listener.
        if (!(l instanceof OnShieldClickListener)) {
            userClickListener = l;
        }
        // While shielded, any caller listener is swapped for a new toast listener but still
        // remembered. Example: with shield on, setOnClickListener(x) stores x and installs a toast
        // listener; setShield(false) then installs x through applyShieldClick.
        if (shield) {
            if (l instanceof OnShieldClickListener) {
                super.setOnClickListener(l);
            }
            else {
                super.setOnClickListener(new OnShieldClickListener());
            }
        }
        else {
            super.setOnClickListener(l);
        }
    }

    public void setRightTextVisible(int visible) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE, not this class's 1 to 3 codes.
        rightTv.setVisibility(visible);
    }

    /**
     * 设置是否屏蔽
     * 
     * @param shield
     */
    public void setShield(boolean shield) {
        this.shield = shield;
        if (shield) {
            textLl.setVisibility(View.GONE);
            shieldIv.setVisibility(View.VISIBLE);
            shieldIv.setImageResource(shieldBackground);
            applyShieldClick();
        }
        else {
            textLl.setVisibility(View.VISIBLE);
            shieldIv.setVisibility(View.GONE);
            // Unshielding rewrites the left text from leftText but leaves the right text as it
            // was.
            leftTv.setText(leftText);
            applyShieldClick();
        }
    }

    public void setShieldColor(int colors) {
        // Takes a colour resource id, not a colour value, and changes only the left text.
        leftTv.setTextColor(getResources().getColor(colors));
    }

    /**
     * 设置是否屏蔽,左边显示状态
     * 
     * @param shield
     */
    public void setShieldWithText(boolean shield, String content) {
        this.shield = shield;
        if (shield) {
            textLl.setVisibility(View.GONE);
            shieldIv.setVisibility(View.VISIBLE);
            shieldIv.setImageResource(shieldBackground);
            applyShieldClick();
        }
        else {
            // content is stored only when unshielding; when shielding it is ignored.
            leftText = content;
            textLl.setVisibility(View.VISIBLE);
            shieldIv.setVisibility(View.GONE);
            leftTv.setText(leftText);
            applyShieldClick();
        }
    }

    /**
     * 设置是否屏蔽,左边显示状态
     * 
     * @param shield
     */
    public void setShieldWithTextAndIcon(boolean shield, String content, @IdRes int iconIds) {
        this.shield = shield;
        if (shield) {
            // The icon is stored only when shielding and content only when unshielding, so each
            // call updates just one of them.
            shieldBackground = iconIds;
            textLl.setVisibility(View.GONE);
            shieldIv.setVisibility(View.VISIBLE);
            shieldIv.setImageResource(shieldBackground);
            applyShieldClick();
        }
        else {
            leftText = content;
            textLl.setVisibility(View.VISIBLE);
            shieldIv.setVisibility(View.GONE);
            leftTv.setText(leftText);
            applyShieldClick();
        }
    }

    /**
     * 设置是否屏蔽,左边显示状态
     * 
     * @param shield
     */
    public void setShieldWithIcon(boolean shield, @IdRes int iconIds) {
        this.shield = shield;
        if (shield) {
            // The icon is kept for later shielding calls; when unshielding it is ignored.
            shieldBackground = iconIds;
            textLl.setVisibility(View.GONE);
            shieldIv.setVisibility(View.VISIBLE);
            shieldIv.setImageResource(shieldBackground);
            applyShieldClick();
        }
        else {
            textLl.setVisibility(View.VISIBLE);
            shieldIv.setVisibility(View.GONE);
            leftTv.setText(leftText);
            applyShieldClick();
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        // Missing attributes take the defaults below; the array is recycled once read.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.ShieldTextView);
        if (a != null) {
            leftTextColor = a.getColor(R.styleable.ShieldTextView_lTextColor, getResources()
                    .getColor(R.color.c13));
            rightTextColor = a.getColor(R.styleable.ShieldTextView_rTextColor, getResources()
                    .getColor(R.color.c13));
            shield = a.getBoolean(R.styleable.ShieldTextView_shield, false);
            leftTextStyle = a.getInt(R.styleable.ShieldTextView_lTextStyle, STYLE_NORMAL);
            rightTvVisibility = a.getInt(R.styleable.ShieldTextView_rTvVisibility, GONE);
            leftTextSize = a.getDimension(R.styleable.ShieldTextView_lTextSize, 34f);
            rightTextSize = a.getDimension(R.styleable.ShieldTextView_rTextSize, 26f);
            shieldBackground = a.getResourceId(R.styleable.ShieldTextView_shieldBackground,
                    R.drawable.home_icon_lock_small);

            // These stay null when lText or rText is absent; refreshView handles a null right
            // text.
            leftText = a.getString(R.styleable.ShieldTextView_lText);
            rightText = a.getString(R.styleable.ShieldTextView_rText);

            a.recycle();
        }
    }

    /**
     * Non-static so it can call getContext(); its type lets setOnClickListener tell it apart from
     * a caller's listener.
     */
    private class OnShieldClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            ToastUtils.showShort(getContext(), R.string.exam_information_shield_notice2);
        }
    }
}
