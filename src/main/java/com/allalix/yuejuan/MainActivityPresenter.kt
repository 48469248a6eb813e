/*
 * Requests the privacy agreement through HomeTask. The request runs on IO and returns on the
 * Android main scheduler, and handleNext passes the result to the view. The subscription is
 * registered with the view through addSubscription.
 */
package com.allalix.yuejuan

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PrivacyAgree
import com.allalix.hfs.repositories.teacher.impl.HomeTask

class MainActivityPresenter(private val view: MainActivityView) : MainActivityPresent {


    override fun loadPrivacyAgree() {
        view.addSubscription(
            HomeTask().getPrivacyAgree()
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<PrivacyAgree>>() {
                    // Only the success path is overridden; errors follow YxSubscriber's default
                    // handling.
                    override fun handleNext(result: YxHttpResult<PrivacyAgree>) {
                        view.showPrivacyAgree(result)
                    }
                })
        )
    }
}
