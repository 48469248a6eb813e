/*
 * Mutable serializable scan machine record; every field defaults to empty or zero.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class ScanMachine (
        var appId: String = "",
        var machineId: String = "",
        var macAdd: String = "",
        var isYxZhiXue: Int = 0,
        var key: String = ""
): Serializable
