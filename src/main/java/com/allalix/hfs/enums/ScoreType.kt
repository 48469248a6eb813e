/*
 * Two score kinds, each written by Gson as its numeric string.
 */
package com.allalix.hfs.enums

import com.google.gson.annotations.SerializedName

enum class ScoreType(val type: Int) {

    @SerializedName("0")
    SHIJI_SCORE(0),
    @SerializedName("1")
    YUANSHI_SCORE(1)

}
