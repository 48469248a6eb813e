/*
 * Serializable record tying a paper id and subject to two ClassThreeRate lists.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

/**
 * Both lists default to empty, so callers must supply only paperId and subject.
 */
data class SingleSubjectThreeRate(
   val classes: List<ClassThreeRate> = emptyList(),
   val groupClasses: List<ClassThreeRate> = emptyList(),
   val paperId: String,
   val subject: String
): Serializable
