package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

/**
 * Both fields are required, and type is expected to be one of the listed values.
 */
data class QuerySMSReceiversReq(
        val subjectId: Long,
        val type: String /* DEADLINE  面批通过   PASS 身份校验通过*/
) : Serializable
