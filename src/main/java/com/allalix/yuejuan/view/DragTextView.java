/*
 * A draggable panel inflated from operation_drag_view_layout, holding a confirm button and a text
 * view. Finger moves on the panel shift it by the raw screen movement, clamped to the rectangle
 * given to setDragBounds, by calling layout directly. onLayout records the resulting bounds, and
 * these are passed to the listener on confirm clicks and on double clicks of the text.
 */
package com.allalix.yuejuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.yuejuan.R;
import com.allalix.yuejuan.util.Logger;

/**
 * 可以实现拖动效果的管理View
 */
public class DragTextView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    private Button sureButton;

    private TextView textView;

    private Context context;

    /**
     * The drag limits stay 0 until setDragBounds is called; with maxRight and maxBottom at 0,
     * every move is pinned against those edges.
     */
    private int screenWidth, screenHeight, minLeft, maxRight, minTop, maxBottom;

    /**
     * Last raw screen position of the finger, reset on every move so that each move applies only
     * the change since the previous event.
     */
    private int downX, downY;

    /**
     * Latest bounds in parent coordinates, written by onLayout and handed to the listener
     * callbacks.
     */
    private int left, top, right, bottom;

    /**
     * Double-click state for the text view: clickCount runs from 0 to 2, and firstClickTime marks
     * the start of the pending pair.
     */
    private long firstClickTime, secondClickTime;

    private int clickCount;

    public interface OnDragViewClickListener {
        void onSureClick(int left, int top, int right, int bottom);

        void onDoubleClick(int left, int top, int right, int bottom);

        void onDismiss();
    }

    private OnDragViewClickListener listener;

    public void setOnDragViewClickListener(OnDragViewClickListener listener) {
        this.listener = listener;
    }

    public DragTextView(Context context) {
        super(context);
        initView(context);
    }

    public DragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view itself, so findViewById finds the children directly;
     * this object handles both the child clicks and the panel's touches.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.operation_drag_view_layout, this, true);
        sureButton = (Button) findViewById(R.id.operation_drag_view_sure_btn);
        textView = (TextView) findViewById(R.id.operation_drag_view_text_tv);
        this.context = context;
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        sureButton.setOnClickListener(this);
        textView.setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operation_drag_view_sure_btn:
                if (null != listener) {
                    listener.onSureClick(left, top, right, bottom);
                }
                break;
            case R.id.operation_drag_view_text_tv:
                // Two clicks less than 1000 ms apart count as a double click. Clicks at 0 and 800
                // ms fire onDoubleClick and reset the count, while clicks at 0 and 1500 ms keep
                // the second click as the new first.
                clickCount++;
                if (clickCount == 1) {
                    firstClickTime = System.currentTimeMillis();
                } else if (clickCount == 2) {
                    secondClickTime = System.currentTimeMillis();
                    if (secondClickTime - firstClickTime < 1000) {
                        // 双击
                        if (null != listener) {
                            listener.onDoubleClick(left, top, right, bottom);
                        }
                        clickCount = 0;
                        firstClickTime = 0;
                    } else {
                        clickCount = 1;
                        firstClickTime = secondClickTime;
                    }
                    secondClickTime = 0;
                }
                break;
            default:
                break;
        }
    }

    // 当布局改变的时候会重置开始边界和结束边界
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Drag moves and moveTo both go through layout(), so these fields follow the panel as it
        // moves.
        left = l;
        top = t;
        right = r;
        bottom = b;
        Logger.i("DragView", "onLayout()方法中 left == " + l + ",right == " + right + ",top == " + t
                + ",bottom == " + bottom);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) rawX;
                downY = (int) rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The change since the last event is added to the current frame. A frame at
                // 100..300 moved by dX 50 becomes 150..350, and with maxRight 320 it is clamped to
                // 120..320, which keeps the width at 200.
                int dX = (int) rawX - downX;
                int dY = (int) rawY - downY;
                int l = dX + getLeft();
                int r = dX + getRight();
                int t = dY + getTop();
                int b = dY + getBottom();
                // Left and top are clamped first, then right and bottom, so when the panel is
                // larger than the bounds the right and bottom limits win.
                if (l < minLeft) {
                    l = minLeft;
                    r = l + view.getWidth();
                }
                if (t < minTop) {
                    t = minTop;
                    b = t + view.getHeight();
                }
                if (r >= maxRight) {
                    r = maxRight;
                    l = r - view.getWidth();
                }
                if (b >= maxBottom) {
                    b = maxBottom;
                    t = b - view.getHeight();
                }
                layout(l, t, r, b);
                downX = (int) rawX;
                downY = (int) rawY;
                break;
        }
        // Returning true for every action keeps the rest of the gesture's events coming to this
        // listener.
        return true;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    public TextView getTextView() {
        return textView;
    }

    public int getTextViewPaddingLeft() {
        return textView.getPaddingLeft();
    }

    public int getTextViewPaddingBottom() {
        return textView.getPaddingBottom();
    }

    public int getTextViewPaddingTop() {
        return textView.getPaddingTop();
    }

    public int getTextViewPaddingRight() {
        return textView.getPaddingRight();
    }

    public void moveTo(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    public void setDragBounds(int minLeft, int minTop, int maxRight, int maxBottom) {
        this.minLeft = minLeft;
        this.maxRight = maxRight;
        this.minTop = minTop;
        this.maxBottom = maxBottom;
    }
}
