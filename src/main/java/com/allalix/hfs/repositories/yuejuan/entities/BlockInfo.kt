/*
 * Serializable block record; points and scores are var, so holders can replace those lists.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class BlockInfo(
    val blockName: String,
    val names: List<String>,
    var points: List<Point>,
    var scores: List<Float>,
    val teachers: List<Teacher>,
    val type: Int
) : Serializable
