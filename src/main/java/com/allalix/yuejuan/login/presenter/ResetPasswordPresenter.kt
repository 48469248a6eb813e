/*
 * Validates a new password against its confirmation, then sends a change-password request and
 * reports the result through the view. Both entry points first run the shared check, which stops
 * the call after one toast. They then show loading and hide it in doFinally, so it is hidden on
 * success, on error or on disposal. They differ only in where the old password comes from. A zero
 * result code saves the new password locally and finishes the page.
 */
package com.allalix.yuejuan.login.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.impl.ChangePwdTask
import com.allalix.hfs.repositories.yuejuan.request.ChangePwdReq
import com.allalix.utils.CommonUtils
import com.allalix.yuejuan.login.contract.ResetPasswordContract

class ResetPasswordPresenter(
        private val view: ResetPasswordContract.ResetPasswordView,
        /**
         * 修改密码接口
         */
        private val task: ChangePwdTask = ChangePwdTask()) : ResetPasswordContract.ResetPasswordBasePresenter {

    /**
     * Rules are checked in order: empty new password, empty confirmation, mismatch, then format.
     * Only the first failing rule is toasted, so "abc" against "abd" gets the mismatch message and
     * never the format one.
     */
    private fun isInputInvalid(newPwd: String?, againInput: String?): Boolean {
        if (newPwd == null || newPwd.isEmpty()) {
            view.showToast("新密码不能为空")
            return true
        }
        if (againInput == null || againInput.isEmpty()) {
            view.showToast("确认密码不能为空")
            return true
        }
        if (newPwd != againInput) {
            view.showToast("两次密码输入不一致")
            return true
        }
        if (!CommonUtils.isPasswordValid(newPwd)) {
            view.showToast("密码由8~20位数字、字母和符号三种组成")
            return true
        }
        return false
    }

    override fun resetPassword(newPwd: String, againInput: String) {
        if (isInputInvalid(newPwd, againInput)) return
        view.showLoading()
        // The old password is the locally stored one, not user input, so this path depends on a
        // password saved earlier.
        val oldPassword = CommonSp.getPassword()
        view.addDisposable(task.changePassword(ChangePwdReq(oldPassword, newPwd))
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally { view.hideLoading() }
                .subscribeWith(object : YxSubscriber<YxHttpResult<Any?>>() {
                    override fun handleNext(result: YxHttpResult<Any?>) {
                        // Only code 0 counts as success, and storing newPwd keeps later
                        // CommonSp.getPassword reads in step.
                        if (result.code == 0) {
                            view.showToast("修改密码成功")
                            CommonSp.setPassword(newPwd)
                            view.finishPage()
                        } else if (!result.message.isNullOrEmpty()) {
                            view.showToast(result.message!!)
                        }
                    }
                }))
    }

    /**
     * Same flow as resetPassword, but the old password is taken from the caller instead of
     * storage.
     */
    override fun changePassword(oldPassword: String, newPwd: String, againInput: String) {
        if (isInputInvalid(newPwd, againInput)) return
        view.showLoading()
        view.addDisposable(task.changePassword(ChangePwdReq(oldPassword, newPwd))
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally { view.hideLoading() }
                .subscribeWith(object : YxSubscriber<YxHttpResult<Any?>>() {
                    override fun handleNext(result: YxHttpResult<Any?>) {
                        if (result.code == 0) {
                            view.showToast("修改密码成功")
                            CommonSp.setPassword(newPwd)
                            view.finishPage()
                        } else if (!result.message.isNullOrEmpty()) {
                            view.showToast(result.message!!)
                        }
                    }
                }))
    }
}
