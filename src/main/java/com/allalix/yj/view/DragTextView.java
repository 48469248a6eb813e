/*
 * Movable label with a confirm button: a touch on the whole layout or on its text view drags it,
 * clamped to the rectangle given by setBounds, and quick taps on the text view are counted as
 * single or double taps. Each move places the view with layout(), which runs onLayout and
 * refreshes the stored edges that the confirm and double-tap callbacks report. All bounds start at
 * zero, so setBounds must be called before any dragging.
 */
package com.allalix.yj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.utils.LogUtils;
import com.allalix.yj.R;

/**
 * 类说明 可拖动的textView
 */
public class DragTextView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    private TextView textView;
    private Button sureButton;
    /**
     * Last raw screen position of the finger, updated on down and after every move, so each move
     * applies only the new delta.
     */
    private int lastTouchX, lastTouchY;
    /**
     * Latest frame seen in onLayout; these values are what the listener receives.
     */
    private int left;
    private int right;
    private int top, bottom;
    /**
     * Drag limits in the parent's coordinates, the same space layout() uses.
     */
    private int minLeft, minTop, maxRight, maxBottom;
    /**
     * View size cached on the first touch down and used to rebuild the opposite edge when
     * clamping.
     */
    private int viewHeight, viewWidth;
    private OnDragViewClickListener clickListener;
    private long downTime, upTime;
    /**
     * Tap counter for double-tap detection; between taps it is 0 or 1, and it resets after a
     * double tap or a long press.
     */
    private int clickCount;
    private long firstClickTime, secondClickTime;

    public interface OnDragViewClickListener {
        void onSureClick(int left, int top, int right, int bottom);

        void onSingleClick();

        void onDoubleClick(int left, int top, int right, int bottom);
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

    private void initView(Context context) {
        // Inflates into this layout itself; the text view and this layout share one touch
        // listener, so dragging works from either.
        LayoutInflater.from(context).inflate(R.layout.operation_drag_view_layout, this, true);
        sureButton = findViewById(R.id.operation_drag_view_sure_btn);
        textView = findViewById(R.id.operation_drag_view_text_tv);
        sureButton.setOnClickListener(this);
        textView.setOnTouchListener(this);
        this.setOnTouchListener(this);
    }

    public void setBounds(int minLeft, int minTop, int maxRight, int maxBottom) {
        this.minLeft = minLeft;
        this.maxRight = maxRight;
        this.minTop = minTop;
        this.maxBottom = maxBottom;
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

    public int getTextViewPaddingBottom() {
        return textView.getPaddingBottom();
    }

    public int getTextViewPaddingLeft() {
        return textView.getPaddingLeft();
    }

    public int getTextViewPaddingRight() {
        return textView.getPaddingRight();
    }

    public int getTextViewPaddingTop() {
        return textView.getPaddingTop();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operation_drag_view_sure_btn) {
            if (clickListener != null) {
                clickListener.onSureClick(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any layout, including the ones that onTouch and setPosition trigger, refreshes the
        // stored edges.
        super.onLayout(changed, l, t, r, b);
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
        LogUtils.info("DragView", "onLayout()方法中 left == " + left + ",right == " + right + ",top == " + top + ",bottom == " + bottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates keep the delta unaffected by the view moving under the finger.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors from intercepting the rest of this gesture, so a scrolling
                // parent cannot take over the drag.
                this.requestDisallowInterceptTouchEvent(true);
                lastTouchX = (int) x;
                lastTouchY = (int) y;

                if (v.getId() == R.id.operation_drag_view_text_tv) {
                    downTime = System.currentTimeMillis();
                }

                // Size is read only while still zero, so later drags keep the size measured at the
                // first touch.
                if (viewHeight == 0)
                    viewHeight = this.getHeight();

                if (viewWidth == 0)
                    viewWidth = this.getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) x - lastTouchX;
                int dy = (int) y - lastTouchY;
                int left = getLeft() + dx;
                int right = getRight() + dx;
                int top = getTop() + dy;
                int bottom = getBottom() + dy;

                // Each edge is clamped and the opposite edge rebuilt from the cached size; for
                // example, minLeft 0, width 200 and a computed left of -30 give 0 to 200. The max
                // checks run last, so when the bounds are narrower than the view, the right and
                // bottom limits win.
                if (left < minLeft) {
                    left = minLeft;
                    right = left + viewWidth;
                }

                if (top < minTop) {
                    top = minTop;
                    bottom = top + viewHeight;
                }

                if (right >= maxRight) {
                    right = maxRight;
                    left = right - viewWidth;
                }

                if (bottom >= maxBottom) {
                    bottom = maxBottom;
                    top = bottom - viewHeight;
                }
                layout(left, top, right, bottom);
                lastTouchX = (int) x;
                lastTouchY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.operation_drag_view_text_tv) {
                    upTime = System.currentTimeMillis();
                    // A press longer than 500 ms is not a tap and drops any pending first tap.
                    // Only text-view releases count, and a short drag also ends as a tap because
                    // only duration is checked.
                    if (upTime - downTime > 500) {
                        clickCount = 0;
                    } else {//单击 双击
                        handleClick();
                    }

                }

                break;
            default:
                break;
        }
        // Returning true keeps this listener receiving the move and up events of the gesture.
        return true;
    }

    public void setOnDragViewClickListener(OnDragViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setText(String s) {
        textView.setText(s);
    }

    public void setText(int res) {
        textView.setText(res);
    }

    private void handleClick() {
        // A second tap within 500 ms of the first fires onDoubleClick and resets the count; a
        // later one becomes the new first tap. For example, taps at 1000 and 1300 ms fire a double
        // tap, while taps at 1000 and 1700 ms leave 1700 as the first tap.
        clickCount++;
        if (clickCount == 1) {
            firstClickTime = System.currentTimeMillis();
        } else if (clickCount == 2) {
            secondClickTime = System.currentTimeMillis();
            if ((secondClickTime - firstClickTime) < 500) {//双击
                if (clickListener != null) {
                    clickListener.onDoubleClick(left, top, right, bottom);
                }
                clickCount = 0;
                firstClickTime = 0;
            } else {
                clickCount = 1;
                firstClickTime = secondClickTime;
            }
            secondClickTime = 0;
        }
    }

    /**
     * Places the view directly; the edges reported later come from the onLayout this call runs.
     */
    public void setPosition(int left, int top, int right, int bottom) {
        this.layout(left, top, right, bottom);
    }

}
