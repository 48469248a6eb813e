/*
 * Bundles the phone, captcha and authorization values of a login request as one serializable
 * value.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * Only prod has no default, so every caller must pass it.
 */
data class PictureLoginReq(var authorization: String = "",
                           var captchaCode: String = "",
                           var captchaValue: String = "",
                           var mobileCode: String = "",
                           var phone: String = "",
                           val platform: String = "",
                           var prod: String) : Serializable
