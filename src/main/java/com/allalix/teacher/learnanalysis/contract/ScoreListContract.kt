package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView

interface ScoreListContract {
    interface View : BaseView {
        fun showItems(items: List<ScoreListItem>?)

        fun showEmptyOrNetworkState()
    }

    interface Presenter {
        fun loadScoreList(examId: String?, classId: String?, type: Int)

        fun loadComparisonList(examId: String?, classId: String?, subject: String?, type: Int)
    }
}
