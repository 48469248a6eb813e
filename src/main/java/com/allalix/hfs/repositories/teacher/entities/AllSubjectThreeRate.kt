/*
 * Holds one exam's excellent, good and pass counts and rates; papers defaults to empty when not
 * supplied.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class AllSubjectThreeRate(
    val examId: Int,
    val excellentNum: Int,
    val excellentRate: Float,
    val goodNum: Int,
    val goodRate: Float,
    val name: String,
    val papers: List<ThreeRatePaper> = emptyList(),
    val passNum: Int,
    val passRate: Float
): Serializable
