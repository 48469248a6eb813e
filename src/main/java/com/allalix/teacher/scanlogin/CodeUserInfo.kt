/*
 * Holds one user's identity, school and contact details as nullable, mutable strings in a
 * Serializable data class.
 */
package com.allalix.teacher.scanlogin

import java.io.Serializable

data class CodeUserInfo(
        var userId: String?,
        var userName: String?,
        var account: String?,
        var schoolId: String?,
        var schoolName: String?,
        var mobile: String?,
        var avatar: String?,
        var cert: String?) : Serializable
