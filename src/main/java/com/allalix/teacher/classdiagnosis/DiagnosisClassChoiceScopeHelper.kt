package com.allalix.teacher.classdiagnosis

import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.ExamTrend

/**
 * 班级诊断趋势图的对比范围：年级以及考试的分组（全科用 gradeGroups，单科用 groups），
 * 这些范围名不按班级名显示，其余可选项为其它班级
 */
object DiagnosisClassChoiceScopeHelper {

    /**
     * 默认对比范围：年级
     */
    const val compareClassName = "年级"

    const val skipCompare = compareClassName

    fun defaultCompareClassName(): String = compareClassName

    fun getDefaultScope(): String = compareClassName

    fun getChosenClassName(): String = compareClassName

    /**
     * 全科：年级 + 本次考试模式下的分组名
     */
    fun classNamesOf(exams: List<ExamTrend.ExamsBean>?): ArrayList<String> {
        return scopesOf(exams) { it.gradeGroups }
    }

    fun generateClassLists(exams: List<ExamTrend.ExamsBean>?): ArrayList<String> = classNamesOf(exams)

    /**
     * 单科：年级 + 本次考试模式下的分组名
     */
    fun getChoiceClassList(exams: List<ExamTrend.ExamsBean>?): ArrayList<String> {
        return scopesOf(exams) { it.groups }
    }

    fun getScopeNames(exams: List<ExamTrend.ExamsBean>?): ArrayList<String> = getChoiceClassList(exams)

    fun getShouldTrendExams(exams: List<ExamTrend.ExamsBean>?): ArrayList<String> = getChoiceClassList(exams)

    private fun scopesOf(exams: List<ExamTrend.ExamsBean>?, groupsOf: (ExamTrend.ExamsBean) -> List<ExamTrend.GroupBean>?): ArrayList<String> {
        val names = arrayListOf(compareClassName)
        exams?.filter { it.mode == CommonSp.getLastExamMode() }?.forEach { exam ->
            groupsOf(exam)?.forEach {
                if (!it.groupName.isNullOrEmpty() && !names.contains(it.groupName)) {
                    names.add(it.groupName)
                }
            }
        }
        return names
    }
}
