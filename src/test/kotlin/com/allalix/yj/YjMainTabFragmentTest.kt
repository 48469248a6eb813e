package com.allalix.yj

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.yj.activity.BlockItemListActivity
import com.allalix.yj.activity.ProgressActivity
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

/** The marking tab of MainActivity: the exams to mark, a subject's blocks, my progress and the homework list. */
@RunWith(RobolectricTestRunner::class)
class YjMainTabFragmentTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun markingTab(): MainActivity {
        logIn(server, "wangfang", "Wf@2024abc")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitFor { server.requests().any { it.contains("/v353/exams") } && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.dismiss()
        return main
    }

    private fun texts(view: View, id: Int): List<String> = when {
        view.id == id && view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    private fun firstWithId(view: View, id: Int): View? {
        if (view.id == id) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstWithId(view.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun blockList(main: Activity): BlockItemListActivity {
        val exams = main.findViewById<RecyclerView>(R.id.exam_list_rv)!!
        waitFor { firstWithId(exams, R.id.action_btn) != null }
        tapShown(firstWithId(exams, R.id.action_btn)!!)
        var intent: Intent? = null
        waitFor { intent = shadowOf(main).nextStartedActivity; intent?.component?.className == BlockItemListActivity::class.java.name }
        assertEquals(BlockItemListActivity::class.java.name, intent!!.component!!.className)
        val list = Robolectric.buildActivity(BlockItemListActivity::class.java, intent).setup().get()
        waitFor { (list.findViewById<RecyclerView>(R.id.block_list_rv)!!.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun theExamsBeingMarkedAndAllExamsAreListed() {
        val main = markingTab()
        assertTrue(server.requests().any { it.contains("/v353/exams?") && it.contains("offset=1") && it.contains("limit=10") })
        val exams = main.findViewById<RecyclerView>(R.id.exam_list_rv)!!
        waitFor { texts(exams, R.id.exam_name_tv).isNotEmpty() }
        assertEquals(listOf("高一第二次月考"), texts(exams, R.id.exam_name_tv))

        // "all" adds the exam whose marking has ended (高一期中考试)
        val pending = exams.adapter!!.itemCount
        main.findViewById<View>(R.id.yj_all_fl)!!.performClick()
        waitFor { exams.adapter!!.itemCount == pending + 1 }
        assertEquals(pending + 1, exams.adapter!!.itemCount)
    }

    @Test
    fun aSubjectToMarkOpensItsBlocks() {
        val blocks = blockList(markingTab()).findViewById<RecyclerView>(R.id.block_list_rv)!!
        assertTrue(blocks.adapter!!.itemCount >= 3)
        assertTrue(server.requests().any { it.contains("/v353/subject/tasks?subjectId=") })
    }

    @Test
    fun myProgressPerBlockIsShown() {
        val list = blockList(markingTab())
        var intent: Intent? = null
        waitFor { tapShown(list.findViewById(R.id.progress_iv)!!); intent = shadowOf(list).nextStartedActivity; intent != null }
        assertEquals(ProgressActivity::class.java.name, intent!!.component!!.className)
        val progress = Robolectric.buildActivity(ProgressActivity::class.java, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        val blocks = intent!!.getSerializableExtra("key_title_list") as List<BlockItemList.BlockItem>
        // a single-marked block: its one marking with its figures and markers, mine first; no other marking
        val single = progressPage(progress, blocks.indexOfFirst { it.markMode == 0 })
        assertTrue(server.requests().any { it.contains("/v353/progress/block?") })
        assertTrue(single.findViewById<View>(R.id.primary_rl).isShown)
        assertEquals("单评进度", single.findViewById<TextView>(R.id.primary_tv).text.toString())
        assertTrue(single.findViewById<TextView>(R.id.primary_already_tv).text.matches(Regex("已阅\\d+")))
        assertEquals(listOf("王芳"), texts(single.findViewById(R.id.primary_content_ll), R.id.reviewer_name_tv).take(1))
        assertTrue(listOf(R.id.review_rl, R.id.final_rl, R.id.no_final_rl).none { single.findViewById<View>(it).isShown })
        // a double-marked block: its first marking and its final marking
        val double = progressPage(progress, blocks.indexOfFirst { it.markMode == 1 })
        assertEquals("初评进度", double.findViewById<TextView>(R.id.primary_tv).text.toString())
        assertTrue(double.findViewById<View>(R.id.final_rl).isShown)
        assertTrue(double.findViewById<ViewGroup>(R.id.final_content_ll).childCount > 0)
        assertTrue(!double.findViewById<View>(R.id.no_final_rl).isShown)
    }

    /** The progress page of a block (by its place in the tabs), once it shows its markers. */
    private fun progressPage(progress: ProgressActivity, position: Int): View {
        progress.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = position
        var page: View? = null
        waitFor {
            page = progress.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$position")?.view
            (page?.findViewById<ViewGroup>(R.id.primary_content_ll)?.childCount ?: 0) > 0
        }
        return page!!
    }

    @Test
    fun theHomeworkToCorrectIsListed() {
        val main = markingTab()
        main.findViewById<View>(R.id.yj_homework_fl)!!.performClick()
        waitFor { server.requests().any { it.contains("/v1/user/school/homeWorks") } }
        assertTrue(server.requests().any { it.contains("/v1/user/school/homeWorks") })
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun theSystemNoticeIsShownOnTheFirstVisitAfterLogIn() {
        // as on a fresh install or after logging out (CommonSp keeps the first test's preferences in this JVM)
        com.allalix.hfs.cache.sharepreference.CommonSp.setShowYjSystemNotice(true)
        logIn(server, "wangfang", "Wf@2024abc")
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup()
        val notice = "阅卷期间请勿在多台设备上同时登录同一账号。"
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && shows(it.window!!.decorView, notice) } == true }
        assertTrue(server.requests().any { it.contains("/v353/system/notice") })
        assertTrue(shows(ShadowDialog.getLatestDialog()!!.window!!.decorView, notice))
    }
}
