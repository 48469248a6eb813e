/*
 * Quick-score mode: a tap either reopens an existing score mark or places a new one. onDown only
 * records the touch. If the touch moved at most 10 pixels and landed inside the display rect, onUp
 * looks through the paper's score HenJi for one whose bounds contain the tap; a match is removed
 * and shown in the floating QuickScoreView, and otherwise that view is moved to the tap and a new
 * score HenJi is built. The chosen HenJi is then committed by a runnable posted to the PaperView.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.QuickScore;
import com.allalix.yj.view.QuickScoreView;
import com.allalix.yj.view.photoview.PaperView;

import java.util.List;

public class QuickScoreModeProcessor extends AbstractModeProcessor {

    private QuickScoreView scoreView;
    private HenJi currentHenJi;

    private float lastX;
    private float lastY;

    public QuickScoreModeProcessor(PaperView view) {
        super(view);
        // Fetched once in the constructor; if it is null, onUp always returns false.
        scoreView = view.getQuickScoreView();
    }

    @Override
    public boolean onDown(MotionEvent event, ViewParent parent) {
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public boolean onUp(MotionEvent event, ViewParent parent) {
        float x = event.getX();
        float y = event.getY();
        boolean jumpEvent =
                Math.abs((x - lastX)) > 10 || Math.abs((y - lastY)) > 10;
        if (jumpEvent) {
            currentHenJi = null;
            return false;
        }

        if (scoreView == null) {
            return false;
        }


        if (rectList == null || rectList.size() == 0) {
            return false;
        }
        // Both values come from the up event, which lies within 10 pixels of the down point.
        int downY = (int) event.getY();
        int downX = (int) event.getX();
        RectF rect = getDisplayRect();
        if (!rect.contains(downX, downY)) {
            return false;
        }

        scoreView.setScale(paperView.getScale());
        List<HenJi> list = paperView.getAllScoreHenJi();
        boolean touchedExists = false;

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                HenJi henJi = list.get(i);
                // Every entry from getAllScoreHenJi must hold QuickScore data, or this cast
                // throws.
                QuickScore score = (QuickScore) henJi.getData();
                if (score == null) {
                    continue;
                }
                RectF bounds = score.getBounds();
                if (bounds == null) {
                    continue;
                }
                // The first mark whose bounds contain the tap is taken off the paper and loaded
                // into the score view. It becomes currentHenJi again, so the posted runnable
                // commits it back.
                if (bounds.contains(downX, downY)) {
                    touchedExists = true;
                    paperView.removeScoreHenJi(henJi);
                    currentHenJi = null;
                    invalidate();
                    showHenJi(henJi);
                    break;
                }
            }
        }

        if (!touchedExists) {
            if (list != null && list.size() != 0) {
                invalidate();
            }
            // No new mark is placed while the score view reports full or zero.
            if (scoreView.isFull() || scoreView.isZero()) {
                currentHenJi = null;
                return false;
            }
            scoreView.initScoreStep();
            placeScore(downX, downY, rect);
        }
        // The runnable runs later on the UI thread and commits whatever currentHenJi holds at that
        // moment, also handing it to the score view.
        paperView.post(new Runnable() {
            @Override
            public void run() {
                if (currentHenJi != null) {
                    commitHenJi(currentHenJi);
                    scoreView.setHenJi(currentHenJi);
                }
            }
        });

        return true;
    }

    @Override
    public void onMove(MotionEvent event) {
    }

    @Override
    public Path getPath() {
        return null;
    }

    private void placeScore(int downX, int downY, RectF rect) {
        // The score view is centred on the tap: downX 400 with a text width of 120 gives a left
        // margin of 340.
        int y2 = (int) (downY - scoreView.getScoreTvHeight() / 2f);
        int x2 = (int) (downX - scoreView.getScoreTvWidth() / 2f);
        FrameLayout.LayoutParams lp = moveScoreView(x2, y2);
        createScore(downX, downY, lp, rect);
    }

    private FrameLayout.LayoutParams moveScoreView(float x2, float y2) {
        scoreView.setVisibility(View.VISIBLE);
        // The cast requires the score view's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scoreView.getLayoutParams();
        lp.leftMargin = (int) (x2);
        lp.topMargin = (int) (y2);
        scoreView.setLayoutParams(lp);
        return lp;
    }

    private void createScore(int downX, int downY, FrameLayout.LayoutParams lp, RectF rect) {
        // Pages are stacked as in the other modes, but offsets are measured from the score box's
        // top-left corner rather than from the touch point.
        float distY = downY - scoreView.getScoreTvHeight() / 2f - rect.top;
        float distX = 0;
        float distY2 = 0;
        float distX2 = 0;

        currentHenJi = new HenJi();
        currentHenJi.setScaled(true);
        currentHenJi.setType(HenJiType.HEN_JI_TYPE_SCORE);
        for (int i = 0; i < rectList.size(); i++) {
            RectF rectF = rectList.get(i);
            if (rectF.contains(downX, downY)) {
                distX = downX - scoreView.getScoreTvWidth() / 2f - rectF.left;
                distY2 = distY;
                for (int j = 0; j < i; j++) {
                    RectF pre = rectList.get(j);
                    distY2 -= pre.height();
                }
                distX2 = distX / rectF.width();
                distY2 = distY2 / rectF.height();
                currentHenJi.setIndex(i);
                break;
            }
        }
        // Bounds are in view coordinates, taken from the margins just set, and later taps are
        // tested against them.
        RectF bounds = new RectF();
        bounds.set(lp.leftMargin, lp.topMargin,
                lp.leftMargin + scoreView.getScoreTvWidth(),
                lp.topMargin + scoreView.getScoreTvHeight());

        QuickScore score = new QuickScore(rect.width(), rect.height(), rect.left, rect.top);

        // The margins, relative offsets, text size, step sign and current score are stored under
        // these setter names. showHenJi reads the score back through getInnerLeft and the position
        // through the bounds.
        score.setInnerTop(lp.leftMargin);
        score.setInnerRight(lp.topMargin);
        score.setGapX(distX2);
        score.setGapY(distY2);
        score.setInnerBottom(scoreView.getScoreTvWidth());
        score.setScale(scoreView.getScoreTvHeight());
        score.setIndex(scoreView.getStep() > 0 ? 0 : 1);
        score.setInnerLeft(scoreView.getScore());
        score.setBounds(bounds);
        currentHenJi.setData(score);
    }

    private void showHenJi(HenJi henJi) {
        if (henJi == null) {
            return;
        }
        // Reopening a mark makes it the pending HenJi, so the posted runnable commits it again.
        currentHenJi = henJi;
        QuickScore score = (QuickScore) currentHenJi.getData();
        scoreView.setScore(score.getInnerLeft());
        RectF bounds = score.getBounds();
        moveScoreView(bounds.left, bounds.top);
    }
}
