/*
 * Serializable description of one file: url, hash, size, name, type.
 */
package com.allalix.luti.data

import java.io.Serializable

data class AddFiles(
    var url: String,
    var hash: String,
    var size: Long,
    var name: String,
    var type: String
) : Serializable
