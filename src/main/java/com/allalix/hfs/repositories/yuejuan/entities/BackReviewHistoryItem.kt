package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 回信复核历史
 */
data class BackReviewHistoryItem(
    val items: List<HistoryItem>
) : Serializable
