package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.AllRankDistribution
import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.hfs.repositories.teacher.entities.RankLevel
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution

interface LearnAnalysisRankDistributionContract {
    interface View : BaseView {
        fun showLoading() = showProgress()

        fun showAllRankDistribution(distribution: AllRankDistribution?)

        fun showSingleRankDistribution(distribution: SingleRankDistribution?)

        fun showDistributionEmpty()

        fun showRankLevel(rankLevel: RankLevel?)

        fun showRankLevelEmpty()
    }

    interface Presenter {
        fun loadAllRankDistribution(examId: String?, classId: String?, type: Int)

        fun loadSingleRankDistribution(examId: String?, classId: String?, subjectId: String?, type: Int)

        fun loadRankLevel(examId: String?, paperId: String, level: List<Level>)
    }
}
