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
                .compose(YxSchedulers.io_main())
                .subscribeWith(object : YxSubscriber<YxHttpResult<PrivacyAgree>>() {
                    override fun onSuccess(result: YxHttpResult<PrivacyAgree>) {
                        view.showPrivacyAgree(result)
                    }
                })
        )
    }
}
