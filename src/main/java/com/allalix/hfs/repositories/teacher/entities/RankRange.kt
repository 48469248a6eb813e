/*
 * Serializable wrapper holding a single integer rankRange value.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class RankRange(val rankRange: Int): Serializable
