/*
 * Shows a tappable score label with a close button for a quick-score mark, and turns each tap into
 * a fixed-size step while keeping a running total clamped between zero and the maximum. The caller
 * sets the maximum, then the step through setScoreStep, which resets the total when the step's
 * sign flips. It may then call initScoreStep for the first step, and later taps on the label go
 * through applyScoreStep. After each step the label text, the attached QuickScore's stored values
 * and bounds, and the score listener are updated. Tapping close hides the view, takes the quick
 * score's stored amount back out of the total and notifies both listeners.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.QuickScore;

/**
 * 快捷分数下的加减按钮
 *
 */
public class QuickScoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Change shown on the label, built up over the taps since initScoreStep; negative when
     * deducting.
     */
    private float score;
    private float maxScore;
    /**
     * Running total kept within 0..maxScore; this is the value passed to OnScoreChangedListener.
     */
    private float currentScore;
    private LinearLayout parentLl;
    private TextView scoreTv;
    /**
     * Points per tap; its sign decides whether taps add toward maxScore or deduct toward 0.
     */
    private float step;
    /**
     * Size multiplier applied to the text size, the container size and the reported label width
     * and height.
     */
    private float scale = 1;
    private OnRemoveHenJiListener onRemoveHenJiListener;
    private OnScoreChangedListener onScoreChangedListener;
    private HenJi henJi;
    private QuickScore quickScore;//归属的快捷评分

    public QuickScoreView(Context context) {
        this(context, null);
    }

    public QuickScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Adds one step to both the total and the label amount, clipping at the bounds so the label
     * only counts points actually applied. Example with maxScore 10, step 2, currentScore 9 and
     * score 2: 9 + 2 >= 10, so score becomes 2 + (10 - 9) = 3 and currentScore 10, and the next
     * tap stops at isFull.
     */
    private void applyScoreStep() {
        // Both checks show a toast when they return true, so a tap at a bound gives feedback and
        // changes nothing.
        if (isZero() || isFull()) {
            return;
        }
        if (step < 0) {
            // Example deducting with step -2, currentScore 1 and score -4: 1 - 2 <= 0, so score
            // becomes -4 - 1 = -5 and currentScore 0.
            if (currentScore + step <= 0) {
                score = score + 0 - currentScore;
                currentScore = 0;
            } else {
                currentScore = currentScore + step;
                score = score + step;
            }
            // A deduction that nets to exactly zero gets an explicit minus sign; other values are
            // shown as formatted.
            if (score == 0) {
                scoreTv.setText("-" + CommonUtils.formatFloat(score, 1));
            } else {
                scoreTv.setText(CommonUtils.formatFloat(score, 1));
            }
        } else {
            if (currentScore + step >= maxScore) {
                score = score + maxScore - currentScore;
                currentScore = maxScore;
            } else {
                currentScore = currentScore + step;
                score = score + step;
            }
            scoreTv.setText("+" + CommonUtils.formatFloat(score, 1));
        }
        // Copies the accumulated amount into the quick score and resizes its bounds to the scaled
        // label size, keeping left and top fixed; the close handler later reads the amount back
        // with getInnerLeft.
        if (quickScore != null) {
            quickScore.setInnerLeft(score);
            quickScore.setInnerBottom(getScoreTvWidth());
            quickScore.setScale(getScoreTvHeight());
            RectF bounds = quickScore.getBounds();
            bounds.set(bounds.left, bounds.top, bounds.left + getScoreTvWidth(), bounds.top + getScoreTvHeight());
        }
        if (onScoreChangedListener != null) {
            onScoreChangedListener.onScoreChanged(currentScore);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_score_view, this, true);
        parentLl = findViewById(R.id.parentLl);
        scoreTv = findViewById(R.id.score_tv);
        if (CommonSp.isYueJuanLandscape()) {
            scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        findViewById(R.id.close_ll).setOnClickListener(this);
        scoreTv.setOnClickListener(this);
    }

    /**
     * Applies the first step from the current total. Unlike applyScoreStep it sets score to the
     * step instead of adding to it, skips the bound checks and their toasts, and leaves the quick
     * score's inner-left value untouched. Example with maxScore 10, currentScore 9 and step 2:
     * score becomes 10 - 9 = 1 and currentScore 10.
     */
    public void initScoreStep() {
        if (step < 0) {
            if (currentScore + step <= 0) {
                score = 0 - currentScore;
                currentScore = 0;
            } else {
                currentScore = currentScore + step;
                score = step;
            }
            if (score == 0) {
                scoreTv.setText("-" + CommonUtils.formatFloat(score, 1));
            } else {
                scoreTv.setText(CommonUtils.formatFloat(score, 1));
            }
        } else {
            if (currentScore + step >= maxScore) {
                score = maxScore - currentScore;
                currentScore = maxScore;
            } else {
                currentScore = currentScore + step;
                score = step;
            }
            scoreTv.setText("+" + CommonUtils.formatFloat(score, 1));
        }
        if (quickScore != null) {
            quickScore.setInnerBottom(getScoreTvWidth());
            quickScore.setScale(getScoreTvHeight());
            RectF bounds = quickScore.getBounds();
            bounds.set(bounds.left, bounds.top, bounds.left + getScoreTvWidth(), bounds.top + getScoreTvHeight());
        }
        if (onScoreChangedListener != null) {
            onScoreChangedListener.onScoreChanged(currentScore);
        }
    }

    public boolean isFull() {
        // A tolerance is used because repeated float additions of the step may not land exactly on
        // maxScore; this check only applies while adding.
        if (step > 0 && Math.abs(currentScore - maxScore) < 1e-7) {
            ToastUtils.showShort(getContext(), "已经达到满分");
            return true;
        }
        return false;
    }

    public boolean isZero() {
        // Exact comparison suffices because deducting clamps the total to exactly 0.
        if (step < 0 && currentScore == 0) {
            ToastUtils.showShort(getContext(), "已经达到0分");
            return true;
        }
        return false;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public HenJi getHenJi() {
        return henJi;
    }

    public float getScore() {
        return score;
    }

    /**
     * 35dp times scale, truncated to whole pixels; returns 0 before the views exist. Used as the
     * quick score's height and passed to its setScale.
     */
    public float getScoreTvHeight() {
        if (scoreTv != null) {
            return (int) (ScreenUtils.dpToPx(scoreTv.getContext(), 35) * scale);
        }
        return 0;
    }

    /**
     * 65dp times scale, truncated, used for the quick score's width and its inner-bottom value.
     */
    public float getScoreTvWidth() {
        if (scoreTv != null) {
            return (int) (ScreenUtils.dpToPx(scoreTv.getContext(), 65) * scale);
        }
        return 0;
    }

    public float getStep() {
        return step;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_ll) {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            setVisibility(INVISIBLE);
            if (this.quickScore != null) {
                // Removes the amount stored by applyScoreStep from the running total; a close
                // after only initScoreStep subtracts whatever value the quick score already held.
                currentScore = currentScore - this.quickScore.getInnerLeft();
            }
            if (this.onRemoveHenJiListener != null) {
                this.onRemoveHenJiListener.onRemoveHenJi(henJi);
            }
            if (onScoreChangedListener != null) {
                onScoreChangedListener.onScoreChanged(currentScore);
            }
        } else if (id == R.id.score_tv) {
            applyScoreStep();
        }
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    /**
     * The HenJi's data must be a QuickScore or the cast throws ClassCastException; a null henJi
     * throws on getData.
     */
    public void setHenJi(HenJi henJi) {
        this.henJi = henJi;
        this.quickScore = (QuickScore) henJi.getData();
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public void setOnRemoveHenJiListener(OnRemoveHenJiListener onRemoveHenJiListener) {
        this.onRemoveHenJiListener = onRemoveHenJiListener;
    }

    public void setOnScoreChangedListener(OnScoreChangedListener onScoreChangedListener) {
        this.onScoreChangedListener = onScoreChangedListener;
    }

    /**
     * Also resizes parentLl to 36x85dp times scale; its layout params must be
     * LinearLayout.LayoutParams for the cast to succeed.
     */
    public void setScale(float scale) {
        this.scale = scale;
        if (CommonSp.isYueJuanLandscape()) {
            scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * scale);
        } else {
            scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * scale);
        }
        LayoutParams layoutParams = (LayoutParams) parentLl.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.dpToPx(scoreTv.getContext(), 36) * scale);
        layoutParams.width = (int) (ScreenUtils.dpToPx(scoreTv.getContext(), 85) * scale);
        parentLl.setLayoutParams(layoutParams);
    }

    /**
     * Zero and positive values get a plus sign; negatives are shown as formatted.
     */
    public void setScore(float score) {
        this.score = score;
        if (this.score >= 0) {
            scoreTv.setText("+" + CommonUtils.formatFloat(score, 1));
        } else {
            scoreTv.setText(CommonUtils.formatFloat(score, 1));
        }
    }

    /**
     * Flipping the sign restarts the total: to maxScore when switching to deduction, to 0 when
     * switching to addition. Because step starts at 0, the first call does this too, so
     * setMaxScore must come first; otherwise a first negative step starts the total at 0.
     */
    public void setScoreStep(float step) {
        if (this.step >= 0 && step < 0) {
            currentScore = maxScore;
        }
        if (this.step <= 0 && step > 0) {
            currentScore = 0;
        }
        this.step = step;
    }

    public interface OnRemoveHenJiListener {

        void onRemoveHenJi(HenJi henJi);
    }

    /**
     * Receives the running total after every step and after a close.
     */
    public interface OnScoreChangedListener {

        void onScoreChanged(float currentScore);
    }
}
