package com.allalix.yuejuan.login.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import com.allalix.common.CommonApp
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.yuejuan.request.ResetPwdReq
import com.allalix.utils.extensions.onClick
import com.allalix.yuejuan.login.R
import com.allalix.yuejuan.login.contract.ForgetPasswordContract
import com.allalix.yuejuan.login.presenter.ForgetPasswordPresenter
import kotlinx.android.synthetic.main.activity_forget_password.*

/**
 * 忘记密码：手机号获取短信验证码，设置新密码
 */
class ForgetPasswordActivity : BaseActivity(), ForgetPasswordContract.ForgetPassWordView {

    private lateinit var presenter: ForgetPasswordPresenter

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        presenter = ForgetPasswordPresenter(this)

        ivForgetBack.onClick { finish() }
        tvForgetSendCode.onClick {
            presenter.sendCaptcha(etForgetPhone.text.toString().trim(), CommonSp.getLoggedPlatform() ?: "")
        }
        tvForgetConfirm.onClick {
            val code = etForgetCode.text.toString().trim()
            val password = etForgetNewPwd.text.toString()
            if (code.isEmpty()) {
                showToast(getString(R.string.forget_password_code_is_empty))
                return@onClick
            }
            if (password.isEmpty()) {
                showToast(getString(R.string.login_password_is_empty))
                return@onClick
            }
            presenter.resetPassword(ResetPwdReq(code, etForgetPhone.text.toString().trim(), password,
                    CommonSp.getLoggedPlatform() ?: "", CommonApp.getInstance().prod))
        }
    }

    override fun context(): Context = this

    override fun onCaptchaSent() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tvForgetSendCode.isEnabled = false
                tvForgetSendCode.text = getString(R.string.login_sms_count_down, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                tvForgetSendCode.isEnabled = true
                tvForgetSendCode.setText(R.string.login_get_sms_code)
            }
        }.start()
    }

    override fun onResetSuccess() {
        finish()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
