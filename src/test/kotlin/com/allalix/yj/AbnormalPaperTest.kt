package com.allalix.yj

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.yj.activity.BlockItemListActivity
import com.allalix.yj.homepage.YueJuanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Problem papers (疑难卷) of block 第17题, as the admin opens them from the marking tab's "疑难卷" button of the subject. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AbnormalPaperTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    @Before
    fun aPaperOfTheBlockIsReportedAsAProblem() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val marking = openMarkingScreen()
        reportProblemPaper(marking)
        waitFor { server.requests().any { it.contains("/v353/task/yinan") } }
        marking.finish()
    }

    private fun count(path: String) = server.requests().count { it.contains(path) }

    /** The block list in problem-paper mode, from the "疑难卷" button of the subject 数学 on the marking tab. */
    private fun abnormalBlocks(): BlockItemListActivity = blockListFromMarkingTab(server, R.id.difficult_btn)

    /** The row of block 第17题, the subject's one double-marked block. */
    private fun row17(list: BlockItemListActivity): View? = blockRow(list, "第17题")

    private fun waiting(row: View?) = row?.findViewById<TextView>(R.id.cp_total_size_tv)?.text?.toString()

    @Test
    fun allProblemPapersOfTheBlockAreSentBackToMarking() {
        val list = abnormalBlocks()
        waitFor { waiting(row17(list)) == "1" }
        tapShown(row17(list)!!.findViewById(R.id.cp_abnormal_reject_btn)!!)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_next)!!.performClick()
        waitFor { count("/v353/block/abnormal/reject") == 1 && waiting(row17(list)) == "0" }
        assertEquals("0", waiting(row17(list)))
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"handled\":true"))
    }

    /** The marking screen of the block's problem papers, from the row's "处理" button, showing the paper's reason. */
    private fun processProblemPapers(): YueJuanActivity {
        val list = abnormalBlocks()
        waitFor { row17(list) != null }
        tapShown(row17(list)!!.findViewById(R.id.cp_abnormal_handler_btn)!!)
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals("abnormal", intent.getStringExtra("key_type"))
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<YueJuanActivity>, intent)
                .setup().get()
        waitFor { screen.findViewById<TextView>(R.id.abnormal_reason_tv)?.text?.toString()?.contains("图像不清") == true }
        return screen
    }

    @Test
    fun aProblemPaperIsScoredByTheAdmin() {
        val screen = processProblemPapers()
        screen.findViewById<View>(R.id.all_right_fl)!!.performClick()
        screen.findViewById<View>(R.id.commit_tv)!!.performClick()
        waitFor { count("/v353/task/submit") == 1 && server.marking(300322L).contains("\"handled\":true") }
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"handled\":true"))
    }

    /** Taps a button of the problem-paper bar under the screen's paper through the window, once the page has slid in. */
    private fun tapOnPage(screen: YueJuanActivity, id: Int) {
        val button = screen.currentFragment!!.view!!.findViewById<View>(id)!!
        TestSession.slidIn(screen.findViewById(R.id.viewpager)!!, button)
        TestSession.tap(button)
    }

    /** Waits for the screen's page to show a problem paper other than the one before; its key. */
    private fun nextProblemPaper(screen: YueJuanActivity, before: String?): String {
        val reason = { screen.currentFragment?.view?.findViewById<TextView>(R.id.abnormal_reason_tv)?.text?.toString() }
        waitFor { screen.currentFragment?.let { !it.isHistory && it.task != null && it.task.taskKey != before
                && it.view!!.findViewById<View>(R.id.rvIvProgress).visibility == View.GONE } == true && reason()?.isNotEmpty() == true }
        return screen.currentFragment!!.task.taskKey.also { assertNotEquals(before, it) }
    }

    @Test
    fun problemPapersAreScoredSentBackAndPutAsideOneAfterAnother() {
        // four more papers reported
        val marking = openMarkingScreen()
        repeat(4) { reportAndGoOn(marking) }
        marking.finish()
        val screen = processProblemPapers()
        var paper = nextProblemPaper(screen, null)
        markAndSubmit(server, screen) { oneKeyScore(screen, "6") }
        paper = nextProblemPaper(screen, paper)
        markAndSubmit(server, screen, R.id.all_right_fl)
        paper = nextProblemPaper(screen, paper)
        tapOnPage(screen, R.id.abnormal_reject_btn)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_next)!!.performClick()
        waitFor { count("/v353/task/abnormal/reject") == 1 }
        paper = nextProblemPaper(screen, paper)
        tapOnPage(screen, R.id.abnormal_skip_btn)
        val aside = paper
        paper = nextProblemPaper(screen, paper)
        assertEquals("暂不处理成功", ShadowToast.getTextOfLatestToast())
        markAndSubmit(server, screen, R.id.all_right_fl)
        // three scored and one sent back are handled; the one put aside is not
        val stored = server.marking(300322L)
        assertTrue(stored, stored.contains("\"pointScores\":{\"17\":6.0}"))
        assertEquals(stored, 4, Regex("\"handled\":true").findAll(stored).count())
        assertTrue(stored, Regex("\"taskKey\":\"$aside\"[^}]*\"handled\":false").containsMatchIn(stored))
    }

    @Test
    fun theProblemPapersHandledAreTheHistoryOfTheProblemScreen() {
        // a paper marked, then a second one reported: the marking history is the first report, the mark, the second report
        val marking = openMarkingScreen()
        markAndSubmit(server, marking, R.id.all_right_fl)
        val reported = reportAndGoOn(marking)
        marking.finish()
        val screen = processProblemPapers()
        val first = nextProblemPaper(screen, null)
        markAndSubmit(server, screen) { oneKeyScore(screen, "6") }
        assertEquals(reported, nextProblemPaper(screen, first))
        markAndSubmit(server, screen, R.id.all_right_fl)
        // the second paper of the problem history is the second problem paper handled
        screen.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)!!.currentItem = 1
        waitFor { screen.currentFragment?.let { it.isHistory && it.task != null } == true }
        assertEquals(reported, screen.currentFragment!!.task.taskKey)
    }

    @Test
    fun aProblemPaperIsSentBackToMarkingAlone() {
        val screen = processProblemPapers()
        tapOnPage(screen, R.id.abnormal_reject_btn)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_next)!!.performClick()
        waitFor { count("/v353/task/abnormal/reject") == 1 && server.marking(300322L).contains("\"handled\":true") }
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"handled\":true"))
    }

    @Test
    fun aProblemPaperIsPutAside() {
        val screen = processProblemPapers()
        tapOnPage(screen, R.id.abnormal_skip_btn)
        waitFor { count("/v353/task/skip") == 1 }
        assertEquals(1, count("/v353/task/skip"))
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"handled\":false"))
    }
}
