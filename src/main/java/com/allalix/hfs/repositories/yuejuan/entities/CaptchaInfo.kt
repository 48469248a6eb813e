/*
 * Serializable captcha result whose defaults allow construction with no arguments.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class CaptchaInfo(
    val captcha: String = "",
    val errCode: Long = 0L,
    val remainLimitTime: Float = 0f,
) : Serializable
