/*
 * Freehand drawing mode. onDown starts a stroke inside a page rect and records its start point.
 * onMove extends a shared Path with quadratic curves and collects control points, each with
 * page-relative coordinates. onUp, or leaving the start page mid-stroke, closes the stroke into a
 * TuYa and commits it as a path HenJi. The finished flag ties the steps together: while it is
 * true, moves and ups are ignored.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PathPoint;
import com.allalix.yj.operation.TuYa;
import com.allalix.yj.view.photoview.PaperView;

import java.util.ArrayList;

public class PathModeProcessor extends AbstractModeProcessor {

    /**
     * One live path is reused for every stroke. It is reset in onDown and copied before each
     * commit, so committed drawings do not change when the next stroke starts.
     */
    private Path path;
    private ArrayList<PathPoint> points;
    private TuYa drawing;
    private float lastX;
    private float lastY;

    /**
     * True between strokes; only onDown sets it false, and only when the touch hits a page.
     */
    private boolean finished = true;
    /**
     * A move must cover this many pixels in at least one axis before a segment is added. Smaller
     * moves are skipped without updating lastX and lastY, so they accumulate until the threshold
     * is reached.
     */
    public static final float MIN_MOVE_DISTANCE = 3f;

    public PathModeProcessor(PaperView view) {
        super(view);
        this.path = new Path();
    }

    @Override
    public void onMove(MotionEvent event) {
        if (rectList == null || rectList.size() == 0) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (finished) {
            return;
        }
        if (drawing == null) {
            return;
        }
        PathPoint startPoint = drawing.getStartPoint();
        if (startPoint == null) {
            return;
        }
        // A stroke is confined to the page it started on. Moving outside that page ends the stroke
        // at the last control point.
        RectF rectF = rectList.get(startPoint.getIndex());
        if (!rectF.contains(x, y)) {
            finishPath();
            return;
        }

        RectF rect = getDisplayRect();

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
            // The curve ends at the midpoint of the previous and current touch, with the previous
            // touch as control point: lastX 10 and x 20 give cX 15.
            float cX = (x + lastX) / 2;
            float cY = (y + lastY) / 2;
            path.quadTo(lastX, lastY, cX, cY);

            float distY = cY - rect.top;

            float distX2 = 0;
            float distY2 = 0;
            int index = 0;

            PathPoint slot = new PathPoint(cX, cY);

            // The page is chosen by the raw touch, but the stored relative coordinates are those
            // of the midpoint.
            for (int i = 0; i < rectList.size(); i++) {
                RectF r = rectList.get(i);
                if (r.contains(x, y)) {
                    index = i;
                    distX2 = cX - r.left;
                    for (int j = 0; j < index; j++) {
                        RectF rectF2 = rectList.get(j);
                        distY -= rectF2.height();
                    }
                    distY2 = distY;
                    distX2 = distX2 / r.width();
                    distY2 = distY2 / r.height();
                    slot.setIndex(i);
                    break;
                }
            }

            slot.setRelX(distX2);
            slot.setRelY(distY2);

            points.add(slot);
            lastX = x;
            lastY = y;
            invalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent event, ViewParent parent) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (rectList == null || rectList.size() == 0) {
            return false;
        }

        // The parent is stopped from intercepting while a stroke may be drawn, and released again
        // below if no page was hit.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        for (int i = 0; i < rectList.size(); i++) {
            if (rectList.get(i).contains(x, y)) {
                finished = false;
            }
        }
        if (finished) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        RectF rect = getDisplayRect();

        points = new ArrayList<>();
        drawing = new TuYa(rect.width(), rect.height(), rect.left, rect.top);

        // 存储开始点坐标
        float distY = y - rect.top;
        float distX = x;
        float distX2 = 0;
        float distY2 = 0;
        int index = 0;
        // Relative coordinates follow the icon modes: subtract the display top and the heights of
        // earlier pages, then divide by the size of the page that was hit.
        PathPoint slot = new PathPoint(distX, y);

        for (int i = 0; i < rectList.size(); i++) {
            RectF r = rectList.get(i);
            if (r.contains(distX, y)) {
                index = i;
                distX2 = distX - r.left;
                for (int j = 0; j < index; j++) {
                    RectF rectF2 = rectList.get(j);
                    distY -= rectF2.height();
                }
                distY2 = distY;
                distX2 = distX2 / r.width();
                distY2 = distY2 / r.height();
                slot.setIndex(i);
                break;
            }
        }
        slot.setRelX(distX2);
        slot.setRelY(distY2);
        drawing.setStartPoint(slot);
        path.reset();
        lastX = distX;
        lastY = y;
        path.moveTo(distX, y);
        return true;
    }

    @Override
    public boolean onUp(MotionEvent event, ViewParent parent) {
        // Interception is released before any check, so every up lifts the parent block even when
        // nothing is committed.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (rectList == null || rectList.size() == 0) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        RectF rect = getDisplayRect();
        // An up outside the display rect discards the stroke.
        if (!rect.contains(x, y)) {
            finished = true;
        }
        if (finished) {
            return false;
        }
        // The stroke ends with a straight line to the up point, which also becomes the end point.
        drawing.setControlPoints(points);
        path.lineTo(x, y);
        Path copyPath = new Path(path);
        float distY = y - rect.top;
        float distX2 = 0;
        float distY2 = 0;
        int index = 0;
        PathPoint slot = new PathPoint(x, y);
        for (int i = 0; i < rectList.size(); i++) {
            RectF r = rectList.get(i);
            if (r.contains(x, y)) {
                index = i;
                distX2 = x - r.left;
                for (int j = 0; j < index; j++) {
                    RectF rectF2 = rectList.get(j);
                    distY -= rectF2.height();
                }
                distY2 = distY;
                distX2 = distX2 / r.width();
                distY2 = distY2 / r.height();
                slot.setIndex(i);
                break;
            }
        }
        slot.setRelX(distX2);
        slot.setRelY(distY2);

        drawing.setEndPoint(slot);
        drawing.setPath(copyPath);
        HenJi henJi = new HenJi(drawing, HenJiType.HEN_JI_TYPE_PATH);
        henJi.setScaled(true);
        commitHenJi(henJi);
        finished = true;

        return true;
    }


    @Override
    public Path getPath() {
        return path;
    }

    private void finishPath() {
        // With no control points recorded, nothing is committed and finished is left as it was.
        if (points.size() == 0) {
            return;
        }
        // The last control point is removed from the list and used as the end point instead.
        PathPoint last = points.get(points.size() - 1);
        points.remove(points.size() - 1);
        drawing.setControlPoints(points);
        path.lineTo(last.getX(), last.getY());
        Path copyPath = new Path(path);

        drawing.setEndPoint(last);
        drawing.setPath(copyPath);
        HenJi henJi = new HenJi(drawing, HenJiType.HEN_JI_TYPE_PATH);
        henJi.setScaled(true);
        commitHenJi(henJi);
        finished = true;
    }

}
