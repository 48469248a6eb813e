/*
 * Mutable serializable pairing of a file string and a degree, defaulting to empty and zero.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class Pos(
        var file: String = "",
        var degree: Int = 0
):Serializable
