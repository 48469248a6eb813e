/*
 * View contract: receives the privacy-agreement result and gets addSubscription from BaseView.
 */
package com.allalix.yuejuan

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PrivacyAgree

interface MainActivityView: BaseView {

    fun showPrivacyAgree(result: YxHttpResult<PrivacyAgree>)
}
