package com.allalix.yj

import android.content.Intent
import android.os.Looper
import android.view.View
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.yj.adapter.BlockListAdapter
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Marking a block's papers, as the block list's first-marking button opens the marking screen. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class YueJuanActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    @Before
    fun logInAsGradeLeader() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
    }

    private fun submissions() = server.requests().count { it.contains("/v353/task/submit") }

    @Test
    fun aScoredPaperIsSubmittedAndTheNextOneComes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LandscapeYueJuanActivity::class.java)
                .putExtra("key_type", BlockListAdapter.TYPE_NORMAL)
                .putExtra("key_subject_id", 30032L)
                .putExtra("key_block_id", 300322L)
                .putExtra("key_size", 0)
                .putExtra("key_total_size", 10)
                .putExtra("key_exam_subject_block_name", "期末考试-数学-第17题_")
        val activity = Robolectric.buildActivity(LandscapeYueJuanActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.rvIvProgress)?.visibility == View.GONE }
        assertTrue(server.requests().any { it.contains("/v353/task/image/300322_") })
        activity.findViewById<View>(R.id.commit_tv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请完成打分再提交！", ShadowToast.getTextOfLatestToast())
        assertEquals(0, submissions())

        val pages = activity.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)!!
        activity.findViewById<View>(R.id.all_right_fl)!!.performClick()
        activity.findViewById<View>(R.id.commit_tv)!!.performClick()
        waitFor { submissions() == 1 && pages.currentItem == 1 }
        assertEquals(1, submissions())
        assertEquals(1, pages.currentItem)
    }
}
