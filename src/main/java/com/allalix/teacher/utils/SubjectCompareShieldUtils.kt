/*
 * Builds a SubjectCompareSelectorBean whose three flags say whether my class's average score, its
 * rank and its top-50 grade pass ShieldHelper.isUnlimited across every exam. Flags only go from
 * true to false, so one failing value in any exam clears that flag for good.
 */
package com.allalix.teacher.utils

import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.SubjectCompareSelectorBean

class SubjectCompareShieldUtils {

    companion object {
        fun buildSubjectCompareSelector(
            examBeanList: List<ExamTrend.ExamsBean>,
            myClassName: String
        ): SubjectCompareSelectorBean {
            val subjectCompareSelectorBean = SubjectCompareSelectorBean()
            examBeanList.forEach {
                // Only classes whose className equals myClassName count; an empty examBeanList or
                // no matching class returns the bean as constructed.
                it.classes.forEach { classesBean ->
                    if (classesBean.className == myClassName) {
                        // Checking the flag first skips isUnlimited once it is false; for example,
                        // a value passing in exam one and failing in exam two leaves
                        // classOfAverage false.
                        if (subjectCompareSelectorBean.classOfAverage
                            && !ShieldHelper.isUnlimited(classesBean.avgScore.toFloat())
                        ) {
                            subjectCompareSelectorBean.classOfAverage = false
                        }
                        if (subjectCompareSelectorBean.rankOfAverage
                            && !ShieldHelper.isUnlimited(classesBean.avgScoreRank.toFloat())
                        ) {
                            subjectCompareSelectorBean.rankOfAverage = false
                        }
                        if (subjectCompareSelectorBean.top50OfAverage
                            && !ShieldHelper.isUnlimited(classesBean.topGrade50.toFloat())
                        ) {
                            subjectCompareSelectorBean.top50OfAverage = false
                        }
                    }
                }
            }
            return subjectCompareSelectorBean
        }
    }
}
