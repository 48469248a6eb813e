/*
 * Serializable record pairing a required Long kb_id with a name.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class OriginPaper(
        val kb_id: Long,
        val name: String
) : Serializable
