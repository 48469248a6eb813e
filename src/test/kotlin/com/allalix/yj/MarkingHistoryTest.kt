package com.allalix.yj

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The marking history of the marking screen, as its settings' "阅卷历史" opens it: find a past paper by its number. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class MarkingHistoryTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun count(path: String) = server.requests().count { it.contains(path) }

    /** The marking screen of block 300322 after one paper is marked full. */
    private fun afterOnePaper(): LandscapeYueJuanActivity {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val activity = openMarkingScreen()
        markAndSubmit(server, activity, R.id.all_right_fl)
        return activity
    }

    /** The history list: row 0 is the paper being marked, row 1 the last one marked. */
    private fun openHistory(activity: Activity): RecyclerView {
        throughSettings(activity, R.id.history_ll)
        val list = activity.findViewById<RecyclerView>(R.id.history_rv)!!
        waitFor { list.adapter != null && list.adapter!!.itemCount >= 2 }
        list.scrollToPosition(1)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        return list
    }

    @Test
    fun aPastPaperIsFoundByItsNumberAndOpened() {
        val activity = afterOnePaper()
        val list = openHistory(activity)
        assertTrue(server.requests().any { it.contains("/v353/task/histories") })

        activity.findViewById<View>(R.id.search_tip_tv)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.search_et)!!
        search.performClick()
        val key = ArrayList<View>().also { activity.findViewById<View>(R.id.number_view)!!.findViewsWithText(it, "1", View.FIND_VIEWS_WITH_TEXT) }.single()
        key.performClick()
        assertEquals("1", search.text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.history_empty_tv)!!.visibility)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pages = activity.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)!!
        waitFor { pages.currentItem == 0 && activity.currentFragment?.isHistory == true && activity.currentFragment?.task != null }
        assertEquals(0, pages.currentItem)

        assertTrue(server.requests().any { it.contains("/v353/task/history?") && it.contains("scoreIndex=1") })
        val marked = server.marking(300322L)
        assertTrue(marked, marked.contains("\"taskKey\":\"" + activity.currentFragment!!.task.taskKey + "\""))
    }

    @Test
    fun eachPaperMarkedSinceTheScreenOpenedIsFoundByItsNumber() {
        val activity = afterOnePaper()
        repeat(2) { markAndSubmit(server, activity, R.id.all_right_fl) }
        val list = openHistory(activity)
        assertEquals(4, list.childCount) // the new paper and the three marked ones, each row its own height
        activity.findViewById<View>(R.id.search_tip_tv)!!.performClick()
        activity.findViewById<EditText>(R.id.search_et)!!.setText("2")
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.history_empty_tv)!!.visibility)
    }

    @Test
    fun aPaperReportedAsAProblemIsInTheHistory() {
        val activity = afterOnePaper()
        val reported = reportAndGoOn(activity)
        activity.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)!!.currentItem = 1
        waitFor { activity.currentFragment?.let { it.isHistory && it.task != null && it.isHardMarked } == true }
        assertTrue(server.requests().any { it.contains("/v353/task/history?") && it.contains("scoreIndex=2") })
        assertEquals(reported, activity.currentFragment!!.task.taskKey)
        assertTrue(activity.currentFragment!!.isHardMarked)
    }

    @Test
    fun aPastPaperIsReMarked() {
        val activity = afterOnePaper()
        openHistory(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { activity.currentFragment?.let { it.isHistory && it.task != null
                && it.view!!.findViewById<View>(R.id.rvIvProgress).visibility == View.GONE } == true }
        oneKeyScore(activity, "8")
        activity.findViewById<View>(R.id.commit_tv)!!.performClick()
        waitFor { count("/v353/task/modify") == 1 }
        assertEquals(1, count("/v353/task/modify"))
        val marked = server.marking(300322L)
        assertTrue(marked, marked.contains("\"pointScores\":{\"17\":8.0}"))
    }
}
