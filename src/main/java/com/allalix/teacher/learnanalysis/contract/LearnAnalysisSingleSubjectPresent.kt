package com.allalix.teacher.learnanalysis.contract

import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.hfs.repositories.teacher.entities.ScoreRate

/**
 * 单科分析：成绩率、试卷对比、排名分布、等级设置
 */
interface LearnAnalysisSingleSubjectPresent {
    fun requestScoreRate(examId: String?, paperId: String?)

    fun saveScoreRate(examId: String?, paperId: String?, scoreRate: ScoreRate)

    fun requestPaperData(classId: String?, examId: String?, paperId: String?, mode: Int)

    fun requestRankData(examId: String?, paperId: String?, classId: String?, mode: Int)

    fun updateRankLevel(examId: String?, paperId: String, level: List<Level>)
}
