package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class Mark implements Serializable {

    private int i;
    private int type;
    private float x;
    private float y;
    private float h;
    private float w;
    private String content;
    private boolean showFlag;

    public void setI(int i) {
        this.i = i;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setW(float w) {
        this.w = w;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public int getI() {
        return i;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getH() {
        return h;
    }

    public float getW() {
        return w;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowFlag() {
        return showFlag;
    }
}
