/*
 * Declares endpoints on the SCAN_REQUEST_LOGIN host. One is a verify-code query taking the same
 * request and result types as AuthLoginService's, but under /api/v1. The other is a form post that
 * caches user info.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.VerifyCodeReq
import com.allalix.hfs.repositories.yuejuan.entities.VerifyCodeResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@HostType(URLTYPE.SCAN_REQUEST_LOGIN)
interface ScanRequestLoginService {

    @POST("/api/v1/verify/query/code")
    fun queryVerifyCode(@Body queryVerifyReq: VerifyCodeReq):Flowable<YxHttpResult<VerifyCodeResult>>

    /**
     * Retrofit requires FormUrlEncoded for Field parameters. Everything is sent as one form field
     * named data, so callers must serialize any structure into that string.
     */
    @FormUrlEncoded
    @POST("/qrCodeHandle/AddCacheUserInfo")
    fun addCacheUserInfo(@Field("data") data: String):Flowable<YxHttpResult<Any>>
}
