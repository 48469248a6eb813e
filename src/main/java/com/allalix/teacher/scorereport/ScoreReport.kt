/*
 * Immutable serializable record holding one student's exam result fields, with nullable values and
 * defaults for optional ones.
 */
package com.allalix.teacher.scorereport

import java.io.Serializable

/**
 * Only subjectType, studentName, examId and studentId lack defaults; omitted classRank becomes -1,
 * scores 0f, and other strings empty.
 */
data class ScoreReport(val subjectType: Boolean, val studentName: String?, val examId: String?, val paperId: String? = "",
                       val subjectName: String? = "", val isMember: Boolean = false,val studentId:String?,
                       val manFen: Float? = 0f, val score: Float? = 0f, val classRank: Int? = -1, val examName: String? = ""):Serializable
