package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class MarkInfo implements Serializable {
    private int type;
    private float x;
    private float y;
    private String points;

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

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
