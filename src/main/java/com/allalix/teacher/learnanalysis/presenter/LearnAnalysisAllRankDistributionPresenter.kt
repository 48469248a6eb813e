/*
 * Drives the rank-distribution screen: it saves rank levels for a paper and loads the distribution
 * for all subjects or for one subject. Each method builds a request from HomeTask, moves it
 * through the io-to-Android scheduler transform and registers the subscription with the view. A
 * result counts as usable only when it is non-null and haveData() is true; otherwise the matching
 * empty callback runs. Only the save call shows and hides the loading indicator.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllRankDistribution
import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.hfs.repositories.teacher.entities.RankLevel
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisRankDistributionContract

class LearnAnalysisAllRankDistributionPresenter(private val view: LearnAnalysisRankDistributionContract.View) :
        LearnAnalysisRankDistributionContract.Presenter {

    /**
     * The HomeTask is resolved from kodein when the presenter is built, not passed in through the
     * constructor.
     */
    private var task: HomeTask = kodein.instance()

    /**
     * Sends the level list for the paper to saveRangeRate and shows the returned RankLevel. The
     * indicator is hidden in doFinally whatever the outcome.
     */
    override fun loadRankLevel(examId: String?, paperId: String, level: List<Level>) {
        view.showLoading()
        view.addSubscription(
                task.saveRangeRate(examId, paperId, level)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally { view.hideLoading() }
                        .subscribeWith(object : YxSubscriber<YxHttpResult<RankLevel>>() {
                    override fun handleNext(data: YxHttpResult<RankLevel>?) {
                        // Both a null result and one where haveData() is false end in
                        // showRankLevelEmpty.
                        if (data != null && data.haveData()) {
                            view.showRankLevel(data.data)
                        } else {
                            view.showRankLevelEmpty()
                        }
                    }
                })
        )
    }

    /**
     * Both distribution loads share showDistributionEmpty, so the view gets the same empty state
     * whether the all-subject or the single-subject request had nothing.
     */
    override fun loadAllRankDistribution(examId: String?, classId: String?,  type: Int) {
        view.addSubscription(
                task.getAllRankDistribution(examId,classId, type)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<AllRankDistribution>>() {
                            override fun handleNext(data: YxHttpResult<AllRankDistribution>?) {
                                if (data != null && data.haveData()) {
                                    view.showAllRankDistribution(data.data)
                                } else {
                                    view.showDistributionEmpty()
                                }

                            }
                        })
        )
    }

    /**
     * Same flow as loadAllRankDistribution, with the subject narrowing the request through
     * getSingleRankDistribution.
     */
    override fun loadSingleRankDistribution(examId: String?, classId: String?,  subjectId: String?, type: Int) {
        view.addSubscription(
                task.getSingleRankDistribution(examId, classId, subjectId,type)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<SingleRankDistribution>>() {
                            override fun handleNext(data: YxHttpResult<SingleRankDistribution>?) {
                                if (data != null && data.haveData()) {
                                    view.showSingleRankDistribution(data.data)
                                } else {
                                    view.showDistributionEmpty()
                                }
                            }
                        })
        )
    }
}
