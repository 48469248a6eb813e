/*
 * Immutable serializable group of five strings, each defaulting to empty, so any can be omitted.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class RemoveRelease(
        val url: String = "",
        val bindPhone: String = "",
        val captchaType: String = "",
        val operation: String = "",
        val type: String = ""
) : Serializable
