/*
 * Password reset request carrying the mobile number, its code and the new password; platform
 * defaults to empty, and prod can be reassigned.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class ResetPwdReq(
        val mobileCode: String,
        val mobile: String,
        val password: String,
        val platform: String = "",
        var prod: String
) : Serializable
