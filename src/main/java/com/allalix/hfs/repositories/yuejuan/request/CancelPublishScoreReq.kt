/*
 * Mutable serializable request; every field has a default, so it can be created empty and filled
 * in later.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class CancelPublishScoreReq(
    var securityExamId: Int = 0,
    var subjectId: Long = 0,
    var banjis: List<String> = listOf(),
    var captcha: String = "",
    var phoneCaptcha: String = "",
) : Serializable
