package com.allalix.yj

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yj.activity.BlockItemListActivity
import com.allalix.yj.adapter.BlockListAdapter
import com.allalix.yj.homepage.YueJuanActivity
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity
import com.allalix.yj.homepage.portrait.PortraitYueJuanActivity
import com.allalix.yuejuan.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer

/**
 * The marking screen of a block (by default 300322, 第17题, 10 points in steps of 0.5) as the block list's first-marking
 * button opens it (with the block's AI review type, if any), with the paper cache emptied as the block list does when
 * it comes to the front.
 */
internal fun openMarkingScreen(subjectId: Long = 30032L, blockId: Long = 300322L, aiType: String? = null): LandscapeYueJuanActivity {
    com.allalix.yj.task.NewTaskDataSource.getInstance().clearAllTasks()
    val intent = Intent(RuntimeEnvironment.getApplication(), LandscapeYueJuanActivity::class.java)
            .putExtra("key_type", BlockListAdapter.TYPE_NORMAL)
            .putExtra("key_subject_id", subjectId)
            .putExtra("key_block_id", blockId)
            .putExtra("key_size", 0)
            .putExtra("key_total_size", 10)
            .putExtra("key_exam_subject_block_name", "期末考试-数学-第17题_")
            .putExtra("key_ai_type", aiType)
    val activity = Robolectric.buildActivity(LandscapeYueJuanActivity::class.java, intent).setup().get()
    waitFor { activity.findViewById<View>(R.id.rvIvProgress)?.visibility == View.GONE
            || activity.findViewById<View>(R.id.rlIvError)?.visibility == View.VISIBLE }
    return activity
}

/**
 * Taps the marking screen's guide (shown on a first visit, after a first submit, on a first quick score) page by page
 * until it is gone, as a finger does before it can reach the screen under it.
 */
internal fun pastTheGuide(view: View) {
    val guide = view.rootView.findViewById<ViewPager>(R.id.guide_view_pager) ?: return
    repeat(10) {
        if (!guide.isShown || (guide.adapter?.count ?: 0) == 0) return
        TestSession.tap(guide)
        // the pager slides to the next page over the frames drawn meanwhile
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            guide.computeScroll()
        }
    }
}

/** Taps a view of the marking screen through its window, as a finger does (at a fraction of its size), past the guide. */
internal fun press(view: View, fx: Float = 0.5f, fy: Float = 0.5f) {
    pastTheGuide(view)
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val shown = android.graphics.Rect().also { if (!view.isShown || !view.getGlobalVisibleRect(it)) it.setEmpty() }
    assertTrue("not on the screen to be tapped: $view", shown.contains((at[0] + view.width * fx).toInt(), (at[1] + view.height * fy).toInt()))
    TestSession.tap(view, fx, fy)
}

/**
 * Marks the marking screen's paper with a button (all right, all wrong), submits it and waits for the next paper. The
 * screen hides these buttons for a block of one point: its one-key board's full or zero score marks it the same.
 */
internal fun markAndSubmit(server: StandInServer, activity: Activity, buttonId: Int) = markAndSubmit(server, activity) {
    pastTheGuide(activity.window.decorView)
    if (activity.findViewById<View>(R.id.all_ll)!!.isShown) {
        press(activity.findViewById(buttonId)!!)
    } else {
        val board = activity.findViewById<RecyclerView>(R.id.point_rv)!!
        val scores = { (board.adapter as? com.allalix.yj.adapter.YueJuanOneKeyPointAdapter)?.data.orEmpty() }
        waitFor { scores().isNotEmpty() }
        oneKeyScore(activity, if (buttonId == R.id.all_right_fl) scores().maxByOrNull { it.toFloat() }!! else "0")
    }
}

/** Marks the marking screen's paper as mark does, submits it (提交, where the screen shows it) and waits for the next paper. */
internal fun markAndSubmit(server: StandInServer, activity: Activity, mark: () -> Unit) {
    val submitted = server.requests().count { it.contains("/v353/task/submit") }
    mark()
    val commit = activity.findViewById<View>(R.id.commit_tv)!!
    if (commit.isShown) press(commit)
    val scoreNotice = activity.findViewById<com.allalix.yj.view.ScoreDragTextView>(R.id.scoreDragView)!!.scoreDragTextView
    waitFor { server.requests().count { it.contains("/v353/task/submit") } == submitted + 1
            && activity.findViewById<View>(R.id.rvIvProgress)?.visibility == View.GONE && scoreNotice.visibility != View.VISIBLE }
}

