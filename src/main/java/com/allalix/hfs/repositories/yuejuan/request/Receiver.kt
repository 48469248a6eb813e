/*
 * Serializable record of one receiver: their name and phone, plus a school id, school name and
 * receiver id.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class Receiver(
        val schoolId: Long,
        val name: String,
        val phone: String,
        val schoolName: String,
        val receiverId: Long
):Serializable
