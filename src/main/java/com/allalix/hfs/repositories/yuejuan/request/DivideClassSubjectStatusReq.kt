/*
 * Serializable request holding a subject id and teacher id.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

/**
 * Both ids default to 0, giving a no-argument constructor.
 */
data class DivideClassSubjectStatusReq(var subjectId: Long = 0,var teacherId: Long = 0) : Serializable
