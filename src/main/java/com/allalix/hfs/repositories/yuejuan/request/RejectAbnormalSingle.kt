/*
 * Mutable serializable request naming one block, kaohao, reviewer, subject and task; every field
 * has a default, and withoutLockCheck starts true.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class RejectAbnormalSingle (
     var blockId: String = "",
     var kaohao: String = "",
     var reviewerId: Long = 0L,
     var subjectId: String = "",
     var taskKey: String = "",
     var type: String = "",
     var v: String = "",
     var withoutLockCheck: Boolean = true
): Serializable
