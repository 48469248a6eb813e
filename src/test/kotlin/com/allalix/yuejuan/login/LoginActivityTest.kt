package com.allalix.yuejuan.login

import android.os.Looper
import android.widget.EditText
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yuejuan.MainActivity
import com.allalix.yuejuan.R
import com.allalix.yuejuan.login.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("yx.server.url", server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty("yx.server.url")
        server.stop()
    }

    @Test
    fun accountAndPasswordLogInAndOpenTheMainScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etAccount)!!.setText("zhangqiang")
        activity.findViewById<EditText>(R.id.etPassword)!!.setText("Zq!2024pwd")
        activity.findViewById<android.view.View>(R.id.tvLogin)!!.performClick()

        val deadline = System.currentTimeMillis() + 15_000
        var started: android.content.Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        assertTrue(CommonSp.isLogined())
        assertTrue(activity.isFinishing)
    }
}
