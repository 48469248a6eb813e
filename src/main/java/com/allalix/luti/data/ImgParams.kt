/*
 * Serializable image parameters; defaults assume JPEG with empty hash and zero size.
 */
package com.allalix.luti.data

import java.io.File
import java.io.Serializable

data class ImgParams(
    var hash: String = "",
    var file: File,
    var size: Long = 0,
    var mimeTypeName: String = "image/jpeg",
    var mineType: String = "jpeg"
) : Serializable
