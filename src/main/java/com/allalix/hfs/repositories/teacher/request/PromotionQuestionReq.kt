/*
 * Serializable request that pairs a promotion question id with a question id.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

data class PromotionQuestionReq(
        val promotionQuestionId: Long,
        val questionId: Int
) : Serializable
