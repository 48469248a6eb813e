/*
 * Pairs a presenter that loads one exam by id with a view that receives that exam's brief.
 */
package com.allalix.teacher.rankanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;

public interface ExamContract {
    interface Presenter{
        void loadExam(String examId);
    }
    interface View extends BaseView{
        void showExam(ExamBrief brief);
    }
}
