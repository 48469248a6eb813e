/*
 * Re-authenticates synchronously with the account and password stored in the app's preferences
 * helper, on behalf of the HTTP result interceptor. The flag chooses between two flows: one login
 * call whose returned token is saved, or a login call followed by a teacher info request whose
 * result is saved together with the password. Each request uses a blocking execute, so the calling
 * thread waits for every response. The result is true only when the last response in the chosen
 * flow has code 0; an IOException, a null body or any other code gives false.
 */
package com.allalix.hfs.net.core

import android.text.TextUtils
import android.util.Log
import com.allalix.hfs.DataApp
import com.allalix.hfs.net.interceptors.HttpResultInterceptor
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.request.LoginReq
import com.allalix.hfs.repositories.teacher.service.TeacherService
import com.allalix.hfs.repositories.yuejuan.entities.LoginWithoutCasInfo
import com.allalix.hfs.repositories.yuejuan.request.LoginWithoutCasReq
import com.allalix.hfs.repositories.yuejuan.service.ProfileService
import com.allalix.utils.LogUtils
import java.io.IOException

class CommonReLoginHelper : HttpResultInterceptor.ReLoginListener {
    /**
     * True selects the token-only login; false selects the two-step teacher login, which first
     * returns early if either stored credential is empty.
     */
    override fun reLogin(withoutCas: Boolean): Boolean {
            if (withoutCas) {
                // Log in again with the stored credentials and keep only the new token
                val call = ServiceCreator.create(ProfileService::class.java)
                        .loginWithoutCas(LoginWithoutCasReq().apply {
                            loginName = DataApp.getInstance().spHelp.account
                            password = DataApp.getInstance().spHelp.password
                        })
                Log.i("TokenDetail", "CommonReLoginHelper reLogin call url == ${call.request().url().toString()}")
                val httpResult: YxHttpResult<LoginWithoutCasInfo>?
                try {
                    // The IOException is caught and returned as false, so the interceptor gets a
                    // failed result instead of an exception.
                    httpResult = call.execute().body() as YxHttpResult<LoginWithoutCasInfo>?
                } catch (e: IOException) {
                    LogUtils.error(CommonReLoginHelper::class.java.simpleName, e)
                    return false
                }
                if (httpResult == null) {
                    return false
                }
                // A code 0 response with null data is not saved and ends at the final return
                // false.
                if (httpResult.code == 0) {
                    httpResult.data?.let {
                        DataApp.getInstance().spHelp.saveToken(it.token)
                        return true
                    }
                }
            } else {
                val name = DataApp.getInstance().spHelp.account
                val password = DataApp.getInstance().spHelp.password
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    return false
                }
                val teacherService = ServiceCreator.create(TeacherService::class.java)
                val call = teacherService
                        .login(buildLoginReq(name, password))
                val casBean: YxHttpResult<Any>?
                try {
                    casBean = call.execute().body() as YxHttpResult<Any>?
                } catch (e: IOException) {
                    LogUtils.error(CommonReLoginHelper::class.java.simpleName, e)
                    return false
                }
                if (casBean == null) {
                    return false
                }

                // Only the login response's code is checked and its data is discarded; code 0
                // starts the teacher info request on the same service instance.
                if (casBean.code == 0) {
                    val infoCall = teacherService.teacherInfo()
                    val yxHttpResult: YxHttpResult<TeacherInfo>?
                    try {
                        yxHttpResult = infoCall.execute().body() as YxHttpResult<TeacherInfo>?
                    } catch (e: IOException) {
                        LogUtils.error(CommonReLoginHelper::class.java.simpleName, e)
                        return false
                    }
                    if (yxHttpResult == null) {
                        return false
                    }

                    if (yxHttpResult.code == 0) {
                        // Data is passed on even when it is null, and the method still returns
                        // true.
                        saveTeacherInfo(yxHttpResult.data, password)
                        return true
                    }
                }
            }
        // Reached when a code is non-zero or the token response has no data.
        return false
    }

    private fun saveTeacherInfo(it: TeacherInfo?, password: String?) {
        DataApp.getInstance().spHelp.saveTeacherInfo(it, password)
    }

    private fun buildLoginReq(name: String, password: String?): LoginReq {
        val loginReq = LoginReq()
        loginReq.password = password
        loginReq.loginName = name
        return loginReq
    }
}
