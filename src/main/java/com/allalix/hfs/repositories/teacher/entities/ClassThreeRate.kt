/*
 * Holds one class's excellent, good and pass counts and rates; every field is required.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ClassThreeRate(
    val className: String,
    val excellentNum: Int,
    val excellentRate: Float,
    val goodNum: Int,
    val goodRate: Float,
    val passNum: Int,
    val passRate: Float
): Serializable
