/*
 * Implements every QuickScoreHelper method with an empty body and keeps no state, so each call
 * returns with no effect; a caller can hold this in place of a real helper when no quick-score
 * views are wanted.
 */
package com.allalix.yj.operation.help;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.view.photoview.PaperView;

import java.util.List;

/**
 * 默认HelperImpl
 */

public class DefaultQuickScoreHelper implements QuickScoreHelper {

    @Override
    public void resetScores() {

    }

    /**
     * The PaperView is not stored, so unlike the other helpers no listener is attached and no view
     * is built.
     */
    @Override
    public void setPaperView(PaperView paperView) {

    }

    @Override
    public void setBlockPoints(List<BlockInfoPoint> blockInfoPoints) {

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

    @Override
    public void clearMarks() {

    }

    @Override
    public void setCurrentScores(List<Float> scores) {

    }

    @Override
    public void hideScoreView() {

    }

    @Override
    public void setScoreStep2(float step) {

    }
}
