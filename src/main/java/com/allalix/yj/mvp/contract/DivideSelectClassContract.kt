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
    }

    interface Presenter : BasePresenter<DivideSelectClassView> {
        fun divideClass(axis: Int, examId: Long, clsIds: MutableList<String>, sids: String)
        fun divideClassWithCaptcha(axis: Int, examId: Long, clsIds: MutableList<String>, sids: String, token: String)
        fun verifyCaptcha(token: String, captcha: List<String>)
        fun assignSubjects(examId: Long, sids: List<String>)
        fun replaceSubjects(examId: Long, sids: List<String>)
        fun loadDivideStatus(examId: Long)
        fun renameClass(examId: Long, name: String)

    }
}