/** Taps the score on the marking screen's one-key board. */
internal fun oneKeyScore(activity: Activity, score: String) {
    pastTheGuide(activity.window.decorView)
    val board = activity.findViewById<RecyclerView>(R.id.point_rv)!!
    waitFor { (board.adapter as? com.allalix.yj.adapter.YueJuanOneKeyPointAdapter)?.data?.contains(score) == true }
    val at = (board.adapter as com.allalix.yj.adapter.YueJuanOneKeyPointAdapter).data.indexOf(score)
    board.scrollToPosition(at)
    waitFor { board.findViewHolderForAdapterPosition(at) != null }
    press(board.findViewHolderForAdapterPosition(at)!!.itemView.findViewById(R.id.point_btn)!!)
}

/** Opens the marking screen's settings, clicks one of its rows and hands the settings' result back. */
internal fun throughSettings(activity: Activity, row: Int, inSettings: (Activity) -> Unit = {}) {
    press(activity.findViewById(R.id.setting_ll)!!)
    val intent = shadowOf(activity).nextStartedActivityForResult
    val settings = Robolectric.buildActivity(Class.forName(intent.intent.component!!.className) as Class<Activity>,
            intent.intent).setup().get()
    settings.findViewById<View>(row)!!.performClick()
    inSettings(settings)
    waitFor { settings.isFinishing }
    shadowOf(activity).receiveResult(intent.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
}

/** Reports the marking screen's paper as a problem paper for the first reason the settings offer (图像不清). */
internal fun reportProblemPaper(activity: Activity) = throughSettings(activity, R.id.mark_hard_ll) {
    waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.yi_nan_type_rv)?.getChildAt(0) != null }
    val dialog = ShadowDialog.getLatestDialog()!!
    dialog.findViewById<RecyclerView>(R.id.yi_nan_type_rv)!!.getChildAt(0).performClick()
    dialog.findViewById<View>(R.id.positiveButton)!!.performClick()
}

