/*
 * Serializable login request carrying mobile code, account, password, domain and platform strings.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * Only prod lacks a default, so every construction must pass it.
 */
data class LoginVerifyReq(
        var mobileCode: String = "",
        var account: String = "",
        var password: String = "",
        var domain: String = "",
        var platform: String = "",
        var prod: String
): Serializable
