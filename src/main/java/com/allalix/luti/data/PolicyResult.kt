/*
 * Serializable holder of the credentials and target host for one upload.
 */
package com.allalix.luti.data

import java.io.Serializable

data class PolicyResult(
    val accessKey: String,
    val bucket: String,
    val host: String,
    val policy: String,
    val signature: String
) : Serializable
