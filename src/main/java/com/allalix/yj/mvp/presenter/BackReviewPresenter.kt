/*
 * Turns the view's filter choices into back-review requests and sends each response to a view
 * callback. Both methods follow one pattern. They show progress, then query the data source with a
 * request that also carries CommonSp.getYjUd(). The onFinally callback dismisses progress, and the
 * response's success flag picks the view callback.
 */
package com.allalix.yj.mvp.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.yuejuan.BackReviewDataSource
import com.allalix.hfs.repositories.yuejuan.request.BackReviewReq
import com.allalix.hfs.repositories.yuejuan.request.FilterHistoryReq
import com.allalix.yj.mvp.contract.BackReviewContract
import com.allalix.base.uiSubscribeBy
import io.reactivex.schedulers.Schedulers

class BackReviewPresenter(override val view: BackReviewContract.BackReviewView,
                          private val dataSource: BackReviewDataSource = kodein.instance()) : BackReviewContract.BackReviewBasePresenter {

    override fun getBackReviewData(paperId: Long,
                                   type: String,
                                   worksId: Long,
                                   averageScore: Int,
                                   historyScores: List<Float>,
                                   order: String,
                                   p: Int,
                                   option: Int) {
        // Progress is shown before the query is built, and the onFinally callback below is what
        // hides it again.
        view.showProgress()
        // The user value is read from CommonSp on every call rather than taken from the view, and
        // subscribeOn(Schedulers.io()) runs the query on the IO scheduler.
        dataSource.queryBackReview(BackReviewReq(paperId, CommonSp.getYjUd(), type, worksId, averageScore, historyScores, order, p, option))
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(
                        onFinally = {
                            view.dismissProgress()
                        },
                        onNext = {
                            if (it.isSuccess) {
                                // The page number picks the callback: p = 1 goes to
                                // showBackReview, while p = 2, or any other value such as 0, goes
                                // to showMoreBackReview.
                                if (p == 1) {
                                    view.showBackReview(it.data)
                                } else {
                                    view.showMoreBackReview(it.data)
                                }
                            } else {
                                // A failed response hands nothing to the view.
                                view.showBackReviewError()
                            }
                        })
    }

    /**
     * The position is not part of the request and is passed back unchanged to showFilterHistory
     * with the result.
     */
    override fun getAllFilterHistory(paperId: Long,
                                     type: String,
                                     worksId: Long,
                                     averageScore: Int,
                                     historyScores: List<Float>,
                                     order: String,
                                     position: Int) {
        view.showProgress()
        dataSource.queryBackReviewHistory(FilterHistoryReq(paperId, CommonSp.getYjUd(), type, worksId, averageScore, historyScores, order))
                .uiSubscribeBy(onFinally = {
                    view.dismissProgress()
                }, onNext = {
                    if (it.isSuccess) {
                        // A successful response without data is handled like a failure, and both
                        // pass the whole response to showFilterHistoryError.
                        if (it.haveData()) {
                            view.showFilterHistory(it.data, position)
                        } else {
                            view.showFilterHistoryError(it)
                        }
                    } else {
                        view.showFilterHistoryError(it)
                    }
                })
    }

}
