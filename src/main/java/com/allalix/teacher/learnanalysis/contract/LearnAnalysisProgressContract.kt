package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem

interface LearnAnalysisProgressContract {
    interface View : BaseView {
        fun showComparisionData(improveList: MutableList<ComparisionItem>, fallList: MutableList<ComparisionItem>)

        fun showNoRankData()
    }

    interface Presenter {
        fun loadComparisonProgress(examId: String?, classId: String?, subjectId: String?, type: Int)

        fun loadAllComparisonProgress(examId: String?, classId: String?, type: Int)
    }
}
