/*
 * Text field that shows a right-side clear icon only while it is focused and non-empty, and
 * empties itself when a touch is released over that icon. The icon is whatever non-null right
 * drawable last reached setCompoundDrawables. A text watcher and a focus listener call
 * updateClearIcon to add or remove it. Clear events reach an optional OnTextClearListener, and
 * focus changes are forwarded to an optional FocusChangeListener.
 */
package com.allalix.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.allalix.utils.LogUtils;

/**
 *
 * 带清除按钮的文本输入框
 *
 */
public class YxEditText extends EditText {
    private final String TAG = "YxEditText";

    /**
     * Stays null until a non-null right drawable is set; until then updateClearIcon has nothing to
     * show.
     */
    private Drawable clearIcon;
    private OnTextClearListener clearListener;
    private FocusChangeListener focusChangeListener;

    /**
     * Remembered so that later calls passing a null left drawable, such as the icon updates here,
     * keep the left icon.
     */
    private Drawable leftDrawable;

    public YxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    public YxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public YxEditText(Context context) {
        super(context);
        initListeners();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up, and only while a clear icon is actually displayed.
        if (clearIcon != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            int xup = (int) event.getX();
            LogUtils.verbose(TAG + ": xup=" + xup + "   padding=" + getCompoundPaddingRight());
            // Hit test on the right padding strip. Example: width 400, compound right padding 48
            // and a touch at x=360 give 40 <= 48, so the text is cleared.
            if (getWidth() - xup <= getCompoundPaddingRight()) {
                if (!TextUtils.isEmpty(getText().toString())) {
                    setText("");
                }
                // Called even when the text was already empty; when it was not, setText("") also
                // fires the listener through afterTextChanged, so it runs twice.
                if (clearListener != null) clearListener.onTextCleared();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null arguments never erase the stored drawables, so hiding the icon does not lose it.
        if (right != null) clearIcon = right;
        if (left != null) leftDrawable = left;
        // The saved left drawable is always passed on, while right is passed as given, so a null
        // right hides the clear icon.
        super.setCompoundDrawables(leftDrawable, top, right, bottom);
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    public void setOnTextClearListener(OnTextClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface OnTextClearListener {
        void onTextCleared();
    }

    /**
     * 监听文本更新清除图标
     */
    private void initListeners() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for any change that leaves the text empty, including deletion by typing,
                // not only taps on the icon.
                if (TextUtils.isEmpty(s) && clearListener != null) clearListener.onTextCleared();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateClearIcon();
                } else {
                    // Losing focus hides the clear icon; the override still keeps the left
                    // drawable.
                    setCompoundDrawables(null, null, null, null);
                }
                if (focusChangeListener != null) focusChangeListener.onFocusChanged(hasFocus);
            }
        });
        // Sets the starting icon state; a field that is not yet focused starts without the clear
        // icon.
        updateClearIcon();
    }

    /**
     * 当文本不为空时显示清除图标
     */
    private void updateClearIcon() {
        if (getText().toString().length() == 0 || !isFocused()) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }
}
