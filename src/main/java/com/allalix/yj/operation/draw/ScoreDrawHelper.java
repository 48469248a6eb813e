/*
 * Draws a signed score label for a HenJi whose data is a QuickScore, centred inside a rectangle
 * and sized by the landscape setting and the caller's scale. draw places the label against a
 * single image rectangle. drawMulti places it inside one of several region rectangles, picked by
 * the HenJi index. drawListAt writes the computed origin and size back into the QuickScore
 * (innerTop, innerRight, innerBottom, scale) and its bounds, and drawAt later reads those same
 * fields to rescale the label. One paint is shared, and its text size is reset for every label.
 */
package com.allalix.yj.operation.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.QuickScore;

import java.util.List;

public class ScoreDrawHelper implements DrawHelper {
    /**
     * Used for unit conversions in drawListAt and drawValue. initPaint takes the constructor
     * argument directly because this field is still null when it runs.
     */
    private Context context;

    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;

    public ScoreDrawHelper(Context context) {
        initPaint(context);
        this.context = context;
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(CommonSp.isYueJuanLandscape()){//横屏
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                    context.getResources().getDisplayMetrics()));
        }else {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                    context.getResources().getDisplayMetrics()));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF5267"));

        // Captured at the unscaled size set above. drawValue later changes the text size but keeps
        // using these metrics for the baseline.
        fontMetrics = paint.getFontMetricsInt();
        // Centre alignment lets drawValue pass the rectangle's centerX as the text x.
        paint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Bounds are not stored; every draw call supplies its own rectangle.
     */
    @Override
    public void setBounds(RectF bounds) {

    }

    @Override
    public void draw(Canvas canvas, HenJi henJi, RectF bounds, float scale) {
        if (canvas == null || henJi == null || bounds == null) {
            return;
        }
        drawAt(canvas, henJi, bounds.width(), bounds.height(), bounds.left, bounds.top,scale);
    }

    @Override
    public void drawMulti(Canvas canvas, HenJi henJi, List<RectF> bounds, RectF image, float scale) {
        if (canvas == null || henJi == null || bounds == null) {
            return;
        }

        drawListAt(canvas, henJi, bounds, image.width(), image.height(), image.left, image.top, scale);
    }


    /**
     * With isScaled, the label rectangle is rebuilt from stored values by the ratio of the current
     * size to the reference size held in getLeft and getTop. For example, a current width of 800
     * over a reference of 400 gives ratioWidth 2, so a stored innerTop of 100 becomes an x offset
     * of 200. Without isScaled, the stored bounds are drawn unchanged.
     */
    private void drawAt(Canvas canvas, HenJi henJi, float currentWidth, float currentHeight, float left, float top, float scale) {
        QuickScore score = (QuickScore) henJi.getData();

        if (henJi.isScaled()) {
            float maxWidth = score.getLeft();
            float maxHeight = score.getTop();
            float rightBottomX = score.getRight();
            float rightBottomY = score.getBottom();

            float ratioWidth = currentWidth / maxWidth;
            float ratioHeight = currentHeight / maxHeight;

            float inLeft = score.getInnerTop();
            float inTop = score.getInnerRight();
            float inRight = score.getInnerBottom();
            float inBottom = score.getScale();

            inLeft = ratioWidth * inLeft;
            inTop = ratioHeight * inTop;
            inRight = ratioWidth * inRight;
            inBottom = ratioHeight * inBottom;

            rightBottomX = rightBottomX * ratioWidth;
            rightBottomY = rightBottomY * ratioHeight;

            // The scaled right and bottom values are subtracted from the image origin before the
            // inner offsets are added, so they shift the whole label.
            left = left - rightBottomX;
            top = top - rightBottomY;

            RectF scaledBounds = new RectF();
            scaledBounds.left = left + inLeft;
            scaledBounds.top = top + inTop;
            scaledBounds.right = scaledBounds.left + inRight;
            scaledBounds.bottom = scaledBounds.top + inBottom;

            drawValue(canvas, scaledBounds, score.getInnerLeft(),scale);
            // Writes the rescaled rectangle back so the QuickScore's bounds match what was just
            // drawn.
            score.getBounds().set(scaledBounds);
        } else {
            drawValue(canvas, score.getBounds(), score.getInnerLeft(),scale);
        }
    }


    /**
     * Places the label at a fractional position inside the region for this HenJi's index. For a
     * region with left 50, width 200 and gapX 0.25, startX is 50 + 200 × 0.25 = 100. The box is 65
     * × 35 dp times scale. Nothing is drawn when the index has no matching region.
     */
    private void drawListAt(Canvas canvas, HenJi henJi, List<RectF> bounds, float currentWidth, float currentHeight, float left, float top, float scale) {
        if (henJi == null || canvas == null || bounds == null || bounds.size() == 0) {
            return;
        }


        int index = henJi.getIndex();
        if (index >= bounds.size()) {
            return;
        }
        RectF rectF = bounds.get(index);
        QuickScore score = (QuickScore) henJi.getData();


        if (henJi.isScaled()) {
            float mScaleX = score.getGapX();
            float mScaleY = score.getGapY();
            float startX = rectF.left + rectF.width() * mScaleX;
            float startY = rectF.top + rectF.height() * mScaleY;
            // These setters store the origin and size in the fields that drawAt reads back in its
            // scaled branch.
            score.setInnerTop(startX);
            score.setInnerRight(startY);


            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65 * scale, context.getResources().getDisplayMetrics());
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35 * scale, context.getResources().getDisplayMetrics());
            score.setInnerBottom(width);
            score.setScale(height);

            float right = startX + width;
            float bottom = startY + height;

            RectF innerRectF = new RectF(startX, startY, right, bottom);
            score.setBounds(innerRectF);

            drawValue(canvas, score.getBounds(), score.getInnerLeft(),scale);
        } else {
            float mScaleX = score.getGapX();
            float mScaleY = score.getGapY();
            float startX = rectF.left + rectF.width() * mScaleX;
            float startY = rectF.top + rectF.height() * mScaleY;
            score.setInnerTop(startX);
            score.setInnerRight(startY);

            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65 * scale, context.getResources().getDisplayMetrics());
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35 * scale, context.getResources().getDisplayMetrics());
            score.setInnerBottom(width);
            score.setScale(height);
            float right = startX + width;
            float bottom = startY + height;
            RectF innerRectF = new RectF(startX, startY, right, bottom);
            score.setBounds(innerRectF);

            drawValue(canvas, score.getBounds(), score.getInnerLeft(),scale);
        }
    }


    /**
     * center holds top + bottom, which is twice the vertical centre. Halving it after removing the
     * font's top and bottom metrics centres the text vertically. For example, top 100, bottom 140,
     * metrics top -20 and bottom 5 give a baseline of (240 - 5 + 20) / 2 = 127.5.
     */
    private void drawValue(Canvas canvas, RectF bounds, float value, float scale) {
        float center = bounds.bottom + bounds.top;
        float baseline = (center - fontMetrics.bottom - fontMetrics.top) / 2.0f;
        // Non-negative values get a leading plus, so 3 shows as +3 and 0 as +0. Negative values
        // keep whatever sign formatNumber produces.
        String val = value >= 0 ? "+" + CommonUtils.formatNumber(value) : CommonUtils.formatNumber(value);
        // The size is applied after the baseline is computed and scales with the caller's factor.
        if(CommonSp.isYueJuanLandscape()){//横屏
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24 * scale,
                    context.getResources().getDisplayMetrics()));
        }else {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18 * scale,
                    context.getResources().getDisplayMetrics()));
        }

        canvas.drawText(val, bounds.centerX(), baseline, paint);
    }
}
