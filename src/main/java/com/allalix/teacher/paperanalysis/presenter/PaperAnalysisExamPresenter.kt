/*
 * Loads an exam list through the task and routes the outcome to the view. Progress is shown before
 * the request is made, and the work runs under the shared scheduler transformer. The resulting
 * subscription is handed to the view through addDisposable.
 */
package com.allalix.teacher.paperanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import io.reactivex.functions.Action

class PaperAnalysisExamPresenter(private val task: PaperAnalysisTask,
                                 private val view: PaperAnalysisExamContract.View)
    : PaperAnalysisExamContract.Presenter {

    override fun loadExam(src: String?) {
        view.showProgress()
        // doFinally dismisses progress whether the stream completes, fails or is disposed, so the
        // indicator never outlives the request.
        view.addDisposable(task.getExamList(src)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(Action { view.dismissProgress() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<ExamList>>() {
                    override fun handleNext(t: YxHttpResult<ExamList>?) {
                        // A null result or any code other than 0 counts as a failure; only code 0
                        // passes its data, which may itself be null, to showExamList.
                        if (t != null && t.code == 0) {
                            view.showExamList(t.data)
                        } else {
                            view.showLoadError()
                        }
                    }
                }))
    }
}
