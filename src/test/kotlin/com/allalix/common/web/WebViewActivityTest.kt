package com.allalix.common.web

import com.allalix.StandIn
import android.content.Intent
import android.os.Looper
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
}
