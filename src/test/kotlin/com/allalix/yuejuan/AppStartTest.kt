package com.allalix.yuejuan

import com.allalix.StandIn
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yj.YjApp
import com.allalix.yuejuan.login.activity.LoginActivity
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    @Test
    fun appStartsTheMarkingModuleAndItsRoutes() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("application was ${app.javaClass}", app is App)
        assertSame(app, YjApp.getInstance().application)
        assertEquals(MainActivity::class.java, ARouter.getInstance().build("/app/MainActivity").also {
            com.alibaba.android.arouter.core.LogisticsCenter.completion(it)
        }.destination)
    }

    @Test
    fun launcherWithoutLoginLeadsToTheLoginScreen() {
        CommonSp.setLogined(false)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loggedInLauncherShowsTheTabsAndTheIndexExtraPicksOne() {
        CommonSp.setLogined(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val tabs = activity.findViewById<LinearLayout>(R.id.llMainTabs)!!
        val titles = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("首页", "阅卷", "课程", "我的"), titles)
        assertTrue(tabs.getChildAt(0).isSelected)

        controller.newIntent(Intent().putExtra("index", 1))
        assertTrue(tabs.getChildAt(1).isSelected)
        assertTrue(!tabs.getChildAt(0).isSelected)
    }

    @Test
    fun anUpdatedPrivacyAgreementIsPromptedAndAccepted() {
        CommonSp.setLogined(true)
        CommonSp.setPrivacyAgreementAgree(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(CommonSp.isPrivacyAgreementAgree())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CommonSp.isPrivacyAgreementAgree())
    }
}
