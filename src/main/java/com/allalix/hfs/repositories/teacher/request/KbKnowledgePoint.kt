/*
 * A serializable knowledge point in which every field defaults to zero or empty.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

data class KbKnowledgePoint(
    val id: Long = 0L,
    val name: String = "",
    val score: Float = 0F,
    val chance: Float = 0F,
    val level: Int = 0

): Serializable
