/*
 * Plain holder for a quick-score area: an outer box given by left, top, right and bottom, an inner
 * box, a RectF bounds, horizontal and vertical gaps, a scale factor and an index. No arithmetic
 * happens here; every field is only set and read by callers, and the default constructor leaves
 * all floats and the index at zero and bounds null.
 */
package com.allalix.yj.operation;

import android.graphics.RectF;

public class QuickScore {
    private int index;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public static final int POSITION_START = 0;
    public static final int POSITION_END = 1;

    /**图标缩放系数*/
    private float scale;

    /**
     * Kept by reference, so later changes to the RectF passed to setBounds show through getBounds.
     */
    private RectF bounds;
    private float innerLeft;
    private float innerTop;
    private float innerRight;
    private float innerBottom;

    private float gapX,gapY;

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public int getIndex() {
        return index;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getInnerLeft() {
        return innerLeft;
    }

    public float getScale() {
        return scale;
    }

    public void setInnerBottom(float innerBottom) {
        this.innerBottom = innerBottom;
    }

    public float getInnerRight() {
        return innerRight;
    }

    public float getInnerBottom() {
        return innerBottom;
    }

    public float getGapX() {
        return gapX;
    }

    public float getGapY() {
        return gapY;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setInnerLeft(float innerLeft) {
        this.innerLeft = innerLeft;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setInnerTop(float innerTop) {
        this.innerTop = innerTop;
    }

    public void setInnerRight(float innerRight) {
        this.innerRight = innerRight;
    }

    public float getInnerTop() {
        return innerTop;
    }

    public void setGapX(float gapX) {
        this.gapX = gapX;
    }

    public void setGapY(float gapY) {
        this.gapY = gapY;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getTop() {
        return top;
    }

    /**
     * Fills only the outer box; inner edges, gaps, scale, index and bounds keep their defaults
     * until set.
     */
    public QuickScore(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public QuickScore() {
    }
}
