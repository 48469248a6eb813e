/*
 * Serializable wrapper around a nullable list of FxExam records.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable
import java.util.ArrayList

data class FxExams(
    val examList: ArrayList<FxExam>?
) : Serializable
