/*
 * Client kinds, each carrying an integer that Gson writes as its string.
 */
package com.allalix.hfs.repositories.teacher.request

import com.google.gson.annotations.SerializedName

enum class CLIENT_TYPE(val value: Int) {

    @SerializedName("1")
    WEB(1),

    @SerializedName("2")
    MOBILE(2),
}
