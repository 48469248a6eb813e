package com.allalix.yj.operation;

/**
 * 试卷每张小图按显示缩放后的宽高，笔迹坐标与比例之间换算用
 */
public class PaperImageConfig {
    private float bitmapWidth;
    private float bitmapHeight;

    public float getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(float bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public float getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(float bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }
}
