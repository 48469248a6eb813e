/*
 * Represents one student row in a score list, pairing a nullable current and previous
 * ScoreListExam with membership and concern flags and per-subject adapter data.
 */
package com.allalix.teacher.learnanalysis.contract

import com.allalix.teacher.learnanalysis.adapter.SubjectScoreAdapter

/**
 * isShowInvite defaults to 0, and allSubjectList is a mutable ArrayList that callers can add to in
 * place.
 */
data class ScoreListItem(
        var studentId: String,
        var studentName: String,
        var isMember: Boolean,
        var isConcerned: Boolean,
        var concernedTime: Long,
        var hasPaperComment: Boolean,
        var current: ScoreListExam?,
        var previous: ScoreListExam?,
        var paiXuRank: Int,
        var jinBuClass: Int,
        var jinBuGrade: Int,
        var allSubjectList: ArrayList<SubjectScoreAdapter.DataBean>,
        var isShowInvite : Int = 0
)
