package com.allalix.teacher

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.common.view.scanner.activity.ImageScannerActivity
import com.allalix.common.web.WebViewActivity
import com.allalix.luti.ArticleRecognizeActivity
import com.allalix.scan.CaptureActivity
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.activity.ClassAnswerScanActivity
import com.allalix.teacher.paperanalysis.activity.PaperAnalysisActivity
import com.allalix.teacher.paperanalysis.activity.StudentObjectiveAnswerActivity
import com.allalix.teacher.paperanalysis.activity.StudentSubjectiveAnswerActivity
import com.allalix.teacher.paperanalysis.fragment.AnswerDetailFragment
import com.allalix.teacher.paperanalysis.fragment.PaperAnalysisPaperFragment
import com.allalix.yuejuan.MainActivity
import com.github.mikephil.charting.charts.BarChart
import com.zhihu.matisse.Matisse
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The paper analysis of the head teacher's latest exam, opened from the home tab, and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class PaperAnalysisActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun paperAnalysis(): PaperAnalysisActivity {
        val main = home(server, "wangfang", "Wf@2024abc")
        val analysis = open(main, R.id.paperReviewLl, PaperAnalysisActivity::class.java)
        waitFor { pageShown(analysis)?.findViewById<RecyclerView>(R.id.itemRv)?.childCount ?: 0 > 0 }
        return analysis
    }

    /** The page of the paper shown (the pager keeps its neighbours too). */
    private fun pageShown(analysis: PaperAnalysisActivity): View? =
            analysis.supportFragmentManager.fragments.filterIsInstance<PaperAnalysisPaperFragment>().firstOrNull { it.userVisibleHint }?.view

    private fun paperPage(analysis: PaperAnalysisActivity): View = pageShown(analysis)!!

    private fun questions(analysis: PaperAnalysisActivity): RecyclerView = paperPage(analysis).findViewById(R.id.itemRv)

    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.numTv).text.toString() }

    private fun rates(list: RecyclerView) = (0 until list.childCount).map {
        Regex("[0-9.]+").find(list.getChildAt(it).findViewById<TextView>(R.id.scorePercentTv).text)!!.value.toDouble()
    }

    private fun <T : Activity> open(from: Activity, viewId: Int, type: Class<T>, root: View = from.window.decorView): T {
        if (viewId != 0) root.findViewById<View>(viewId)!!.performClick()
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A question's detail from the list, swiped on to the given question: the page shown. */
    private fun questionDetail(analysis: PaperAnalysisActivity, index: Int): Pair<AnswerDetailActivity, View> {
        tapShown(questions(analysis).getChildAt(0))
        val detail = open(analysis, 0, AnswerDetailActivity::class.java)
        detail.findViewById<ViewPager>(R.id.answerViewPager).setCurrentItem(index, false)
        var page: View? = null
        waitFor {
            page = detail.supportFragmentManager.fragments.filterIsInstance<AnswerDetailFragment>()
                    .firstOrNull { it.userVisibleHint && it.view?.findViewById<View>(R.id.toStudentAnswerTv) != null }?.view
            page != null && detail.findViewById<TextView>(R.id.titleTv).text.startsWith(if (index < 2) "选择题" else "第")
        }
        return detail to page!!
    }

    @Test
    fun keyFocusListsTheQuestionsByScoreRateLowestFirst() {
        val analysis = paperAnalysis()
        val page = paperPage(analysis)
        val byNumber = names(questions(analysis))
        tapShown(page.findViewById(R.id.sortTv))
        tapShown(page.findViewById(R.id.zhongDianTv))
        waitFor { names(questions(analysis)) != byNumber }
        val rates = rates(questions(analysis))
        assertEquals(rates.sorted(), rates)
        assertNotEquals(byNumber, names(questions(analysis)))
        tapShown(page.findViewById(R.id.sortTv))
        tapShown(page.findViewById(R.id.tiHaoTv))
        waitFor { names(questions(analysis)) == byNumber }
        assertEquals(byNumber, names(questions(analysis)))
    }

    @Test
    fun aChoiceQuestionShowsItsOptionsAndWhoChoseEach() {
        val (detail, page) = questionDetail(paperAnalysis(), 0)
        assertEquals(4, page.findViewById<BarChart>(R.id.classContrastChart).data.entryCount)
        tapShown(page.findViewById(R.id.toStudentAnswerTv))
        val who = open(detail, 0, StudentObjectiveAnswerActivity::class.java)
        val options = who.findViewById<LinearLayout>(R.id.optionsLl)
        assertEquals(4, options.childCount)
        val right = (0 until options.childCount).map { options.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.groupTv).text.contains("（正确）") }
        assertTrue(right.findViewById<TextView>(R.id.studentsTv).text.isNotEmpty())
    }

    @Test
    fun aWrittenQuestionsStudentAnswerOpensFromItsScoreBand() {
        val (detail, page) = questionDetail(paperAnalysis(), 2)
        tapShown(page.findViewById(R.id.toStudentAnswerTv))
        val who = open(detail, 0, StudentSubjectiveAnswerActivity::class.java)
        val scores = who.findViewById<LinearLayout>(R.id.scoresLl)
        (0 until scores.childCount).map { scores.getChildAt(it) }.first { it is TextView && it.hasOnClickListeners() }.performClick()
        assertTrue(standIn.awaitRequest("/brief"))
        var scan: Intent? = null
        waitFor { scan = shadowOf(who).nextStartedActivity; scan?.component?.className == ImageScannerActivity::class.java.name }
        assertEquals(ImageScannerActivity::class.java.name, scan?.component?.className)
    }

    private fun rangeSetting(page: View): View {
        tapShown(page.findViewById(R.id.rangeSettingTv))
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun aWrittenQuestionsScoreBandsAreSetToANewWidth() {
        val (_, page) = questionDetail(paperAnalysis(), 2)
        val bands = page.findViewById<BarChart>(R.id.classContrastChart).data.entryCount
        val pop = rangeSetting(page)
        pop.findViewById<EditText>(R.id.rangeEt).setText("5")
        pop.findViewById<View>(R.id.sureBtn).performClick()
        assertTrue(standIn.awaitRequest("PATCH /v3/classes/c1/exams/"))
        waitFor { ShadowToast.getTextOfLatestToast() == "分数区间调整成功" }
        assertEquals("分数区间调整成功", ShadowToast.getTextOfLatestToast())
        assertTrue(page.findViewById<BarChart>(R.id.classContrastChart).data.entryCount > bands)
        assertEquals("5", rangeSetting(page).findViewById<EditText>(R.id.rangeEt).text.toString())
    }

    @Test
    fun aScoreBandWidthTheServerRefusesKeepsTheBands() {
        val (_, page) = questionDetail(paperAnalysis(), 2)
        val pop = rangeSetting(page)
        pop.findViewById<EditText>(R.id.rangeEt).setText("0")
        pop.findViewById<View>(R.id.sureBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "分数区间不正确" }
        assertEquals("分数区间不正确", ShadowToast.getTextOfLatestToast())
        assertEquals("10", rangeSetting(page).findViewById<EditText>(R.id.rangeEt).text.toString())
    }

    @Test
    fun theClassAnswerSheetsShowAStudentsScan() {
        val analysis = paperAnalysis()
        tapShown(paperPage(analysis).findViewById(R.id.toClassAnswerRl))
        val scans = open(analysis, 0, ClassAnswerScanActivity::class.java)
        val students = scans.findViewById<ViewGroup>(R.id.studentsLl)
        assertTrue(students.childCount > 0)
        students.getChildAt(0).performClick()
        assertTrue(standIn.awaitRequest("/answer-pic"))
        waitFor { scans.findViewById<RecyclerView>(R.id.answerRv).childCount > 0 }
        assertTrue(scans.findViewById<RecyclerView>(R.id.answerRv).childCount > 0)
    }

    @Test
    fun theCoursewareOfThePaperOpensInTheWebView() {
        val analysis = paperAnalysis()
        tapShown(paperPage(analysis).findViewById(R.id.tvCourseWare))
        val intent = shadowOf(analysis).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("url")!!.contains("courseware"))
    }

    /** The upload screen of the original paper, opened by the paper's upload button, with its page's bridge. */
    private fun upload(): Pair<ArticleRecognizeActivity, Any> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val analysis = paperAnalysis()
        val button = paperPage(analysis).findViewById<View>(R.id.uploadTodoBtn)
        tapShown(button)
        val upload = open(analysis, 0, ArticleRecognizeActivity::class.java)
        val web = upload.window.decorView.let { findWebView(it) }!!
        return upload to shadowOf(web).getJavascriptInterface("HFS")
    }

    private fun findWebView(view: View): android.webkit.WebView? {
        if (view is android.webkit.WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun callBridge(bridge: Any, method: String, json: String) {
        bridge.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, json)
    }

    /** The page asks for the album; a picture comes back from it. */
    private fun pickFromAlbum(upload: ArticleRecognizeActivity, bridge: Any) {
        callBridge(bridge, "openAlbumForLct", """{"type":1,"url":"https://cross.example/v2/originPaper.html","maxPics":9,"title":"上传","finish":false}""")
        var album: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor { album = shadowOf(upload).nextStartedActivityForResult; album?.intent?.action == Intent.ACTION_GET_CONTENT }
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "paper.png")
        val bitmap = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888)
        picture.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(upload).receiveResult(album!!.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picture.path)))
    }

    /** The home tab's scan button opens the scanner, which hands back the text of a QR code. */
    private fun scanAtHome(text: String): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = home(server, "wangfang", "Wf@2024abc")
        var scan: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor {
            main.findViewById<View>(R.id.scanLoginIv)!!.performClick()
            scan = shadowOf(main).nextStartedActivityForResult
            scan != null
        }
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, scan!!.intent).setup().get()
        capture.handleDecode(text)
        shadowOf(main).receiveResult(scan!!.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        return main
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPaperUploadQrCodeIsScannedAndThePicturesAttachedToItsRecord() {
        val main = scanAtHome("""{"type":"AppUploadPaper","userId":20001,"yjId":"30031","qrcodeId":"qr-9"}""")
        var started: Intent? = null
        waitFor { started = shadowOf(main).nextStartedActivity; started?.component?.className == ArticleRecognizeActivity::class.java.name }
        val upload = Robolectric.buildActivity(ArticleRecognizeActivity::class.java, started).setup().get()
        pickFromAlbum(upload, shadowOf(findWebView(upload.window.decorView)!!).getJavascriptInterface("HFS"))
        waitFor { upload.isFinishing }
        assertTrue(standIn.awaitRequest("/paper-upload-qrs/qr-9"))
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPaperUploadQrCodeOfAnotherAccountIsRefused() {
        scanAtHome("""{"type":"AppUploadPaper","userId":20003,"yjId":"30031","qrcodeId":"qr-9"}""")
        waitFor { ShadowToast.getTextOfLatestToast() == "无权限操作，请保持在同一账号下操作" }
        assertEquals("无权限操作，请保持在同一账号下操作", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests().none { it.contains("/exam-subjects/paper/") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOriginalPaperIsUploadedFromTheAlbum() {
        val (upload, bridge) = upload()
        pickFromAlbum(upload, bridge)
        assertTrue(standIn.awaitRequest("/upload/post-policy"))
        assertTrue(standIn.awaitRequest("/disk-files/actions/batchAddFile"))
        var page: Intent? = null
        waitFor { page = shadowOf(upload).nextStartedActivity; page?.component?.className == WebViewActivity::class.java.name }
        assertEquals(WebViewActivity::class.java.name, page?.component?.className)
        assertTrue(page!!.getStringExtra("url")!!.contains("ids=disk-1"))
    }

    @Test
    fun aPictureTakenWithTheCameraIsHandedToThePage() {
        val (upload, bridge) = upload()
        callBridge(bridge, "initCamera", """{"top":0,"bottom":0,"left":0,"right":0}""")
        callBridge(bridge, "takePhoto", "{}")
        val web = findWebView(upload.window.decorView)!!
        waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("javascript:takeSuccess(") == true }
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("javascript:takeSuccess("))
    }
}
