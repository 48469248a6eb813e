package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 回信复核列表
 */
data class BackReview(
        val blockInfo: BlockInfo,
        var historyScores: MutableList<String>,
        val pageData: PageData,
        val summary: Summary
) : Serializable
