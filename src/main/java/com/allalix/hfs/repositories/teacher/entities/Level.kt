/*
 * Serializable pair of an integer list called range and a type string.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class Level(
    val range: List<Int>,
    val type: String
) : Serializable
