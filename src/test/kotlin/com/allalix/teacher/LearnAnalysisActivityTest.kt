package com.allalix.teacher

import android.content.Intent
import android.view.View
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.teacher.learnanalysis.activity.LearnAnalysisActivity
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.yuejuan.MainActivity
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

/** Learn analysis of the class's exam, opened from the home tab, and the score list it leads to. */
@RunWith(RobolectricTestRunner::class)
class LearnAnalysisActivityTest {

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
    fun aSubjectsScoreListOpensFromTheAnalysis() {
        logIn(server, "wangfang", "Wf@2024abc")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { server.requests().any { it.contains("/comparison") } }
        main.findViewById<View>(R.id.learnAnalysisLl)!!.performClick()
        val analysis = Robolectric.buildActivity(LearnAnalysisActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { analysis.findViewById<View>(R.id.scoreReportBtn) != null }
        analysis.findViewById<View>(R.id.scoreReportBtn)!!.performClick()
        var intent: Intent? = null
        waitFor { intent = shadowOf(analysis).nextStartedActivity; intent != null }
        assertEquals(ScoreListActivity::class.java.name, intent!!.component!!.className)
        val before = server.requests().size
        Robolectric.buildActivity(ScoreListActivity::class.java, intent).setup()
        waitFor { server.requests().drop(before).any { it.contains("/papers/") && it.contains("/comparison") } }
        assertTrue(server.requests().drop(before).any { it.contains("/papers/") && it.contains("/comparison") })
    }
}
