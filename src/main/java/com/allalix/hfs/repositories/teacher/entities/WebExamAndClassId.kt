/*
 * Pairs an exam id with one class-id string; both default to empty.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class WebExamAndClassId(
    val examId: String = "",
    val classIds: String = ""
):Serializable
