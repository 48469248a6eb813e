package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.PaperList

interface LearnAnalysisAllCompareContract {
    interface View : BaseView {
        fun showLoading() = showProgress()

        fun showAvgCompare(paperList: PaperList?)

        fun onNoData()
    }

    interface Presenter {
        fun loadPaperList(examId: String?, classId: String?, subjectId: String?, type: Int)
    }
}
