/*
 * Declares the rank-analysis presenter and view. The presenter loads same-group comparisons and
 * score trends, either for a whole exam or for one paper of an exam, and the view shows a
 * SameGroupAnalysis or a list of ScoreTrend.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.SameGroupAnalysis;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ScoreTrend;

import java.util.List;

/** 排名分析
 */
public interface RankAnalysisContract {
    public interface Presenter {

        void loadSameGroup(String examId);

        void loadScoreTrend(String examId);

        void loadSameGroupByPaper(String mExamId, String mPaperId);

        void loadScoreTrendByPaper(String examId, String paperId);
    }

    public interface View extends BaseView {

        /**
         * 显示同组成绩对比
         */
        void showSameGroup(SameGroupAnalysis report);

        /**
         * 显示成绩进步曲线
         */
        void showScoreTrends(List<ScoreTrend> list);
    }
}
