package com.allalix.teacher.scanlogin.activity

import android.os.Bundle
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.impl.ScanLoginTask
import com.allalix.teacher.R
import com.allalix.teacher.scanlogin.ScanRequestLoginContract
import com.allalix.teacher.scanlogin.ScanRequestLoginPresenter
import kotlinx.android.synthetic.main.activity_scan_confirm_login.*

/**
 * 扫码登录电脑端：确认后把二维码里的 key 交给服务端
 */
class ScanConfirmLoginActivity : BaseActivity(), ScanRequestLoginContract.View {

    private lateinit var presenter: ScanRequestLoginPresenter

    private var captureResult: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_confirm_login)
        presenter = ScanRequestLoginPresenter(ScanLoginTask(), this)
        captureResult = intent.getStringExtra("captureResult") ?: ""
        scanLoginCloseIv.setOnClickListener { finish() }
        scanLoginCancelTv.setOnClickListener { finish() }
        scanLoginConfirmBtn.setOnClickListener {
            scanLoginConfirmBtn.isEnabled = false
            presenter.queryScanLogin(captureResult)
        }
    }

    override fun showScanQueryResult(t: YxHttpResult<Any>) {
        showScanLoginResult(t)
    }

    override fun showScanLoginResult(t: YxHttpResult<Any>) {
        if (t.isSuccess) {
            showToast(getString(R.string.scan_login_success))
            finish()
        } else {
            scanLoginConfirmBtn.isEnabled = true
            showToast(t.message)
        }
    }
}
