package com.allalix.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向圆角进度条: 灰色底条上按 progress / maxProgress 画出前景色部分
 */
public class ProgressView extends View {
    private static final int TRACK_COLOR = 0xFFEEEEEE;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF3CB4FF;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float maxProgress = 100f;
    private float progress = 0f;
    private ValueAnimator animator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setColor(DEFAULT_PROGRESS_COLOR);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    /** 设置进度及其颜色 */
    public void setProgress(Context context, float progress, @ColorRes int colorRes) {
        progressPaint.setColor(ContextCompat.getColor(context, colorRes));
        setProgress(progress);
    }

    /** 以动画从0走到给定进度 */
    public void showProgress(Context context, float progress, @ColorRes int colorRes) {
        progressPaint.setColor(ContextCompat.getColor(context, colorRes));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, progress);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ProgressView.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (maxProgress > 0 && progress > 0) {
            float ratio = Math.min(1f, progress / maxProgress);
            rect.right = getPaddingLeft() + width * ratio;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
