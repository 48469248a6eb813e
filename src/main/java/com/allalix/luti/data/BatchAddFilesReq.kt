/*
 * Serializable request wrapping a list of AddFiles, empty by default.
 */
package com.allalix.luti.data

import java.io.Serializable

data class BatchAddFilesReq(val files: ArrayList<AddFiles> = ArrayList()) : Serializable
