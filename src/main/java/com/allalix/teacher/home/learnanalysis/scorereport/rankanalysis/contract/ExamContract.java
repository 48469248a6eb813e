/*
 * Declares the exam contract: the presenter loads an exam by ID, and the view receives the
 * resulting ExamBrief to show.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamBrief;

public interface ExamContract {

    public interface Presenter {

        void loadExam(String examId);
    }

    public interface View extends BaseView {

        /**
         * 显示考试信息
         */
        void showExam(ExamBrief exam);
    }
}
