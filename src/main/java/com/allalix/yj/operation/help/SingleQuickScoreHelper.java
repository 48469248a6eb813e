/*
 * Drives the single QuickScoreView owned by the PaperView: maximum score, current score and step
 * go straight to the PaperView, and changes the view reports go to YueJuanActivity as the score of
 * point 0. setPaperView must come first, because the other calls use paperView with no null check.
 * Reset, layout, positions, initial scores and view updates do nothing in this helper.
 */
package com.allalix.yj.operation.help;

import android.content.Context;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.view.QuickScoreView;
import com.allalix.yj.view.photoview.PaperView;

import java.util.List;

/**
 * 单分点QuickScoreViewHelper
 */

public class SingleQuickScoreHelper extends AbstractQuickScoreHelper implements QuickScoreView.OnScoreChangedListener {
    private Context context;

    @Override
    public void setPaperView(PaperView paperView) {
        super.setPaperView(paperView);
        context = paperView.getContext();
        paperView.getQuickScoreView().setOnScoreChangedListener(this);
    }

    /**
     * Accepts only a list with exactly one entry; that point's score becomes the view's maximum.
     */
    @Override
    public void setBlockPoints(List<BlockInfoPoint> blockInfoPoint) {
        if (blockInfoPoint == null || blockInfoPoint.size() == 0) {
            return;
        } else if (blockInfoPoint.size() != 1) {
            return;
        }

        BlockInfoPoint responseInfoPoint = blockInfoPoint.get(0);
        paperView.setQuickViewMaxScore(responseInfoPoint.getScore());
    }

    /**
     * Applied only when there is exactly one score; other lists are ignored.
     */
    @Override
    public void setCurrentScores(List<Float> scores) {
        if (scores == null || scores.size() == 0) {
            return;
        } else if (scores.size() != 1) {
            return;
        }

        float currentScore = scores.get(0);
        paperView.setQuickViewCurrentScore(currentScore);
    }

    /**
     * Here hiding commits the view's marks through the PaperView instead of changing visibility.
     */
    @Override
    public void hideScoreView() {
        paperView.commitQuickScoreHenJi();
    }

    @Override
    public void setScoreStep2(float step) {
        paperView.setQuickViewStep(step);
    }

    /**
     * After the base class log, the score marks are removed from the PaperView.
     */
    @Override
    public void clearMarks() {
        super.clearMarks();
        paperView.clearScoreHenJiView();
    }

    /**
     * Index 0 is sent because this helper handles a single point.
     */
    @Override
    public void onScoreChanged(float score) {
        if (context != null && context instanceof YueJuanActivity) {
            ((YueJuanActivity)context).setQuickPointScore(score, 0);
        }
    }

    @Override
    public void resetScores() {

    }

    @Override
    public void refreshLayout() {

    }

    @Override
    public void setInitScores(List<Float> scores) {

    }

    @Override
    public void updateViews() {

    }

    @Override
    public void setPointPositions(List<YueJuanTask.PointPosition> pointPositions) {

    }
}
