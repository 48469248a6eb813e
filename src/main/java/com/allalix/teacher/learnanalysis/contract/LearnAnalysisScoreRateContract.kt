package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ScoreRate

interface LearnAnalysisScoreRateContract {
    interface View : BaseView {
        fun showLoading() = showProgress()

        fun showScoreRate(scoreRate: ScoreRate?)

        fun onRequestFailed(result: YxHttpResult<Any>?)

        fun refreshData()
    }

    interface Presenter {
        fun loadScoreRate(examId: String?, paperId: String?)

        fun saveScoreRate(examId: String?, paperId: String?, scoreRate: ScoreRate)
    }
}
