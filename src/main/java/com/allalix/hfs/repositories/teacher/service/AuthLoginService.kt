/*
 * Declares the Retrofit endpoints for login checks, picture and phone login, verify codes, image
 * captchas, user verification and app scan login. Every method returns a Flowable that wraps a
 * YxHttpResult, and callers subscribe to it to get the response. The methods share no state and
 * set no call order.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.AppScanLoginReq
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginReq
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginResult
import com.allalix.hfs.repositories.yuejuan.entities.ImageVerifyReq
import com.allalix.hfs.repositories.yuejuan.entities.ImageVerifyResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyReq
import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyResult
import com.allalix.hfs.repositories.yuejuan.entities.PhoneLogin
import com.allalix.hfs.repositories.yuejuan.entities.PictureLoginReq
import com.allalix.hfs.repositories.yuejuan.entities.VerifyCodeReq
import com.allalix.hfs.repositories.yuejuan.entities.VerifyCodeResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * MachineService carries the same HostType value, so both interfaces are tagged with the same
 * URLTYPE.
 */
@HostType(URLTYPE.AUTH_WAN_LOGIN)
interface AuthLoginService {
    /**
     * This is the only GET in the interface: appId goes in the query string. The payload type is
     * Any, so callers get nothing typed beyond the result wrapper.
     */
    @GET("/login/check")
    fun checkLogin(@Query("appId") appId: String):Flowable<YxHttpResult<Any>>

    /**
     * Picture login and phone login post different request types, but both yield a LoginResult.
     */
    @POST("/login/picture/app")
    fun loginByPicture(@Body loginReq: PictureLoginReq):Flowable<YxHttpResult<LoginResult>>

    @POST("/login/phone/app")
    fun loginByPhone(@Body loginReq: PhoneLogin): Flowable<YxHttpResult<LoginResult>>

    @POST("/verify/query/code")
    fun queryVerifyCode(@Body queryVerifyReq: VerifyCodeReq):Flowable<YxHttpResult<VerifyCodeResult>>

    /**
     * This call and refreshAuthCaptcha both take an ImageVerifyReq. This call returns an
     * ImageVerifyResult, while the refresh returns a bare String payload.
     */
    @POST("/verify/captchaCode/image/app")
    fun requestImageVerifyCode(@Body imageVerifyReq: ImageVerifyReq):Flowable<YxHttpResult<ImageVerifyResult>>

    @POST("/verify/captchaCode/refresh/authorizationre")
    fun refreshAuthCaptcha(@Body imagerReq: ImageVerifyReq):Flowable<YxHttpResult<String>>

    @POST("/login/userInfo/verify/forPlatform")
    fun verifyLoginUserInfo(@Body verifyReq: LoginVerifyReq):Flowable<YxHttpResult<LoginVerifyResult>>

    /**
     * This is the only endpoint here whose payload is a list, so one request can return several
     * AuthLoginResult entries, or none.
     */
    @POST("/user/query/yj/userList/check")
    fun checkUserList(@Body checkReq: AuthLoginReq):Flowable<YxHttpResult<List<AuthLoginResult>>>

    /**
     * The AppScanLoginReq is posted as the body. The payload is typed Any, so success is judged
     * from the wrapper alone.
     */
    @POST("/appScanLogin/set/loginInfo")
    fun submitAppScanLogin(@Body scanLogin:AppScanLoginReq):Flowable<YxHttpResult<Any>>
}
