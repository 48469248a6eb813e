/*
 * A freehand stroke: a start point, an ordered list of control points and an end point, plus the
 * sheet width, height and offsets they were recorded against, and the Path built from them.
 * PathDrawHelper reads the points to rebuild the path on each draw; in box mode it resets and
 * refills the stored path, so path must be set beforehand, while in list mode it builds a fresh
 * Path and stores it back.
 */
package com.allalix.yj.operation;

import android.graphics.Path;

import java.util.ArrayList;

public class TuYa {
    private Path path;

    private PathPoint startPoint;
    private ArrayList<PathPoint> controlPoints;
    private PathPoint endPoint;

    private float width, height;
    private float offsetX, offsetY;

    public float getHeight() {
        return height;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getWidth() {
        return width;
    }

    public PathPoint getEndPoint() {
        return endPoint;
    }

    public ArrayList<PathPoint> getControlPoints() {
        return controlPoints;
    }

    public Path getPath() {
        return path;
    }

    public PathPoint getStartPoint() {
        return startPoint;
    }

    public TuYa(float width, float height, float offsetX, float offsetY) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setControlPoints(ArrayList<PathPoint> controlPoints) {
        this.controlPoints = controlPoints;
    }

    public void setStartPoint(PathPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setEndPoint(PathPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * With this constructor, setWidth, setHeight, setPath and the point setters must be called
     * before box-mode drawing.
     */
    public TuYa() {
    }
}
