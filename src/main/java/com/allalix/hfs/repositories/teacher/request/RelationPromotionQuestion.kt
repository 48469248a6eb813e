/*
 * Serializable link from a question id to its promotion questions, which default to empty.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

data class RelationPromotionQuestion(
        val questionId: Int,
        val promotionQuestions: List<TeacherKbQuestion> = emptyList()
) : Serializable