/** Reports the paper of the marking screen as a problem and waits for the next paper; the reported paper's key. */
internal fun reportAndGoOn(marking: YueJuanActivity): String {
    val reported = marking.currentFragment!!.task.taskKey
    reportProblemPaper(marking)
    waitFor { marking.currentFragment?.let { f -> !f.isHistory && f.task != null && f.task.taskKey != reported } == true }
    return reported
}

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

    private fun markingScreen() = openMarkingScreen()

    @Test
    fun aScoredPaperIsSubmittedAndTheNextOneComes() {
        val activity = markingScreen()
        assertTrue(server.requests().any { it.contains("/v353/task/image/300322_") })
        val pages = activity.findViewById<ViewPager>(R.id.viewpager)!!
        markAndSubmit(server, activity) { oneKeyScore(activity, "10") }
        waitFor { pages.currentItem == 1 }
        assertEquals(1, submissions())
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun allRightGivesEachPointOfTheBlockItsFullMarks() {
        // 填空题13-16: four points of 5, marked without its AI review
        val activity = openMarkingScreen(30032L, 300321L)
        markAndSubmit(server, activity, R.id.all_right_fl)
        val stored = server.marking(300321L)
        assertTrue(stored, stored.contains("\"pointScores\":{\"13\":5.0,\"14\":5.0,\"15\":5.0,\"16\":5.0}"))
    }

    @Test
    fun aPaperIsMarkedOnThePortraitScreenTheSettingsSwitchTo() {
        val landscape = markingScreen()
        try {
            throughSettings(landscape, R.id.screen_ll) {
                it.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            }
            val intent = generateSequence { shadowOf(landscape).nextStartedActivity }
                    .first { it.component?.className == PortraitYueJuanActivity::class.java.name }
            val portrait = Robolectric.buildActivity(PortraitYueJuanActivity::class.java, intent).setup().get()
            waitFor { portrait.findViewById<View>(R.id.rvIvProgress)?.visibility == View.GONE }
            markAndSubmit(server, portrait, R.id.all_right_fl)
            assertTrue(server.marking(300322L), server.marking(300322L).contains("\"pointScores\":{\"17\":10.0}"))
        } finally {
            CommonSp.setYueJuanLandscape(true)
        }
    }

    @Test
    fun aPaperWhoseScanCannotBeLoadedIsReportedForEachTry() {
        server.loseScan("300322_s01")
        val activity = markingScreen()
        val error = activity.findViewById<View>(R.id.rlIvError)!!
        assertEquals(View.VISIBLE, error.visibility)
        // three tries, each failure reported
        val scanAsked = { server.requests().count { it.startsWith("GET /v353/task/image/300322_s01") } }
        val reported = { server.requests().count { it.startsWith("GET /v3/config/image-error-count") } }
        assertEquals(3, reported())
        val asked = scanAsked()
        // 重新加载 asks for the scan again; the stand-in keeps it lost, so it fails and is reported again
        press(activity.findViewById(R.id.btnReset)!!)
        waitFor { reported() == 6 && error.visibility == View.VISIBLE }
        assertTrue(scanAsked() > asked)
        assertEquals(6, reported())
        assertEquals(View.VISIBLE, error.visibility)
    }

    @Test
    fun anExcellentPaperIsSubmittedAsExcellent() {
        val activity = markingScreen()
        throughSettings(activity, R.id.mark_good_ll)
        markAndSubmit(server, activity, R.id.all_right_fl)
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"excellent\":true"))
    }

    @Test
    fun aProblemPaperIsReportedWithItsReason() {
        val activity = markingScreen()
        reportProblemPaper(activity)
        waitFor { server.requests().any { it.contains("/v353/task/yinan") } }
        assertTrue(server.marking(300322L), server.marking(300322L).contains("\"reason\":\"图像不清\""))
    }

    @Test
    fun aPhotographedPaperIsTurned() {
        val activity = openMarkingScreen(30013L, 300131L)
        val rotate = activity.findViewById<View>(R.id.icRotate)!!
        waitFor { rotate.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, rotate.visibility)
        press(rotate)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvList)?.getChildAt(0) != null }
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<RecyclerView>(R.id.rvList)!!.getChildAt(0).findViewById<View>(R.id.ivRightRotate)!!.performClick()
        dialog.findViewById<View>(R.id.tvSure)!!.performClick()
        waitFor { server.requests().any { it.contains("/v353/task/image/rotate") } }
        assertTrue(server.requests().any { it.contains("/v353/task/image/rotate") })
    }

    private fun firstWithId(view: View, id: Int): View? {
        if (view.id == id) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) firstWithId(view.getChildAt(i), id)?.let { return it }
        return null
    }

    @Test
    fun aOneKeyScoreIsSubmittedWithItsScoreMark() {
        val activity = markingScreen()
        markAndSubmit(server, activity) { oneKeyScore(activity, "8") }
        val stored = server.marking(300322L)
        assertTrue(stored, stored.contains("\"pointScores\":{\"17\":8.0}"))
        assertTrue(stored, stored.contains("\"marks\":[{"))
    }

    @Test
    fun aScoreAboveThePointsFullMarksIsRefused() {
        val activity = markingScreen()
        val points = activity.findViewById<RecyclerView>(R.id.block_point_rv)!!
        waitFor { firstWithId(points, R.id.score_et) != null }
        (firstWithId(points, R.id.score_et) as android.widget.EditText).setText("11")
        assertEquals("本题目的最大分值是10.0分！", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.currentPoints[0].isPointed)
        assertEquals(0, submissions())
    }

    /** Holds a finger on the middle of the paper for longer than a long press takes. */
    private fun longPress(paper: View) {
        val down = android.os.SystemClock.uptimeMillis()
        paper.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, paper.width / 2f, paper.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 500L))
        paper.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, paper.width / 2f, paper.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the paper across its middle at [x] with the marking tool [tool]. */
    private fun tapWith(activity: Activity, tool: Int, paper: View, x: Float) {
        press(activity.findViewById(tool)!!)
        press(paper, x, 0.5f)
    }

    @Test
    fun marksOnThePaperAreSubmittedWithTheScore() {
        val activity = markingScreen()
        val paper = activity.currentFragment!!.view!!.findViewById<View>(R.id.paper_view)!!
        // the marking tools show with their button
        press(activity.findViewById(R.id.bottom_bar_iv)!!)
        tapWith(activity, R.id.right_cb, paper, 0.3f)
        tapWith(activity, R.id.half_right_cb, paper, 0.5f)
        // a tap beside the page image places no mark
        val image = (paper as com.allalix.yj.view.photoview.PaperView).displayRect
        press(paper, 0.5f, (image.bottom + paper.height) / 2 / paper.height)
        tapWith(activity, R.id.error_cb, paper, 0.7f)
        tapWith(activity, R.id.eraser_cb, paper, 0.7f)
        markAndSubmit(server, activity, R.id.all_right_fl)
        val stored = server.marking(300322L)
        // MarkType: 4 right, 5 error, 6 half right; the error mark was erased
        assertTrue(stored, stored.contains("\"type\":4"))
        assertEquals(stored, 1, stored.split("\"type\":6").size - 1)
        assertFalse(stored, stored.contains("\"type\":5"))
    }

    @Test
    fun undoTakesBackTheLastMarkThenTheErasureBeforeIt() {
        val activity = markingScreen()
        val paper = activity.currentFragment!!.view!!.findViewById<View>(R.id.paper_view)!!
        press(activity.findViewById(R.id.bottom_bar_iv)!!)
        for ((tool, x) in listOf(R.id.right_cb to 0.3f, R.id.error_cb to 0.7f, R.id.eraser_cb to 0.7f, R.id.half_right_cb to 0.5f)) {
            tapWith(activity, tool, paper, x)
        }
        press(activity.findViewById(R.id.cancel_iv)!!)
        press(activity.findViewById(R.id.cancel_iv)!!)
        markAndSubmit(server, activity, R.id.all_right_fl)
        val stored = server.marking(300322L)
        // the half-right mark is taken back, then the erased error mark comes back; the right mark stays
        assertTrue(stored, stored.contains("\"type\":4") && stored.contains("\"type\":5"))
        assertFalse(stored, stored.contains("\"type\":6"))
    }

    /** On a landscape screen, as the marking screen stands: the box and its 确定 beside the tapped point fit on the paper. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    fun aTextWrittenOnThePaperIsSubmittedWithTheScore() {
        val activity = markingScreen()
        val paper = activity.currentFragment!!.view!!.findViewById<View>(R.id.paper_view)!!
        press(activity.findViewById(R.id.bottom_bar_iv)!!)
        press(activity.findViewById(R.id.text_cb)!!)
        // a frame is drawn: the paper places its images
        paper.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(paper.width, paper.height, android.graphics.Bitmap.Config.ARGB_8888)))
        press(paper, 0.4f, 0.5f)
        val box = activity.currentFragment!!.view!!.findViewById<View>(R.id.drag_view)!!
        assertEquals(View.VISIBLE, box.visibility)
        // a double tap on the box starts typing
        val text = box.findViewById<TextView>(R.id.operation_drag_view_text_tv)!!
        repeat(2) { press(text) }
        assertTrue(text.hasFocus())
        text.text = "步骤完整"
        press(box.findViewById(R.id.operation_drag_view_sure_btn)!!)
        assertEquals(View.GONE, box.visibility)
        markAndSubmit(server, activity, R.id.all_right_fl)
        val stored = server.marking(300322L)
        // MarkType 2: text
        assertTrue(stored, stored.contains("\"type\":2") && stored.contains("步骤完整"))
    }

    @Test
    fun aQuickScoreTappedOnThePaperIsSubmitted() {
        val activity = markingScreen()
        throughSettings(activity, R.id.point_ll) { settings ->
            val intent = shadowOf(settings).nextStartedActivityForResult.intent
            val points = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            points.findViewById<View>(R.id.quick_score_tv)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            points.findViewById<View>(R.id.sure_btn)!!.performClick()
            shadowOf(settings).receiveResult(intent, shadowOf(points).resultCode, shadowOf(points).resultIntent)
        }
        assertTrue(activity.isAddMode)
        val paper = activity.currentFragment!!.view!!.findViewById<View>(R.id.paper_view)!!
        markAndSubmit(server, activity) { press(paper, 0.5f, 0.5f) }
        val stored = server.marking(300322L)
        assertTrue(stored, stored.contains("\"pointScores\":{\"17\":0.5}"))
    }

    @Test
    fun thePaperImageIsSavedToTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val album = java.io.ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(android.net.Uri.parse(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/1"), album)
        val activity = markingScreen()
        longPress(activity.currentFragment!!.view!!.findViewById<View>(R.id.paper_view)!!)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.positiveButton)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(album.size() > 0)
    }

    @Test
    fun theBlanksTheAiReadRightAreScoredAndSubmitted() {
        // the first paper's student wrote "went" (right) and "more tall" (the right answer is "taller")
        blanksAreScoredAndSubmitted("英语", "填空题1-2", 300132L, "3", "{\"1\":3.0,\"2\":0.0}")
    }

    /**
     * Opens a smart fill-in-blank block with its first-marking button in the subject's block list: the AI's readings
     * give the total shown, which is submitted as they scored.
     */
    private fun blanksAreScoredAndSubmitted(subject: String, block: String, blockId: Long, total: String, pointScores: String) {
        CommonSp.setYueJuanLandscape(true)
        val list = blockListFromMarkingTab(server, R.id.action_btn, subject)
        waitFor { blockRow(list, block) != null }
        blockRow(list, block)!!.findViewById<View>(R.id.cp_btn)!!.performClick()
        val activity = Robolectric.buildActivity(LandscapeYueJuanActivity::class.java,
                shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        val totalTv = activity.findViewById<android.widget.TextView>(R.id.smartBlankScoreTv)!!
        waitFor { totalTv.text.toString() == total }
        assertEquals(total, totalTv.text.toString())
        markAndSubmit(server, activity) {}
        val stored = server.marking(blockId)
        assertTrue(stored, stored.contains("\"pointScores\":$pointScores"))
    }

    @Test
    fun aMathBlankTheAiJudgedTheSameNumberIsScoredThoughWrittenOtherwise() {
        // the first paper reads 1/2 (right: 0.5), -3 (right), 5 (4 is right) and 12.0 (right: 12)
        blanksAreScoredAndSubmitted("数学", "填空题13-16", 300321L, "15", "{\"13\":5.0,\"14\":5.0,\"15\":0.0,\"16\":5.0}")
    }

    @Test
    fun theEssayAiScoreIsShownAndOfferedFirstOnTheOneKeyBoard() {
        // the AI scored the first paper's essay 12 of 15
        val activity = openMarkingScreen(30013L, 300131L, "essay")
        val aiScore = activity.findViewById<android.widget.TextView>(R.id.smartReviewScoreTv)!!
        waitFor { aiScore.text.toString() == "12" }
        assertEquals(View.VISIBLE, aiScore.visibility)
        val board = activity.findViewById<RecyclerView>(R.id.point_rv)!!
        waitFor { (board.adapter as? com.allalix.yj.adapter.YueJuanOneKeyPointAdapter)?.data?.firstOrNull() == "12" }
        markAndSubmit(server, activity) {
            board.scrollToPosition(0)
            waitFor { board.findViewHolderForAdapterPosition(0) != null }
            press(board.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.point_btn)!!)
        }
        assertTrue(server.marking(300131L), server.marking(300131L).contains("\"pointScores\":{\"w\":12.0}"))
        // the essay's use of the AI is reported after the submit
        waitFor { server.requests().any { it.startsWith("POST /v353/block/essay-ai") } }
        assertTrue(server.requests().any { it.startsWith("POST /v353/block/essay-ai") })
    }
}

