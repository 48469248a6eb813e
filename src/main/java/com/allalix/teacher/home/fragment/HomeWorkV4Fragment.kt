/*
 * Shows the teacher homework tab as a web page and lets its JavaScript call native code to open
 * the same analysis, diagnosis, student, resource and score screens, to start a QR scan, or to
 * open a homework-correction page full screen. onActivityCreated builds the homework url from the
 * unified token, creates the ZxingPresenter, and installs a WebJs subclass with the bridge
 * methods. It calls loadWebContent only after these are set. Scanning runs through a camera
 * permission check into CaptureActivity under request code 1. The result returns through
 * onActivityResult to the presenter.
 */
package com.allalix.teacher.home.fragment

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseActivity
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.PermissionUtil
import com.allalix.common.web.ScreenChangeWebViewActivity
import com.allalix.common.web.WebFragment
import com.allalix.common.web.WebJs
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.WebExamAndClassId
import com.allalix.hfs.utils.JsonUtils
import com.allalix.permission.callback.OnGrantedListener
import com.allalix.scan.CaptureActivity
import com.allalix.teacher.classdiagnosis.activity.ClassDiagnosisActivity
import com.allalix.teacher.home.QualityCourseActivity
import com.allalix.teacher.learnanalysis.activity.LearnAnalysisActivity
import com.allalix.teacher.learnanalysis.activity.NewScoreListActivity
import com.allalix.teacher.mystudent.activity.MyStudentForH5Activity
import com.allalix.teacher.utils.BuryingPointUtils
import com.allalix.teacher.zxing.ZxingContact
import com.allalix.teacher.zxing.ZxingPresenter

class HomeWorkV4Fragment : WebFragment(), ZxingContact.ZxingView {

    /**
     * Assigned in onActivityCreated; onActivityResult relies on it, so it must be set before any
     * scan can return.
     */
    private lateinit var zxingPresent: ZxingPresenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        url = CommonConstants.getHomeworkUrl(CommonSp.getUnifyToken())
        zxingPresent = ZxingPresenter(this)

        // Every bridge method except openHomeworkCorrect begins by calling activityReference.get()
        // and returns when it is null. openHomeworkCorrect starts its activity through the same
        // non-null reference instead.
        webJs = object : WebJs(activity as BaseActivity, mWebView) {

            @JavascriptInterface
            fun jumpExamAnalysis(json: String?) {
                activityReference.get() ?: return
                // examId and classIds parsed from the JSON are placed in a Bundle under the
                // key_web_js_* keys before LearnAnalysisActivity starts.
                val examAndClassId = JsonUtils.fromJson(json, WebExamAndClassId::class.java)
                EventUtils.reportEvent(activityReference.get(), "kf_sy_Bxqfx")
                //点击学情分析，取消所有屏蔽第一次阅卷的气泡。
                TeacherSp.setShieldFirst(false)
                //学情分析都点击了，清掉标记和气泡
                BuryingPointUtils.clearAll()
                val intent = Intent(context2(), LearnAnalysisActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("key_web_js_exam_id", examAndClassId.examId)
                bundle.putSerializable("key_web_js_class_ids", examAndClassId.classIds)
                intent.putExtras(bundle)
                startActivity(intent)
                logOperation(5005)
            }

            @JavascriptInterface
            fun jumpClassDiagnosis(json: String?) {
                activityReference.get() ?: return
                EventUtils.reportEvent(this@HomeWorkV4Fragment.activity, "kf_sy_Bbjzd")
                startActivity(Intent(context2(), ClassDiagnosisActivity::class.java))
            }

            @JavascriptInterface
            fun jumpMyStudents(json: String?) {
                activityReference.get() ?: return
                EventUtils.reportEvent(this@HomeWorkV4Fragment.activity, "kf_sy_Bwdxs")
                startActivity(Intent(context2(), MyStudentForH5Activity::class.java))
            }

            @JavascriptInterface
            fun jumpPaperEvaluation(json: String?) {
                activityReference.get() ?: return
                val examAndClassId = JsonUtils.fromJson(json, WebExamAndClassId::class.java)
                EventUtils.reportEvent(activityReference.get(), "kf_sy_Bsjjp")
            }

            @JavascriptInterface
            fun jumpQualityResources(json: String?) {
                activityReference.get() ?: return
                startActivity(Intent(this@HomeWorkV4Fragment.activity, QualityCourseActivity::class.java))
            }

            @JavascriptInterface
            fun jumpScoreReport(json: String?) {
                activityReference.get() ?: return
                val examAndClassId = JsonUtils.fromJson(json, WebExamAndClassId::class.java)
                // Here the ids go in as direct extras under the same key names, with no Bundle.
                val intent = Intent(context2(), NewScoreListActivity::class.java)
                intent.putExtra("key_web_js_exam_id", examAndClassId.examId)
                intent.putExtra("key_web_js_class_ids", examAndClassId.classIds)

                // Stores the score type in CommonSp before starting the score list, next to the
                // ids passed in the intent.
                CommonSp.setCurrentScoreType(ScoreType.SHIJI_SCORE.type)
                startActivity(intent)
            }

            @JavascriptInterface
            fun scanLogin(json: String?) {
                activityReference.get() ?: return
                // Bridge calls arrive off the main thread, so the scan flow is posted to the UI
                // thread. requireActivity throws if the fragment has no activity at that moment.
                requireActivity().runOnUiThread {
                    scanIconOnClickMethod()
                }

            }

            @JavascriptInterface
            fun openHomeworkCorrect(url: String?) {
                // TextUtils.isEmpty is true for both null and "", so either value returns before
                // any intent is built.
                if (TextUtils.isEmpty(url)) {
                    return
                }
                activityReference.get()?.let {
                    // The url is forwarded as the "url" extra, and KEY_HIDDEN_TITLE set to true is
                    // passed with it. The activity is started from the held activity rather than
                    // from the fragment.
                    val intent = Intent(it, ScreenChangeWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("KEY_HIDDEN_TITLE", true)
                    it.startActivity(intent)
                }
            }

            @JavascriptInterface
            fun jumpPostExamFollowUpPaper(json: String?) {
                activityReference.get() ?: return
                // Goes through ARouter to the /app/MainActivity route, passing the int extra index
                // with the value 3.
                ARouter.getInstance()
                        .build("/app/MainActivity")
                        .withInt("index", 3)
                        .navigation()
            }
        }

        loadWebContent()
    }

    @Suppress("DEPRECATION")
    private fun scanIconOnClickMethod() {
        // On Android 6.0 (M) and later the camera permission is checked at run time; on older
        // versions it is granted at install and the scan opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.let {
                // The check callback calls this listener, which starts the scan; a null activity
                // skips the whole step.
                val onGrantedListener = OnGrantedListener { doStartScan() }
                PermissionUtil.create(it)
                        .setPermissions(Manifest.permission.CAMERA)
                        .check { onGrantedListener.onGranted() }
            }
        } else {
            doStartScan()
        }
    }

    private fun doStartScan() {
        EventUtils.reportEvent(context2(), "bjxx_sy_sm_click")
        // Request code 1 here pairs with the requestCode test in onActivityResult.
        startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and CaptureActivity.RESULT_CAPTURE must match, and a null data
        // intent returns early, before handleResult runs.
        if (requestCode == 1 && resultCode == CaptureActivity.RESULT_CAPTURE) {
            data ?: return
            zxingPresent handleResult data
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
