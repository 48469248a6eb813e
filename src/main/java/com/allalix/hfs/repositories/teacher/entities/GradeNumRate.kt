/*
 * Serializable holder of eight required Int counts in two parallel sets of four, one gradeRank set
 * and one gradeGroupRank set, each suffixed A through D.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class GradeNumRate(
    val gradeRankANumber: Int,
    val gradeRankBNumber: Int,
    val gradeRankCNumber: Int,
    val gradeRankDNumber: Int,
    val gradeGroupRankANumber: Int,
    val gradeGroupRankBNumber: Int,
    val gradeGroupRankCNumber: Int,
    val gradeGroupRankDNumber: Int
): Serializable
