package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.hfs.repositories.teacher.entities.Paper
import com.allalix.hfs.repositories.teacher.entities.RankLevel
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics

/**
 * 单科分析页面
 */
interface LearnAnalysisSingleSubjectView : BaseView {
    fun showLoading() = showProgress()

    fun showScoreRate(scoreRate: ScoreRate?)

    fun reloadAfterUpdate()

    fun onRequestError(yxHttpResult: YxHttpResult<Any>?)

    fun showAvgCompare(paper: Paper?)

    fun showSubjectStatistics(subjectStatistics: SubjectStatistics?)

    fun showImproveAndFallLists(improveList: List<ComparisionItem>, fallList: List<ComparisionItem>)

    fun showNoRankState()

    fun showRankDistribution(rankDistribution: SingleRankDistribution?)

    fun showRankLevel(rankLevel: RankLevel?)

    fun showSetFailed()

    fun getDatasHolder()
}
