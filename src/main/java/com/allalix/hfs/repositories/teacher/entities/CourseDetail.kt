/*
 * Holds one course's details, sessions and teacher as a Serializable data class, so the whole
 * object can go through Java serialization.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable
import java.util.ArrayList

/**
 * Only QQJoinKey and teacher lack defaults, so callers must always supply them.
 */
data class CourseDetail(
    val QQ: String="",
    val QQJoinKey: QQJoinKey,
    val courseCover: String="",
    val courseDescription: String="",
    val courseHighlight: String="",
    val courseId: String="",
    val courseName: String="",
    val grade: String="",
    val groupChatStatus: Int=0,
    val onShelfStatus: Int=0,
    val sessionCount: Int=0,
    val sessionsInfos: ArrayList<SessionsInfo> = arrayListOf(),
    val studyCount: Int=0,
    val subject: String="",
    val teacher: Teacher
):Serializable
