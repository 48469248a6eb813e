/*
 * Wraps the login-related network calls of the login screens (verification codes, image captchas,
 * phone and picture login, QR scan login and the teacher profile) as RxJava Flowables of
 * YxHttpResult. Each method packs its arguments into a request entity and hands it to one of three
 * service proxies created by ServiceCreator when the task is built. The class holds no other state
 * and does not enforce any order of calls, so any sequence of steps is left to the caller.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.service.AuthLoginService
import com.allalix.hfs.repositories.teacher.service.ScanRequestLoginService
import com.allalix.hfs.repositories.teacher.service.TeacherService
import com.allalix.hfs.repositories.yuejuan.entities.AppScanLoginReq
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

class ScanLoginTask {


    /**
     * The three proxies are created once per ScanLoginTask instance and are not reassigned
     * anywhere in this class.
     */
    private var scanRequestLoginService: ScanRequestLoginService = ServiceCreator.create(ScanRequestLoginService::class.java)
    private var authLoginService: AuthLoginService = ServiceCreator.create(AuthLoginService::class.java)
    private val teacherService: TeacherService = ServiceCreator.create(TeacherService::class.java)



    /**
     * 获取验证码
     *
     */
    fun sendVerifyCode(authorization: String,platform: String,prod: String): Flowable<YxHttpResult<VerifyCodeResult>> {
        // The arguments go into VerifyCodeReq in the same order they arrive: authorization,
        // platform, prod.
        return authLoginService.queryVerifyCode(VerifyCodeReq(authorization, platform, prod))
    }

    /**
     * 扫描登录
     *
     */
    fun requestScanLogin(data: String): Flowable<YxHttpResult<Any>> {
        // The data string is forwarded as is, and the result body is typed Any, so callers get no
        // typed payload back.
        return scanRequestLoginService.addCacheUserInfo(data)
    }

    /**
     * 用户登录验证
     *
     */
    fun loginVerify(account: String = "", password: String = "",mobileCode: String = "", domain: String = "", platform: String = "", prod: String)
            : Flowable<YxHttpResult<LoginVerifyResult>> {
        // mobileCode is the third parameter but the first constructor argument of LoginVerifyReq,
        // so any reordering must follow that constructor; every parameter except prod defaults to
        // an empty string, e.g. loginVerify(prod = "x") sends five empty strings plus "x".
        return authLoginService.verifyLoginUserInfo(LoginVerifyReq( mobileCode,account, password,domain,platform, prod))
    }

    /**
     * 手机登录
     *
     */
    fun phoneLogin(authorization: String = "",captchaValue: String = "",phone: String = "",mobileCode: String = "", platform: String = "",prod: String):
            Flowable<YxHttpResult<LoginResult>> {
        // PhoneLogin takes the six values positionally in parameter order; since all are Strings,
        // a swap would still compile.
        return authLoginService.loginByPhone(
                PhoneLogin(
                       authorization,captchaValue,phone,mobileCode,platform,prod
                ))
    }

    /**
     * Builds the same ImageVerifyReq as requestImageVerify but calls a different endpoint and
     * expects an ImageVerifyResult payload.
     */
    fun checkImageVerify(captchaCode: String = "",authorization: String = "",platform: String = "",prod: String):
            Flowable<YxHttpResult<ImageVerifyResult>> {
        return authLoginService.requestImageVerifyCode(
                ImageVerifyReq(captchaCode,authorization,platform,prod)
        )
    }

    fun pictureLogin(authorization: String = "",
                     captchaCode: String = "",
                     captchaValue: String = "",
                     mobileCode: String = "",
                     phone: String = "",
                     platform: String = "",
                     prod: String):
            Flowable<YxHttpResult<LoginResult>> {
        // All seven values are Strings passed positionally, so their order must match the
        // PictureLoginReq constructor exactly.
        return authLoginService.loginByPicture(
                PictureLoginReq(authorization, captchaCode, captchaValue, mobileCode, phone, platform, prod)
        )
    }

    /**
     * 获取教师信息
     *
     * @return TeacherInfo
     */
    fun getTeacherInfo(): @JvmSuppressWildcards Flowable<YxHttpResult<TeacherInfo>> {
        // @JvmSuppressWildcards keeps wildcard generics out of the Java signature of this return
        // type.
        return teacherService.getTeacherInfo()
    }

    //提交扫码登录
    fun appScanLogin(key: String):
            Flowable<YxHttpResult<Any>> {
        // Only key varies per call; the first AppScanLoginReq argument is a fixed literal.
        return authLoginService.submitAppScanLogin(
                AppScanLoginReq("11C13D2D6E44D77D53A027DBA8028C8D9C90F6E2", key))
    }

    fun requestImageVerify(captchaCode: String = "",authorization: String = "",platform: String = "",prod: String):
            Flowable<YxHttpResult<String>> {
        // Same request shape as checkImageVerify, but here the payload comes back as a plain
        // String.
        return authLoginService.refreshAuthCaptcha(
                ImageVerifyReq(captchaCode,authorization,platform,prod))
    }
}
