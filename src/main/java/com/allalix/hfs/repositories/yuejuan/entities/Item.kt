/*
 * Immutable serializable record joining a YueJuanTask detail with its marking time, reviewer id,
 * per-part scores and total.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class Item(
    val detail: YueJuanTask,
    val mark_time: Long,
    val mark_time_format: String,
    val reviewerid: Long,
    val scores: List<String>,
    val totalScore: Float,
    val type: String,
    val uploadKey: String
): Serializable
