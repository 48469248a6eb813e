/*
 * Serializable entry that carries a list of AppUsage records, empty by default; ico and logo are
 * typed Any.
 */
package com.allalix.hfs.repositories.teacher.entities.zuoye

import java.io.Serializable

data class ZuoYe(
    val appUsages: List<AppUsage> = emptyList(),
    val code: String,
    val dpskUrl: String,
    val ico: Any,
    val id: String,
    val logo: Any,
    val name: String,
    val schoolId: Int
):Serializable
