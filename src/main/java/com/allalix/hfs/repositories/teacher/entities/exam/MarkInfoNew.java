package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class MarkInfoNew implements Serializable {
    private int i;
    private int type;
    private float x;
    private float y;
    private float w;
    private float h;
    private String content;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
