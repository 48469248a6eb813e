/*
 * Routes a scanned code. handleResult reads the scan text from the intent and sends anything whose
 * JSON type is not AppUploadPaper to the scan-login screen. Otherwise it requires the payload's
 * userId to match the stored teacher session id. On a match, checkOriginStatus queries the paper
 * status through ZxingTask while the view shows progress. It opens the recognize screen only for
 * upload or re-upload states and toasts the status otherwise. The view supplies context, toasts,
 * progress and disposable tracking.
 */
package com.allalix.teacher.zxing

import android.content.Intent
import android.util.Log
import com.allalix.common.CommonConstants
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.OriginStatus
import com.allalix.hfs.repositories.teacher.entities.OriginStatusEnumType
import com.allalix.luti.ArticleRecognizeActivity
import com.allalix.teacher.scanlogin.activity.ScanConfirmLoginActivity
import io.reactivex.functions.Action
import org.json.JSONObject

class ZxingPresenter(var view: ZxingContact.ZxingView) : ZxingContact.ZxingPresent {

    private val task: ZxingTask = ZxingTask()

    /**
     * A code of 0 with a pending upload or re-upload status opens the recognize screen. Any other
     * status toasts its title followed by its subtitle. A nonzero code toasts the server message
     * instead.
     */
    fun checkOriginStatus(yjid: String, qrcodeId: String) {
        view.showProgress()
        // The subscription is handed to the view so it can dispose it; doFinally hides the
        // progress on completion, error or cancellation.
        view.addDisposable(task
                .queryOriginStatus(yjid)
                .doFinally(Action { view.dismissProgress() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<OriginStatus>>() {
                    override fun handleNext(t: YxHttpResult<OriginStatus>) {
                        if (t.code == 0) {
                            when (t?.data?.getOriginStatus()) {
                                OriginStatusEnumType.UPLOAD_TODO,
                                OriginStatusEnumType.RE_UPLOAD_TODO -> {
                                    ArticleRecognizeActivity.startWithQrcodeId(
                                        view.getContext(),
                                        CommonConstants.getOriginUploadUrl(yjid) + "&qrcodeId=" + qrcodeId + "&from=qrcode",
                                        qrcodeId
                                    )
                                    // Returning here skips the status toast below, so only one
                                    // outcome is shown.
                                    return
                                }
                                else -> {}
                            }
                            if (t?.data?.getOriginStatus() != null) {
                                val status = t?.data!!.getOriginStatus()
                                view.toast(status!!.title + status!!.subTitle)
                            }
                        } else {
                            view.toast(t.msg)
                        }
                    }
                })
        )

    }

    override infix fun handleResult(intent: Intent) {
        val captureResult = intent.getStringExtra("CaptureResult")//获取扫码结果
        // Missing or empty scan text is ignored.
        if (captureResult == null || captureResult.length == 0) return
        Log.d("captureResult", "captureResult: $captureResult")
        var isH5Scan = false
        var userId: Long = -1;
        var qrCodeId = ""
        var yjId = ""
        // A parse failure leaves isH5Scan false, so non-JSON text goes to the login screen; when
        // the JSON has no userId, optLong replaces the -1 with 0.
        try {
            val jsonObject = JSONObject(captureResult)
            val type = jsonObject.optString("type") ?: ""
            userId = jsonObject.optLong("userId")
            yjId = jsonObject.optString("yjId") ?: ""
            qrCodeId = jsonObject.optString("qrcodeId") ?: ""
            isH5Scan = type == "AppUploadPaper"
        } catch (e: Exception) {
        }
        // Only type AppUploadPaper continues past here; other scans forward the raw text under the
        // key captureResult.
        if (!isH5Scan) {
            val loginAction = Intent(view.getContext(), ScanConfirmLoginActivity::class.java)
            loginAction.putExtra("captureResult", captureResult)
            view.getContext()?.startActivity(loginAction)
            return


        }
        // The session's id must equal the payload's userId, for example id "42" against userId 42,
        // before the status check runs.
        val teacherInfoStr = TeacherSp.getTeacherSession()
        var teacherId = JSONObject(teacherInfoStr).optString("id") ?: ""
        Log.d("scanCheck", "captureResult: ${teacherId.toLong()}")
        Log.d("scanCheck", "captureResult: ${userId}")

        if (teacherId.toLong() != userId) {
            view.toast("无权限操作，请保持在同一账号下操作")
        } else {
            checkOriginStatus(yjId, qrCodeId)
        }
    }

}
