/*
 * Sends scan-login queries and requests through the task and passes each raw response straight to
 * the matching view callback. Neither call shows progress or checks the response code, so the view
 * decides what each code means. Both subscriptions are registered with the view through
 * addDisposable.
 */
package com.allalix.teacher.scanlogin

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.impl.ScanLoginTask

class ScanRequestLoginPresenter(scanRequestTask: ScanLoginTask, mView: ScanRequestLoginContract.View) :
        ScanRequestLoginContract.Presenter {

    private val scanLoginTask = scanRequestTask
    private val view = mView

    /**
     * The key goes to appScanLogin, and the answer comes back through showScanQueryResult.
     */
    override fun queryScanLogin(key: String) {
        view.addDisposable(
                scanLoginTask.appScanLogin(key)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                            override fun handleNext(yxHttpResult: YxHttpResult<Any>) {
                                view.showScanQueryResult(yxHttpResult)
                            }
                        })
        )
    }

    /**
     * The data string goes to requestScanLogin, and the answer comes back through
     * showScanLoginResult.
     */
    override fun sendScanLogin(data: String) {
        view.addDisposable(
                scanLoginTask.requestScanLogin(data)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                            override fun handleNext(yxHttpResult: YxHttpResult<Any>) {
                                view.showScanLoginResult(yxHttpResult)
                            }
                        })
        )
    }

}
