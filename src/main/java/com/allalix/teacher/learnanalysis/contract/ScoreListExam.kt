/*
 * Holds one student's result for one exam: total and score, class and grade ranks, group ranks,
 * and per-paper results in papers, plus String fields such as scoreS and classRankS that default
 * to empty.
 */
package com.allalix.teacher.learnanalysis.contract

import com.allalix.hfs.enums.AllPublishedStatus

/**
 * allPublished defaults to AllPublishedStatus.ALL_PUBLISHED.value, so callers that omit it get
 * that status.
 */
data class ScoreListExam(
        var examId: String?,
        var examName: String?,
        var manfen: Float, //满分
        var score: Float,
        var groupName: String?,
        var gradeRank: Int,
        var classRank: Int,
        var papers: List<ScoreListPaper>?,
        var classGroupRank: Int,
        var gradeGroupRank: Int,
        var allPublished: Int = AllPublishedStatus.ALL_PUBLISHED.value,
        var classRankS: String = "",
        var gradeRankS: String = "",
        var classGroupRankS: String = "",
        var gradeGroupRankS: String = "",
        var scoreS: String = ""

)
