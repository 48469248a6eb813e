/*
 * A stroke point holding absolute coordinates x,y, coordinates relX,relY relative to a rectangle,
 * and the index of that rectangle in a list. PathDrawHelper's list drawing rebuilds x and y as rel
 * times rectangle size plus its left or top, so relX 0.5 in a rectangle from 100 to 300 gives x
 * 200.
 */
package com.allalix.yj.operation;

public class PathPoint {
    private float x,y;
    private float relX,relY;
    private int index;

    public PathPoint() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setRelY(float relY) {
        this.relY = relY;
    }

    public float getRelY() {
        return relY;
    }

    public PathPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getIndex() {
        return index;
    }

    public float getX() {
        return x;
    }

    public void setRelX(float relX) {
        this.relX = relX;
    }

    public float getRelX() {
        return relX;
    }

    public void setX(float x) {
        this.x = x;
    }

    public PathPoint(float x, float y, float relX, float relY) {
        this.x = x;
        this.y = y;
        this.relX = relX;
        this.relY = relY;
    }

    public PathPoint(float x, float y, float relX, float relY, int index) {
        this.x = x;
        this.y = y;
        this.relX = relX;
        this.relY = relY;
        this.index = index;
    }
}
