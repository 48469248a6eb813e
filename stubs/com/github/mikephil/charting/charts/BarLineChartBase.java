// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: the base of bar
// and line charts: a left and a right y axis, a window on the x axis that may show only part of the data
// (setVisibleXRangeMaximum, moveViewToX), and the drawing of the grid, axis lines and labels that both share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mHighlightPerDragEnabled = true;
    protected int mMaxVisibleCount = 100;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mViewLowestX = -Float.MAX_VALUE;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** Values are drawn only while fewer entries than this are visible. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    /** At most this many x units are visible at once; the rest is reached by moveViewToX. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Undoes any window set by setVisibleXRangeMaximum/moveViewToX: the whole x range is visible again. */
    public void resetScale() {
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mViewLowestX = -Float.MAX_VALUE;
        invalidate();
    }

    /** Moves the visible window so that it starts at xValue, as far as the data allows. */
    public void moveViewToX(float xValue) {
        mViewLowestX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        float range = visibleRange();
        float lowest = Math.max(mXAxis.mAxisMinimum, Math.min(mViewLowestX, mXAxis.mAxisMaximum - range));
        return Math.max(mXAxis.mAxisMinimum, lowest);
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, getLowestVisibleX() + visibleRange());
    }

    private float visibleRange() {
        return Math.min(mVisibleXRangeMaximum, mXAxis.mAxisRange);
    }

    /** The x range the entries take up; bar charts widen it by half a bar at each end. */
    protected float[] dataXRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    @Override
    protected void calcMinMax() {
        if (mData.getEntryCount() == 0) {
            mXAxis.calculate(0f, 0f);
            mAxisLeft.calculate(0f, 0f);
            mAxisRight.calculate(0f, 0f);
            return;
        }
        float[] x = dataXRange();
        mXAxis.calculate(x[0], x[1]);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Pixel x of an x value in the visible window. */
    protected float pixelX(float x) {
        float low = getLowestVisibleX();
        float range = Math.max(getHighestVisibleX() - low, 1e-6f);
        return mViewPortHandler.contentLeft() + (x - low) / range * mViewPortHandler.contentWidth();
    }

    /** Pixel y of a y value on the axis a data set depends on. */
    protected float pixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = Math.max(axis.mAxisRange, 1e-6f);
        return mViewPortHandler.contentBottom() - (y - axis.mAxisMinimum) / range * mViewPortHandler.contentHeight();
    }

    private float labelHeight(AxisBase axis) {
        float lines = 1;
        for (float v : axis.mEntries) {
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            if (label != null) lines = Math.max(lines, label.split("\n").length);
        }
        return dp(axis.getTextSize()) * 1.2f * lines;
    }

    private float labelWidth(YAxis axis) {
        textPaint(axis.getTextSize(), axis.getTextColor(), Paint.Align.LEFT);
        float width = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width;
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private void computeOffsets() {
        float left = dp(mExtraLeftOffset) + dp(10f);
        float right = dp(mExtraRightOffset) + dp(10f);
        float top = dp(mExtraTopOffset) + dp(10f);
        float bottom = dp(mExtraBottomOffset) + dp(10f);
        if (labelsOutside(mAxisLeft)) left += labelWidth(mAxisLeft) + dp(mAxisLeft.getXOffset());
        if (labelsOutside(mAxisRight)) right += labelWidth(mAxisRight) + dp(mAxisRight.getXOffset());
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = labelHeight(mXAxis) + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) bottom += h;
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) top += h;
        }
        mViewPortHandler.restrainViewPort(Math.max(0f, left), Math.max(0f, top), Math.max(0f, right),
                Math.max(0f, bottom));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        computeOffsets();
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mViewPortHandler.getContentRect(), mRenderPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        canvas.restoreToCount(save);
        drawValues(canvas);
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the values beside the entries, where the data sets ask for them. */
    protected abstract void drawValues(Canvas canvas);

    protected boolean valuesVisible() {
        float low = getLowestVisibleX(), high = getHighestVisibleX();
        int visible = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x >= low && x <= high) visible++;
            }
        }
        return visible < mMaxVisibleCount;
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        float top = mViewPortHandler.contentTop(), bottom = mViewPortHandler.contentBottom();
        float low = getLowestVisibleX(), high = getHighestVisibleX();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isDrawGridLinesEnabled()) {
            mRenderPaint.setColor(mXAxis.getGridColor());
            mRenderPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (float v : mXAxis.mEntries) {
                if (v >= low && v <= high) canvas.drawLine(pixelX(v), top, pixelX(v), bottom, mRenderPaint);
            }
        }
        boolean atBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mRenderPaint.setColor(mXAxis.getAxisLineColor());
            mRenderPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            float y = atBottom ? bottom : top;
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mRenderPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        textPaint(mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
        float lineHeight = dp(mXAxis.getTextSize()) * 1.2f;
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float v = mXAxis.mEntries[i];
            if (v < low || v > high) continue;
            String[] lines = mXAxis.getFormattedLabel(i).split("\n");
            float y = atBottom ? bottom + dp(mXAxis.getYOffset()) + lineHeight
                    : top - dp(mXAxis.getYOffset()) - lineHeight * (lines.length - 1);
            for (String line : lines) {
                canvas.drawText(line, pixelX(v), y, mTextPaint);
                y += lineHeight;
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            mRenderPaint.setColor(axis.getGridColor());
            mRenderPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
            for (float v : axis.mEntries) {
                float y = pixelY(v, axis.getAxisDependency());
                canvas.drawLine(l, y, r, y, mRenderPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            mRenderPaint.setColor(axis.getZeroLineColor());
            mRenderPaint.setStrokeWidth(dp(axis.getZeroLineWidth()));
            float y = pixelY(0f, axis.getAxisDependency());
            canvas.drawLine(l, y, r, y, mRenderPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mRenderPaint.setColor(axis.getAxisLineColor());
            mRenderPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            float x = left ? l : r;
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mRenderPaint);
        }
        if (!axis.isDrawLabelsEnabled()) return;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        textPaint(axis.getTextSize(), axis.getTextColor(), left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? (outside ? l - dp(axis.getXOffset()) : l + dp(axis.getXOffset()))
                : (outside ? r + dp(axis.getXOffset()) : r - dp(axis.getXOffset()));
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = pixelY(axis.mEntries[i], axis.getAxisDependency()) + mTextPaint.getTextSize() / 3f;
            canvas.drawText(axis.getFormattedLabel(i), x, y, mTextPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled() || !set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(pixelX(e.getX()) - x);
                float dy = Math.abs(pixelY(e.getY(), set.getAxisDependency()) - y);
                float distance = dx * 1000f + dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return new float[]{pixelX(e.getX()), pixelY(e.getY(), set.getAxisDependency())};
    }
}
