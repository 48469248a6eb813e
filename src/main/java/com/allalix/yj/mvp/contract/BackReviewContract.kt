/*
 * Declares the paired view and presenter interfaces for back review. The presenter is typed over
 * BackReviewView through BasePresenter, and the view is typed back over the presenter through
 * BaseView. The view receives BackReview or BackReviewHistoryItem results, or error callbacks. The
 * two request methods take the same parameter list, except that only getBackReviewData adds
 * examId.
 */
package com.allalix.yj.mvp.contract

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.BackReview
import com.allalix.hfs.repositories.yuejuan.entities.BackReviewHistoryItem

interface BackReviewContract {
    interface BackReviewView: BaseView<BackReviewBasePresenter> {

        fun showMoreBackReview(backReviewInfo: BackReview?)

        /**
         * The history error callback receives the whole YxHttpResult, whereas showBackReviewError
         * takes no argument.
         */
        fun showFilterHistoryError(data: YxHttpResult<BackReviewHistoryItem>)

        fun showBackReview(backReview: BackReview?)

        fun showFilterHistory(historyItem: BackReviewHistoryItem?, position: Int)

        fun showBackReviewError()
    }

    interface BackReviewBasePresenter: BasePresenter<BackReviewView> {

        fun getBackReviewData(answerId: Long,
                                       content: String,
                                       achievementId: Long,
                                       isSameNature: Int,
                                       score: List<Float>,
                                       rightStamp: String,
                                       isMobile: Int,
                                       examId: Int)
        fun getAllFilterHistory(answerId: Long,
                                 content: String,
                                 achievementId: Long,
                                 isSameNature: Int,
                                 score: List<Float>,
                                 rightStamp: String,
                                 isMobile: Int)

    }
}
