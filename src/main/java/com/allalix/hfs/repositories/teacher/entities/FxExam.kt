/*
 * Serializable exam record where examid, org and schoolid have no defaults, so every caller must
 * supply those three.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class FxExam(
    val name: String? = "",
    val examid: String?,
    val paperCount: Float? = 0f,
    val grade: String? = "",
    val manfen: Float? = 0f,
    val org: Int,
    val schoolid: Long
) : Serializable {

}
