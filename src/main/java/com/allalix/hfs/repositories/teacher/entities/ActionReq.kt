/*
 * Serializable request data whose string fields default to empty but accept null; device defaults
 * to 1.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ActionReq(
        var id: String? = "",
        var action: String? = "",
        var uuid: String? = "",
        val device: Int = 1
) : Serializable
