/*
 * Declares a single analysis-host endpoint that posts a caller-built body and returns the latest
 * exams as FxExams.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.FxExams
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@HostType(URLTYPE.FEN_XI)
interface FxService {
    /**
     * The body is typed Any, so its shape is not checked here.
     */
    @POST("/report/pri/v2/exam/latest/list")
    fun listLatestExams(
        @Body body: Any
    ): Flowable<YxHttpResult<FxExams>>
}
