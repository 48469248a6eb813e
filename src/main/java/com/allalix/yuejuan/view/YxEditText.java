/*
 * An EditText that shows a clear icon on the right only while it has focus and holds text, and
 * empties the field when a touch is released over that icon. Text changes and focus changes both
 * call updateClearIcon. The setCompoundDrawables override remembers the last non-null right and
 * left drawables, so the icon can be hidden and shown again.
 */
package com.allalix.yuejuan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.allalix.yuejuan.util.Logger;

/**
 * Description:自定义带删除按钮的EditText
 */
public class YxEditText extends EditText {

    private final String TAG = "YxEditText";

    private Drawable clearIcon;

    private Drawable startIcon;

    public YxEditText(Context context) {
        super(context);
        setupListeners();
    }

    public YxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public YxEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }

    // 初始化监听器
    private void setupListeners() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    updateClearIcon();
                } else {
                    // Losing focus hides the icon even when text remains.
                    setCompoundDrawables(null, null, null, null);
                }
            }
        });
        updateClearIcon();
    }

    // 更新clearIcon的显示
    public void updateClearIcon() {
        if (getText().toString().length() == 0 || !isFocused()) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Index 2 is the right drawable, so the hit test runs only while the icon is showing.
        if (clearIcon != null && getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int xup = (int) event.getX();
                Logger.d(TAG, "xup=" + xup + "   padding=" + getCompoundPaddingRight());
                // A release inside the right compound padding counts as a hit: with width 400 and
                // padding 60, x 350 clears the text and x 320 does not.
                if ((getWidth() - xup) <= getCompoundPaddingRight()
                        && !TextUtils.isEmpty(getText().toString())) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right hides the icon but keeps clearIcon for later; a null left never clears
        // startIcon, and startIcon is always passed on as the left drawable.
        if (null != right) {
            clearIcon = right;
        }
        if (null != left) {
            startIcon = left;
        }
        super.setCompoundDrawables(startIcon, top, right, bottom);
    }

}
