/*
 * Serializable pair of the old and new password used for a password change.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class ChangePwdReq(
    val oldPassword: String,
    val password: String
) : Serializable
