/*
 * Handles a login response by storing the session and reporting an integer status to the callback.
 * It reports 0 after saving the user id, token, user and teacher status, and otherwise reports the
 * server's code.
 */
package com.allalix.yuejuan.login.presenter

import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.cache.sharepreference.YueJuanSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginResult

internal class UserInfoLoginSubscriber(private val callback: (Int)-> Unit): YxSubscriber<YxHttpResult<LoginResult>>() {

    override fun handleNext(result: YxHttpResult<LoginResult>?) {
        // A null result is reported as 8, the same as a server code of 8.
        if (result == null || result.code == 8) {
            callback(8)
            return
        }
        if (result.code != 0) {
            callback(result.code)
            return
        }
        result.data?.let {
            // 记录uid
            var user = it.user
            if (user != null) {
                // The id is saved before switching the user space to it.
                CommonSp.setYjUd(user.userId)
                CommonSp.switchUserSpace(user.userId.toString())
            }
            YueJuanSp.saveToken(it.token)
            YueJuanSp.saveUser(it.user)
            TeacherSp.setTeacherStatus(it.teacherStatus)
        }
        // Success is reported even when data is null and nothing was stored.
        callback(0)
    }
}
