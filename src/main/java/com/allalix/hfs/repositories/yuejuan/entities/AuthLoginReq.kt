package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 *
 * 登陆请求
 */
data class AuthLoginReq(

        var phone: String = "",

        val platform: String = "",

        var prod: String,

        var password: String = "",
        var type: Int = 1

) : Serializable
