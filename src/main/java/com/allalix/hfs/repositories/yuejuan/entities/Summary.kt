/*
 * Serializable pair of read-only Long lists, chayi and normal, both required.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class Summary(
        val chayi: List<Long>,
        val normal: List<Long>
) : Serializable
