/*
 * Pairs the scan-result presenter contract with a view that also exposes its Context.
 */
package com.allalix.teacher.zxing

import android.content.Context
import android.content.Intent
import com.allalix.common.base.BaseView

interface ZxingContact {

    interface ZxingPresent{
        fun handleResult(intent: Intent)
    }

    interface ZxingView: BaseView {

        fun getContext(): Context?

    }
}
