package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.Paper

interface LearnAnalysisSingleCompareContract {
    interface View : BaseView {
        fun showLoading() = showProgress()

        fun showAvgCompare(paper: Paper?)

        fun showNoData()
    }

    interface Presenter {
        fun getPaperDetail(examId: String?, paperId: String?, classId: String?, multiPageIndex: Int)
    }
}
