/*
 * Borderless Button styled from the btnStyle2 XML attribute. Eighteen style codes are declared for
 * that attribute, but setStyle gives a look only to codes 13 and 17, each pairing a text
 * appearance with a background selector. Any other value leaves the default look. As in YxButton,
 * onDraw centres a left icon and the label together.
 */
package com.allalix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.widget.Button;

import com.allalix.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 按钮等
 */
public class YxButton2 extends Button {

    public static final int STYLE_11 = 11;
    public static final int STYLE_12 = 12;
    public static final int STYLE_13 = 13;
    public static final int STYLE_14 = 14;
    public static final int STYLE_15 = 15;
    public static final int STYLE_16 = 16;
    public static final int STYLE_17 = 17;

    public static final int STYLE_21 = 21;
    public static final int STYLE_22 = 22;
    public static final int STYLE_23 = 23;
    public static final int STYLE_24 = 24;
    public static final int STYLE_25 = 25;
    public static final int STYLE_26 = 26;
    public static final int STYLE_27 = 27;
    public static final int STYLE_28 = 28;

    public static final int STYLE_31 = 31;
    public static final int STYLE_32 = 32;
    public static final int STYLE_33 = 33;

    /**
     * The annotation has source retention, so it guides lint and the IDE while nothing checks the
     * values at run time.
     */
    @IntDef({
            STYLE_11, STYLE_12, STYLE_13, STYLE_14, STYLE_15, STYLE_16, STYLE_17, STYLE_21, STYLE_22, STYLE_23,
            STYLE_24, STYLE_25, STYLE_26, STYLE_27, STYLE_28, STYLE_31, STYLE_32, STYLE_33
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BUTTON_STYLE {}

    public YxButton2(Context context) {
        this(context,null);
    }

    public YxButton2(Context context, AttributeSet attrs) {
        // Same default style attribute as YxButton, giving a borderless base before any preset is
        // applied.
        super(context, attrs, android.R.attr.borderlessButtonStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YxButton2);
        setStyle(a);

        // Runs after setStyle so that padding carried by the selector backgrounds does not shrink
        // the label area.
        setPadding(0, 0, 0, 0);

        // Recycled only after setStyle has finished reading it, since a recycled TypedArray must
        // not be read again.
        a.recycle();
    }

    public final void setStyle(TypedArray a) {
        // A missing attribute yields 0; that value and the sixteen declared but unhandled codes
        // all pass through the switch unchanged.
        @BUTTON_STYLE
        int buttonStyle = a.getInteger(R.styleable.YxButton2_btnStyle2, 0);
        switch (buttonStyle) {
            case YxButton2.STYLE_13:
                if (Build.VERSION.SDK_INT >= 23) {
                    setTextAppearance(R.style.A_03);
                } else {
                    setTextAppearance(getContext(),R.style.A_03);
                }
                setBackgroundResource(R.drawable.yx_btn_a_01_selector);
                break;
            case YxButton2.STYLE_17:
                if (Build.VERSION.SDK_INT >= 23) {
                    setTextAppearance(R.style.A_07);
                } else {
                    setTextAppearance(getContext(),R.style.A_07);
                }
                setBackgroundResource(R.drawable.yx_btn_a_03_selector);
                break;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawableLeft = getCompoundDrawables()[0]; // 左侧图标
        if (drawableLeft != null) {
            // 获取按钮的显示文字,并在此基础上居中绘制
            String text = getText().toString();
            float textWidth = getPaint().measureText(text);
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            // The icon width, the gap and the measured text width add up to the block that is
            // centred. For example, text 80, icon 16 and padding 4 on a 300 px button shift the
            // drawing by (300-100)/2 = 100 px.
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);

    }
}
