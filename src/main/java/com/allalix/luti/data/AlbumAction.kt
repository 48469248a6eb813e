/*
 * Serializable album settings, defaulting to nine pictures, type 0 and no finish.
 */
package com.allalix.luti.data

import java.io.Serializable

data class AlbumAction(
    var maxPics: Int = 9,
    var title: String = "去使用",
    var url: String = "",
    var type: Int = 0,
    var action: String = "",
    var finish: Boolean = false
) : Serializable
