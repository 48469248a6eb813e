/*
 * Declares a Retrofit call that posts a HomeworkReq as the request body and returns the wrapped
 * Homework result as an RxJava Flowable, with HostType choosing the host.
 */
package com.allalix.hfs.repositories.yuejuan.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.Homework
import com.allalix.hfs.repositories.yuejuan.request.HomeworkReq
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@HostType(URLTYPE.YUEJUAN)
interface HomeworkService {
    @POST("/v1/user/school/homeWorks")
    fun fetchHomework(@Body hwReq: HomeworkReq): Flowable<YxHttpResult<Homework>>
}
