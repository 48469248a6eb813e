package com.allalix.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 项目内的TabLayout: 沿用 support design 的TabLayout(Tab、OnTabSelectedListener、MODE_SCROLLABLE 等)
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
