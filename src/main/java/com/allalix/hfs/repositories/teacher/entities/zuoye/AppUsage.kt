/*
 * Immutable, serializable usage record for one app; every field is required, and isTrial and
 * status are kept as plain Int values.
 */
package com.allalix.hfs.repositories.teacher.entities.zuoye

import java.io.Serializable

data class AppUsage(
    val appCategory: String,
    val code: String,
    val isTrial: Int,
    val leftDays: Int,
    val name: String,
    val productCategory: String,
    val productCategoryCode: String,
    val status: Int
):Serializable
