/*
 * Pairs a presenter that loads same-group analysis and score trends for an exam, optionally for
 * one subject, with a view that renders each result.
 */
package com.allalix.teacher.rankanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.teacher.entities.exam.SameGroupAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ScoreTrend;

import java.util.List;

public interface RankAnalysisContract {

    interface Presenter{
        void loadSameGroupAnalysis(String examId);
        void loadScoreTrends(String examId);
        /**
         * The subject overloads request data for the given subject instead of the whole exam.
         */
        void loadSameGroupAnalysis(String examId,String subject);
        void loadScoreTrends(String examId,String subject);
    }

    interface View extends BaseView{
        void showSameGroupAnalysis(SameGroupAnalysis analysis);
        void showScoreTrends(List<ScoreTrend> scoreTrends);
    }
}
