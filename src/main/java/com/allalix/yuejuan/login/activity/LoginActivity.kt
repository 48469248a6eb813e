package com.allalix.yuejuan.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.common.base.BaseActivity
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.hfs.DataApp
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyResult
import com.allalix.hfs.repositories.yuejuan.service.CheckVersionService
import com.allalix.utils.extensions.onClick
import com.allalix.yuejuan.login.R
import com.allalix.yuejuan.login.contract.LoginContract
import com.allalix.yuejuan.login.presenter.LoginYueJuanPresenter
import com.allalix.yxdnaui.newCustomDialog
import com.zalnenia.checkupdate.CheckUpdate
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录：账号密码 -> 选择学校 -> 校验用户信息 -> 图形验证码 / 短信验证码 -> 登录
 */
class LoginActivity : BaseActivity(), LoginContract.LoginView {

    lateinit var presenter: LoginYueJuanPresenter

    var countDownTimer: CountDownTimer? = null

    private var captchaCode: String = ""

    private var needChangePwd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter = LoginYueJuanPresenter(this)

        etAccount.setText(CommonSp.getAccount())
        tvLogin.onClick { login() }
        tvForgetPassword.onClick {
            startActivity(Intent(this, ForgetPasswordActivity::class.java))
        }
        checkUpdate()
    }

    /**
     * 检查更新：强制更新时关闭登录页，可取消的更新取消后继续登录
     */
    private fun checkUpdate() {
        addDisposable(ServiceCreator.create(CheckVersionService::class.java)
                .checkVersion(packageName, DataApp.getInstance().versionName, "android")
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribe({ result ->
                    result.data?.takeIf { it.needUpdate }?.let {
                        CheckUpdate.showUpdateDialog(this, it.forceUpgrade, it.copy, it.url,
                                ForceUpdateCallback { finish() },
                                UpdateCancelCallback { etAccount.requestFocus() })
                    }
                }, {}))
    }

    fun getPhone(): String = etAccount.text.toString().trim()

    fun setCaptchaCode(code: String) {
        captchaCode = code
    }

    fun getCaptchaCode(): String = captchaCode

    private fun login() {
        val account = getPhone()
        val password = etPassword.text.toString()
        if (account.isEmpty()) {
            showToast(getString(R.string.login_account_is_empty))
            return
        }
        if (password.isEmpty()) {
            showToast(getString(R.string.login_password_is_empty))
            return
        }
        presenter.queryAccount(this, account, password, "", { schools ->
            if (schools != null && schools.size > 1) {
                AlertDialog.Builder(this)
                        .setTitle(R.string.login_choose_school)
                        .setItems(schools.map { it.schoolName }.toTypedArray()) { _, which ->
                            verifyUserInfo(account, password, schools[which])
                        }
                        .show()
            } else if (schools != null && schools.isNotEmpty()) {
                verifyUserInfo(account, password, schools[0])
            }
        }, {})
    }

    private fun verifyUserInfo(account: String, password: String, school: AuthLoginResult) {
        presenter.verifyUserInfo(this, account, password, school.schoolId.toString(), school.platform, { result ->
            needChangePwd = result.needChangePwd
            if (!result.needCaptchaCode && !result.needPhoneCode) {
                //不需要短信验证码和图片验证码，直接登录
                presenter.pictureLogin(this, "", result.mobileCode, "", "", result.authorization, school.platform,
                        VerifyImgNoopCallback, {}, true)
            } else {
                showVerifyDialog(result, school.platform)
            }
        }, {})
    }

    private fun showVerifyDialog(result: LoginVerifyResult, platform: String) {
        val outer = VerifyDialogContext(this, result, platform)
        newCustomDialog {
            val contentView = LayoutInflater.from(this@LoginActivity).inflate(R.layout.dialog_login_verify, null, false)
            setContentView(contentView)
            val etImgCode = contentView.findViewById<EditText>(R.id.etImgCode)!!
            val etSMSCode = contentView.findViewById<EditText>(R.id.etSMSCode)!!
            val tvPhone = contentView.findViewById<TextView>(R.id.tvPhone)!!
            val ivCode = contentView.findViewById<ImageView>(R.id.ivCode)!!
            val tvSendSmsCode = contentView.findViewById<TextView>(R.id.tvSendSmsCode)!!
            val refreshFunc = VerifyRefreshCaptcha(outer, this, etImgCode, ivCode)

            ivCode.onClick(VerifyCaptchaImageClick(refreshFunc))
            contentView.findViewById<View>(R.id.llSmsCode)!!.visibility = if (result.needPhoneCode) View.VISIBLE else View.GONE
            tvPhone.text = result.bindPhone.firstOrNull() ?: ""
            tvPhone.onClick(VerifyChoosePhoneClick(outer, tvPhone))
            tvSendSmsCode.setOnClickListener(VerifySendSmsCodeClick(outer, this, etImgCode, tvPhone, ivCode, refreshFunc))
            contentView.findViewById<View>(R.id.tvVerifyConfirm)!!.onClick(VerifyConfirmClick(outer, this, tvPhone, etSMSCode, etImgCode))
            contentView.findViewById<View>(R.id.ivVerifyClose)!!.onClick(VerifyCloseClick(this))

            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(result.verifyTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tvSendSmsCode.isEnabled = false
                    tvSendSmsCode.text = getString(R.string.login_sms_count_down, (millisUntilFinished / 1000).toInt())
                }

                override fun onFinish() {
                    tvSendSmsCode.isEnabled = true
                    tvSendSmsCode.setText(R.string.login_get_sms_code)
                    ivCode.isEnabled = true
                    etImgCode.isEnabled = true
                }
            }
            dialog.setOnDismissListener { countDownTimer?.cancel() }
            setCancelable(false)

            val customDialog = this
            presenter.fetchCaptchaImage(this@LoginActivity, result.authorization, platform, VerifyRefreshCaptchaAction(refreshFunc), { resultCode ->
                if (resultCode == 8) {
                    runOnUiThread { customDialog.dialog.dismiss() }
                }
            })
        }.show()
    }

    fun showPhoneDialog(bindPhone: ArrayList<String>, textView: TextView) {
        val dialog = BottomSheetDialog(this)
        val phoneTxt = textView.text.toString()
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_login_phone, null, false)
        val phoneAdapter = PhoneAdapter()
        phoneAdapter.selectPhone(phoneTxt)
        contentView.findViewById<RecyclerView>(R.id.rvPhone)!!.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = phoneAdapter
        }
        phoneAdapter.setOnItemClickListener(PhoneItemClick(phoneAdapter))
        phoneAdapter.setNewData(bindPhone)
        contentView.findViewById<View>(R.id.tvPhoneCancel)!!.also {
            it.onClick(PhoneDialogCancelClick(dialog, this, phoneTxt, bindPhone, textView))
        }
        contentView.findViewById<View>(R.id.tvPhoneConfirm)!!.also {
            it.onClick(PhoneDialogConfirmClick(phoneAdapter, dialog, this, phoneTxt, bindPhone, textView))
        }
        dialog.setContentView(contentView)
        dialog.show()
    }

    override fun interceptLoginSuccess(): Boolean {
        return needChangePwd
    }

    override fun handleLoginSuccess() {
        //需要修改初始密码
        val intent = Intent(this, ResetPasswordActivity::class.java)
        intent.putExtra(ResetPasswordActivity.USER_ID_KEY, CommonSp.getYjUd().toString())
        startActivity(intent)
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    inner class PhoneAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_login_phone) {

        private var selectedPhone: String = ""

        fun selectPhone(phone: String) {
            selectedPhone = phone
            notifyDataSetChanged()
        }

        fun getSelectedPhone(): String = selectedPhone

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvPhoneItem, item)
            helper.getView<TextView>(R.id.tvPhoneItem).isSelected = item == selectedPhone
        }
    }
}
