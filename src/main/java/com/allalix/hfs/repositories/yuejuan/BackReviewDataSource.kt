/*
 * Declares the data-source contract for back-review data: each query takes a request object and
 * returns an RxJava Flowable that emits the server response wrapped in YxHttpResult.
 */
package com.allalix.hfs.repositories.yuejuan

import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.BackReview
import com.allalix.hfs.repositories.yuejuan.entities.BackReviewHistoryItem
import com.allalix.hfs.repositories.yuejuan.request.BackReviewReq
import com.allalix.hfs.repositories.yuejuan.request.FilterHistoryReq

import io.reactivex.Flowable

/**
 * Both methods have the same shape, so callers can handle list and history results alike.
 */
interface BackReviewDataSource {

    /**
     * 回改复核列表
     */
    fun queryBackReview(backReviewReq: BackReviewReq): Flowable<YxHttpResult<BackReview>>

    /**
     * 回改复核历史
     */
    fun queryBackReviewHistory(filterHistoryReq: FilterHistoryReq): Flowable<YxHttpResult<BackReviewHistoryItem>>

}
