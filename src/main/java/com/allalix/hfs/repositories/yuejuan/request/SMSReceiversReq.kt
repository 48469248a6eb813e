/*
 * Serializable request pairing a subject id with a list of Receiver entries.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class SMSReceiversReq(
        val subjectId: Long,
        val receivers: List<Receiver>
):Serializable
