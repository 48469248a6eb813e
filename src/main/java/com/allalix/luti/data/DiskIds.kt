/*
 * Serializable list of disk ids with a status defaulting to completed.
 */
package com.allalix.luti.data

import java.io.Serializable

data class DiskIds(var disk_ids: List<String> = ArrayList(), var status: String = "completed") :
    Serializable
