/*
 * Provides callbacks for a safety check flow: a captcha result paired with a nullable token,
 * hiding the dialog, clearing state, and notifications for completion and for passing.
 */
package com.allalix.yj.mvp.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo

interface SafetyCheckView: BaseView {
    fun showSafetyCaptcha(data: YxHttpResult<CaptchaInfo>?, token: String?)

    fun hideSafetyDialog()

    fun showSafetyCheckDone()

    fun clearSafetyState()

    fun onSafetyCheckPassed()
}
