package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 越卷-获取验证码的响应结果
 */
data class VerifyCodeResult(
    var captchaCode: String
) : Serializable
