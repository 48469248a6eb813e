// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: a radar chart: the
// x axis labels the spokes (entry i of every data set sits on spoke i), the y axis scales the distance from the
// centre; a web of spokes and inner polygons is drawn under the data sets' polygons.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends Chart<RadarData> {
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = width;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    private int spokes() {
        int count = 0;
        for (IRadarDataSet set : mData.getDataSets()) count = Math.max(count, set.getEntryCount());
        return count;
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(0f, Math.max(0, spokes() - 1));
        mYAxis.calculate(mData.getEntryCount() == 0 ? 0f : mData.getYMin(),
                mData.getEntryCount() == 0 ? 0f : mData.getYMax());
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.75f;
    }

    private float[] point(int index, float value) {
        float angle = (float) Math.toRadians(index * 360f / Math.max(1, spokes()) - 90f);
        float range = Math.max(mYAxis.mAxisRange, 1e-6f);
        float r = Math.max(0f, (value - mYAxis.mAxisMinimum) / range) * radius();
        return new float[]{getWidth() / 2f + r * (float) Math.cos(angle), getHeight() / 2f + r * (float) Math.sin(angle)};
    }

    @Override
    protected void drawContent(Canvas canvas) {
        int spokes = spokes();
        if (spokes == 0) return;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(mWebColor);
        mRenderPaint.setAlpha(mWebAlpha);
        mRenderPaint.setStrokeWidth(dp(mWebLineWidth));
        for (int i = 0; i < spokes; i++) {
            float[] p = point(i, mYAxis.mAxisMaximum);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f, p[0], p[1], mRenderPaint);
        }
        mRenderPaint.setColor(mWebColorInner);
        mRenderPaint.setAlpha(mWebAlpha);
        mRenderPaint.setStrokeWidth(dp(mInnerWebLineWidth));
        for (float v : mYAxis.mEntries) {
            canvas.drawPath(polygon(v, null), mRenderPaint);
        }
        mRenderPaint.setAlpha(255);
        for (IRadarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Path path = polygon(0f, set);
            if (set.isDrawFilledEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = point(i, e.getY());
                textPaint(set.getValueTextSize(), set.getValueTextColor(i), Paint.Align.CENTER);
                canvas.drawText(formatValue(set, e, s), p[0], p[1] - dp(5f), mTextPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            textPaint(mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
            for (int i = 0; i < spokes; i++) {
                float[] p = point(i, mYAxis.mAxisMaximum + mYAxis.mAxisRange * 0.15f);
                String label = mXAxis.getValueFormatter().getFormattedValue(i, mXAxis);
                canvas.drawText(label, p[0], p[1] + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    /** The web polygon at a value (set null), or the polygon of a data set. */
    private Path polygon(float value, IRadarDataSet set) {
        Path path = new Path();
        int count = set == null ? spokes() : set.getEntryCount();
        for (int i = 0; i < count; i++) {
            float[] p = point(i, set == null ? value : set.getEntryForIndex(i).getY());
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        return path;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] p = point(i, set.getEntryForIndex(i).getY());
                float distance = (p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(i, set.getEntryForIndex(i).getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return point((int) e.getX(), e.getY());
    }
}
