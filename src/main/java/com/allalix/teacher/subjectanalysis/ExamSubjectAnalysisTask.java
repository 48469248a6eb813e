/*
 * Fetches the paper analysis for one exam from the network. A single ExamService is created when
 * the task is built, and loadAnalysis passes it the exam id, a student id read from TeacherSp and
 * a numeric mode code. The result goes through the YxSchedulers transformer before the caller
 * subscribes.
 */
package com.allalix.teacher.subjectanalysis;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;
import com.allalix.hfs.repositories.teacher.service.ExamService;

import io.reactivex.Flowable;

public class ExamSubjectAnalysisTask {

    private ExamService examService;

    public ExamSubjectAnalysisTask() {
        examService = ServiceCreator.createService(ExamService.class);
    }

    public Flowable<YxHttpResult<ExamPaperAnalysis>> loadAnalysis(String examId, ExamMode mode) {
        return examService.getPapersAnalysis(examId, TeacherSp.getReportNeedStudentId(), getModeType(mode))
                .compose(YxSchedulers.<YxHttpResult<ExamPaperAnalysis>>applyIoAndroidSchedulers());
    }

    /**
     * Maps the exam mode to the request code: THREE_ONE_TWO and WEN_LI give 1, and null or any
     * other mode gives 0.
     */
    private int getModeType(ExamMode mode) {
        if (mode == null) {
            return 0;
        }
        switch (mode) {
            case THREE_ONE_TWO:
            case WEN_LI:
                return 1;
            default:
                return 0;
        }
    }

}
