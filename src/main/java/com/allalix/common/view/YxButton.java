/*
 * Borderless Button that applies one of two preset text styles, with a shared background, from the
 * btnStyle XML attribute. When it has a left compound drawable, it shifts its drawing so the icon
 * and text sit centred as one block.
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

public class YxButton extends Button {

    public static final int STYLE_11 = 11;
    public static final int STYLE_12 = 12;

    @IntDef({STYLE_11, STYLE_12})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BUTTON_STYLE {}

    public YxButton(Context context) {
        this(context,null);
    }

    public YxButton(Context context, AttributeSet attrs) {
        // borderlessButtonStyle is the default style attribute, so the button starts from the
        // platform borderless look.
        super(context, attrs, android.R.attr.borderlessButtonStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YxButton);
        setStyle(a);

        // Padding is zeroed after setStyle because setBackgroundResource can apply the drawable's
        // own padding.
        setPadding(0, 0, 0, 0);

        a.recycle();
    }

    public final void setStyle(TypedArray a) {
        // A missing attribute yields 0, which matches no case, so the button keeps its default
        // appearance.
        @YxButton.BUTTON_STYLE int buttonStyle = a.getInteger(R.styleable.YxButton_btnStyle, 0);
        switch (buttonStyle) {
            case YxButton.STYLE_11:
                // The resource-only setTextAppearance exists from API 23; older releases need the
                // Context overload.
                if (Build.VERSION.SDK_INT >= 23) {
                    setTextAppearance(R.style.B11);
                } else {
                    setTextAppearance(getContext(),R.style.B11);
                }
                setBackgroundResource(R.drawable.btn_set_selector);
                break;
            case YxButton.STYLE_12:
                if (Build.VERSION.SDK_INT >= 23) {
                    setTextAppearance(R.style.B12);
                } else {
                    setTextAppearance(getContext(),R.style.B12);
                }
                setBackgroundResource(R.drawable.btn_set_selector);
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
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // Shifts by half the leftover width. Example: width 200, text 60, icon 24 and padding
            // 8 give a body of 92, so the canvas moves (200-92)/2 = 54 px right.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);

    }
}
