package com.allalix.yuejuan.login

import android.widget.EditText
import com.allalix.StandIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yuejuan.MainActivity
import com.allalix.yuejuan.R
import com.allalix.yuejuan.login.activity.ForgetPasswordActivity
import com.allalix.yuejuan.login.activity.LoginActivity
import com.allalix.yuejuan.login.activity.ResetPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun logIn(account: String, password: String): LoginActivity {
        CommonSp.setLogined(false)
        CommonSp.setUnifyToken("")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etAccount)!!.setText(account)
        activity.findViewById<EditText>(R.id.etPassword)!!.setText(password)
        activity.findViewById<android.view.View>(R.id.tvLogin)!!.performClick()
        return activity
    }

    private fun assertMainScreenOpened(activity: LoginActivity) {
        var started: android.content.Intent? = null
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        assertTrue(CommonSp.isLogined())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun accountAndPasswordLogInAndOpenTheMainScreen() {
        assertMainScreenOpened(logIn("zhangqiang", "Zq!2024pwd"))
    }

    @Test
    fun anEmptyAccountIsAskedForAndNotChecked() {
        logIn("", "Zq!2024pwd")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests().none { it.contains("/userList/check") })
    }

    @Test
    fun thePictureCaptchaIsAskedForAndChecked() {
        val activity = logIn("wangfang", "Wf@2024abc")
        waitFor { activity.getCaptchaCode().isNotEmpty() }
        val dialog = ShadowDialog.getLatestDialog()!!
        val imgCode = dialog.findViewById<EditText>(R.id.etImgCode)!!
        imgCode.setText("wrong")
        dialog.findViewById<android.view.View>(R.id.tvVerifyConfirm)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(!CommonSp.isLogined())

        val refused = activity.getCaptchaCode()
        tapShown(dialog.findViewById(R.id.ivCode)!!)
        waitFor { activity.getCaptchaCode() != refused && server.captchaAnswer(activity.getCaptchaCode()) != null }
        imgCode.setText(server.captchaAnswer(activity.getCaptchaCode()))
        dialog.findViewById<android.view.View>(R.id.tvVerifyConfirm)!!.performClick()
        assertMainScreenOpened(activity)
        assertTrue(CommonSp.getUnifyToken().isNotEmpty())
    }

    @Test
    fun anSmsCodeSentToTheBoundPhoneLogsIn() {
        val activity = logIn("liming", "Lm#2024xyz")
        waitFor { activity.getCaptchaCode().isNotEmpty() && server.captchaAnswer(activity.getCaptchaCode()) != null }
        val dialog = ShadowDialog.getLatestDialog()!!
        val phone = dialog.findViewById<android.widget.TextView>(R.id.tvPhone)!!.text.toString()
        dialog.findViewById<EditText>(R.id.etImgCode)!!.setText(server.captchaAnswer(activity.getCaptchaCode()))
        val sentOnOpening = server.lastSmsCode(phone)
        dialog.findViewById<android.view.View>(R.id.tvSendSmsCode)!!.performClick()
        waitFor { server.lastSmsCode(phone) != sentOnOpening }
        dialog.findViewById<EditText>(R.id.etSMSCode)!!.setText(server.lastSmsCode(phone))
        dialog.findViewById<android.view.View>(R.id.tvVerifyConfirm)!!.performClick()
        assertMainScreenOpened(activity)
        assertTrue(CommonSp.getUnifyToken().isNotEmpty())
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCodeOfTheBoundPhone() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.view.View>(R.id.tvForgetPassword)!!.performClick()
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        forget.findViewById<EditText>(R.id.etForgetPhone)!!.setText("13800000002")
        forget.findViewById<android.view.View>(R.id.tvForgetSendCode)!!.performClick()
        waitFor { server.lastSmsCode("13800000002") != null }
        forget.findViewById<EditText>(R.id.etForgetNewPwd)!!.setText("Lm#2025new")
        forget.findViewById<android.view.View>(R.id.tvForgetConfirm)!!.performClick()
        assertEquals(forget.getString(R.string.forget_password_code_is_empty), ShadowToast.getTextOfLatestToast())

        forget.findViewById<EditText>(R.id.etForgetCode)!!.setText(server.lastSmsCode("13800000002"))
        forget.findViewById<android.view.View>(R.id.tvForgetConfirm)!!.performClick()
        waitFor { forget.isFinishing }
        assertTrue(forget.isFinishing)
        val activity = logIn("liming", "Lm#2025new")
        waitFor { activity.getCaptchaCode().isNotEmpty() }
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    @Test
    fun theInitialPasswordIsChangedAtTheFirstLogin() {
        server.requirePasswordChange("zhangqiang")
        val login = logIn("zhangqiang", "Zq!2024pwd")
        var started: android.content.Intent? = null
        waitFor { started = shadowOf(login).nextStartedActivity; started != null }
        assertEquals(ResetPasswordActivity::class.java.name, started!!.component!!.className)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, started).setup().get()
        val newPwd = reset.findViewById<EditText>(R.id.newPwdEt)!!
        val again = reset.findViewById<EditText>(R.id.againInputEt)!!
        val confirm = reset.findViewById<android.widget.TextView>(R.id.confirm)!!
        val tops = listOf(reset.findViewById<android.view.View>(R.id.titleBar)!!, newPwd, again, confirm).map {
            IntArray(2).also(it::getLocationInWindow)[1] }
        assertEquals(tops.sorted().distinct(), tops)
        assertEquals(listOf("请输入新密码", "请再次输入新密码", "确定"), listOf(newPwd.hint, again.hint, confirm.text).map { it.toString() })
        newPwd.setText("abc1234")
        again.setText("abc1234")
        confirm.performClick()
        assertEquals("密码由8~20位数字、字母和符号三种组成", ShadowToast.getTextOfLatestToast())

        newPwd.setText("Zq!2025new")
        again.setText("Zq!2025neu")
        confirm.performClick()
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())

        again.setText("Zq!2025new")
        confirm.performClick()
        waitFor { reset.isFinishing }
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
        assertMainScreenOpened(logIn("zhangqiang", "Zq!2025new"))
    }

    @Test
    fun aNewReleaseIsOfferedAtLoginAndAForcedOneClosesTheLoginScreen() {
        server.publishRelease("2.28.0", "2.0.0")
        val offered = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val later = ShadowDialog.getLatestDialog()!!
        later.findViewById<android.view.View>(com.zalnenia.checkupdate.R.id.checkupdate_version_dialog_cancel)!!.performClick()
        assertTrue(!later.isShowing && !offered.isFinishing)

        server.publishRelease("2.28.0", "2.28.0")
        val forced = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { ShadowDialog.getLatestDialog() != later && ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals(android.view.View.GONE, dialog.findViewById<android.view.View>(com.zalnenia.checkupdate.R.id.checkupdate_version_dialog_cancel)!!.visibility)
        dialog.findViewById<android.view.View>(com.zalnenia.checkupdate.R.id.checkupdate_version_dialog_commit)!!.performClick()
        assertEquals(server.url() + "/download/app-2.27.0.apk", shadowOf(forced).nextStartedActivity.dataString)
        assertTrue(forced.isFinishing)
    }
}
