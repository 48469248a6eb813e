package com.allalix.teacher.studentfile

import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend

/**
 * 学生成绩趋势的对比范围：班级、本年级，以及学生在考试中所在的分组
 */
object ClassChoiceScopeHelper {

    private const val CLASS_SCOPE = "班级"
    private const val GRADE_SCOPE = "本年级"

    /**
     * 默认按班级对比
     */
    fun currentScope(): String = CLASS_SCOPE

    fun scopesOf(exams: List<StudentExamTrend.ExamsBean>): List<String> {
        return scopes(exams.map { it.groupName })
    }

    fun scopesOfSubject(exams: List<StudentSubjectExamTrend.ExamsBean>): List<String> {
        return scopes(exams.map { it.groupName })
    }

    private fun scopes(groupNames: List<String?>): List<String> {
        val scopes = arrayListOf(CLASS_SCOPE, GRADE_SCOPE)
        groupNames.forEach {
            if (!it.isNullOrEmpty() && !scopes.contains(it)) {
                scopes.add(it)
            }
        }
        return scopes
    }
}
