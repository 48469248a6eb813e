/*
 * Extends AutoScrollViewPager so that one dimension is derived from the other by a fixed ratio.
 * When the standard is width, height equals width divided by ratio; when it is height, width
 * equals height times ratio. A ratio of 0 leaves measurement unchanged.
 */
package com.allalix.common.view.actuoscrollviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.allalix.common.R;

public class PercentAutoScrollViewPager extends AutoScrollViewPager {

    /**
     * Values of the standard attribute; any other value falls to the default case and leaves both
     * specs untouched.
     */
    private static final int STANDARD_WIDTH = 0;
    private static final int STANDARD_HEIGHT = 1;

    private int standard = 0;
    private float ratio = 0.0f;


    public PercentAutoScrollViewPager(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PercentAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With a null attribute set, as from the one-argument constructor, ratio stays 0 and
        // sizing is disabled.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentAutoScrollViewPager);
        ratio = a.getFloat(R.styleable.PercentAutoScrollViewPager_ratio, 0.0f);
        standard = a.getInt(R.styleable.PercentAutoScrollViewPager_standard, STANDARD_WIDTH);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        if (ratio != 0.0f) {
            switch (standard) {
                case STANDARD_WIDTH:
                    // For example, a width of 1080 px with ratio 2.0 gives an exact height of 540
                    // px. The result is truncated toward zero by the int cast.
                    height = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) / ratio), View.MeasureSpec.EXACTLY);
                    break;
                case STANDARD_HEIGHT:
                    // For example, a height of 400 px with ratio 1.5 gives an exact width of 600
                    // px.
                    width = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(heightMeasureSpec) * ratio), View.MeasureSpec.EXACTLY);
                    break;
                default:
                    break;
            }
        }
        super.onMeasure(width, height);
    }

    /**
     * This does not request a new layout, so the new ratio takes effect at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }
}
