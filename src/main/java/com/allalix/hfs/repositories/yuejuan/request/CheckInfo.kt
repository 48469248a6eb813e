/*
 * Serializable request holding a single Long subject id.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class CheckInfo(
        val subjectId: Long
): Serializable
