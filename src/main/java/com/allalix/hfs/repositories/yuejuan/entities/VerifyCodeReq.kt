package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 越卷-获取验证码的请求参数
 */
data class VerifyCodeReq(
    var authorization: String = "",
    val platform: String = "",
    var prod: String
): Serializable
