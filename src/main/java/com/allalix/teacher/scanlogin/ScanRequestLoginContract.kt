/*
 * Pairs a presenter that queries or sends a scan login with a view that receives each raw
 * response.
 */
package com.allalix.teacher.scanlogin

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult

interface ScanRequestLoginContract {
    interface View : BaseView {
        fun showScanLoginResult(t: YxHttpResult<Any>)

        fun showScanQueryResult(t: YxHttpResult<Any>)
    }

    interface  Presenter {

        fun queryScanLogin(key :String)

        fun sendScanLogin(data :String)
    }
}
