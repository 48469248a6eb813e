/*
 * Immutable serializable teacher record of id, name, phone, schoolid and an integer type.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class Teacher(
        val id: Long,
        val name: String,
        val phone: String,
        val schoolid: Int,
        val type: Int
) : Serializable
