/*
 * Serializable request carrying a list of Pos entries for one student paper image; type defaults
 * to normal.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class RotateImgReq (
     var pos: List<Pos> = ArrayList(),
     var stuPaperImg: String = "",
     val type: String = "normal"
): Serializable
