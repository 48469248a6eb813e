/*
 * Implements the back-review data source by forwarding each request unchanged to the injected
 * YueJuanService and returning its Flowable as is, so threading, error handling and result
 * unwrapping are all left to the caller.
 */
package com.allalix.hfs.repositories.yuejuan.impl

import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.BackReviewDataSource
import com.allalix.hfs.repositories.yuejuan.entities.BackReview
import com.allalix.hfs.repositories.yuejuan.entities.BackReviewHistoryItem
import com.allalix.hfs.repositories.yuejuan.request.BackReviewReq
import com.allalix.hfs.repositories.yuejuan.request.FilterHistoryReq
import com.allalix.hfs.repositories.yuejuan.service.YueJuanService

import io.reactivex.Flowable

class BackReviewRepository(
        private val yueJuanService: YueJuanService
): BackReviewDataSource {

    /**
     * No scheduler is applied here, unlike ImageErrorTask, so whoever subscribes decides which
     * thread the request runs on.
     */
    override fun queryBackReview(req: BackReviewReq): Flowable<YxHttpResult<BackReview>> {
        return yueJuanService.getBackReviewData(req)
    }

    override fun queryBackReviewHistory(req: FilterHistoryReq): Flowable<YxHttpResult<BackReviewHistoryItem>> {
        return yueJuanService.getAllFilterHistory(req)
    }
}
