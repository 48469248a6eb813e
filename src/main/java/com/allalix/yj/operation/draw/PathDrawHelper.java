/*
 * Draws freehand strokes whose payload is a TuYa as a chain of quadratic segments from the start
 * point through each control point, closed by a straight line to the end point. draw maps recorded
 * sheet coordinates into one box and reuses the TuYa's own Path; drawMulti rebuilds each point
 * from its relative position inside the rectangle its index names, writes the absolute coordinates
 * back into the points and stores a fresh Path on the TuYa. The stroke width set by one call stays
 * on the shared Paint, so it carries into later unscaled list draws.
 */
package com.allalix.yj.operation.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PathPoint;
import com.allalix.yj.operation.TuYa;

import java.util.ArrayList;
import java.util.List;

public class PathDrawHelper implements DrawHelper {
    private Paint paint;
    private RectF bounds;

    public PathDrawHelper() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // Fixed stroke colour and a 3-pixel base width, which draw and the scaled list branch
        // overwrite.
        paint.setColor(Color.parseColor("#DE5D44"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    @Override
    public void setBounds(RectF rectF) {
        this.bounds = rectF;
    }

    @Override
    public void draw(Canvas canvas, HenJi mark, RectF rectF, float scale) {
        if (canvas == null || mark == null || rectF == null) {
            return;
        }
        float boxWidth = rectF.width();
        float boxHeight = rectF.height();
        float boxLeft = rectF.left;
        float boxTop = rectF.top;
        drawPath(canvas, mark, boxWidth, boxHeight, boxLeft, boxTop);
    }

    @Override
    public void drawMulti(Canvas canvas, HenJi mark, List<RectF> rects, RectF rectF,float scale) {
        // rectF must be non-null here too, because its size and corner are read below.
        if (canvas == null || mark == null || rects == null) {
            return;
        }
        float boxWidth = rectF.width();
        float boxHeight = rectF.height();
        float boxLeft = rectF.left;
        float boxTop = rectF.top;
        drawPathInList(canvas, mark, rects, boxWidth, boxHeight, boxLeft, boxTop,scale);
    }

    /**
     * Each recorded point is mapped as (v - offset) * box/sheet + box corner. E.g. sheet height
     * 1000, box height 500 at top 20, offsetY 100, point y 300: scaleY 0.5, screen y 150 + 20 - 50
     * = 120.
     */
    private void drawPath(Canvas canvas, HenJi mark, float boxWidth, float boxHeight, float boxLeft, float boxTop) {
        TuYa tuYa = (TuYa) mark.getData();
        float originWidth = tuYa.getWidth();
        float originHeight = tuYa.getHeight();
        float offsetX = tuYa.getOffsetX();
        float offsetY = tuYa.getOffsetY();
        float scaleX = boxWidth / originWidth;
        float scaleY = boxHeight / originHeight;

        PathPoint startPoint = tuYa.getStartPoint();
        float lastX = startPoint.getX();
        float lastY = startPoint.getY();

        ArrayList<PathPoint> controlPoints = tuYa.getControlPoints();
        PathPoint endPoint = tuYa.getEndPoint();

        Path path = tuYa.getPath();
        // The TuYa's stored Path is cleared and refilled in place, so setPath must have been
        // called first; start, control list and end must also be non-null.
        path.reset();
        path.moveTo(lastX * scaleX + boxLeft - offsetX * scaleX, lastY * scaleY + boxTop - offsetY * scaleY);
        for (int i = 0; i < controlPoints.size(); i++) {
            PathPoint controlPoint = controlPoints.get(i);
            // The quadTo control is the previous point, which is also where the segment begins,
            // and its end is the current control point.
            path.quadTo(lastX * scaleX + boxLeft - offsetX * scaleX, lastY * scaleY + boxTop - offsetY * scaleY,
                    controlPoint.getX() * scaleX + boxLeft - offsetX * scaleX, controlPoint.getY() * scaleY + boxTop - offsetY * scaleY);
            lastX = controlPoint.getX();
            lastY = controlPoint.getY();
        }
        path.lineTo(endPoint.getX() * scaleX + boxLeft - offsetX * scaleX, endPoint.getY() * scaleY + boxTop - offsetY * scaleY);
        // Stroke width follows the horizontal box ratio: a box twice the sheet width draws a
        // 6-pixel line.
        paint.setStrokeWidth(3f * scaleX);
        canvas.drawPath(path, paint);
    }

    /**
     * Both branches place points the same way, rel times rectangle size plus its left or top using
     * the rectangle each point's index names; they differ only in that the scaled branch sets the
     * stroke width from scale.
     */
    private void drawPathInList(Canvas canvas, HenJi mark, List<RectF> rects, float boxWidth, float boxHeight, float boxLeft, float boxTop,float scale) {
        Path path = new Path();
        path.reset();
        TuYa tuYa = (TuYa) mark.getData();
        if(mark.isScaled()) {
            PathPoint startPoint = tuYa.getStartPoint();
            // A missing start point, or one whose index is past the list, draws nothing.
            if (startPoint == null) {
                return;
            }
            int startPointIndex = startPoint.getIndex();
            if (startPointIndex >= rects.size()) {
                return;
            }
            RectF startRectF = rects.get(startPointIndex);
            // The absolute coordinates are written back into the TuYa's own points, so they change
            // on each list draw.
            startPoint.setX(startPoint.getRelX() * startRectF.width() + startRectF.left);
            startPoint.setY(startPoint.getRelY() * startRectF.height() + startRectF.top);
            path.moveTo(startPoint.getX(), startPoint.getY());
            float startX = startPoint.getX();
            float startY = startPoint.getY();
            ArrayList<PathPoint> controlPoints = tuYa.getControlPoints();
            // With no control points nothing is drawn even when start and end are valid, and the
            // path built so far is discarded.
            if (controlPoints == null || controlPoints.size() == 0) {
                return;
            }
            for (int i = 0; i < controlPoints.size(); i++) {
                PathPoint controlPoint = controlPoints.get(i);
                int controlPointIndex = controlPoint.getIndex();
                // A control point whose rectangle is missing is skipped, and the next segment
                // continues from the last placed point.
                if (controlPointIndex >= rects.size()) {
                    continue;
                }
                RectF controlRectF = rects.get(controlPointIndex);
                controlPoint.setX(controlPoint.getRelX() * controlRectF.width() + controlRectF.left);
                controlPoint.setY(controlPoint.getRelY() * controlRectF.height() + controlRectF.top);
                path.quadTo(startX, startY, controlPoint.getX(), controlPoint.getY());
                startX = controlPoint.getX();
                startY = controlPoint.getY();
            }
            PathPoint endPoint = tuYa.getEndPoint();
            // A null or out-of-range end point abandons the stroke; the partly built path is
            // neither stored nor drawn, so the TuYa keeps its previous Path.
            if (endPoint == null) {
                return;
            }
            int endPointIndex = endPoint.getIndex();
            if (endPointIndex >= rects.size()) {
                return;
            }
            RectF endRectF = rects.get(endPointIndex);
            endPoint.setX(endPoint.getRelX() * endRectF.width() + endRectF.left);
            endPoint.setY(endPoint.getRelY() * endRectF.height() + endRectF.top);
            path.lineTo(endPoint.getX(), endPoint.getY());
            tuYa.setPath(path);
            // E.g. scale 1.5 gives a 4.5-pixel stroke; this width stays on the shared Paint for
            // later calls.
            paint.setStrokeWidth(3  * scale);
            canvas.drawPath(path, paint);
            return;
        }
        // Unscaled branch: same placement, drawn with the Paint's current stroke width, which is
        // whatever the last box draw or scaled list draw set, or 3 if neither has run.
        PathPoint startPoint = tuYa.getStartPoint();
        if (startPoint == null) {
            return;
        }
        int startPointIndex = startPoint.getIndex();
        if (startPointIndex >= rects.size()) {
            return;
        }
        RectF startRectF = rects.get(startPointIndex);
        startPoint.setX(startPoint.getRelX() * startRectF.width() + startRectF.left);
        startPoint.setY(startPoint.getRelY() * startRectF.height() + startRectF.top);
        path.moveTo(startPoint.getX(), startPoint.getY());

        float startX = startPoint.getX();
        float startY = startPoint.getY();

        ArrayList<PathPoint> controlPoints = tuYa.getControlPoints();
        if (controlPoints == null || controlPoints.size() == 0) {
            return;
        }
        for (int i = 0; i < controlPoints.size(); i++) {
            PathPoint controlPoint = controlPoints.get(i);
            int controlPointIndex = controlPoint.getIndex();
            if (controlPointIndex >= rects.size()) {
                continue;
            }
            RectF controlRectF = rects.get(controlPointIndex);
            controlPoint.setX(controlPoint.getRelX() * controlRectF.width() + controlRectF.left);
            controlPoint.setY(controlPoint.getRelY() * controlRectF.height() + controlRectF.top);

            path.quadTo(startX, startY, controlPoint.getX(), controlPoint.getY());

            startX = controlPoint.getX();
            startY = controlPoint.getY();
        }

        PathPoint endPoint = tuYa.getEndPoint();
        if (endPoint == null) {
            return;
        }
        int endPointIndex = endPoint.getIndex();
        if (endPointIndex >= rects.size()) {
            return;
        }
        RectF endRectF = rects.get(endPointIndex);
        endPoint.setX(endPoint.getRelX() * endRectF.width() + endRectF.left);
        endPoint.setY(endPoint.getRelY() * endRectF.height() + endRectF.top);
        path.lineTo(endPoint.getX(), endPoint.getY());

        // Replacing the stored Path lets a later box-mode draw reset and refill this one.
        tuYa.setPath(path);

        canvas.drawPath(path, paint);
    }
}
