/*
 * Immutable serializable request with subjectId, blockId and three integer settings, none of which
 * has a default.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class MonitorEssayAiReq(
    val subjectId: Long,
    val blockId: Long,
    val adopt: Int,
    val detail: Int,
    val score: Int
): Serializable
