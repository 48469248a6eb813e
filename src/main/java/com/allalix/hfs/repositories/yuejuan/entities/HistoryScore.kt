package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 描述:搜索历史
 */
data class HistoryScore(
        val score: String,
        var isCheck: Boolean
) : Serializable
