/*
 * Serializable wrapper holding a list of Level entries, with no default.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class RankLevel(val level: List<Level>): Serializable
