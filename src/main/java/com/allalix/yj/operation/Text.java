/*
 * Holds a text label with its unscaled position on the whole sheet, the area it covers, its text
 * size, and the scale factors, pad sizes and offsets kept alongside for mapping it into a drawn
 * box. The class only stores values; nothing here converts between sheet and screen coordinates,
 * and the rect passed in is kept by reference.
 */
package com.allalix.yj.operation;

import android.graphics.Rect;

public class Text {
    private String text;
    /**图标位置，未缩放&相对于试卷整体的位置*/
    private float x,y;
    /**文字所占区域*/
    private Rect bounds;
    /**图标textSize*/
    private float size;
    /**图标textSize计算时的缩放系数*/
    private float scaleX;
    private float scaleY;
    /*图标所在试卷(填涂区)宽高*/
    private float padX;
    private float padY;
    /*试卷(填涂区)左部和顶端Y坐标偏移*/
    private float offsetX;
    private float offsetY;

    public void setText(String text) {
        this.text = text;
    }

    public void setPadY(float padY) {
        this.padY = padY;
    }

    public void setPadX(float padX) {
        this.padX = padX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Sets size as well; the four-argument constructor below leaves it at zero.
     */
    public Text(String text, float x, float y, Rect bounds, float size) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.bounds = bounds;
        this.size = size;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public float getPadY() {
        return padY;
    }

    public float getPadX() {
        return padX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getSize() {
        return size;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Leaves size, scales, pads and offsets at zero until their setters are called.
     */
    public Text(String text, float x, float y, Rect bounds) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.bounds = bounds;
    }

    public Text() {
    }
}
