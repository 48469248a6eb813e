/*
 * Describes one session by id, name, form, data_url and Long startTime, endTime and duration, with
 * each field defaulting to zero or empty.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class SessionsInfo(val duration: Long = 0L,
                        val endTime: Long = 0L,
                        val form: Int = 0,
                        val id: String = "",
                        val name: String = "",
                        val data_url:String = "",
                        val startTime: Long = 0L): Serializable
