package com.allalix

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yuejuan.MainActivity
import com.allalix.yuejuan.R
import com.allalix.yuejuan.login.activity.LoginActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubserver.StandInServer
import java.nio.ByteBuffer
import java.time.Duration

/** Test support: the app's own login screen against the stand-in, and waiting for the main looper. */
object TestSession {

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Taps as a finger does: through the view's window, at a fraction of the view's size (its middle by default), so
     * the touch goes to whatever lies on top at that point.
     */
    fun tap(view: View, fx: Float = 0.5f, fy: Float = 0.5f) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width * fx
        val y = at[1] + view.height * fy
        val down = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps the view as a finger does once it is shown and laid out: scrolled wholly into its window first, as a finger
     * scrolls a page or a list to what it wants.
     */
    fun tapShown(view: View) {
        waitFor { view.isShown && view.height > 0 && !view.isLayoutRequested }
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        waitFor { !view.isLayoutRequested }
        tap(view)
    }

    /** Waits while a pager slides the view wholly into its window (it slides as frames are drawn; Robolectric draws none). */
    fun slidIn(pages: ViewPager, view: View) {
        val at = IntArray(2)
        waitFor { pages.computeScroll(); view.getLocationInWindow(at); view.isShown && at[0] >= 0 && at[0] + view.width <= view.rootView.width }
    }

    /**
     * On a device the public directories lie under the external storage that FileProvider's external-path serves;
     * Robolectric keeps them apart, and FileProvider keeps the roots it first saw (each test has new directories).
     */
    fun storageAsOnADevice() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Logs in through LoginActivity, answering the picture captcha when the account has one. */
    fun logIn(server: StandInServer, account: String, password: String) {
        CommonSp.setLogined(false)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etAccount)!!.setText(account)
        login.findViewById<EditText>(R.id.etPassword)!!.setText(password)
        login.findViewById<View>(R.id.tvLogin)!!.performClick()
        waitFor { CommonSp.isLogined() || server.captchaAnswer(login.getCaptchaCode()) != null }
        if (!CommonSp.isLogined()) {
            val dialog = ShadowDialog.getLatestDialog()!!
            dialog.findViewById<EditText>(R.id.etImgCode)!!.setText(server.captchaAnswer(login.getCaptchaCode()))
            dialog.findViewById<View>(R.id.tvVerifyConfirm)!!.performClick()
            waitFor { CommonSp.isLogined() }
        }
        check(CommonSp.isLogined()) { "not logged in as $account" }
    }

    /** Logs in and starts MainActivity, waiting for its home tab to show the latest exam and its class comparison. */
    fun home(server: StandInServer, account: String, password: String): MainActivity {
        logIn(server, account, password)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<TextView>(com.allalix.teacher.R.id.examDesTv)?.text?.isNotEmpty() == true
                && server.requests().any { it.contains("/comparison") } }
        return main
    }
}

/** Starts the stand-in server for each test and points the app's hosts at it. */
class StandIn : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        // Native graphics look their JNI classes up on first use; a look-up on an image decoder's thread can fail
        // (and abort the JVM) when that thread has an exception pending, so it is done first, on the test's thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        server = StandInServer.start(0)
        System.setProperty("yx.server.url", server.url())
    }

    override fun after() {
        System.clearProperty("yx.server.url")
        server.stop()
    }

    /** Whether a request whose "METHOD path?query" contains this has been served. */
    fun requested(path: String) = server.requests().any { it.contains(path) }

    /** Waits (as waitFor does) for a request whose "METHOD path?query" contains this; whether it came. */
    fun awaitRequest(path: String): Boolean {
        TestSession.waitFor { requested(path) }
        return requested(path)
    }
}
