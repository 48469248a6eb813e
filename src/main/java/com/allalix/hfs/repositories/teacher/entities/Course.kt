/*
 * Serializable course record where every field defaults to an empty string or zero, so Course()
 * can be built with no arguments or only some named ones.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class Course(val courseCover: String = "",
                  val courseHighlight: String = "",
                  val courseId: String = "",
                  val courseName: String = "",
                  val grade: String = "",
                  val onShelfStatus: Int = 0,
                  val sessionCount: Int = 0,
                  val studyCount: Int = 0,
                  val subject: String = "",
                  val teacherId: String = "",
                  val teacherName: String = "") : Serializable
