/*
 * Serializable captcha request; only prod has no default and must always be given.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class ImageVerifyReq(
    //验证码
    var captchaCode: String = "",
    //授权凭证
    var authorization:String = "",
    //平台
    val platform:String = "",
    //环境
    var prod:String
):Serializable
