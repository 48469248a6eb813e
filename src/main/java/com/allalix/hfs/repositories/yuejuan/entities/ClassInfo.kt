/*
 * Serializable class record; status is nullable and defaults to "0".
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class ClassInfo(
        val name: String,
        val status: String? = "0",
        val teacherName: String
) : Serializable
