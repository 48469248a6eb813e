/*
 * Handles a login-verification response. Code 0 with data stores the account, password and school
 * id, marks the domain, and passes the result to onSuccess. Any other case calls onFailure with
 * the code and toasts the server message.
 */
package com.allalix.yuejuan.login.presenter

import com.allalix.common.base.BaseView
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyResult

internal class UserInfoVerifySubscriber(
        private val account: String,
        private val password: String,
        private val authSchoolId: String,
        private val onSuccess: (LoginVerifyResult) -> Unit,
        private val mobileCode: String,
        private val onFailure: (Int) -> Unit,
        val view: BaseView) : YxSubscriber<YxHttpResult<LoginVerifyResult>>(){
    override fun handleNext(t: YxHttpResult<LoginVerifyResult>) {
        if (t.code ==0 && t.data !=null){
            CommonSp.setAccount(account)
            CommonSp.setPassword(password)
            CommonSp.setAuthSchoolId(authSchoolId)
            CommonSp.markSetDomain()
            with(t.data!!){
                // The response object is mutated so onSuccess receives the mobile code with it.
                this.mobileCode = this@UserInfoVerifySubscriber.mobileCode
                onSuccess(this)
            }
        }else{
            // Code 0 with null data also lands here, so onFailure can receive 0.
            onFailure(t.code)
            view.showToast(t.msg)
        }
    }
}
