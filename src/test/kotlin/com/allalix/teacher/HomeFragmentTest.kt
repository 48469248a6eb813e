package com.allalix.teacher

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.common.web.WebViewActivity
import com.allalix.scan.CaptureActivity
import com.allalix.teacher.scanlogin.activity.ScanConfirmLoginActivity
import com.allalix.teacher.classdiagnosis.activity.ClassDiagnosisActivity
import com.allalix.teacher.classmanager.activity.ClassManagerActivity
import com.allalix.teacher.mystudent.activity.MyStudentActivity
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.activity.PaperAnalysisActivity
import com.allalix.teacher.paperanalysis.adapter.PaperAnalysisItemAdapter
import com.allalix.yuejuan.MainActivity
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

/** The home tab of MainActivity and the screens it opens, for a head teacher and for a grade leader. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun headTeachersHome(): MainActivity {
        logIn(server, "wangfang", "Wf@2024abc")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { examOf(main).isNotEmpty() && server.requests().any { it.contains("/comparison") } }
        return main
    }

    private fun examOf(main: Activity) = main.findViewById<TextView>(R.id.examDesTv)?.text?.toString() ?: ""

    /** Clicks a view of the home tab and opens the screen it starts, checking its class. */
    private fun <T : Activity> open(main: Activity, viewId: Int, type: Class<T>): T {
        if (viewId != 0) main.findViewById<View>(viewId)!!.performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun requested(path: String): Boolean {
        waitFor { server.requests().any { it.contains(path) } }
        return server.requests().any { it.contains(path) }
    }

    @Test
    fun theLatestExamOfTheClassIsShown() {
        val main = headTeachersHome()
        assertNotEquals("暂无考试", examOf(main))
        assertTrue(requested("/v3/classes/c1/exams"))
    }

    @Test
    fun theClassIsSwitchedInTheClassManager() {
        val main = headTeachersHome()
        open(main, R.id.classTv, ClassManagerActivity::class.java)
    }

    @Test
    fun classDiagnosisOpensWithTheExamTrend() {
        open(headTeachersHome(), R.id.classRankTv, ClassDiagnosisActivity::class.java)
        assertTrue(requested("/subjects"))
    }

    @Test
    fun myStudentsOpenWithTheirComparison() {
        open(headTeachersHome(), R.id.myStudentTv, MyStudentActivity::class.java)
        assertTrue(requested("/comparison"))
    }

    @Test
    fun paperAnalysisOpensWithTheQuestions() {
        open(headTeachersHome(), R.id.paperReviewLl, PaperAnalysisActivity::class.java)
        assertTrue(requested("/question-detail"))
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
        assertTrue(requested("/report/pri/v2/exam/latest/list"))
        waitFor { examOf(main).isNotEmpty() }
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
        assertTrue(requested("/appScanLogin/set/loginInfo"))
        waitFor { confirm.isFinishing }
        assertTrue(confirm.isFinishing)
    }
}
