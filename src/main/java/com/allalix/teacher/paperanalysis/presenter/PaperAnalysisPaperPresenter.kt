/*
 * Fetches paper details and origin status through the task and pushes the results to the view.
 * loadPapers shows progress before its request and dismisses it in doFinally, while
 * loadOriginStatus runs with no progress indicator at all. Both methods register their
 * subscriptions with the view through addDisposable.
 */
package com.allalix.teacher.paperanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.OriginStatus
import com.allalix.hfs.repositories.teacher.entities.OriginStatusEnumType
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import io.reactivex.functions.Action

class PaperAnalysisPaperPresenter(private var task: PaperAnalysisTask,
                                  private val view: PaperAnalysisPaperContract.View)
    : PaperAnalysisPaperContract.Presenter {

    override fun loadPapers(examId: String?, classId: String?, subjectId: String?) {
        view.showProgress()
        view.addDisposable(task.getPaperDetails(examId, classId, subjectId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(Action { view.dismissProgress() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<List<PaperDetail>>>() {
                    override fun handleNext(t: YxHttpResult<List<PaperDetail>>?) {
                        // Only a non-null result with code 0 shows papers, and its data may still
                        // be null; every other result reports a load error.
                        if (t != null && t.code == 0) {
                            view.showPapers(t.data)
                        } else {
                            view.showLoadError()
                        }
                    }
                })
        )
    }

    override fun loadOriginStatus(subjectId: String) {
        view.addDisposable(task.getOriginStatus(subjectId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<OriginStatus>>() {
                    override fun handleNext(t: YxHttpResult<OriginStatus>) {
                        if (t.code == 0) {
                            // When data is null, or getOriginStatus returns null, the status falls
                            // back to REVIEWED. For example, code 0 with null data shows REVIEWED
                            // with kbId 0.
                            val status: OriginStatusEnumType = t.data?.getOriginStatus()
                                    ?: OriginStatusEnumType.REVIEWED
                            view.showOriginStatus(status, t.data?.paper?.kb_id ?: 0)
                            // The reupload reason is shown only for RE_UPLOAD_TODO, after
                            // showOriginStatus has run, and missing exception text is passed as an
                            // empty string.
                            if (status == OriginStatusEnumType.RE_UPLOAD_TODO) {
                                view.showReuploadReason(t.data?.exception ?: "")
                            }
                        } else {
                            // A non-zero code is not reported as an error; the view gets REVIEWED
                            // with kbId 0, the same as a successful response with no data.
                            view.showOriginStatus(OriginStatusEnumType.REVIEWED, 0)
                        }
                    }
                }))
    }
}
