/*
 * Serializable request holding a block version string, which defaults to empty.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class RejectAbnormal (
     var blockVersion: String = ""
): Serializable
