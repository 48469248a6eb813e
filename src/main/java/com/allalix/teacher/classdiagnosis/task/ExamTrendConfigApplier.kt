/*
 * Acts as the zip combiner for the class exam trend: when the config call succeeded it stores the
 * config list through TeacherSp, then returns the trend result exactly as it came.
 */
package com.allalix.teacher.classdiagnosis.task

import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.entity.ExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.config.entity.ExamConfigList
import io.reactivex.functions.BiFunction

class ExamTrendConfigApplier : BiFunction<YxHttpResult<ExamTrend>, YxHttpResult<ExamConfigList>, YxHttpResult<ExamTrend>> {
    override fun apply(examResult: YxHttpResult<ExamTrend>, configResult: YxHttpResult<ExamConfigList>): YxHttpResult<ExamTrend> {
        return applyExamConfig(examResult, configResult)
    }

    fun applyExamConfig(examResult: YxHttpResult<ExamTrend>, configResult: YxHttpResult<ExamConfigList>): YxHttpResult<ExamTrend> {
        // A failed config call is ignored here: nothing is stored and the trend result still goes
        // on.
        if (configResult.isSuccess) {
            TeacherSp.setExamConfigList(configResult.data)
        }
        return examResult
    }

}
