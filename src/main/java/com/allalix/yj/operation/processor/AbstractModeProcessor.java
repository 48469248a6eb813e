/*
 * Base for the touch-mode processors. It stores the PaperView, its context and its rect list at
 * construction, and sends commits, redraws, display-rect lookups and erasing back to that view.
 * Subclasses call these helpers from their onDown, onMove and onUp handlers.
 */
package com.allalix.yj.operation.processor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;

import com.allalix.yj.operation.HenJi;
import com.allalix.yj.view.photoview.PaperView;

import java.util.List;

public abstract class AbstractModeProcessor implements ModeProcessor {

    protected PaperView paperView;
    protected Context context;
    protected List<RectF> rectList;

    public AbstractModeProcessor(PaperView view) {
        this.paperView = view;
        this.rectList = view.getRectList();
        this.context = view.getContext();
    }

    protected void commitHenJi(HenJi henJi) {
        paperView.addHenJi(henJi);
    }

    /**
     * After this call the helpers throw NullPointerException, so the processor must receive no
     * further events.
     */
    public void release() {
        paperView = null;
    }

    protected RectF getDisplayRect() {
        return paperView.getDisplayRect();
    }

    protected void invalidate() {
        paperView.invalidate();
    }

    protected void addPoint(Point point) {
        paperView.eraseAtPoint(point);
    }
}
