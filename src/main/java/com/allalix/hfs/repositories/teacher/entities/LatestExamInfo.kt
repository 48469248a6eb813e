/*
 * Serializable value with a required Long id, name string and time string.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class LatestExamInfo(
    val id: Long,
    val name: String,
    val time: String
) : Serializable
