/*
 * Wraps an exam class's list of papers, defaulting to an empty list.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ExamClassData (val papers: List<ExamPaper> = emptyList()
):Serializable
