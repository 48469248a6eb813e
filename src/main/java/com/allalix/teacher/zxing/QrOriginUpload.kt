/*
 * Serializable holder for a scanned code's type, yjId and h5Param values.
 */
package com.allalix.teacher.zxing

import java.io.Serializable

data class QrOriginUpload(
    val type: String,
    val yjId: String,
    val h5Param: String
): Serializable
