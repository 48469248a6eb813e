/*
 * Carries a bitmap with its unscaled position on the whole sheet and the geometry needed to map
 * that position into a drawn box. IconDrawHelper reads position, original size and offsets to
 * place the bitmap, and writes the drawn screen rectangle back into rect, so rect must be non-null
 * before a scaled or list draw. In list mode the helper also overwrites position with the computed
 * centre, so drawing changes this object.
 */
package com.allalix.yj.operation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class Icon {
    private int flag;
    /**图标bitmap*/
    private Bitmap bitmap;
    /**图标位置，未缩放&相对于试卷整体的位置*/
    private Point position;
    /**图标在屏幕上所占区域，更新于onDraw*/
    private Rect rect;
    /**图标计算时的缩放系数*/
    private float scaleX;
    /**
     * Together with scaleX, read by IconDrawHelper's list drawing as fractions of the target
     * rectangle's width and height: 0.25 puts the icon's left edge a quarter of the way across.
     */
    private float scaleY;
    /*图标所在试卷(填涂区)宽高*/
    private float originalWidth;
    /**
     * IconDrawHelper divides the box size by these, so for a 400-wide sheet drawn in an 800-wide
     * box scaleX becomes 2; they must be non-zero for a usable factor.
     */
    private float originalHeight;

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /*试卷(填涂区)左部和顶端Y坐标偏移*/
    private float offsetX;
    /**
     * Subtracted from position before scaling, so the icon lands relative to the box's left and
     * top.
     */
    private float offsetY;
    /*图标缩放后*/
    public static final int STYLE_FIRST = 1001;
    /*图标缩放后，且重叠处理*/
    public static final int STYLE_SECOND = 1002;
    /*图标不是缩放，但是重叠处理了*/
    public static final int STYLE_THIRD = 1003;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOriginalWidth(float originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public Rect getRect() {
        return rect;
    }

    public int getFlag() {
        return flag;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Leaves original size and offsets at zero, so it only suits unscaled or list drawing, which
     * do not read those fields.
     */
    public Icon(Point position, Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.position = position;
        this.rect = rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public Point getPosition() {
        return position;
    }

    public void setBitmap(Bitmap b) {
        this.bitmap = b;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public Icon(Point position, Bitmap bitmap, Rect rect, float originalWidth, float originalHeight, float offsetX, float offsetY) {
        this.bitmap = bitmap;
        this.position = position;
        this.rect = rect;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setOriginalHeight(float originalHeight) {
        this.originalHeight = originalHeight;
    }

    public Icon() {
    }
}
