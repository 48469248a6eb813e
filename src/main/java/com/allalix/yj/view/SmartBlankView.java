/*
 * Shows one fill-in-the-blank answer box with the recognized answer, a tinted background and a
 * right/wrong icon. bindPoint decides the initial checked state from the point, and setViewState
 * applies the matching colors and icon. A click flips checked and reports it with the key through
 * OnSmartBlankViewClickListener; once changedKeys exists, only a key in that list can be toggled.
 * fitTextSize finds a text size that fits a box, and setDefaultTextSize and setScaleTextView apply
 * sizes in pixels.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;

import java.util.ArrayList;
import java.util.List;

public class SmartBlankView extends RelativeLayout {
    private static final String COLOR_CORRECT = "#2143beb2";
    private static final String COLOR_WRONG = "#21ff1010";

    private RelativeLayout blankLayout;
    private TextView answerTv;
    private ImageView resultIv;
    /**
     * Starts true; only bindPoint and the click handler change it.
     */
    private boolean checked = true;
    private OnSmartBlankViewClickListener clickListener;
    private String key;
    private FrameLayout lockLayout;
    private float defaultTextSize = 12;
    /**
     * Null until bindPoint runs without AI, and it then holds at most this view's key.
     */
    private List<String> changedKeys;

    public SmartBlankView(Context context) {
        this(context, null);
    }

    public SmartBlankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartBlankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_blank_view, this, true);
        lockLayout = findViewById(R.id.fl_score_lock);
        blankLayout = findViewById(R.id.parentRl);
        answerTv = (TextView) findViewById(R.id.answer_tv);
        resultIv = (ImageView) findViewById(R.id.result_iv);
        // The click handler only flips the flag and reports it; the colors change only when
        // setViewState is called again.
        setOnClickListener(v -> {
            // After a non-AI bind with no changed score, the list is empty, so clicks are ignored.
            if (changedKeys != null && !changedKeys.contains(key)) {
                return;
            }
            checked = !checked;
            if (clickListener != null) {
                clickListener.onStateChanged(key, checked);
            }
        });
    }

    public String getKey() {
        return key;
    }

    /**
     * Pixel units, matching the value fitTextSize returns.
     */
    public void setDefaultTextSize(float defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
        if (answerTv != null) {
            answerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.defaultTextSize);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnStateChangeListener(OnSmartBlankViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setScale(float scale) {
        RelativeLayout.LayoutParams params = (LayoutParams) resultIv.getLayoutParams();
        params.height = (int) (ScreenUtils.dp2px(resultIv.getContext(), 10) * scale);
        params.width = (int) (ScreenUtils.dp2px(resultIv.getContext(), 15) * scale);
        params.bottomMargin = (int) (ScreenUtils.dp2px(resultIv.getContext(), 4) * scale);
        params.rightMargin = (int) (ScreenUtils.dp2px(resultIv.getContext(), 3) * scale);
        resultIv.setLayoutParams(params);

        LayoutParams answerLp = (LayoutParams) answerTv.getLayoutParams();
        answerLp.rightMargin = (int) (ScreenUtils.dp2px(answerTv.getContext(), 3) * scale);
        answerTv.setLayoutParams(answerLp);
    }

    /**
     * Scales from defaultTextSize each time, so repeated calls do not compound.
     */
    public void setScaleTextView(float scale) {
        if (answerTv != null) {
            answerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * scale);
        }
    }

    /**
     * 设置填空题完成后的正误对错
     *
     * @param correct true:正确  false:错误
     */
    public void setViewState(boolean correct) {
        int colorRes = correct ? R.color.g03 : R.color.r17;
        String colorStr = correct ? COLOR_CORRECT : COLOR_WRONG;
        int resId = correct ? R.drawable.marking_img_znyldh : R.drawable.marking_img_znylgb;
        blankLayout.setBackgroundColor(Color.parseColor(colorStr));
        answerTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        resultIv.setImageResource(resId);
    }

    /**
     * 根据智能批注结果更新空框信息，包括得分情况，答案
     *
     * @param point
     * @param isHasAI
     */
    public void bindPoint(YueJuanTask.FillBlankPoint point, boolean isHasAI, boolean isCorrect, boolean isRead) {
        // With AI, checked means the score equals the point's full value. Otherwise a changed
        // score with a result is correct when the AI gives a non-empty correct answer; isRead
        // overrides both with the point's flag, and only this branch hides the lock overlay.
        YueJuanTask.FillBlankPoint.AIResult result = point.getAI();
        if (isHasAI) {
            checked = point.getScore() == point.getPoint();
        } else {
            changedKeys = new ArrayList<>();
            if (point.isChangeScore() && !changedKeys.contains(point.getKey())) {
                changedKeys.add(point.getKey());
            }
            if (point.isChangeScore() && point.getResult() != null && result != null) {
                String markResult = result.getCorrectAnswer(point.getResult());
                if (TextUtils.isEmpty(markResult)) {
                    checked = false;
                } else {
                    checked = true;
                }
            } else {
                checked = point.getScore() == point.getPoint();
            }
            if (isRead) {
                checked = point.isFlag();
            }
            lockLayout.setVisibility(GONE);
        }
        if (result != null) {
            answerTv.setText(result.getAnswer());
        }
        // INVISIBLE keeps the answer's space in the layout when the answer is hidden.
        answerTv.setVisibility(isCorrect ? VISIBLE : INVISIBLE);
        setViewState(checked);
    }

    /**
     * Measures on a copy of the TextView's paint, so the TextView is not resized here; the result
     * is stored in defaultTextSize for the caller to apply.
     */
    public float fitTextSize(final int width, final int height, final String key) {
        if(answerTv != null){
            // Padding plus 10 px of width and 5 px of height are kept free. Example: width 60 with
            // padding 4 and 4 leaves 42 px.
            int availableWidth = width - answerTv.getPaddingLeft() - answerTv.getPaddingRight() - 10;
            int availableHeight = height - answerTv.getPaddingTop() - answerTv.getPaddingBottom() - 5;


            if (availableWidth > 0 && availableHeight > 0 && !TextUtils.isEmpty(key)) {
                TextPaint textPaintClone = new TextPaint(answerTv.getPaint());
                defaultTextSize = textPaintClone.getTextSize();
                // Shrinks 1 px at a time until the text fits the width, then keeps shrinking until
                // the line height, ceil(descent - ascent), fits the height.
                while (textPaintClone.measureText(key) > availableWidth) {
                    defaultTextSize -= 1;
                    textPaintClone.setTextSize(defaultTextSize);
                }

                Paint.FontMetrics fm = textPaintClone.getFontMetrics();
                double textHeight = Math.ceil(fm.descent - fm.ascent);
                while (textHeight > availableHeight) {
                    defaultTextSize -= 1;
                    textPaintClone.setTextSize(defaultTextSize);
                    fm = textPaintClone.getFontMetrics();
                    textHeight = Math.ceil(fm.descent - fm.ascent);
                }

                return defaultTextSize;
            }else {
                // With no room or no text, returns the TextView's current size and leaves
                // defaultTextSize unchanged.
                return answerTv.getPaint().getTextSize();
            }
        }else{
            return defaultTextSize;
        }
    }

    public interface OnSmartBlankViewClickListener {
        void onStateChanged(String key, boolean checked);
    }
}
