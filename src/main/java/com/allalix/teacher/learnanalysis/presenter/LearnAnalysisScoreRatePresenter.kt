/*
 * Reads and saves score-rate settings for an exam paper. Loading shows no indicator and updates
 * the view only on a code-0 result, leaving it untouched otherwise. Saving shows the loading
 * indicator and hides it in doFinally. On code 0 it asks the view to refresh; any other outcome,
 * null included, is passed to onRequestFailed.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisScoreRateContract

class LearnAnalysisScoreRatePresenter(private val task: HomeTask, private val view: LearnAnalysisScoreRateContract.View) : LearnAnalysisScoreRateContract.Presenter {

    override fun loadScoreRate(examId: String?, paperId: String?) {
        view.addSubscription(
                task.getScoreRate(examId, paperId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<ScoreRate>>() {
                            override fun handleNext(data: YxHttpResult<ScoreRate>?) {
                               // Any other code, or a null result, is ignored without telling the
                               // view.
                               if (data?.code==0){
                                   view.showScoreRate(data.data)
                               }
                            }
                        })
        )
    }

    override fun saveScoreRate(examId: String?, paperId: String?, scoreRate: ScoreRate) {
        view.showLoading()
        view.addSubscription(
                task.saveScoreRate(examId, paperId, scoreRate)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally {
                            view.hideLoading()
                        }
                        .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                            override fun handleNext(data: YxHttpResult<Any>?) {

                                // null?.code is null, which differs from 0, so a null result also
                                // reaches onRequestFailed, with null as its argument.
                                if (data?.code != 0) {
                                    view.onRequestFailed(data)
                                }else{
                                    // On code 0 the presenter only calls refreshData; it does not
                                    // call loadScoreRate itself.
                                    view.refreshData()
                                }

                            }
                        })
        )
    }
}
