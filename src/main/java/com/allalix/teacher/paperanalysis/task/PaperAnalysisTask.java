/*
 * Gives the paper-analysis screens two data sources. One returns question details for an exam and
 * subject. The other returns the exam list fetched alongside the exam config, and stores that
 * config through TeacherSp on the way. Both services come from ServiceCreator when the task is
 * built, and callers subscribe to the returned Flowables themselves.
 */
package com.allalix.teacher.paperanalysis.task;

import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.ExamList;
import com.allalix.hfs.yxrequest.teacher.entity.PaperDetail;
import com.allalix.hfs.yxrequest.teacher.entity.config.ConfigService;
import com.allalix.hfs.yxrequest.teacher.service.ClassService;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

public class PaperAnalysisTask {

    ClassService classService = ServiceCreator.create(ClassService.class);

    ConfigService configService = ServiceCreator.create(ConfigService.class);



    /**
     * Passes the arguments to getQuestionDetails reordered as uniqueCode, examId, subjectCode,
     * with no check for null or empty strings.
     */
    public Flowable<YxHttpResult<List<PaperDetail>>> getPaperDetails(String examId, String subjectCode, String
            uniqueCode) {
        return classService.getQuestionDetails(uniqueCode, examId, subjectCode);
    }

    public Flowable<YxHttpResult<ExamList>> loadExamList(String uniqueCode) {
        // Load the exam list together with the exam config; the config is cached when it arrives successfully
        return Flowable.b(classService.listExams(uniqueCode), configService.fetchExamConfig(), (listYxHttpResult, teacherExamConfigYxHttpResult) -> {
            // A null or failed config result is skipped, so whatever config TeacherSp already
            // holds stays in place and the exam list result is still returned.
            if (teacherExamConfigYxHttpResult != null && teacherExamConfigYxHttpResult.isSuccess()) {
                TeacherSp.setExamConfig(teacherExamConfigYxHttpResult.getData());
            }
            return listYxHttpResult;
        }).i(new Function<YxHttpResult<ExamList>, Flowable<YxHttpResult<ExamList>>>() {
            @Override
            public Flowable<YxHttpResult<ExamList>> apply(YxHttpResult<ExamList> listYxHttpResult) throws Exception {
                return Flowable.a(listYxHttpResult);
            }
        });
    }
}
