package com.allalix.hfs

import com.allalix.StandIn
import android.os.Looper
import android.util.Base64
import com.allalix.common.base.BaseView
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.YueJuanSp
import com.allalix.hfs.repositories.teacher.impl.ChangePwdTask
import com.allalix.hfs.repositories.teacher.impl.ScanLoginTask
import com.allalix.hfs.repositories.yuejuan.request.ChangePwdReq
import com.allalix.yuejuan.login.presenter.LoginYueJuanPresenter
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTaskTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun base64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.DEFAULT)

    @Test
    fun loginReachesTheStandInAndReturnsTheTeachersToken() {
        val task = ScanLoginTask()
        val verify = task.loginVerify(account = "zhangqiang", password = base64("Zq!2024pwd"), mobileCode = "device-1", prod = "yuejuan").blockingFirst()
        assertEquals(0, verify.code)
        assertFalse(verify.data!!.needCaptchaCode || verify.data!!.needPhoneCode)

        val login = task.pictureLogin(authorization = verify.data!!.authorization, mobileCode = "device-1", prod = "yuejuan").blockingFirst()
        assertEquals(0, login.code)
        assertFalse(login.data!!.token.isNullOrEmpty())
        assertTrue(server.requests().any { it.contains("/login/picture/app") })
    }

    @Test
    fun wrongPasswordIsRefusedAndThePresenterReportsIt() {
        val toasts = mutableListOf<String>()
        var failure: Int? = null
        val view = object : BaseView {
            override fun addDisposable(disposable: Disposable) {}
            override fun showToast(msg: String) { toasts += msg }
            override fun showProgress() {}
            override fun dismissProgress() {}
        }
        LoginYueJuanPresenter(null).verifyUserInfo(view, "zhangqiang", "wrong-password", "", "", { throw AssertionError("accepted") }, { failure = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(2, failure)
        assertEquals(1, toasts.size)
    }

    @Test
    fun anExpiredTokenIsRenewedSilentlyWithTheStoredAccount() {
        CommonSp.setAccount("zhangqiang")
        CommonSp.setPassword("Zq!2024pwd")
        YueJuanSp.saveToken("expired")
        val refused = ChangePwdTask().changePassword(ChangePwdReq("Zq!2024pwd", "Zq!2025new")).blockingFirst()
        assertEquals(1000, refused.code)
        assertTrue(server.requests().any { it.contains("/v353/user/login") })
        assertTrue(DataApp.getInstance().spHelp.token != "expired")

        val again = ChangePwdTask().changePassword(ChangePwdReq("Zq!2024pwd", "Zq!2025new")).blockingFirst()
        assertEquals(0, again.code)
    }
}
