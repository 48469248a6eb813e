/*
 * Declares the calls a marking screen uses to drive its quick-score views: attaching to a
 * PaperView, giving block points, positions, step and scores, passing on layout, and hiding or
 * clearing; the implementations here cover none, one or several points.
 */
package com.allalix.yj.operation.help;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.view.photoview.PaperView;

import java.util.List;

/**
 * 压暗View提供者
 */
public interface QuickScoreHelper {

    /**
     * 重置分数
     */
    void resetScores();

    void setScoreStep2(float step);
    /**
     * init
     */
    void setPaperView(PaperView paperView);

    void setBlockPoints(List<BlockInfoPoint> blockInfoPoint);

    void refreshLayout();

    void setInitScores(List<Float> scores);

    void updateViews();

    void setPointPositions(List<YueJuanTask.PointPosition> pointPositions);

    void clearMarks();

    void setCurrentScores(List<Float> scores);

    /**
     * 隐藏压暗
     */
    void hideScoreView();
}
