/*
 * Shows its inflated layout as a floating overlay window that the user can drag and that slides to
 * the nearer left or right screen edge. show adds the view to the WindowManager with the shared
 * layoutParams and then animates it in. Drags and the edge slide both change layoutParams.x and y
 * and push them through updateLayout, so show must run before either. A touch-down cancels a
 * running slide so the finger takes over from the current position, and detaching cancels it too.
 */
package com.allalix.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.allalix.common.R;
import com.allalix.utils.ScreenUtils;

public class FloatingView extends RelativeLayout {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean showing;
    /**
     * Raw screen coordinates of the finger at touch-down and now, plus the window position at
     * touch-down; a drag moves the window by the finger's offset from the down point.
     */
    private int downRawX = 0, downRawY = 0, startX = 0, startY = 0, rawX = 0, rawY = 0;
    private int screenWidth, screenHeight;
    private int touchSlop;
    private boolean dragging;
    private boolean animateX;
    private ValueAnimator positionAnimator;

    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();

        // The window never takes focus and lets touches outside its bounds pass to whatever lies
        // beneath it.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        layoutParams.dimAmount = 0.2f;
        // 设置悬浮窗的长得宽
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // Slides the view horizontally to the nearer screen edge.
    private void animateToEdge() {
        animateX = true;
        int targetX;
        // Compares the window's left edge with the screen centre minus half the view width; for a
        // 1080 px screen and a 200 px view, x below 440 slides to 0, otherwise to 880.
        if (layoutParams.x < screenWidth / 2 - getWidth() / 2) {
            targetX = 0;
        } else {
            targetX = screenWidth - getWidth();
        }
        animateX = true;
        positionAnimator = ValueAnimator.ofInt(layoutParams.x, targetX);
        int distance = targetX - layoutParams.x;
        // Duration equals the distance in pixels taken as milliseconds, so a 300 px slide takes
        // 300 ms and a window already at the edge finishes at once.
        positionAnimator.setDuration(Math.abs(distance));
        positionAnimator.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            if (animateX) {
                layoutParams.x = value;
            } else {
                layoutParams.y = value;
            }
            updateLayout();
        });
        positionAnimator.setInterpolator(new AccelerateInterpolator());
        positionAnimator.start();
    }


    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.layout_floating_view, this);
        initLayoutParams(this.context);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // A move counts as a drag only after it exceeds 3 px on both axes.
        touchSlop = 3;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        // Starting at x equal to the screen width puts the window past the midpoint, so the slide
        // brings it in to the right edge, 200 dp above the bottom.
        layoutParams.x = screenWidth;
        layoutParams.y = screenHeight - DensityUtil.dp2px(200.0F);
        windowManager.addView(this, layoutParams);
        animateToEdge();
    }

    public void dismiss() {
        showing = false;
        // removeViewImmediate detaches synchronously, which runs onDetachedFromWindow and so
        // cancels any running slide.
        windowManager.removeViewImmediate(this);
    }

    public void updateLayout() {
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (positionAnimator != null && positionAnimator.isRunning()){
                    positionAnimator.cancel();
                }
                setPressed(true);
                dragging = false;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // No dragging within the bottom 60dp of the screen
                if (rawY >= screenHeight - DensityUtil.dp2px(60.0F)) {
                    dragging = false;
                } else {
                    // New position is the down-time position plus the finger's travel: start 100
                    // with the finger moving from 500 to 560 gives 160.
                    int x = startX + rawX - downRawX;
                    int y = startY + rawY - downRawY;
                    if (screenHeight <= 0 || screenWidth <= 0) {
                        dragging = false;
                    } else {
                        // Because both axes must pass the slop, a purely horizontal or purely
                        // vertical drag leaves the window in place.
                        if (Math.abs(rawX - downRawX) > touchSlop && Math.abs(rawY - downRawY) > touchSlop) {
                            dragging = true;
                            layoutParams.x = x;
                            layoutParams.y = y;
                            updateLayout();
                        } else {
                            dragging = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                }
                animateToEdge();
                break;
            default:
                break;

        }
        // While dragging, the event is consumed, so releasing after a drag produces no click;
        // otherwise RelativeLayout's own handling runs and can deliver a click.
        return dragging || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (positionAnimator != null && positionAnimator.isRunning()){
            positionAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
