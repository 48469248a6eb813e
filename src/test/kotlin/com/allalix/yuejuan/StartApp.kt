package com.allalix.yuejuan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allalix.TestSession
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The README's start command: the stand-in server on a loopback port, Robolectric creates App and the launcher activity,
 * and this prints what the screen shows, following the screens it opens. With -Dstart.account and -Dstart.password it
 * logs in on the login screen with that account of the seed data.
 * Not part of `mvn test` (the name does not end in Test); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer.start(0)
        System.setProperty("yx.server.url", server.url())
        println("stand-in server: ${server.url()}")
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var loggedIn = false
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                    .setup().get()
            settle(server)
            println("screen: ${activity.javaClass.name}")
            print(activity.window.decorView, "")
            intent = shadowOf(activity).nextStartedActivity
            val account = System.getProperty("start.account")
            if (intent == null && !loggedIn && account != null && activity.javaClass.simpleName == "LoginActivity") {
                loggedIn = true
                activity.findViewById<EditText>(R.id.etAccount)!!.setText(account)
                activity.findViewById<EditText>(R.id.etPassword)!!.setText(System.getProperty("start.password", ""))
                activity.findViewById<View>(R.id.tvLogin)!!.performClick()
                val deadline = System.currentTimeMillis() + 15_000
                while (intent == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    intent = shadowOf(activity).nextStartedActivity
                    Thread.sleep(20)
                }
            }
        }
        server.stop()
    }

    /** Runs the main looper until no request has been served for a second, so the screen shows its answers. */
    private fun settle(server: StandInServer) {
        var served = -1
        var quietSince = 0L
        TestSession.waitFor {
            if (server.requests().size != served) {
                served = server.requests().size
                quietSince = System.currentTimeMillis()
            }
            System.currentTimeMillis() - quietSince >= 1_000
        }
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
