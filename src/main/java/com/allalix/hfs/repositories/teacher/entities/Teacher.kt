package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

/**
 * Description: 老师信息
 *
 */
data class Teacher(val avatar: String = "", val liveTeacherName: String = "",
                   val selfIntro:String = "", val teacherId:String = ""): Serializable
