/*
 * Sends a login check: the password is encrypted with Sm4Encryptor, then wrapped with account,
 * platform and prod in an AuthLoginReq. The caller receives a Flowable of a list of
 * AuthLoginResult.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.service.AuthLoginService
import com.allalix.hfs.repositories.teacher.util.Sm4Encryptor
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginReq
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginResult
import io.reactivex.Flowable

class AuthLoginTask {
    private val authLoginService = ServiceCreator.create(AuthLoginService::class.java)

    fun login(account: String = "", password: String = "",platform:String="",prod:String): Flowable<YxHttpResult<List<AuthLoginResult>>> {
        // prod has no default, so callers must always pass it; the other arguments default to
        // empty strings.
        return authLoginService.checkUserList(AuthLoginReq(account, platform, prod, Sm4Encryptor.encrypt(password),1))
    }
}
