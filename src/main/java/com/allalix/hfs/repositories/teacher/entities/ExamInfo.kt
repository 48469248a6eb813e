/*
 * Serializable exam record whose latestExamInfo may be null; id and name are required.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ExamInfo(val id: String,
        val latestExamInfo: LatestExamInfo?,
        val name: String):Serializable
