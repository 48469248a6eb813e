package com.allalix.yj

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.yj.activity.BackReviewActivity
import com.allalix.yj.activity.BlockItemListActivity
import com.allalix.yj.adapter.BackReviewGridAdapter
import com.allalix.yj.homepage.YueJuanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Back review (回评) of the papers a teacher marked, from the block list's back-review button of the block. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class BackReviewTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    /** The blocks of the subject 数学, from its button on the marking tab. */
    private fun blocks(): BlockItemListActivity = blockListFromMarkingTab(server, R.id.action_btn)

    /** Marks papers of 第17题 with the given buttons (all right, all wrong), one paper each; the block list, once its row offers 回评. */
    private fun blocksAfterMarking(vararg buttonIds: Int): BlockItemListActivity {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val marking = openMarkingScreen()
        buttonIds.forEach { markAndSubmit(server, marking, it) }
        marking.finish()

        val list = blocks()
        waitFor { blockRow(list, "第17题")?.findViewById<View>(R.id.back_cp_btn)?.visibility == View.VISIBLE }
        return list
    }

    /** Marks papers of 第17题 as blocksAfterMarking does and opens its back review with the row's 回评. */
    private fun backReviewAfterMarking(vararg buttonIds: Int): BackReviewActivity {
        val list = blocksAfterMarking(*buttonIds)
        tapShown(blockRow(list, "第17题")!!.findViewById(R.id.back_cp_btn)!!)
        val started = shadowOf(list).nextStartedActivity
        assertEquals(BackReviewActivity::class.java.name, started.component!!.className)

        return Robolectric.buildActivity(BackReviewActivity::class.java, started).setup().get()
    }

    @Test
    fun aMarkedPaperIsListedAndOpenedAgain() {
        val review = backReviewAfterMarking(R.id.all_right_fl)
        val papers = review.findViewById<RecyclerView>(R.id.back_review_rv)!!
        waitFor { papers.findViewHolderForAdapterPosition(1) != null }
        assertEquals("共1份", review.findViewById<TextView>(R.id.back_review_count_tv)!!.text.toString())

        tapShown(papers.findViewHolderForAdapterPosition(1)!!.itemView)
        var paper: Intent? = null
        waitFor { paper = shadowOf(review).nextStartedActivityForResult?.intent; paper?.component?.className?.endsWith("YueJuanActivity") == true }
        assertTrue(paper!!.getBooleanExtra(YueJuanActivity.KEY_IS_BACK_REVIEW, false))
        val before = server.requests().size
        Robolectric.buildActivity(Class.forName(paper!!.component!!.className) as Class<YueJuanActivity>, paper).setup()
        val detail = { server.requests().drop(before).any { it.startsWith("GET /v353/task/detail?") && it.contains("300322_") } }
        waitFor(detail)
        assertTrue(server.requests().drop(before).toString(), detail())
    }

    @Test
    fun theMarkedPapersShowAsAGridWhereAPaperOpensByATap() {
        val review = backReviewAfterMarking(R.id.all_right_fl)
        val papers = review.findViewById<RecyclerView>(R.id.back_review_rv)!!
        waitFor { papers.findViewHolderForAdapterPosition(1) != null }
        val mode = review.findViewById<TextView>(R.id.back_review_mode_tv)!!
        tapShown(mode)
        assertEquals("列表", mode.text.toString())
        waitFor { papers.adapter is BackReviewGridAdapter && papers.findViewHolderForAdapterPosition(1) != null }
        val paper = papers.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("10", paper.findViewById<TextView>(R.id.totalPointsTv)!!.text.toString())
        tapShown(paper)
        var opened: Intent? = null
        waitFor { opened = shadowOf(review).nextStartedActivityForResult?.intent; opened?.component?.className?.endsWith("YueJuanActivity") == true }
        assertTrue(opened!!.getBooleanExtra(YueJuanActivity.KEY_IS_BACK_REVIEW, false))
    }

    @Test
    fun aDoubleMarkedBlockRowShowsItsFirstAndFinalMarkingOnly() {
        val list = blocksAfterMarking(R.id.all_right_fl)
        val rows = list.findViewById<RecyclerView>(R.id.block_list_rv)!!
        val row = rows.findContainingItemView(blockRow(list, "第17题")!!)!!
        // 初评 with its 回评 (a paper marked) and 终评 (nothing to review yet); no 复评, 无仲裁 or problem-paper buttons
        val shown = buttonsIn(row).filter { it.isShown }.map { it.text.toString() }
        assertEquals(listOf("回评", "初评", "终评"), shown)
    }

    private fun buttonsIn(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttonsIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theMarkedPapersAreFilteredByTheirScore() {
        val review = backReviewAfterMarking(R.id.all_right_fl, R.id.all_wrong_fl)
        val count = review.findViewById<TextView>(R.id.back_review_count_tv)!!
        val scores = review.findViewById<RecyclerView>(R.id.back_review_scores_rv)!!
        waitFor { count.text.toString() == "共2份" && scores.childCount == 3 }
        val chips = viewsWithId(scores, R.id.contentCb).map { it as TextView }
        assertEquals(listOf("全部", "0", "10"), chips.map { it.text.toString() })
        chips[2].performClick()
        waitFor { count.text.toString() == "共1份" }
        assertEquals("共1份", count.text.toString())
    }
}
