/*
 * Serializable login response holding account flags, school settings, a token string and a user,
 * with every field mutable and defaulted.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * Unlike the other fields, user is nullable, yet its default is a fresh User() rather than null.
 */
data class LoginResult(
        var teacherStatus: Int = 0,
        var gotoHfsURL: String = "",
        var hideQrCode: Boolean = false,
        var isSadmin: Boolean = false,
        var needChangePwd: Boolean = false,
        var schoolSetting: Int = 0,
        var schoolType: Int = 0,
        var securityLevel: String = "",
        var token: String = "",
        var user: User? = User()
        ): Serializable
