/*
 * Carries a nullable code and a CodeUserInfo list mapped to the JSON key UserInfo.
 */
package com.allalix.teacher.scanlogin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(
        var code: Int?,
        @SerializedName("UserInfo")
        var userInfo: ArrayList<CodeUserInfo> = arrayListOf()
) : Serializable
