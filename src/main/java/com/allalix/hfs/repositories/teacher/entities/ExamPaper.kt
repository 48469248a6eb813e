/*
 * Serializable exam-paper value whose properties all have defaults, so an instance can be built
 * with no constructor arguments.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ExamPaper(
        val classes: List<ExamClass> = emptyList(),
        val id: String = "",
        val name: String = "",
        val paper: String = "",
        val subject: String = ""
) : Serializable
