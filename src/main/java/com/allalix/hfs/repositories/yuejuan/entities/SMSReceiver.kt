/*
 * One SMS recipient with receiver and school ids; only isSelect is mutable, so selection can
 * change after creation.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class SMSReceiver(val name: String,
                       val phone: String,
                       val receiverId: Long,
                       val schoolId: Long,
                       val schoolName: String,
                       var isSelect: Boolean) : Serializable
