package com.allalix.teacher

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tap
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.common.CommonConstants
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.scan.CaptureActivity
import com.allalix.teacher.scanlogin.activity.ScanConfirmLoginActivity
import com.allalix.teacher.classdiagnosis.activity.ClassDiagnosisActivity
import com.allalix.teacher.classmanager.activity.ClassManagerActivity
import com.allalix.teacher.home.AiActivity
import com.allalix.teacher.home.QualityCourseActivity
import com.allalix.teacher.mystudent.activity.MyStudentActivity
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.activity.PaperAnalysisActivity
import com.allalix.teacher.paperanalysis.adapter.PaperAnalysisItemAdapter
import com.allalix.yuejuan.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer

/** The home tab of MainActivity and the screens it opens, for a head teacher (of a class in a new-gaokao exam too),
 * a grade leader, and teachers without an exam or a class. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun headTeachersHome(): MainActivity = home(server, "wangfang", "Wf@2024abc")

    /** The home of zhaomin, head teacher of c3, whose latest exam is a new-gaokao (3+1+2) one. */
    private fun newGaokaoHome(): MainActivity = home(server, "zhaomin", "Zm#2024gk")

    private fun examOf(main: Activity) = main.findViewById<TextView>(R.id.examDesTv)?.text?.toString() ?: ""

    /** Clicks a view of the home tab and opens the screen it starts, checking its class. */
    private fun <T : Activity> open(main: Activity, viewId: Int, type: Class<T>): T {
        if (viewId != 0) main.findViewById<View>(viewId)!!.performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun loadedUrl(page: WebViewActivity) = shadowOf(page.mWebView).lastLoadedUrl

    @Test
    fun theLatestExamOfTheClassIsShown() {
        val main = headTeachersHome()
        assertNotEquals("暂无考试", examOf(main))
        assertTrue(standIn.awaitRequest("/v3/classes/c1/exams"))
        waitFor { main.findViewById<View>(R.id.existDataLl)!!.isShown }
        assertEquals(listOf(true, false, false), listOf(R.id.learnAnalysisLl, R.id.tvAnalysis, R.id.noDataLl)
                .map { main.findViewById<View>(it)!!.isShown })
    }

    @Test
    fun theClassIsSwitchedInTheClassManager() {
        val main = headTeachersHome()
        main.findViewById<View>(R.id.classTv)!!.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(ClassManagerActivity::class.java.name, pick.intent.component!!.className)
        val manager = Robolectric.buildActivity(ClassManagerActivity::class.java, pick.intent).setup().get()
        val visible = manager.findViewById<RecyclerView>(R.id.visibleClassesRv)!!
        waitFor { visible.childCount == 2 }
        visible.getChildAt(1).performClick()
        assertTrue(manager.isFinishing)
        shadowOf(main).receiveResult(pick.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
        assertEquals("高一班级2班", main.findViewById<TextView>(R.id.classTv)!!.text.toString())
        assertTrue(standIn.awaitRequest("/v3/classes/c2/exams"))
    }

    @Test
    fun aClassIsHiddenFromTheVisibleClasses() {
        val manager = open(headTeachersHome(), R.id.classTv, ClassManagerActivity::class.java)
        val visible = manager.findViewById<RecyclerView>(R.id.visibleClassesRv)!!
        waitFor { visible.childCount == 2 }
        tapShown(manager.findViewById(R.id.classManagerEditTv)!!)
        waitFor { visible.getChildAt(1).findViewById<View>(R.id.icon).visibility == View.VISIBLE }
        tapShown(visible.getChildAt(1).findViewById(R.id.icon))
        tapShown(manager.findViewById(R.id.classManagerEditTv)!!)
        assertTrue(standIn.awaitRequest("PATCH /v3/teachers/visible-classes"))
        waitFor { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, manager.findViewById<RecyclerView>(R.id.hiddenClassesRv)!!.childCount)
    }

    @Test
    fun classDiagnosisOpensWithTheExamTrend() {
        open(headTeachersHome(), R.id.classRankTv, ClassDiagnosisActivity::class.java)
        assertTrue(standIn.awaitRequest("/subjects"))
    }

    @Test
    fun myStudentsOpenWithTheirComparison() {
        open(headTeachersHome(), R.id.myStudentTv, MyStudentActivity::class.java)
        assertTrue(standIn.awaitRequest("/comparison"))
    }

    @Test
    fun paperAnalysisOpensWithTheQuestions() {
        open(headTeachersHome(), R.id.paperReviewLl, PaperAnalysisActivity::class.java)
        assertTrue(standIn.awaitRequest("/question-detail"))
    }

    private fun questionList(view: View): android.support.v7.widget.RecyclerView? {
        if (view is android.support.v7.widget.RecyclerView && view.adapter is PaperAnalysisItemAdapter) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) questionList(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun aQuestionsAnswerDetailOpensFromThePaperAnalysis() {
        val analysis = open(headTeachersHome(), R.id.paperReviewLl, PaperAnalysisActivity::class.java)
        waitFor { questionList(analysis.window.decorView)?.childCount ?: 0 > 0 }
        questionList(analysis.window.decorView)!!.getChildAt(0).performClick()
        open(analysis, 0, AnswerDetailActivity::class.java)
    }

    @Test
    fun aGradeLeaderSeesTheSchoolsLatestExamsAndItsReport() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(standIn.awaitRequest("/report/pri/v2/exam/latest/list"))
        waitFor { examOf(main).isNotEmpty() }
        assertEquals(listOf(true, true, false), listOf(R.id.tvAnalysis, R.id.tvSupervise, R.id.learnAnalysisLl)
                .map { main.findViewById<View>(it)!!.isShown })
        open(main, R.id.tvAnalysis, WebViewActivity::class.java)
    }

    @Test
    fun aPcLoginQrCodeIsScannedAndConfirmed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = headTeachersHome()
        var scan: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor {
            main.findViewById<View>(R.id.scanLoginIv)!!.performClick()
            scan = shadowOf(main).nextStartedActivityForResult
            scan != null
        }
        assertEquals(CaptureActivity::class.java.name, scan!!.intent.component!!.className)
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, scan!!.intent).setup().get()
        capture.handleDecode("pc-login-7f3a")
        shadowOf(main).receiveResult(scan!!.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        val confirm = open(main, 0, ScanConfirmLoginActivity::class.java)
        confirm.findViewById<View>(R.id.scanLoginConfirmBtn)!!.performClick()
        assertTrue(standIn.awaitRequest("/appScanLogin/set/loginInfo"))
        waitFor { confirm.isFinishing }
        assertTrue(confirm.isFinishing)
    }

    @Test
    fun pullingTheHomeAfterTheServerForgotTheSessionLogsInAgain() {
        val main = headTeachersHome()
        val port = server.port()
        server.stop()
        standIn.server = StandInServer.start(port)
        main.findViewById<SmartRefreshLayout>(R.id.smartRefreshLy)!!.autoRefresh()
        assertTrue(standIn.awaitRequest("POST /v353/user/login"))
    }

    @Test
    fun aNewGaokaoExamTogglesBetweenAssignedAndRawScores() {
        val main = newGaokaoHome()
        val avg = { main.findViewById<View>(R.id.avgScoreTv)!!.findViewById<TextView>(R.id.left_tv).text.toString() }
        waitFor { avg().isNotEmpty() }
        val mode = main.findViewById<CheckBox>(R.id.examShowModeCb)!!
        assertEquals(View.VISIBLE, mode.visibility)
        val assigned = avg()
        mode.performClick()
        assertTrue(standIn.awaitRequest("/exams/3101/overview?scoreType=1"))
        waitFor { avg() != assigned }
        assertNotEquals(assigned, avg())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.avgRankTv)!!.findViewById<View>(R.id.noDataTv).visibility)
    }

    @Test
    fun theAiAssistantOpensWhereTheExamConfigShowsIt() {
        val main = newGaokaoHome()
        val ai = main.findViewById<TextView>(R.id.tvAI)!!
        waitFor { ai.visibility == View.VISIBLE }
        assertEquals("deepseek", ai.text.toString())
        val page = open(main, R.id.tvAI, AiActivity::class.java)
        assertEquals(CommonConstants.getAiUrl(CommonSp.getUnifyToken()), loadedUrl(page))
    }

    @Test
    fun qualityCoursesOpenFromTheHome() {
        val page = open(headTeachersHome(), R.id.tvCourse, QualityCourseActivity::class.java)
        assertEquals(CommonConstants.getQualityCourseUrl(CommonSp.getUnifyToken()), loadedUrl(page))
    }

    @Test
    fun theAdBannerOpensItsLinkAndCountsTheTap() {
        val main = headTeachersHome()
        val banner = main.findViewById<ViewGroup>(R.id.adAutoScrollPager)!!
        waitFor { banner.findViewById<View>(R.id.container_ll)?.height ?: 0 > 0 }
        tap(banner.findViewById(R.id.container_ll)!!)
        val page = open(main, 0, WebViewActivity::class.java)
        assertEquals(server.url() + "/h5/ads/ad1", loadedUrl(page))
        waitFor { server.adClicks("ad1") == 1 }
        assertEquals(1, server.adClicks("ad1"))
    }

    @Test
    fun aTeachersYlBannerIsShownAndOpensItsPage() {
        val main = newGaokaoHome()
        val banner = main.findViewById<View>(R.id.ivYl)!!
        waitFor { banner.visibility == View.VISIBLE }
        assertTrue(standIn.awaitRequest("/static/banners/yl.png"))
        assertEquals(CommonConstants.getYlUrl(), loadedUrl(open(main, R.id.ivYl, WebViewActivity::class.java)))
    }

    @Test
    fun aTeacherWithoutAYlBannerSeesNone() {
        val banner = headTeachersHome().findViewById<View>(R.id.ivYl)!!
        waitFor { banner.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun parentsAreInvitedFromTheInviteBar() {
        val main = newGaokaoHome()
        waitFor { main.findViewById<TextView>(R.id.inviteContentTv)!!.text.isNotEmpty() }
        val page = open(main, R.id.inviteTv, WebViewActivity::class.java)
        assertEquals(CommonConstants.getInviteUrl("c3", 6, "", 0), loadedUrl(page))
    }

    @Test
    fun myCollectionOpensAndItsPageReachesCustomerService() {
        val collection = open(headTeachersHome(), R.id.myCollect, WebViewActivity::class.java)
        assertEquals(CommonConstants.getCollectUrl(), loadedUrl(collection))
        (shadowOf(collection.mWebView).getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME)
                as WebViewActivity.WebOpenJsInterface).goCustomerServices()
        assertEquals(CommonConstants.getCustomerServiceUrl(), loadedUrl(open(collection, 0, WebViewActivity::class.java)))
    }

    @Test
    fun aClassWithoutExamsShowsNoExam() {
        logIn(server, "qianwei", "Qw#2024wl")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(standIn.awaitRequest("/v3/classes/c4/exams"))
        waitFor { examOf(main).isNotEmpty() }
        assertEquals("暂无考试", examOf(main))
    }

    @Test
    fun aTeacherWithoutAClassIsToldSoOnTapping() {
        logIn(server, "sunli", "Sl#2024xx")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(standIn.awaitRequest("/v3/config/ads"))
        assertTrue(server.requests().none { it.contains("/v3/classes/") })
        main.findViewById<View>(R.id.myStudentTv)!!.performClick()
        assertEquals("暂无班级", ShadowToast.getTextOfLatestToast())
        assertNotEquals(MyStudentActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
