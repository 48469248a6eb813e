/*
 * Requests a paper's detail from HomeTask and passes the returned Paper to the view's average
 * comparison. The loading indicator is shown before the request is built and hidden in doFinally,
 * after success, error or disposal. The subscription is handed to the view through addDisposable.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Paper
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisSingleCompareContract
import io.reactivex.functions.Action

class LearnAnalysisSingleComparePresenter(private val task: HomeTask, private val view: LearnAnalysisSingleCompareContract.View) : LearnAnalysisSingleCompareContract.Presenter {

    /**
     * The nullable ids and the page index are forwarded unchanged to HomeTask.getPaperDetail.
     */
    override fun getPaperDetail(examId: String?, paperId: String?, classId: String?, multiPageIndex: Int) {
        view.showLoading()
        view.addDisposable(task.getPaperDetail(examId, paperId, classId, multiPageIndex)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(Action { view.hideLoading() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<Paper>>() {
                    override fun handleNext(t: YxHttpResult<Paper>?) {
                        t?.let {
                            // Only code 0 reaches showAvgCompare; a null result or any other code
                            // leaves the view with just the loading indicator hidden.
                            if (it.code == 0){
                                view.showAvgCompare(it.data)
                            }
                        }
                    }

                })
        )
    }

}
