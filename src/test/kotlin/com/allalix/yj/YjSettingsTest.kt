package com.allalix.yj

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.allalix.StandIn
import com.allalix.TestSession
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.common.view.title.YxTitleBar
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yj.homepage.ExtendActivity
import com.allalix.yj.view.ScoreDragTextView
import com.allalix.yj.view.SwitchButton
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity
import com.allalix.yj.homepage.landscape.LandscapeYueJuanHelpActivity
import com.allalix.yj.homepage.portrait.PortraitYueJuanActivity
import com.allalix.yuejuan.NetworkSpeedTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The marking screen's settings: orientation, answer and extended-scope images, score notice, review time, speed test. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class YjSettingsTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    private lateinit var marking: LandscapeYueJuanActivity

    @Before
    fun openTheMarkingScreen() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        CommonSp.setYueJuanLandscape(true)
        marking = openMarkingScreen()
    }

    private var settingsIntent: Intent? = null

    private fun settings(): Activity {
        marking.findViewById<View>(R.id.setting_ll)!!.performClick()
        settingsIntent = shadowOf(marking).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(Class.forName(settingsIntent!!.component!!.className) as Class<Activity>,
                settingsIntent).setup().get()
    }

    /** Clicks a settings row that opens a screen of its own and builds that screen. */
    private fun open(settings: Activity, row: Int): Activity {
        settings.findViewById<View>(row)!!.performClick()
        val intent = shadowOf(settings).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** The settings are left with the back key (the title's back arrow does the same). */
    private fun leave(settings: Activity) {
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(marking).receiveResult(settingsIntent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
    }

    /** Flips the only switch of a settings screen, goes back, and hands the results back to the marking screen. */
    private fun flip(settings: Activity, row: Int, to: Boolean, close: Boolean) {
        val screen = open(settings, row)
        val switch = screen.findViewById<ViewGroup>(android.R.id.content)!!.let { (it.getChildAt(0) as ViewGroup).getChildAt(1) as SwitchButton }
        switch.performClick()
        assertEquals(to, switch.isChecked)
        screen.onBackPressed()
        shadowOf(settings).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        if (close) leave(settings) else shadowOf(marking).receiveResult(settingsIntent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
    }

    @Test
    fun theScoreNoticeIsSwitchedOnAndPlacedOnThePaper() {
        CommonSp.setShowScoreNotice(false)
        flip(settings(), R.id.score_notice_setting_ll, to = true, close = false)
        assertTrue(CommonSp.isShowScoreNotice())
        assertEquals(View.VISIBLE, marking.findViewById<ScoreDragTextView>(R.id.scoreDragView)!!.scoreDragTextView.visibility)
    }

    /** Drags a finger through the view's window from a point of the view (a fraction of its size) by dx, dy pixels. */
    private fun drag(view: View, fx: Float, fy: Float, dx: Float, dy: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width * fx
        val y = at[1] + view.height * fy
        val down = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..4) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * step, MotionEvent.ACTION_MOVE,
                    x + dx * step / 4, y + dy * step / 4, 0))
        }
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * On a landscape screen, as the marking screen stands: the paper is wide enough for the notice's score (90 wide
     * by default) to be moved sideways (on the narrow default screen it fills the paper's width).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    fun theScoreNoticeIsDraggedToItsPlaceAndKeptThere() {
        CommonSp.setShowScoreNotice(false)
        flip(settings(), R.id.score_notice_setting_ll, to = true, close = false)
        val notice = marking.findViewById<ScoreDragTextView>(R.id.scoreDragView)!!
        val score = notice.scoreDragTextView
        val dragArea = notice.findViewById<View>(R.id.rlTool)!!
        waitFor { dragArea.isShown && dragArea.width > 0 && score.width > 0 }
        val left = score.left
        val top = score.top
        drag(dragArea, 0.5f, 0.3f, -40f, -30f)
        assertEquals(left - 40, score.left)
        assertEquals(top - 30, score.top)
        // 完成 leaves the edit mode and keeps the place
        TestSession.tap(notice.findViewById(R.id.exitEdit)!!)
        assertEquals(ScoreDragTextView.MODE_VIEW, notice.mode)
        assertEquals(View.GONE, dragArea.visibility)
        assertEquals(left - 40, CommonSp.getScoreLeft(LandscapeYueJuanActivity::class.java.simpleName))
        assertEquals(top - 30, CommonSp.getScoreTop(LandscapeYueJuanActivity::class.java.simpleName))
    }

    @Test
    fun aMarkTappedOnThePaperIsMadeWithTheScoreNoticeOn() {
        CommonSp.setShowScoreNotice(false)
        flip(settings(), R.id.score_notice_setting_ll, to = true, close = false)
        val notice = marking.findViewById<ScoreDragTextView>(R.id.scoreDragView)!!
        val done = notice.findViewById<View>(R.id.exitEdit)!!
        waitFor { done.isShown && done.width > 0 }
        TestSession.tap(done)
        assertEquals(ScoreDragTextView.MODE_VIEW, notice.mode)
        // the notice lies over the paper: a half-right mark tapped on the paper is still made
        press(marking.findViewById(R.id.bottom_bar_iv)!!)
        press(marking.findViewById(R.id.half_right_cb)!!)
        press(marking.currentFragment!!.view!!.findViewById(R.id.paper_view)!!)
        markAndSubmit(server, marking, R.id.all_right_fl)
        // MarkType 6: half right
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"type\":6"))
    }

    @Test
    fun theReviewTimeOfABlockWithAMinimumTimeIsShown() {
        logIn(server, "wangfang", "Wf@2024abc")
        marking = openMarkingScreen(30032L, 300323L)
        val reviewTime = marking.findViewById<View>(R.id.reviewTimeTv)!!
        assertEquals(View.INVISIBLE, reviewTime.visibility)
        val settings = settings()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.reviewTime_ll)!!.visibility)
        flip(settings, R.id.reviewTime_ll, to = true, close = true)
        assertEquals(View.VISIBLE, reviewTime.visibility)
    }

    @Test
    fun aSettingsRowIsFoundByItsNameAndOpensItsScreen() {
        val settings = settings()
        val row = ArrayList<View>().also { settings.window.decorView.findViewsWithText(it, "正确答案", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue(row.width > 0 && row.height > 0)
        row.performClick()
        assertTrue(shadowOf(settings).nextStartedActivityForResult.intent.component!!.className.endsWith("ExtendActivity"))
    }

    @Test
    fun theHelpOpensFromTheSettings() {
        val help = open(settings(), R.id.help_ll)
        assertTrue(help is LandscapeYueJuanHelpActivity)
        assertFalse(help.isFinishing)
    }

    @Test
    fun theCorrectAnswerIsShown() {
        val answer = open(settings(), R.id.answer_ll)
        assertTrue(answer is ExtendActivity)
        waitFor { answer.findViewById<View>(R.id.extend_iv)!!.visibility == View.VISIBLE }
        assertTrue(server.requests().any { it.contains("/v353/subject/origin-pic?subjectId=30032") })
        assertEquals(View.VISIBLE, answer.findViewById<View>(R.id.extend_iv)!!.visibility)
    }

    @Test
    fun theExtendedScopeOfThePaperIsShown() {
        val scope = open(settings(), R.id.extend_ll)
        waitFor { scope.findViewById<View>(R.id.extend_iv)!!.visibility == View.VISIBLE }
        assertTrue(server.requests().any { it.contains("/v353/task/image/scale") })
        assertEquals(View.VISIBLE, scope.findViewById<View>(R.id.extend_iv)!!.visibility)
    }

    @Test
    fun switchingToPortraitReopensTheMarkingScreenUpright() {
        val settings = settings()
        settings.findViewById<View>(R.id.screen_ll)!!.performClick()
        assertFalse(CommonSp.isYueJuanLandscape())
        leave(settings)
        val started = generateSequence { shadowOf(marking).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), PortraitYueJuanActivity::class.java.name in started)
    }

    @Test
    fun theNetworkSpeedTestOpensFromTheTitleIconAndMeasuresASpeed() {
        // ARouter starts activities from the application it was first set up with (the first test's, in this JVM)
        com.alibaba.android.arouter.launcher.ARouter::class.java.classLoader!!.loadClass("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        val icon = settings().findViewById<View>(R.id.title)!!.findViewWithTag<View>("title_right_container")!!
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == NetworkSpeedTestActivity::class.java.name }!!
        val speedTest = Robolectric.buildActivity(NetworkSpeedTestActivity::class.java, started).setup().get()
        speedTest.findViewById<View>(R.id.start_button)!!.performClick()
        val result = speedTest.findViewById<android.widget.TextView>(R.id.result_label)!!
        waitFor { result.visibility == View.VISIBLE }
        // the stand-in's file was downloaded (no "失败: ...") at a speed above nothing
        assertTrue(server.requests().any { it.contains("/TestNetworkFile.pdf") })
        assertTrue(result.text.toString(), result.text.contains("文件大小"))
        assertFalse(speedTest.findViewById<android.widget.TextView>(R.id.average_speed_label)!!.text.contains(" 0.00 "))
    }
}
