package com.allalix.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 网页加载进度条：start 后缓慢走到 90%，complete 时走满并隐藏，reset 归零
 */
public class BrowserProgressBar extends View {

    private static final float WAITING_PROGRESS = 0.9f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private ValueAnimator animator;

    public BrowserProgressBar(Context context) {
        this(context, null);
    }

    public BrowserProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1DA1F2);
    }

    public void start() {
        setVisibility(VISIBLE);
        animateTo(WAITING_PROGRESS, 3000, false);
    }

    public void complete() {
        animateTo(1f, 300, true);
    }

    public void reset() {
        cancelAnimator();
        progress = 0;
        setVisibility(GONE);
        invalidate();
    }

    private void animateTo(float target, long duration, boolean hideAtEnd) {
        cancelAnimator();
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
            if (hideAtEnd && animation.getAnimatedFraction() >= 1f) {
                setVisibility(GONE);
                progress = 0;
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
