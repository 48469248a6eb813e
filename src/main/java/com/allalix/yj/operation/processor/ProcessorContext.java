/*
 * Holds one lazily created processor per operation mode and forwards touch events and getPath to
 * the current one. setMode picks the current processor, building it on first use with the given
 * PaperView and reusing it afterwards. With MODE_NULL there is no processor: onDown and onUp
 * return false, onMove does nothing and getPath returns null. releaseProcessors calls release on
 * the cached processors it lists.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.allalix.yj.enu.OperationMode;
import com.allalix.yj.view.photoview.PaperView;

public class ProcessorContext {

    private RightModeProcessor rightProcessor;
    private ErrorModeProcessor errorProcessor;
    private HalfRightModeProcessor halfRightProcessor;
    private TextModeProcessor textProcessor;
    private EraserModeProcessor eraserProcessor;
    private PathModeProcessor pathProcessor;
    private QuickScoreModeProcessor quickScoreProcessor;
    private MultiQuickScoreModeProcessor multiQuickScoreProcessor;

    /**
     * Null until setMode first picks a mode, and again after MODE_NULL.
     */
    private ModeProcessor currentProcessor;

    public boolean onDown(MotionEvent event, ViewParent parent) {
        if (currentProcessor != null) {
            // The processor's result is returned unchanged, so it alone decides whether the
            // gesture is claimed.
            return currentProcessor.onDown(event, parent);
        }
        return false;
    }

    public void onMove(MotionEvent event) {
        if (currentProcessor != null) {
            currentProcessor.onMove(event);
        }
    }

    public boolean onUp(MotionEvent event, ViewParent parent) {
        if (currentProcessor != null) {
            return currentProcessor.onUp(event, parent);
        }
        return false;
    }

    public Path getPath() {
        if (currentProcessor != null) {
            return currentProcessor.getPath();
        }
        return null;
    }

    /**
     * The view is used only when the processor for a mode is first built, so a later call with
     * another view still gets the processor bound to the first one. A mode the switch does not
     * handle leaves the current processor unchanged.
     */
    public void setMode(OperationMode mode, PaperView view) {
        switch (mode) {
            case MODE_RIGHT:
                if (rightProcessor == null) {
                    rightProcessor = new RightModeProcessor(view);
                }
                setProcessor(rightProcessor);
                break;
            case MODE_ERROR:
                if (errorProcessor == null) {
                    errorProcessor = new ErrorModeProcessor(view);
                }
                setProcessor(errorProcessor);
                break;
            case MODE_HALF_RIGHT:
                if (halfRightProcessor == null) {
                    halfRightProcessor = new HalfRightModeProcessor(view);
                }
                setProcessor(halfRightProcessor);
                break;
            case MODE_TEXT:
                if (textProcessor == null) {
                    textProcessor = new TextModeProcessor(view);
                }
                setProcessor(textProcessor);
                break;
            case MODE_ERASER:
                if (eraserProcessor == null) {
                    eraserProcessor = new EraserModeProcessor(view);
                }
                setProcessor(eraserProcessor);
                break;
            case MODE_PATH:
                if (pathProcessor == null) {
                    pathProcessor = new PathModeProcessor(view);
                }
                setProcessor(pathProcessor);
                break;
            case MODE_QUICK_SCORE:
                if (quickScoreProcessor == null) {
                    quickScoreProcessor = new QuickScoreModeProcessor(view);
                }
                setProcessor(quickScoreProcessor);
                break;
            case MODE_QUICK_SCORE_MULTI:
                if (multiQuickScoreProcessor == null) {
                    multiQuickScoreProcessor = new MultiQuickScoreModeProcessor(view);
                }
                setProcessor(multiQuickScoreProcessor);
                break;
            case MODE_NULL:
                currentProcessor = null;
                break;
        }

    }

    private void setProcessor(ModeProcessor processor) {
        currentProcessor = processor;
    }

    /**
     * Calls release on whichever of the right, error, half-right, eraser, text and path processors
     * were created. The instances stay in their fields and currentProcessor is not touched.
     */
    public void releaseProcessors() {
        if (rightProcessor != null) {
            rightProcessor.release();
        }
        if (errorProcessor != null) {
            errorProcessor.release();
        }
        if (halfRightProcessor != null) {
            halfRightProcessor.release();
        }
        if (eraserProcessor != null) {
            eraserProcessor.release();
        }
        if (textProcessor != null) {
            textProcessor.release();
        }
        if (pathProcessor != null) {
            pathProcessor.release();
        }
    }


}
