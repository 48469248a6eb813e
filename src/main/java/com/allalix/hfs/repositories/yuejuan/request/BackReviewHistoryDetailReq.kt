/*
 * Serializable request naming a subject, block and key; both flags default to true when omitted.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class BackReviewHistoryDetailReq(
        val subjectId: String,
        val blockId: String,
        val key: String,
        val needVersion: Boolean = true,
        val isApp: Boolean = true
) : Serializable
