package com.allalix.common.web

import com.allalix.StandIn
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.KeyEvent
import com.allalix.TestSession.logIn
import com.allalix.TestSession.storageAsOnADevice
import com.allalix.TestSession.waitFor
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.teacher.learnanalysis.activity.LearnAnalysisActivity
import com.allalix.teacher.learnanalysis.activity.NewScoreListActivity
import com.allalix.teacher.paperanalysis.activity.PaperAnalysisActivity
import com.allalix.yuejuan.MainActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The H5 pages' bridge (window.HFS) of the generic web page, called as the page calls it. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun open(): Pair<WebViewActivity, WebViewActivity.WebOpenJsInterface> {
        val intent = Intent().putExtra(WebViewActivity.EXTRA_URL, server.url() + "/h5/report")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val js = shadowOf(activity.mWebView).getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME)
        return activity to js as WebViewActivity.WebOpenJsInterface
    }

    @Test
    fun revokingThePrivacyConsentLogsOutAndClosesThePages() {
        CommonSp.setLogined(true)
        CommonSp.setPrivacyAgreementAgree(true)
        val (activity, js) = open()
        js.revokeAuthorization()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog()!!.findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(CommonSp.isPrivacyAgreementAgree())
        assertFalse(CommonSp.isLogined())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aReportSharedToQqCarriesItsLink() {
        val (_, js) = open()
        val before = ShareAction.getSharedActions().size
        js.handleShare("""{"title":"期中考试成绩","content":"高一(1)班","sharedURL":"${server.url()}/h5/report/1","shardToPlatform":${SHARE_MEDIA.QQ.ordinal}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val shared = ShareAction.getSharedActions()
        assertEquals(before + 1, shared.size)
        assertEquals(SHARE_MEDIA.QQ, shared.last().platform)
        assertEquals("${server.url()}/h5/report/1", (shared.last().media as UMWeb).toUrl())
    }

    private fun started(activity: WebViewActivity): Intent? {
        var intent: Intent? = null
        waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent
    }

    @Test
    fun anH5ReportIsExportedToExcelInTheDownloads() {
        storageAsOnADevice()
        val (activity, js) = open()
        val excel = "姓名,总分\n李雷,612".toByteArray()
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        val saved = java.io.ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString() + "/1"), saved)
        js.export("""{"file":"${Base64.encodeToString(excel, Base64.NO_WRAP)}","name":"期中成绩.xls"}""")
        val opened = started(activity)!!
        assertArrayEquals(excel, saved.toByteArray())
        val values = resolver.insertStatements.last().contentValues
        assertEquals("期中成绩.xls", values.getAsString(MediaStore.Downloads.DISPLAY_NAME))
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/vnd.ms-excel", opened.type)
    }

    /** The page asks for its file at [url] as 成绩单.png, on a device's storage with the permissions granted. */
    private fun downloadFile(url: String): WebViewActivity {
        storageAsOnADevice()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val (activity, js) = open()
        js.downloadFile("""{"fileURL":"$url","fileName":"成绩单","fileExtension":"png"}""")
        return activity
    }

    @Test
    fun aFileOfThePageIsDownloadedAndOpened() {
        val url = server.url() + "/static/report/score.png"
        val activity = downloadFile(url)
        val opened = started(activity)!!
        val file = java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "成绩单.png")
        assertArrayEquals(java.net.URL(url).readBytes(), file.readBytes())
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("image/png", opened.type)
    }

    @Test
    fun aFileThatCannotBeDownloadedIsReported() {
        val activity = downloadFile("${server.url()}/no/such/file.png")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImageOfThePageIsSharedToWeChat() {
        val (activity, js) = open()
        val png = java.net.URL(server.url() + "/static/share/report.png?w=60&h=40").readBytes()
        js.toShare("""{"base64Image":"data:image/png;base64,${Base64.encodeToString(png, Base64.NO_WRAP)}"}""")
        val wechat = started(activity)!!
        assertEquals("com.tencent.mm", wechat.component!!.packageName)
        assertTrue(wechat.getByteArrayExtra("_wximageobject_imageData")!!.isNotEmpty())
        assertEquals(0, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReportSharedToWeChatCarriesItsLink() {
        val (activity, js) = open()
        js.handleShare("""{"title":"期中考试成绩","content":"高一(1)班","sharedURL":"${server.url()}/h5/report/1","shardToPlatform":${SHARE_MEDIA.WEIXIN.ordinal}}""")
        val wechat = started(activity)!!
        assertEquals("com.tencent.mm", wechat.component!!.packageName)
        assertEquals("${server.url()}/h5/report/1", wechat.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertEquals("期中考试成绩", wechat.getStringExtra("_wxobject_title"))
    }

    @Test
    fun thePageReadsTheTeacherOfTheSession() {
        logIn(server, "wangfang", "Wf@2024abc")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { TeacherSp.getTeacherSession() != null && TeacherSp.getClassInfo() != null }
        val (_, js) = open()
        assertTrue(js.getUserInfo("").contains("\"name\":\"王芳\""))
    }

    @Test
    fun aLinkOfThePageOpensInANewPageAndARedirectClosesThisOne() {
        val (activity, js) = open()
        js.redirectTo(server.url() + "/h5/report/2")
        val next = started(activity)!!
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals(server.url() + "/h5/report/2", next.getStringExtra(WebViewActivity.EXTRA_URL))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anotherSitesPageOpensInTheBrowserAndNotUnderTheBridge() {
        val (activity, js) = open()
        val client = shadowOf(activity.mWebView).webViewClient
        client.shouldOverrideUrlLoading(activity.mWebView, server.url() + "/h5/report/2")
        assertEquals(server.url() + "/h5/report/2", shadowOf(activity.mWebView).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "https://elsewhere.example/page"))
        assertEquals(Uri.parse("https://elsewhere.example/page"), started(activity)!!.data)
        assertEquals(server.url() + "/h5/report/2", shadowOf(activity.mWebView).lastLoadedUrl)
        js.openURL("https://elsewhere.example/other")
        val browser = started(activity)!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(null, browser.component)
    }

    @Test
    fun thePagesBackInterceptorTakesTheBackKeyUntilCleared() {
        val (activity, js) = open()
        js.setBackInterceptor("onBack")
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("javascript:onBack()", shadowOf(activity.mWebView).lastEvaluatedJavascript)
        assertFalse(activity.isFinishing)
        js.clearBackInterceptor("")
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePageJumpsToTheReportScreensOfAnExam() {
        val (activity, js) = open()
        val exam = """{"examId":"3002","classIds":"c1"}"""
        val jumps = mapOf<(String) -> Unit, Class<*>>(js::jumpScoreReport to NewScoreListActivity::class.java,
                js::jumpExamAnalysis to LearnAnalysisActivity::class.java, js::jumpPaperEvaluation to PaperAnalysisActivity::class.java)
        for ((jump, screen) in jumps) {
            jump(exam)
            val intent = started(activity)!!
            assertEquals(screen.name, intent.component!!.className)
            assertEquals("3002", intent.getStringExtra("key_web_js_exam_id"))
        }
    }
}
