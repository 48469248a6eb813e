package com.allalix.yj

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yj.activity.BackReviewActivity
import com.allalix.yj.activity.BlockItemListActivity
import com.allalix.yj.homepage.YueJuanActivity
import com.allalix.yuejuan.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Back review (回评) of the papers a teacher marked, from the block list's back-review button of the block. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class BackReviewTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun all(view: View, id: Int): List<View> = when {
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), id) }
        else -> emptyList()
    }

    /** The blocks of the subject 数学, from its button on the marking tab. */
    private fun blocks(): BlockItemListActivity {
        CommonSp.markBlockItemProgressGuideShown()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitFor { server.requests().any { it.contains("/v353/exams") } && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.dismiss()
        val exams = main.findViewById<RecyclerView>(R.id.exam_list_rv)!!
        var subject: View? = null
        waitFor { subject = all(exams, R.id.subject_tv).firstOrNull { (it as TextView).text.toString() == "数学" }?.parent as View?; subject != null }
        subject!!.findViewById<View>(R.id.action_btn)!!.performClick()
        var intent: Intent? = null
        waitFor { intent = shadowOf(main).nextStartedActivity; intent?.component?.className == BlockItemListActivity::class.java.name }
        return Robolectric.buildActivity(BlockItemListActivity::class.java, intent).setup().get()
    }

    @Test
    fun aMarkedPaperIsListedAndOpenedAgain() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val marking = openMarkingScreen()
        marking.findViewById<View>(R.id.all_right_fl)!!.performClick()
        marking.findViewById<View>(R.id.commit_tv)!!.performClick()
        waitFor { server.requests().any { it.contains("/v353/task/submit") } }
        marking.finish()

        val list = blocks()
        var backReview: View? = null
        waitFor {
            backReview = all(list.findViewById(R.id.block_list_rv)!!, R.id.cp_block_name_tv)
                    .firstOrNull { (it as TextView).text.toString() == "第17题" }
                    ?.let { (it.parent as View).findViewById<View>(R.id.back_cp_btn) }
            backReview?.visibility == View.VISIBLE
        }
        backReview!!.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(BackReviewActivity::class.java.name, started.component!!.className)

        val review = Robolectric.buildActivity(BackReviewActivity::class.java, started).setup().get()
        val papers = review.findViewById<RecyclerView>(R.id.back_review_rv)!!
        waitFor { papers.findViewHolderForAdapterPosition(1) != null }
        assertEquals("共1份", review.findViewById<TextView>(R.id.back_review_count_tv)!!.text.toString())

        papers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var paper: Intent? = null
        waitFor { paper = shadowOf(review).nextStartedActivityForResult?.intent; paper?.component?.className?.endsWith("YueJuanActivity") == true }
        assertTrue(paper!!.getBooleanExtra(YueJuanActivity.KEY_IS_BACK_REVIEW, false))
        val before = server.requests().size
        Robolectric.buildActivity(Class.forName(paper!!.component!!.className) as Class<YueJuanActivity>, paper).setup()
        val detail = { server.requests().drop(before).any { it.startsWith("GET /v353/task/detail?") && it.contains("300322_") } }
        waitFor(detail)
        assertTrue(server.requests().drop(before).toString(), detail())
    }
}
