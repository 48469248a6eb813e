/*
 * Acts as the zip combiner for one paper's trend list: when the config call succeeded it stores
 * the config list through TeacherSp, then returns the trend result as it came.
 */
package com.allalix.teacher.classdiagnosis.task

import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.entity.SubjectExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.config.entity.ExamConfigList
import io.reactivex.functions.BiFunction

class SubjectExamTrendConfigApplier : BiFunction<YxHttpResult<List<SubjectExamTrend>>, YxHttpResult<ExamConfigList>, YxHttpResult<List<SubjectExamTrend>>> {
    override fun apply(examResult: YxHttpResult<List<SubjectExamTrend>>, configResult: YxHttpResult<ExamConfigList>): YxHttpResult<List<SubjectExamTrend>> {
        return applySubjectExamConfig(examResult, configResult)
    }

    fun applySubjectExamConfig(examResult: YxHttpResult<List<SubjectExamTrend>>, configResult: YxHttpResult<ExamConfigList>): YxHttpResult<List<SubjectExamTrend>> {
        // On a failed config call nothing is stored and the trend list still passes through, so
        // the store is only written when the config response succeeded.
        if (configResult.isSuccess) {
            TeacherSp.setExamConfigList(configResult.data)
        }
        return examResult
    }

}
