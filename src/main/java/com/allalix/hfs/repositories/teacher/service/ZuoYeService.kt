/*
 * Declares a single ZUOYE-host GET that fetches configuration info, keyed by a code and an
 * environment, as a ZuoYe.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.zuoye.ZuoYe
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

@HostType(URLTYPE.ZUOYE)
interface ZuoYeService {
    /**
     * The parameter named init is sent under the query key code, while environment keeps its own
     * name.
     */
    @GET("/proxy-wly-config/external/jzjx-app/info")
    fun getZuoYeInfo(@Query("code") init: String, @Query("environment") environment: String): Flowable<YxHttpResult<ZuoYe>>
}
