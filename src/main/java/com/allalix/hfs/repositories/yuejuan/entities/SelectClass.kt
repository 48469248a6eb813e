/*
 * Selectable class entry with its teacher; only isChecked is mutable and starts false.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class SelectClass(val name: String,
                       val teacherId: Long,
                       val teacherName: String,
                       var isChecked: Boolean = false) : Serializable
