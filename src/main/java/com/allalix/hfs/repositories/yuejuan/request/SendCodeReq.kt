package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class SendCodeReq(
        var bindPhone: String = "",
        var captcha: String = "",
        var captchaType: String = "",
        var operation: String = ""
) : Serializable
