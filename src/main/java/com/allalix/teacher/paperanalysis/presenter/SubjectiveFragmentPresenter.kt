/*
 * Requests a subjective question's detail from a PaperAnalysisTask that it creates on each call,
 * then hands the whole result to the view.
 */
package com.allalix.teacher.paperanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask

class SubjectiveFragmentPresenter(val view: SubjectiveFragmentView) : SubjectiveFragmentPresent {


    override fun loadSubjectiveDetail(classId: String, examId: String, paperId: String, questionId: String, questionID: Long) {
        view.showProgress()
        view.addDisposable(PaperAnalysisTask().getScoreIntervalPaper(classId, examId, paperId, questionId, questionID)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<PaperDetail>>() {
                    // Progress is dismissed here in handleNext rather than in doFinally. The
                    // result reaches the view without any code check, which leaves code handling
                    // to showSubjectiveDetail.
                    override fun handleNext(result: YxHttpResult<PaperDetail>) {
                        view.dismissProgress()
                        view.showSubjectiveDetail(result)
                    }
                }))
    }
}
