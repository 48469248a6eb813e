/*
 * Serializable, immutable record tying a userId and subjectId to flags and school ids; no field
 * has a default, so callers must supply every one.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * Entries such as scan, monitor and score are strings rather than booleans.
 */
data class CheckSubjectManageLimit(
    val userId: Long,
    val permission: Long,
    val subjectId: Long,
    val id: Long,
    val name: String,
    val isCreator: Boolean,
    val schools: List<Int>,
    val hide: Boolean,
    val type: String,
    val default: Boolean,
    val specified: Boolean,
    val kaosheng: String,
    val task: String,
    val question: String,
    val template: String,
    val scan: String,
    val monitor: String,
    val originPaper: String,
    val score: String,
    val special: Special
) : Serializable
