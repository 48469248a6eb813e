/*
 * Sets a RecyclerView's height so it shows at most a given number of rows, by measuring one item
 * view and multiplying its height.
 */
package com.allalix.teacher.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewUtils {

    /**
     * Caps the row count at count, so 8 items with count 5 gives 5 rows. One view of type 0 is
     * created and measured unconstrained, and every row is assumed to be as tall as it.
     */
    public static void setHeightByItemCount(RecyclerView recyclerView,
                                            RecyclerView.Adapter adapter, int count) {
        int itemCount = adapter.getItemCount();
        itemCount = itemCount <= count ? itemCount : count;
        View childView = adapter.createViewHolder(recyclerView, 0).itemView;
        childView.measure(0, 0);
        int height = childView.getMeasuredHeight() * itemCount;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
    }
}
