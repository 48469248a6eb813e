/*
 * Serializable result pairing a url with an errCode, both defaulting to empty.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class SendCode(val url: String = "",
                      val errCode: String = ""):Serializable
