/*
 * Holds a page of Course entries and a total count, defaulting to an empty list and zero.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class RecordingList(val courses: List<Course> = arrayListOf(), val total: Int = 0): Serializable
