/*
 * Serves as the flatMap step in getSubjectExamTrend: Flowable.just wraps the list result, emits
 * that one value and completes, so subscribers see the zipped result unchanged, including its code
 * and messages.
 */
package com.allalix.teacher.classdiagnosis.task

import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.entity.SubjectExamTrend
import io.reactivex.Flowable
import io.reactivex.functions.Function

object SubjectExamTrendToFlowable: Function<YxHttpResult<List<SubjectExamTrend>>, Flowable<YxHttpResult<List<SubjectExamTrend>>>> {
    override fun apply(examListYxHttpResult: YxHttpResult<List<SubjectExamTrend>>): Flowable<YxHttpResult<List<SubjectExamTrend>>> {
        return toFlowable(examListYxHttpResult)
    }

    fun toFlowable(examListYxHttpResult: YxHttpResult<List<SubjectExamTrend>>): Flowable<YxHttpResult<List<SubjectExamTrend>>> {
        return Flowable.just(examListYxHttpResult)
    }

}
