package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

/**
 * Counts and rates per paper and subject. No defaults, so every field must be supplied.
 */
data class ThreeRatePaper(
    val excellentNum: Int,//优秀人数
    val excellentRate: Float,//优秀率
    val goodNum: Int,//良好人数
    val goodRate: Float,//良好率
    val paperId: String,//试卷id
    val passNum: Int,//及格人数
    val passRate: Float,//及格率
    val subject: String//科目
):Serializable
