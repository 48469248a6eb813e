package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

/**
 * Every field has a default, so status stays empty unless one of the listed values is set.
 */
data class HomeworkReq(
        val s: Int = 0,
        val p: Int = 0,
        val status: String = ""//READY, CREATED, COLLATING, SPOTTING, REVIEWING, FINISHED
) :Serializable