/** The views with this id under the view. */
internal fun viewsWithId(view: View, id: Int): List<View> = when {
    view.id == id -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { viewsWithId(view.getChildAt(it), id) }
    else -> emptyList()
}

/** The row of a list whose text view (by id) shows the text, scrolled into view, or null while the list does not show it. */
internal fun rowShowing(rv: RecyclerView, id: Int, text: String): View? {
    for (i in 0 until (rv.adapter?.itemCount ?: 0)) {
        rv.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        viewsWithId(rv, id).firstOrNull { (it as TextView).text.toString() == text }?.let { return it.parent as View }
    }
    return null
}

/** The row of a block in the block list, scrolled into view, or null while the list does not show it. */
internal fun blockRow(list: BlockItemListActivity, name: String): View? =
        rowShowing(list.findViewById(R.id.block_list_rv)!!, R.id.cp_block_name_tv, name)

/** The block list that a button (blocks, problem papers) of a subject (by default 数学) on the marking tab opens. */
internal fun blockListFromMarkingTab(server: StandInServer, buttonId: Int, name: String = "数学"): BlockItemListActivity {
    CommonSp.markBlockItemProgressGuideShown()
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
    waitFor { server.requests().any { it.contains("/v353/exams") } && ShadowDialog.getLatestDialog()?.isShowing == true }
    ShadowDialog.getLatestDialog()?.dismiss()
    val exams = main.findViewById<RecyclerView>(R.id.exam_list_rv)!!
    var subject: View? = null
    waitFor { subject = rowShowing(exams, R.id.subject_tv, name); subject != null }
    val button = subject!!.findViewById<View>(buttonId)!!
    assertEquals(View.VISIBLE, button.visibility)
    button.performClick()
    var intent: Intent? = null
    waitFor { intent = shadowOf(main).nextStartedActivity; intent?.component?.className == BlockItemListActivity::class.java.name }
    assertEquals(BlockItemListActivity::class.java.name, intent!!.component!!.className)
    return Robolectric.buildActivity(BlockItemListActivity::class.java, intent).setup().get()
}
