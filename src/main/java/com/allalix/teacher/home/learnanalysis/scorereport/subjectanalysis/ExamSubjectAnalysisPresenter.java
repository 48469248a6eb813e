/*
 * Loads the paper analysis for an exam through ExamSubjectAnalysisTask and routes the response, by
 * its code, to one of two view methods.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperAnalysis;

public class ExamSubjectAnalysisPresenter implements ExamSubjectAnalysisContract.ExamSubjectAnalysisBasePresenter {

    private ExamSubjectAnalysisContract.ExamSubjectAnalysisView view;
    private ExamSubjectAnalysisTask task;

    public ExamSubjectAnalysisPresenter(ExamSubjectAnalysisContract.ExamSubjectAnalysisView view) {
        this.view = view;
        task = new ExamSubjectAnalysisTask();
    }

    @Override
    public void loadPaperAnalysis(String examId) {
        // The view is set only by the constructor, so a null view passed there turns every load
        // into a no-op.
        if (view != null){
            view.addDisposable(task.queryPaperAnalysis(examId).subscribeWith(new YxSubscriber<YxHttpResult<ExamPaperAnalysis>>() {
                @Override
                public void onResult(YxHttpResult<ExamPaperAnalysis> yxHttpResult) {
                    if (yxHttpResult != null){
                        // Code 0 counts as success and sends getData() to showPaperAnalysis. Any
                        // other code, such as 1, goes to showError with the full result, and a
                        // null result calls neither method.
                        if (yxHttpResult.getCode() == 0){
                            view.showPaperAnalysis(yxHttpResult.getData());
                        }else {
                            view.showError(yxHttpResult);
                        }
                    }
                }
            }));
        }
    }
}
