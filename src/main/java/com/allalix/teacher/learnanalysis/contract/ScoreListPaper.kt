/*
 * Carries one paper's score and total within an exam, as listed in ScoreListExam.papers.
 */
package com.allalix.teacher.learnanalysis.contract

import com.allalix.hfs.enums.PublishStatus

/**
 * publishStatus defaults to PublishStatus.ALL_PUBLISHED.value; scoreS is nullable but defaults to
 * empty.
 */
data class ScoreListPaper(
        var longPaperId: String?,
        var paperId: String?,
        var manfen: Float,
        var score: Float,
        var subject: String?,
        var publishStatus: Int = PublishStatus.ALL_PUBLISHED.value,
        var scoreS: String? = ""
)
