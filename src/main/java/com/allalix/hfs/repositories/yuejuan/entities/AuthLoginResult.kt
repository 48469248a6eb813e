/*
 * Holds the result of an authenticated login, with defaults on every field and Serializable.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 认证登陆返回结果
 */
data class AuthLoginResult(
    var userId: Long = 0,
    var schoolId: Long = 0,
    var schoolName: String = "",
    var isSadmin: Boolean = false,
    var isAdmin: Boolean = false,
    var schoolRoleType: ArrayList<String> = arrayListOf(),
    var disable: Boolean = false,
    var schoolType: String = ""
) : Serializable {
    /**
     * These three fields are declared in the body rather than the constructor, so equals,
     * hashCode, toString and copy leave them out.
     */
    var accountPhone: String = ""
    var platform: String = ""
    var platformName: String = ""
}
