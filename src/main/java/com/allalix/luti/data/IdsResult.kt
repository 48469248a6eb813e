/*
 * Serializable result holding a read-only list of string ids.
 */
package com.allalix.luti.data

import java.io.Serializable

data class IdsResult(val ids: List<String>) : Serializable
