/*
 * Serializable parameters for a back-review query; with no defaults declared, callers must supply
 * every field, including the historyScores list.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class BackReviewReq (
        val subjectId: Long,
        val reviewId: Long,
        val type: String,
        val blockId: Long,
        val pointIndex: Int,
        val historyScores: List<Float>,
        val order: String,
        val p: Int,
        val s: Int
): Serializable
