/*
 * Lays its children out as a grid with a fixed number of columns. readAttributes loads the column
 * count, column and row spacing, and a fixed cell height from XML. onMeasure splits the available
 * width evenly across the columns and sizes the view to fit every row, and onLayout places each
 * child by its index using those same measured sizes. The setters change the shared fields and
 * call requestLayout so both passes run again.
 */
package com.allalix.teacher.lostanalysis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.teacher.R;

public class TabContainerView extends ViewGroup {


    /**
     * 列数
     */
    private int columnCount;

    /**
     * 列之间的间距
     */
    private float columnSpace;

    /**
     * 行之间的间距
     */
    private float rowSpace;

    /**
     * Height in pixels given to every child, taken from child_height or defaulting to 100dp.
     */
    private float childHeight;

    public TabContainerView(Context context) {
        this(context, null);
    }

    /**
     * When the view has no styled attributes this returns early, so every field stays 0 and the dp
     * defaults below are never applied. Both layout passes divide by columnCount, so
     * setColumnCount must then supply a positive value before the first layout. getDimension
     * returns values already converted to pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabContainerView);
        if (typedArray.length() <= 0) {
            typedArray.recycle();
            return;
        }
        columnCount = typedArray.getInt(R.styleable.TabContainerView_column, 2);
        float defaultColumnSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        columnSpace = typedArray.getDimension(R.styleable.TabContainerView_column_space, defaultColumnSpace);
        float rowSpaceDefault = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        rowSpace = typedArray.getDimension(R.styleable.TabContainerView_row_space, rowSpaceDefault);
        float childHeightDefault = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        childHeight = typedArray.getDimension(R.styleable.TabContainerView_child_height, childHeightDefault);
        typedArray.recycle();
    }

    public TabContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Child j goes to column j % columnCount and row j / columnCount, so with 2 columns the fourth
     * child (j = 3) lands at column 1, row 1. Offsets multiply the child's own measured size,
     * which works because measureGrid gives every child the same width and height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int j = 0; j < childCount; j++) {
            int column = j % columnCount;
            int row = (int) Math.floor(j * 1.0 / columnCount);
            View childView = getChildAt(j);
            int left = (int) (getPaddingLeft() + column * childView.getMeasuredWidth() + column * columnSpace);
            int top = (int) (getPaddingTop() + row * childView.getMeasuredHeight() + row * rowSpace);
            childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a provisional size, and measureGrid replaces it whenever there is at
        // least one child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureGrid(widthMeasureSpec, heightMeasureSpec);
    }

    private void measureGrid(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight;
        // Five children in 2 columns give 3 rows. With childHeight 100px and rowSpace 10px, the
        // height is 320px plus vertical padding.
        int rowCount = (int) Math.ceil(childCount * 1.0f / columnCount);
        selfHeight = (int) (getPaddingTop() + getPaddingBottom() + childHeight * rowCount + rowSpace * (rowCount - 1));
        setMeasuredDimension(selfWidth, selfHeight);
        // The width left after padding and column gaps is shared equally. For example, 720px with
        // no padding, 20px gaps and 2 columns gives 350px per child, truncated to an int.
        int childWidth = (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - columnSpace * (columnCount - 1)) / columnCount);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(getChildMeasureSpec(MeasureSpec.EXACTLY, 0, childWidth),
                    getChildMeasureSpec(MeasureSpec.EXACTLY, 0, (int) childHeight));
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        requestLayout();
    }

    /**
     * Takes dp and stores pixels, unlike setColumnCount, which stores its value as given.
     */
    public void setColumnSpace(int columnSpace) {
        this.columnSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnSpace, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setRowSpace(int rowSpace) {
        this.rowSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowSpace, getResources().getDisplayMetrics());
        requestLayout();
    }

}
