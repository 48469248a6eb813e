package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisOverViewContract

class LearnAnalysisSingleOverViewPresenter(private val task: HomeTask, private val view: LearnAnalysisOverViewContract.View) : LearnAnalysisOverViewContract.Presenter {
    override fun loadSubjectStatistics(examId: String?, classId: String?, subjectId: String?, type: Int) {
        view.addSubscription(task.getSubjectStatisticsForGroup(examId, subjectId, classId, type)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<SubjectStatistics>>() {
                    override fun handleNext(data: YxHttpResult<SubjectStatistics>?) {
                        if (data?.code == 0) {
                            view.onStatisticsLoaded(data.data)
                        } else {
                            view.onStatisticsLoadFailed()
                        }
                    }
                })
        )
    }
}
