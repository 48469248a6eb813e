/*
 * Holds one user's account record as a data class in which every field has a default of an empty
 * string, zero or false, so it can be built with no arguments.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * Every property is a var, so it can be filled in after construction, and the time fields stay
 * plain strings that are never parsed here.
 */
data class User(
        var bindPhone: String = "",
        var ctime: String = "",
        var cutFirst: Int = 0,
        var endTime: String = "",
        var groupSchool: Boolean = false,
        var isClassShift: Boolean = false,
        var isExpired: Boolean = false,
        var loginAccount: String = "",
        var name: String = "",
        var phone: String = "",
        var province: String = "",
        var remainDay: Int = 0,
        var schoolId: Long = 0,
        var schoolName: String = "",
        var schoolTypeInfo: String = "",
        var startTime: String = "",
        var trialEndTime: String = "",
        var type: Int = 0,
        var userId: Long = 0,
        var versionType: Int = 0,
        var vipType: Int = 0,
        var avatar: String = ""
): Serializable
