/*
 * Loads the question details of one paper for a class through the injected PaperAnalysisTask and
 * passes the list straight to ExamQuestionView. A progress indicator is shown before the request
 * and dismissed in doFinally, so it closes after success, error or disposal. The subscription is
 * registered with the view through addDisposable. The result code is not checked, and null data is
 * forwarded as is.
 */
package com.allalix.teacher.classdiagnosis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import io.reactivex.functions.Action

class ExamQuestionPresenter(private val paperAnalysisTask: PaperAnalysisTask, private val examQuestionView: ExamQuestionContract.ExamQuestionView) : ExamQuestionContract.Presenter {
    override fun loadExamQuestions(examId: String, paperId: String, classId: String) {
        examQuestionView.showProgress()
        examQuestionView.addDisposable(
                paperAnalysisTask.getPaperDetails(examId, paperId, classId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally(Action {
                            examQuestionView.dismissProgress()
                        })
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<PaperDetail>>>() {
                            override fun handleNext(listYxHttpResult: YxHttpResult<List<PaperDetail>>) {
                                examQuestionView.showPaperDetails(listYxHttpResult.data)
                            }
                        })
        )
    }

}
