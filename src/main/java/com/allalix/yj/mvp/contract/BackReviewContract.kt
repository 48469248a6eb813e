package com.allalix.yj.mvp.contract

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.BackReview
import com.allalix.hfs.repositories.yuejuan.entities.BackReviewHistoryItem

interface BackReviewContract {
    interface BackReviewView: BaseView<BackReviewBasePresenter> {

        fun showBackReviewResult(backReviewInfo: BackReview?)

        fun showHistoryResult(data: YxHttpResult<BackReviewHistoryItem>)

        fun showBackReview(backReview: BackReview?)

        fun showHistoryItem(historyItem: BackReviewHistoryItem?, submitState: Int)

        fun onSubmitFinished()
    }

    interface BackReviewBasePresenter: BasePresenter<BackReviewView> {

        fun submitBackReviewWithOption(answerId: Long,
                                       content: String,
                                       achievementId: Long,
                                       isSameNature: Int,
                                       score: List<Float>,
                                       rightStamp: String,
                                       isMobile: Int,
                                       examId: Int)
        fun submitBackReview(answerId: Long,
                                 content: String,
                                 achievementId: Long,
                                 isSameNature: Int,
                                 score: List<Float>,
                                 rightStamp: String,
                                 isMobile: Int)

    }
}
