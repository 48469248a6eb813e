/*
 * Requests the paper analysis through ExamSubjectAnalysisTask and routes the response: code 0
 * shows the analysis, any other code goes to showNoExamError, and a null response is dropped.
 */
package com.allalix.teacher.subjectanalysis;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;

public class ExamSubjectAnalysisPresenter implements ExamSubjectAnalysisContract.ExamSubjectAnalysisBasePresenter{

    private ExamSubjectAnalysisContract.ExamSubjectAnalysisView view;
    private ExamSubjectAnalysisTask task;

    public ExamSubjectAnalysisPresenter(ExamSubjectAnalysisContract.ExamSubjectAnalysisView view) {
        this.view = view;
        this.task = new ExamSubjectAnalysisTask();
    }

    @Override
    public void loadExamAnalysis(String examId, ExamMode examMode) {
        // With no view, nothing is requested, so no callback can reach a null view later.
        if (view != null) {
            view.addDisposable(task.loadAnalysis(examId,examMode).subscribeWith(new YxSubscriber<YxHttpResult<ExamPaperAnalysis>>() {
                @Override
                public void handleNext(YxHttpResult<ExamPaperAnalysis> result) {
                    if (result != null) {
                        // Code 0 counts as success; for example, code 1 reaches showNoExamError,
                        // where the activity shows its no-exam toast.
                        if (result.getCode() == 0) {
                            view.showExamAnalysis(result.getData());
                        } else {
                            view.showNoExamError(result);
                        }
                    }
                }
            }));
        }
    }
}
