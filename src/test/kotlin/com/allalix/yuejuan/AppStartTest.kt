package com.allalix.yuejuan

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsMainActivityWithItsTabs() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("application was ${app.javaClass}", app is App)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.llMainTabs)!!
        val titles = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("首页", "阅卷", "课程", "我的"), titles)
        assertTrue(tabs.getChildAt(0).isSelected)
    }

    @Test
    fun indexExtraPicksTheTab() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.llMainTabs)!!
        assertTrue(tabs.getChildAt(1).isSelected)
        assertTrue(!tabs.getChildAt(0).isSelected)
    }
}
