// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: the settings a line
// and a radar data set share: line width, fill and highlight indicators.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled = false;
    private int mFillColor = android.graphics.Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private Drawable mFillDrawable;
    private boolean mDrawHighlightIndicators = true;

    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float width) {
        mLineWidth = Math.max(0f, Math.min(10f, width));
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public boolean isDrawHighlightIndicators() {
        return mDrawHighlightIndicators;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }
}
