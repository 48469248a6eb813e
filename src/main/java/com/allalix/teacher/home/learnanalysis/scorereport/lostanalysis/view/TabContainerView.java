/*
 * A container that lays out its children in a grid with a fixed number of columns. During
 * measuring, every child gets the same exact width and the fixed childHeight, whatever its own
 * layout params say. The container's height is computed from the number of rows instead of being
 * taken from the parent. Column count, gaps and child height come from the TabContainerView
 * styleable attributes. The setters change them at runtime and request a new layout, and onLayout
 * places the cells using the measured sizes and the same spacing fields.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.teacher.R;

public class TabContainerView extends ViewGroup {

    /**
     * Division and modulo use this in both measure and layout, so it must be positive before
     * children are measured. It is only read from attributes inside the length check below,
     * otherwise it stays 0 until setColumnCount is called.
     */
    private int columnCount;
    private float rowSpace;
    private float columnSpace;
    private float childHeight;

    public TabContainerView(Context context) {
        this(context, null);
    }

    public TabContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabContainerView);
        if (ta.length() > 0) {
            // The defaults are 2 columns, 10dp gaps and a 100dp cell height, each converted to
            // pixels with the display metrics. Attribute values from getDimension are already in
            // pixels.
            columnCount = ta.getInt(R.styleable.TabContainerView_column, 2);
            float columnSpaceDefault = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            columnSpace = ta.getDimension(R.styleable.TabContainerView_column_space,
                    columnSpaceDefault);

            float rowSpaceDefault = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            rowSpace = ta.getDimension(R.styleable.TabContainerView_row_space, rowSpaceDefault);

            float heightDefault = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    getResources().getDisplayMetrics());
            childHeight = ta.getDimension(R.styleable.TabContainerView_child_height, heightDefault);
        }
        // The TypedArray is recycled once reading is done, and it must not be used after this
        // call.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size, and with no children that size stands because the grid
        // method returns early.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildrenGrid(widthMeasureSpec, heightMeasureSpec);
    }

    private void measureChildrenGrid(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For example, 5 children in 2 columns give ceil(2.5) = 3 rows, so the height is the
        // vertical padding plus 3 × childHeight plus 2 × rowSpace.
        int rowCount = (int) Math.ceil(childCount / (float) columnCount);
        int heightSize = (int) (getPaddingTop() + getPaddingBottom()
                + childHeight * rowCount + rowSpace * (rowCount - 1));
        setMeasuredDimension(widthSize, heightSize);

        // Every cell shares the width left after padding and the gaps between columns. For
        // example, a 320px width with no padding, 2 columns and a 20px gap gives (320 − 20) / 2 =
        // 150px per child.
        int childWidth = (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                - columnSpace * (columnCount - 1)) / (float) columnCount);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Because the requested child size is non-negative, getChildMeasureSpec returns an
            // EXACTLY spec of that size. Each child is therefore forced to childWidth ×
            // childHeight.
            childView.measure(getChildMeasureSpec(MeasureSpec.EXACTLY, 0, childWidth)
                    , getChildMeasureSpec(MeasureSpec.EXACTLY, 0, (int) childHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        if (cCount <= 0) {
            return;
        }

        for (int j = 0; j < cCount; j++) {
            // Children fill the grid row by row. For example, child 3 in 2 columns lands in column
            // 1 of row 1.
            int coloumnIndex = j % columnCount;
            int rowIndex = (int) Math.floor((double) j / columnCount);

            View childView = getChildAt(j);
            // Offsets multiply the child's own measured size by the index, which lines up only
            // because measuring gave every child the same size.
            int childLeft = (int) (getPaddingLeft() + childView.getMeasuredWidth() * coloumnIndex
                    + columnSpace * coloumnIndex);
            int childTop = (int) (getPaddingTop() + childView.getMeasuredHeight() * rowIndex
                    + rowSpace * rowIndex);

            childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth()
                    , childTop + childView.getMeasuredHeight());
        }

    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        requestLayout();
    }

    /**
     * Unlike the attribute values, which are already in pixels, this setter takes dp and converts
     * it to pixels.
     */
    public void setRowSpace(int rowSpace) {
        this.rowSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowSpace,
                getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setColumnSpace(int columnSpace) {
        this.columnSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnSpace,
                getResources().getDisplayMetrics());
        requestLayout();
    }
}
