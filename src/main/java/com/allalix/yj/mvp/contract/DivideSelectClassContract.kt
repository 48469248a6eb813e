/*
 * Defines the view and presenter for selecting classes and acting on one subject's class division.
 * Each presenter method that works on classes takes them as a mutable list of string ids. The view
 * gets a captcha result back together with those class ids and the verify code, so the selection
 * travels with the result. The view also handles loading indicators, a dialog, clearing the
 * selection and an empty state.
 */
package com.allalix.yj.mvp.contract

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus

interface DivideSelectClassContract {

    interface DivideSelectClassView : BaseView<Presenter> {
        fun showCaptchaResult(captchaResult: YxHttpResult<CaptchaInfo>?, classIds: List<String>, verifyCode: String)

        fun onDivideSuccess()

        fun onDivideResult(divideResult: YxHttpResult<*>)

        fun clearSelection()

        fun showEmptyState()

        fun showDivideLoading()

        fun hideDivideLoading()

        fun dismissDialog()

        fun showSelectedClassInfo(name: String, code: String, divideStatus: String)

        fun showSubjectList()

        fun showSubjectStatus(divideClassSubjectStatus: DivideClassSubjectStatus?)

        fun showPhoneCaptcha(bindPhone: String, captchaType: String, operation: String)
    }

    interface Presenter : BasePresenter<DivideSelectClassView> {
        fun cancelTongFen(subjectId: Long, classes: MutableList<String>)
        fun getDivideClassStatus(subjectId: Long, isAdmin: String)
        fun tongFen(subjectId: Long, classes: MutableList<String>)
        fun getGenerateResult(subjectId: Long)
        fun publish(examId: Int, subjectId: Long, classes: MutableList<String>, phoneCaptcha: String)
        /**
         * Unlike publish, cancelPublish takes both a captcha and a phone captcha.
         */
        fun cancelPublish(examId: Int, subjectId: Long, classes: MutableList<String>, captcha: String, phoneCaptcha: String)
        fun getCaptcha(url: String, classes: MutableList<String>)

    }
}
