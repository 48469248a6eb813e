/*
 * Drives the teacher home screen. After login it rebuilds the role list, picks the current class,
 * asks HomePresenter for the latest exam, rank range and score statistics, and renders each reply
 * into the dashboard views. Control runs from a presenter callback to a fragment method and on to
 * the next presenter call: showExamList saves the exam and calls loadClassStats and loadExamStats,
 * showRankRange or showRankRangeError then calls loadGradeRank, and the statistics reply lands in
 * showSubjectStatistics. Later steps re-read shared state from currentExam, currentClass,
 * teacherInfo and the TeacherSp/CommonSp preference stores rather than getting it as arguments.
 * Roles that are neither class teacher nor subject teacher take a separate path through
 * loadFxExams and onFxLatestExams.
 */
package com.allalix.teacher.home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.allalix.common.CommonConstants
import com.allalix.common.ad.AdContract
import com.allalix.common.ad.AdPresenter
import com.allalix.common.ad.BannerAdapter
import com.allalix.common.base.BaseFragment
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.GlideUtil
import com.allalix.common.utils.PermissionUtil
import com.allalix.common.view.DefaultView
import com.allalix.common.view.YxAlertDialog
import com.allalix.common.view.actuoscrollviewpager.PercentAutoScrollViewPager
import com.allalix.common.view.scanner.CirclePageIndicator
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.cache.sharepreference.YueJuanSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.enums.StandardSubject
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ExamInfo
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.entities.FxExam
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.entities.config.AdData
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList
import com.allalix.hfs.repositories.teacher.service.ConfigService
import com.allalix.hfs.repositories.yuejuan.entities.User
import com.allalix.hfs.utils.JsonUtils
import com.allalix.permission.callback.OnGrantedListener
import com.allalix.scan.CaptureActivity
import com.allalix.teacher.classdiagnosis.activity.ClassDiagnosisActivity
import com.allalix.teacher.classmanager.activity.ClassManagerActivity
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.home.AiActivity
import com.allalix.teacher.home.QualityCourseActivity
import com.allalix.teacher.home.presenter.HomeContract
import com.allalix.teacher.home.presenter.HomePresenter
import com.allalix.teacher.learnanalysis.activity.LearnAnalysisActivity
import com.allalix.teacher.mystudent.activity.MyStudentActivity
import com.allalix.teacher.paperanalysis.activity.PaperAnalysisActivity
import com.allalix.teacher.utils.BuryingPointUtils
import com.allalix.teacher.utils.ScanMethodUtil
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.HomeTextView
import com.allalix.teacher.zxing.ZxingContact
import com.allalix.teacher.zxing.ZxingPresenter
import com.allalix.utils.CommonUtils
import com.allalix.utils.ListUtils
import com.allalix.utils.NetWorkStateUtils
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.setOnSingleClickListener
import com.allalix.yuejuan.login.activity.LoginActivity
import com.allalix.yuejuan.login.presenter.LoginYueJuanPresenter
import com.allalix.teacher.R
import java.io.Serializable
import java.util.ArrayList

/**
 * 首页
 */
@Route(path = "/teacher/fragment/HomeFragment")
class HomeFragment : BaseFragment(), View.OnClickListener, HomeContract.HomeView, AdContract.View, ZxingContact.ZxingView {
    /**
     * Opens the given url in WebViewActivity with KEY_HIDDEN_TITLE set to true. It is a public
     * property so other code can pass it around as a plain callback.
     */
    val onWebClick: (url: String) -> Unit = {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("url", it)
        intent.putExtra("KEY_HIDDEN_TITLE", true)
        startActivity(intent)
    }

    /**
     * The value strings must equal the role titles in the stored TeacherInfo.roleAll, because
     * initRoles and updateRoleViews match roles by string equality or containment. ROLE_OTHER
     * carries an empty value.
     */
    enum class ROLES(var index: Int = 0, var value: String = "") {
        ROLE_LEADER_MOST(0, "校领导"),
        ROLE_HEAD_GRADE(1, "年级主任"),
        ROLE_HEADER_GROUP(2, "学科组长"),
        ROLE_CLASS_HEADER(3, "班主任"),
        ROLE_TEACHER(4, "任课老师"),
        ROLE_OTHER(5, "")
    }

    /**
     * Holds the first exam of the latest showExamList reply and stays null until one arrives. The
     * statistics loaders, saveGrade, saveExamIds and the learn-analysis click all read it.
     */
    private var currentExam: Exam? = null
    /**
     * Re-parsed from the TeacherSp session JSON in several places (login success, class click,
     * loadClassData, showExamInfos), so it reflects the last stored session rather than one fixed
     * load.
     */
    internal var teacherInfo: TeacherInfo? = null
    /**
     * Comes from the TeacherSp class info, the class picker result, or the first visible class in
     * loadClassData. onClick overwrites it from TeacherSp before handling every click.
     */
    private var currentClass: Classes? = null
    internal var presenter: HomePresenter? = null
    private var adPresenter: AdPresenter? = null
    /**
     * All lateinit views are bound in onViewCreated. Any callback that touches them before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var classTv: TextView
    private lateinit var groupNormal: Group
    private lateinit var groupLeaderFuc: Group
    private lateinit var groupMostFunc: Group
    private lateinit var viewInvite: View
    private lateinit var ivYl: ImageView
    private lateinit var inviteContentTv: TextView
    internal lateinit var teacherDesTv: TextView
    private lateinit var myStudentTv: TextView
    private lateinit var tvCourse: TextView
    private lateinit var classRankTv: TextView
    private lateinit var paperReviewLl: TextView
    private lateinit var learnAnalysisLl: TextView
    private lateinit var examDesTv: TextView
    /**
     * Each HomeTextView shows a left and a right value, each with its own shield flag, through
     * setLeftAndRightText or showNoData.
     */
    private lateinit var avgScoreTv: HomeTextView
    private lateinit var gradeTopN: TextView
    private lateinit var avgRankTv: HomeTextView
    private lateinit var top50Tv: HomeTextView
    private lateinit var excellentRate: HomeTextView
    private lateinit var goodRate: HomeTextView
    private lateinit var passRate: HomeTextView
    private lateinit var tvAnalysis: TextView
    private lateinit var tvExport: TextView
    private lateinit var historyExam: TextView
    private lateinit var tvSupervise: TextView
    private lateinit var tvStudyInfo: TextView
    private lateinit var tvSchoolName: TextView
    /**
     * Main pull-to-refresh. Every terminal presenter callback finishes it if it is still opening,
     * so a refresh never stays spinning after a reply.
     */
    internal lateinit var smartRefreshLy: SmartRefreshLayout
    private lateinit var noDataLl: LinearLayout
    private lateinit var existDataLl: LinearLayout
    private lateinit var lastExamExplainIv: ImageView
    internal lateinit var examShowModeCb: CheckBox
    private lateinit var scanLoginIv: ImageView
    private lateinit var failScanLoginIv: ImageView
    internal lateinit var modeChangeNoticeTv: TextView
    private lateinit var examShieldTv: TextView
    private lateinit var adAutoScrollPager: PercentAutoScrollViewPager
    private lateinit var indicator: CirclePageIndicator
    private lateinit var myCollect: View
    private lateinit var loginFailedRl: RelativeLayout
    /**
     * Refresh on the login-failed overlay. setLoginFailedState enables it only for error code 1
     * and disables it for codes 2 and 3.
     */
    private lateinit var loginFailedSmartRefreshLayout: SmartRefreshLayout
    private lateinit var loginFailedNdv: DefaultView
    private lateinit var homeContentFl: RelativeLayout
    private lateinit var inviteTv: TextView
    private lateinit var tvAI: TextView
    /**
     * Created in onViewCreated. It receives scanner results whose resultCode is
     * CaptureActivity.RESULT_CAPTURE.
     */
    private lateinit var zxingPresent: ZxingPresenter

    /**
     * Filled by updateTeacherDesc from currentClass.id and passed as key_class_id to the child
     * screens. It starts as an empty string, not null.
     */
    private var currentClassId: String? = ""

    /**
     * Stays true until the first login or exam-info step finishes. initRoles reads it to choose
     * between loadExamInfos, which picks a class from exam history, and loadClassData.
     */
    internal var firstLoad = true

    /**
     * Set by the first showAds reply, even an empty one. After that, loadClassData stops
     * requesting ads of type 101.
     */
    private var adLoaded = false

    /**
     * Receives the AI section of the exam config. loadExamConfig and updateAiEntry call it, and
     * setOnExamListener replaces it.
     */
    internal var onExam: (ai: ExamConfigList.AI) -> Unit = HomeFragmentOnExamClosure

    /**
     * Backs role through a delegate whose initial value is an empty string. initRoles writes role
     * through this delegate and updateRoleViews reads it.
     */
    private val roleProperty = HomeFragmentSpecialInlinedObservableClosure("", "", this)
    internal var role: String by roleProperty


    companion object {
        /**
         * Extra key under which the class picker returns the chosen Classes object.
         */
        const val CLASS_CHOICED_KEY = "classischoiced"

        private const val TAG = "HomeFragment"

        /**
         * Shared by the class picker and the scanner. onActivityResult tells their replies apart
         * by resultCode (RESULT_OK versus CaptureActivity.RESULT_CAPTURE).
         */
        private const val REQUEST_CODE_SCAN = 1
        private const val REQUEST_CODE_CLASS_PICK = 2
        private const val REQUEST_CODE_EXTRA = 3
    }

    /**
     * Reports an analytics event every time the fragment becomes visible.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        EventUtils.reportEvent(context(), "kf_zdh_Psy")

    }

    /**
     * Display role list built by initRoles. The subject-teacher and class-teacher titles are
     * merged into one combined entry, and every other title is kept as is.
     */
    internal var roleAll = arrayListOf<String>()

    fun isFirstLoad(): Boolean {
        return firstLoad
    }

    /**
     * Clears firstLoad before logging in again with the stored account and password. Any login
     * started here therefore makes initRoles go through loadClassData instead of loadExamInfos.
     */
    fun loadLoginData() {
        firstLoad = false
        presenter?.login(CommonSp.getAccount(), CommonSp.getPassword())
    }

    /**
     * Order matters. teacherInfo is refreshed before initRoles, which may start loading. The
     * overlay is then hidden and the content shown, and the overlay refresh is finished only if it
     * is still running.
     */
    override fun onLoginSuccess() {
        teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
        initRoles()
        setYlPic()
        setLoginFailedState(false, 1)
        homeContentFl.visibility = View.VISIBLE
        if (loginFailedSmartRefreshLayout.state == RefreshState.Refreshing) {
            loginFailedSmartRefreshLayout.finishRefresh()
        }
        updateScanButtons()
    }

    /**
     * Network failure path: ends the refresh, resets the header to "no exam", shows the no-data
     * block and rebuilds the AI entry from the cached config.
     */
    override fun showLoadError() {
        if (smartRefreshLy.state.isOpening) {
            smartRefreshLy.finishRefresh()
        }
        showNoExam()
        examShieldTv.visibility = View.INVISIBLE
        existDataLl.visibility = View.GONE
        noDataLl.visibility = View.VISIBLE
        updateAiEntry()
    }

    /**
     * Without a rank range the label falls back to the top-50 wording, and grade statistics are
     * still requested, so the dashboard keeps filling in.
     */
    override fun showRankRangeError() {
        gradeTopN.text = "年级前50名"
        loadGradeRank()
    }

    /**
     * If exam infos fail, it marks the first load as done and continues with the stored or first
     * visible class.
     */
    override fun showExamInfoError() {
        firstLoad = false
        loadClassData()
    }

    /**
     * Re-verifies the stored credentials. Only callback code 8 clears the logged-in flag, opens
     * LoginActivity and finishes the host activity. Any other code leaves the screen as it is.
     */
    override fun onNoLogin() {
        LoginYueJuanPresenter(null).verifyUserInfoCallback(this,
                CommonSp.getAccount(), CommonSp.getPassword(),
                CommonSp.getAuthSchoolId(), CommonSp.getLoggedPlatform()) {
            if (it == 8) {
                CommonSp.setLogined(false)
                activity?.apply {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * initView runs here, after onViewCreated has bound every view that it attaches listeners to.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Handles both requests sent with REQUEST_CODE_SCAN. RESULT_OK with data is a class picked in
     * ClassManagerActivity, and RESULT_CAPTURE is a scanner result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // Cast to a nullable type, so a missing extra leaves currentClass null and
            // updateTeacherDesc returns early.
            currentClass = data.getSerializableExtra(CLASS_CHOICED_KEY) as Classes?
            updateTeacherDesc()
            if (NetWorkStateUtils.isNetworkAvailable(activity)) {
                // With the new class, exam detail and taught subjects are reloaded only when the
                // network is up. Otherwise only a toast is shown, but the new class still appears
                // in the header.
                presenter?.loadExamDetail(currentClass?.id)
                presenter?.loadTeachSubjects(currentClass?.id)
                // Choosing a class resets the stored score type to SHIJI, which the mode checkbox
                // and toScoreType read later.
                CommonSp.setScoreType(ScoreType.SHIJI_SCORE.type)
                logOperation(5002)
            } else {
                showToast(context().resources.getString(R.string.no_net_text))
            }
        }
        if (requestCode == REQUEST_CODE_SCAN && resultCode == CaptureActivity.RESULT_CAPTURE && data != null) {
            // ZxingPresenter takes the scan payload and reports back through the ZxingView
            // callbacks.
            zxingPresent.handleResult(data)
        }
    }

    /**
     * Reloads the stored class on every click. When none is stored, it shows a "no class" toast
     * and returns, so even the class switcher does nothing until a class has been saved.
     */
    override fun onClick(v: View?) {

        currentClass = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        if (currentClass == null) {
            ToastUtils.showShort(activity, "暂无班级")
            return
        }

        when (v?.id) {
            R.id.classTv -> {
                EventUtils.reportEvent(activity, "kf_sy_Bbjqh")
                // Re-reads the session so the picker gets the latest class list. The picker opens
                // only when the network is up and a session exists.
                teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
                if (NetWorkStateUtils.isNetworkAvailable(activity)) {
                    if (teacherInfo != null) {
                        val intent = Intent(context(), ClassManagerActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("classes_key", teacherInfo?.classes as Serializable)
                        intent.putExtras(bundle)
                        startActivityForResult(intent, REQUEST_CODE_SCAN)
                        activity?.overridePendingTransition(R.anim.home2class, R.anim.class2home)
                    }
                } else {
                    showToast(context().resources.getString(R.string.no_net_text))
                }
            }

            R.id.classRankTv -> {
                EventUtils.reportEvent(activity, "kf_sy_Bbjzd")
                val classDiagnosisIntent = Intent(context(), ClassDiagnosisActivity::class.java)
                classDiagnosisIntent.putExtra("key_class_id", currentClassId)
                // Passes the class's role list through unchanged, or null when the class has none.
                classDiagnosisIntent.putStringArrayListExtra("key_role", currentClass?.roles as ArrayList<String>?)
                classDiagnosisIntent.putExtra("key_class_name", currentClass?.name)
                startActivity(classDiagnosisIntent)
            }
            R.id.paperReviewLl -> {
                EventUtils.reportEvent(activity, "kf_sy_Bsjjp")
                PaperAnalysisActivity.launch(activity!!, currentClassId)
            }
            R.id.learnAnalysisLl -> {
                EventUtils.reportEvent(activity!!, "kf_sy_Bxqfx")
                TeacherSp.setShieldFirst(false)
                BuryingPointUtils.clearAll()
                val learnAnalysisIntent = Intent(context(), LearnAnalysisActivity::class.java)
                val learnAnalysisBundle = Bundle()
                // In new-exam mode the full-subject view also needs the latest exam to be fully
                // published. Example: class teacher and papersAllPublished not ALL_PUBLISHED gives
                // false. In other modes being class teacher alone gives true.
                val isAll = if (CommonSp.isLastExamIsNewExam()) {
                    currentClass?.role == "班主任" && currentExam != null
                            && currentExam!!.papersAllPublished == AllPublishedStatus.ALL_PUBLISHED.value
                } else {
                    currentClass?.role == "班主任"
                }
                learnAnalysisBundle.putBoolean("key_is_all", isAll)
                learnAnalysisBundle.putBoolean("key_is_our_class", currentClass?.role == "班主任")
                learnAnalysisBundle.putSerializable("key_class_id", currentClassId)
                learnAnalysisIntent.putExtras(learnAnalysisBundle)
                startActivity(learnAnalysisIntent)
                logOperation(5005)
            }
            R.id.myStudentTv -> {
                EventUtils.reportEvent(activity, "kf_sy_Bwdxs")
                val myStudentIntent = Intent(context(), MyStudentActivity::class.java)
                myStudentIntent.putExtra("key_class_id", currentClassId)
                // Sent as the string "0" when no exam is loaded.
                val examId = currentExam?.id ?: 0L
                myStudentIntent.putExtra("key_exam_id", examId.toString())
                myStudentIntent.putExtra("key_role", currentClass?.role)
                // Class teachers get an empty paper id. Others get the last stored paper id and a
                // score type: SHIJI when the first paper's gradingType is 0, otherwise the stored
                // score type.
                if (currentClass?.role?.contains("班主任") == true) {
                    myStudentIntent.putExtra("key_paper_id", "")
                } else {
                    val scoreType = if (currentExam?.papers?.isNotEmpty() == true) {
                        if (currentExam?.papers?.get(0)?.gradingType == 0) {
                            ScoreType.SHIJI_SCORE.type
                        } else {
                            CommonSp.getScoreType()
                        }
                    } else {
                        CommonSp.getScoreType()
                    }
                    myStudentIntent.putExtra("key_score_type", scoreType)
                    myStudentIntent.putExtra("key_paper_id", TeacherSp.getLastPaperId())
                }
                startActivity(myStudentIntent)
            }
            else -> {
            }
        }
        // Runs after every handled click and stores the grade of the current exam's first paper,
        // or null when there is none.
        saveGrade()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Auto-scroll of the ad pager runs only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        adAutoScrollPager.stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        adAutoScrollPager.startAutoScroll()
    }

    /**
     * Binds every view used later and creates the scan presenter. The collect entry opens the
     * collect url with the title hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        zxingPresent = ZxingPresenter(this)
        classTv = view.findViewById(R.id.classTv)
        teacherDesTv = view.findViewById(R.id.teacherDesTv)
        myStudentTv = view.findViewById(R.id.myStudentTv)
        tvCourse = view.findViewById(R.id.tvCourse)
        tvAI = view.findViewById(R.id.tvAI)
        classRankTv = view.findViewById(R.id.classRankTv)
        paperReviewLl = view.findViewById(R.id.paperReviewLl)
        learnAnalysisLl = view.findViewById(R.id.learnAnalysisLl)
        smartRefreshLy = view.findViewById(R.id.smartRefreshLy)
        loginFailedNdv = view.findViewById(R.id.loginFailedNdv)
        loginFailedSmartRefreshLayout = view.findViewById(R.id.loginFailedSmartRefreshLayout)
        lastExamExplainIv = view.findViewById(R.id.lastExamExplainIv)
        examShowModeCb = view.findViewById(R.id.examShowModeCb)
        scanLoginIv = view.findViewById(R.id.scanLoginIv)
        failScanLoginIv = view.findViewById(R.id.failScanLoginIv)
        gradeTopN = view.findViewById(R.id.gradeTopN)
        avgScoreTv = view.findViewById(R.id.avgScoreTv)
        existDataLl = view.findViewById(R.id.existDataLl)
        noDataLl = view.findViewById(R.id.noDataLl)
        examDesTv = view.findViewById(R.id.examDesTv)
        excellentRate = view.findViewById(R.id.excellentRate)
        goodRate = view.findViewById(R.id.goodRate)
        passRate = view.findViewById(R.id.passRate)
        tvAnalysis = view.findViewById(R.id.tvAnalysis)
        tvExport = view.findViewById(R.id.tvExport)
        historyExam = view.findViewById(R.id.historyExam)
        tvSupervise = view.findViewById(R.id.tvSupervise)
        tvStudyInfo = view.findViewById(R.id.tvStudyInfo)
        top50Tv = view.findViewById(R.id.top50Tv)
        avgRankTv = view.findViewById(R.id.avgRankTv)
        examShieldTv = view.findViewById(R.id.examShieldTv)
        homeContentFl = view.findViewById(R.id.homeContentFl)

        modeChangeNoticeTv = view.findViewById(R.id.modeChangeNoticeTv)
        groupNormal = view.findViewById(R.id.groupNormal)
        groupLeaderFuc = view.findViewById(R.id.groupLeaderFuc)
        viewInvite = view.findViewById(R.id.viewInvite)
        groupMostFunc = view.findViewById(R.id.groupMostFunc)
        ivYl = view.findViewById(R.id.ivYl)

        inviteContentTv = view.findViewById(R.id.inviteContentTv)
        inviteTv = view.findViewById(R.id.inviteTv)
        tvSchoolName = view.findViewById(R.id.tvSchoolName)

        adAutoScrollPager = view.findViewById(R.id.adAutoScrollPager)
        indicator = view.findViewById(R.id.indicator)
        loginFailedRl = view.findViewById(R.id.loginFailedRl)
        myCollect = view.findViewById(R.id.myCollect)
        myCollect.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", CommonConstants.getCollectUrl())
            intent.putExtra("KEY_HIDDEN_TITLE", true)
            startActivity(intent)
        }

    }

    /**
     * Replaces the AI-config callback. Calling it with no argument installs the default closure.
     */
    fun setOnExamListener(onExam: (ai: ExamConfigList.AI) -> Unit = HomeFragmentSetOnExamListenerClosure) {
        this.onExam = onExam
    }


    /**
     * The AI entry is refreshed first, from the cached config, whatever the exam reply holds.
     */
    override fun showExamList(examList: ExamList?) {
        updateAiEntry()
        if (smartRefreshLy.state.isOpening) {
            smartRefreshLy.finishRefresh()
        }
        if (examList == null) {
            showNoExam()
            return
        }
        // A latestExamBeingBanned value of 1 shows the shield notice. Any other value hides it
        // without removing its space.
        examShieldTv.visibility = if (examList.latestExamBeingBanned == 1) View.VISIBLE else View.INVISIBLE
        val list = examList.list
        val length = list?.size ?: 0
        if (length > 0) {
            // Only the first exam of the list is used.
            currentExam = list?.get(0)


            examDesTv.text = currentExam?.name

            // Saving comes before the loads, and updateExamMode must run before loadClassStats and
            // loadExamStats, because loadGradeRank and the statistics renderers read the new-exam
            // flag and exam mode that it writes to CommonSp.
            saveGrade()
            saveExamIds()
            saveCurrentData()
            updateExamMode()
            loadClassStats()
            loadExamStats()

        } else {
            showNoExam()
            //手机端没有考试，根据role展示不同无考试表现形式
            val roleEnum = StandardSubject.getEnum(currentClass?.role)
            if (roleEnum == null) {
                homeContentFl.visibility = View.GONE
                setLoginFailedState(true, 2)
            } else {
                homeContentFl.visibility = View.VISIBLE
                setLoginFailedState(false, 2)
            }
        }
    }

    /**
     * The title and explanation text depend on whether the current class role is class teacher and
     * whether the last exam was in new-exam mode. The text scrolls inside the dialog.
     */
    internal fun showExplainDialog() {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(com.allalix.common.R.layout.alert_dialog_explain_text, null)

        val builder = YxAlertDialog.Builder(context())
        val isClassHeader = currentClass?.role == "班主任"
        builder.setTitle(if (isClassHeader) {
            "最近考试（全科）说明"
        } else {
            "最近考试（单科）说明"
        })
        builder.setCustomView(view)
        builder.setGravity4(Gravity.LEFT)
        builder.setCanceledOnTouchOutside(true)
        builder.setPositiveButton("我知道了") { _, _ -> }

        val textContent = view.findViewById<TextView>(R.id.message)
        textContent.text = ExplainTextConstants.instance.buildAverageScoreHint(context(),
                isClassHeader, CommonSp.isLastExamIsNewExam())
        textContent.gravity = Gravity.LEFT
        textContent.textSize = 16f
        textContent.movementMethod = ScrollingMovementMethod.getInstance()
        builder.create().show()
    }


    /**
     * Stores the config only on a successful result. onExam is called whenever the result carries
     * an AI section, even when it is not marked successful. The subscription is registered through
     * addDisposable.
     */
    internal fun loadExamConfig() {
        val configService = ServiceCreator.create<ConfigService>(ConfigService::class.java)
        addDisposable(configService.examConfig
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ExamConfigList>>() {
                    override fun handleNext(result: YxHttpResult<ExamConfigList>?) {
                        if (result != null && result.isSuccess) {
                            TeacherSp.setExamConfig(result.data)
                        }
                        result?.data?.ai?.apply {
                            onExam(this)
                        }

                    }

                })
        )
    }


    /**
     * Version -1 in CommonSp shows overlay code 3 and stops before any class or exam loading. Ads
     * are requested only when online and not yet received.
     */
    internal fun loadClassData() {
        if (CommonSp.getVersion() == -1) {
            homeContentFl.visibility = View.GONE
            setLoginFailedState(true, 3)
            return
        } else if (NetWorkStateUtils.isNetworkAvailable(activity)) {
            if (!adLoaded) {
                adPresenter?.loadAds(101)
            }
        }
        // Without a stored session nothing more happens. Any running refresh keeps going until
        // another callback ends it.
        teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
        if (teacherInfo == null) {
            return
        }
        // A stored class wins. Otherwise the first visible class in the session is chosen and
        // stored, so later screens and clicks find it in TeacherSp.
        val emptyClass = TextUtils.isEmpty(TeacherSp.getClassInfo())
        if (!emptyClass) {
            currentClass = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        } else {
            val classes = teacherInfo?.classes
            if (classes?.isNotEmpty() == true) {
                val len = classes.size
                for (i in 0 until len) {
                    if (classes[i].isIsVisible) {
                        currentClass = classes[i]
                        TeacherSp.setClassInfo(currentClass)
                        break
                    }
                }
            }
        }

        // No usable class: the refresh is ended and no exam data is requested.
        if (currentClass == null) {
            if (smartRefreshLy.state.isOpening) {
                smartRefreshLy.finishRefresh()
            }
            return
        }
        // The header updates even offline. Exam detail and taught subjects are requested only when
        // the network is up.
        updateTeacherDesc()
        if (NetWorkStateUtils.isNetworkAvailable(activity)) {
            presenter?.loadExamDetail(currentClass?.id)
            presenter?.loadTeachSubjects(currentClass?.id)
        }
    }


    /**
     * Requests comparison data only when the class has a role. Class teachers send a null score
     * type; others send the type derived from the first paper's gradingType.
     */
    private fun loadExamStats() {
        val role: String? = currentClass?.role
        if (!TextUtils.isEmpty(role)) {
            val isHeadTeacher = TextUtils.equals("班主任", role)
            presenter?.loadComparisons(isHeadTeacher, currentExam?.id?.toString(),
                    currentClassId, currentExam?.papers?.firstOrNull()?.id,
                    if (isHeadTeacher) null else toScoreType(currentExam?.papers?.firstOrNull()?.gradingType))
        }
    }

    /**
     * Class teachers ask for the rank range of the whole exam. Others ask for the first paper's
     * rank range, and only when the exam has papers. Either reply goes to showRankRange or
     * showRankRangeError.
     */
    internal fun loadClassStats() {
        val role: String? = currentClass?.role
        if (!TextUtils.isEmpty(role)) {
            if (TextUtils.equals("班主任", role)) {
                presenter?.loadRankRangeForExam(currentExam?.id?.toString())
            } else {
                val len = currentExam?.papers?.size ?: 0
                if (len > 0) {
                    presenter?.loadRankRange(currentExam?.id.toString(), currentExam?.papers?.firstOrNull()?.id)
                }
            }
        }
    }

    /**
     * Class teachers in new-exam mode see the no-data block until every paper of the exam is
     * published. Otherwise they request class statistics, while subject teachers request
     * statistics for the first paper with its score type.
     */
    private fun loadGradeRank() {
        val role: String? = currentClass?.role
        if (!TextUtils.isEmpty(role)) {
            val isHeadTeacher = TextUtils.equals("班主任", role)
            if (isHeadTeacher) {
                if (CommonSp.isLastExamIsNewExam() && (currentExam == null
                                || currentExam?.papersAllPublished != AllPublishedStatus.ALL_PUBLISHED.value)) {
                    existDataLl.visibility = View.GONE
                    noDataLl.visibility = View.VISIBLE
                    return
                }
                presenter?.loadClassStatistics(currentExam?.id?.toString())
            } else {
                if ((currentExam?.papers?.size ?: 0) > 0) {
                    val gradingType = currentExam?.papers?.firstOrNull()?.gradingType
                    presenter?.loadSubjectStatistics(currentExam?.id.toString(), currentExam?.papers?.firstOrNull()?.id, toScoreType(gradingType))
                }
            }
        }
    }


    /**
     * Builds the selectable role list from the stored session. Titles are sorted with the inlined
     * comparator when there are two or more, and an empty list is used when the session or its
     * roleAll is missing.
     */
    private fun initRoles() {
        val teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
        val classesRoles = if (teacherInfo != null) teacherInfo.roleAll else null

        val roles = if (teacherInfo != null && classesRoles != null) {
            if (classesRoles.size > 1) {
                classesRoles.sortWith(HomeFragmentSpecialInlinedSortByClosure())
            }
            ArrayList<String>(classesRoles.size).apply {
                classesRoles.forEach {
                    this.add(it.title)
                }
            }
        } else {
            ArrayList<String>()
        }


        // Example: titles [校领导, 任课老师, 班主任] become [校领导, 班主任 / 任课老师]. Both teacher titles collapse
        // into the one combined entry, which is appended after all other titles.
        roleAll.clear()

        val TEACHER_HEAD_TEACHER = ROLES.ROLE_CLASS_HEADER.value + " / " + ROLES.ROLE_TEACHER.value
        if ((roles.contains(ROLES.ROLE_TEACHER.value)
                        || roles.contains(ROLES.ROLE_CLASS_HEADER.value))) {
            roleAll.addAll(roles.filter {
                it != ROLES.ROLE_TEACHER.value && it != ROLES.ROLE_CLASS_HEADER.value
            })
            roleAll.add(TEACHER_HEAD_TEACHER)

        } else {
            roleAll.addAll(roles)
        }


        // A previously stored role is kept only if it is still in the list. Otherwise the first
        // entry is used. With no roles at all, the combined teacher entry is used.
        val currentRoleUsed = TeacherSp.getCurrentRole()
        val currentRole = if (roleAll.isNotEmpty()) {
            if (currentRoleUsed != null && currentRoleUsed.isNotEmpty() && roleAll.contains(currentRoleUsed)) {
                currentRoleUsed
            } else {
                roleAll[0]
            }
        } else {
            TEACHER_HEAD_TEACHER
        }

        // The role label is clickable, and shows the switch icon, only when there is more than one
        // role to choose from.
        val canSwitchRole = roleAll.size > 1

        teacherDesTv.isEnabled = canSwitchRole
        if (canSwitchRole) {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.home_icon_role_switch)
            teacherDesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        } else {
            teacherDesTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        // When the role is unchanged, loading starts here: leader roles load FX exams and the exam
        // config, and teacher roles load exam infos on the first load or class data afterwards. A
        // changed role is only assigned through the delegate, and no load starts in this method on
        // that path.
        if (currentRole == this.role) {
            if (!(currentRole.contains(ROLES.ROLE_TEACHER.value) || currentRole.contains(ROLES.ROLE_CLASS_HEADER.value))) {
                presenter?.loadFxExams()
                loadExamConfig()
            } else {
                if (firstLoad) {
                    presenter?.loadExamInfos()
                } else {
                    loadClassData()
                }
            }
        } else {
            this.role = currentRole
        }
    }

    /**
     * Navigates through ARouter to the main activity route with index 1.
     */
    internal fun toMainActivity() {
        ARouter.getInstance().build("/app/MainActivity").withInt("index", 1).navigation()
    }

    /**
     * Both presenters are created before any listener can trigger a request. The role label's
     * click is handled by an inlined closure given this fragment.
     */
    private fun initView() {
        presenter = HomePresenter(this)
        adPresenter = AdPresenter(this)
        myStudentTv.setOnClickListener(this)
        teacherDesTv.setOnSingleClickListener(HomeFragmentInitViewClosure(this))
        tvCourse.setOnSingleClickListener {
            val intent = Intent(activity, QualityCourseActivity::class.java)
            startActivity(intent)
        }
        tvAI.setOnSingleClickListener {
            AiActivity.newIntent(requireActivity())
        }
        classRankTv.setOnClickListener(this)
        paperReviewLl.setOnClickListener(this)
        learnAnalysisLl.setOnClickListener(this)
        classTv.setOnClickListener(this)
        smartRefreshLy.setEnableLoadMore(false)
        // Refreshing re-runs the whole login when online. Offline it just ends the refresh and
        // shows a toast.
        smartRefreshLy.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                if (NetWorkStateUtils.isNetworkAvailable(activity)) {
                    smartRefreshLy.setEnableRefresh(true)
                    loadLoginData()
                } else {
                    smartRefreshLy.finishRefresh()
                    ToastUtils.showShort(activity, activity?.resources?.getString(R.string.no_net_text))
                }
            }
        })

        loginFailedNdv.setOnBtnClickListener(object : DefaultView.OnBtnClickListener {
            override fun onBtnClick(view: View?) {
                toMainActivity()
            }

        })

        // The overlay refresh always re-logs in, without the network check used by the main
        // refresh.
        loginFailedSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadLoginData()
            }

        })

        lastExamExplainIv.setOnClickListener {
            EventUtils.reportEvent(context(), "exam_sy_Bzjkssm")
            showExplainDialog()
        }
        // Checked means original scores (YUANSHI) and unchecked means SHIJI. Each toggle stores
        // the type and re-requests the rank range, which in turn reloads the grade statistics.
        examShowModeCb.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                examShowModeCb.text = "普通模式"
                CommonSp.setScoreType(ScoreType.YUANSHI_SCORE.type)
            } else {
                examShowModeCb.text = "赋分模式"
                CommonSp.setScoreType(ScoreType.SHIJI_SCORE.type)
            }
            loadClassStats()
        }
        scanLoginIv.setOnSingleClickListener { scanIconOnClickMethod() }
        failScanLoginIv.setOnSingleClickListener { scanIconOnClickMethod() }
        updateScanButtons()
    }

    /**
     * True only when the stored user's phone equals the fixed number. That hides the AI entry in
     * updateAiEntry.
     */
    private fun isSpecialUser(): Boolean {
        val userInfo = JsonUtils.fromJson(YueJuanSp.getInfoJson(), User::class.java)
        return userInfo?.phone == "13800000000"
    }

    /**
     * Resets only the header part: hides the mode checkbox, sets the "no exam" text and hides the
     * invite bar.
     */
    private fun showNoExam() {
        examShowModeCb.visibility = View.INVISIBLE

        examDesTv.text = "暂无考试"
        showInviteCount(false, null)
    }

    private fun saveGrade() {
        val grade = currentExam?.papers?.firstOrNull()?.grade
        TeacherSp.setCurrentExamGrade(grade)
    }

    private fun saveCurrentData() {
        TeacherSp.setLastExam(currentExam)
        TeacherSp.setLastExamClass(currentClass)
    }

    /**
     * Class teachers store an empty paper id. Others store the first paper's id only when the exam
     * has papers, so with no papers the previous value stays.
     */
    private fun saveExamIds() {
        TeacherSp.setLastExamId(currentExam?.id.toString())
        if (currentClass?.role != "班主任") {
            if ((currentExam?.papers?.size ?: 0) > 0) {
                val s = currentExam?.papers?.firstOrNull()?.id
                TeacherSp.setLastPaperId(s)
            }
        } else {
            TeacherSp.setLastPaperId("")
        }
    }

    /**
     * From Android M on, the camera runtime permission is checked first, and the scanner opens
     * from the grant listener, which is passed through the inlined closure. Below M the scanner
     * opens directly. Without an attached activity nothing happens.
     */
    internal fun scanIconOnClickMethod() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.let {
                val onGranted = object : OnGrantedListener {
                    override fun onGranted() {
                        openScanner()
                    }
                }
                PermissionUtil.create(it)
                        .setPermissions(Manifest.permission.CAMERA)
                        .check(HomeFragmentScanIconOnClickMethodClosure1x1(onGranted))
            }
        } else {
            openScanner()
        }
    }

    /**
     * Does nothing when no config is cached or it has no AI section. Otherwise it sets the label,
     * shows it only when isShow is true and the user is not the special one, and forwards the
     * section to onExam.
     */
    private fun updateAiEntry() {
        TeacherSp.getExamConfig()?.ai?.apply {
            tvAI.text = this.name
            tvAI.visibility = if (this.isShow && !isSpecialUser()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            onExam(this)
        }
    }

    /**
     * Stores the exam mode, defaulting to NORMAL, in CommonSp. Modes THREE_ONE_TWO and THREE_THREE
     * mark the last exam as new-exam and show the score-type checkbox set from the stored type.
     */
    private fun updateExamMode() {
        CommonSp.setLastExamMode(currentExam?.mode ?: ExamMode.NORMAL.code)
        if (currentExam?.mode == ExamMode.THREE_ONE_TWO.code
                || currentExam?.mode == ExamMode.THREE_THREE.code) {
            CommonSp.setLastExamIsNewExam(true)
            // Setting isChecked here fires the change listener when the state changes, which
            // stores the score type and reloads the rank range.
            examShowModeCb.isChecked = CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE.type
            examShowModeCb.visibility = View.VISIBLE

            // The mode-change notice is shown once per install flag and hidden again after 6000
            // ms.
            if (!TeacherSp.hasShowChangeModeNotice()) {
                modeChangeNoticeTv.visibility = View.VISIBLE
                TeacherSp.setHasShowChangeModeNotice(true)
                modeChangeNoticeTv.postDelayed({
                    modeChangeNoticeTv.visibility = View.INVISIBLE
                }, 6000)
            }
        } else {
            CommonSp.setLastExamIsNewExam(false)
            examShowModeCb.visibility = View.INVISIBLE
            modeChangeNoticeTv.visibility = View.INVISIBLE
        }
    }

    /**
     * Hidden when there is no session or no school name. Otherwise it shows "学校：" followed by the
     * name.
     */
    private fun updateSchoolName() {
        if (teacherInfo == null || TextUtils.isEmpty(teacherInfo!!.schoolName)) {
            tvSchoolName.visibility = View.GONE
        } else {
            tvSchoolName.text = "学校：" + teacherInfo!!.schoolName
            tvSchoolName.visibility = View.VISIBLE
        }
    }

    internal fun updateRoleViews() {

        // Uses contains, so the combined "班主任 / 任课老师" entry also gets the normal teacher layout.
        // Any other role hides the teacher-only widgets and shows the leader functions.
        if (role.contains("班主任") || role.contains("任课老师")) {//任课老师或者班主任展示
            groupNormal.visibility = View.VISIBLE
            groupLeaderFuc.visibility = View.GONE
            groupMostFunc.visibility = View.GONE
        } else {
            groupNormal.visibility = View.GONE
            viewInvite.visibility = View.GONE
            tvAI.visibility = View.GONE
            examShowModeCb.visibility = View.GONE
            modeChangeNoticeTv.visibility = View.INVISIBLE
            groupLeaderFuc.visibility = View.VISIBLE
            // The extra leader functions appear only for an exact grade-head or school-leader
            // title, and not for subject group leaders.
            groupMostFunc.visibility = if (role == ROLES.ROLE_HEAD_GRADE.value || role == ROLES.ROLE_LEADER_MOST.value) {
                View.VISIBLE
            } else {
                View.GONE
            }

        }
        updateSchoolName()

    }

    /**
     * No stored picture hides the image. Otherwise it is loaded with Glide as a rounded image with
     * a placeholder, and a tap opens the configured url in a web view that keeps its title.
     */
    private fun setYlPic() {
        val ylPic = CommonSp.getYlPic()
        if (TextUtils.isEmpty(ylPic)) {
            ivYl.visibility = View.GONE
        } else {
            GlideUtil.loadCustomCircle2(context, ylPic,
                    6f, 15, R.drawable.placeholder_score, ivYl)
            ivYl.visibility = View.VISIBLE
            ivYl.setOnSingleClickListener {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", CommonConstants.getYlUrl())
                startActivity(intent)
            }
        }
    }


    /**
     * Both scan icons, on the content and on the failure overlay, are shown only when
     * ScanMethodUtil reports cached scan data.
     */
    private fun updateScanButtons() {
        if (ScanMethodUtil.hasCachedScanData()) {
            scanLoginIv.visibility = View.VISIBLE
            failScanLoginIv.visibility = View.VISIBLE

        } else {
            scanLoginIv.visibility = View.GONE
            failScanLoginIv.visibility = View.GONE
        }
    }

    /**
     * A new BannerAdapter is made for ad type 101 on every call. Pages advance every 3000 ms with
     * a scroll duration factor of 4.0.
     */
    private fun setupAdBanner(list: List<AdData>?) {
        val bannerAdapter = BannerAdapter(context(), 101, list, adPresenter)

        adAutoScrollPager.setInterval(3000)
        adAutoScrollPager.setAutoScrollDurationFactor(4.0)
        adAutoScrollPager.setAdapter(bannerAdapter)

        indicator.setViewPager(adAutoScrollPager)

        // Overrides the visibility set in showAds, so a single ad shows no indicator.
        indicator.visibility = if ((list?.size ?: 0) > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Uses the same request code as the class picker. onActivityResult separates the two by result
     * code.
     */
    internal fun openScanner() {
        EventUtils.reportEvent(context(), "bjxx_sy_sm_click")
        val intent = Intent(activity, CaptureActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    /**
     * Example: with stuNum 12, the first "12" found in the formatted message is colored #FF681D
     * over its two characters. The invite button passes the same count to openInviteWeb.
     */
    override fun showInviteCount(includeInvite: Boolean, stuNum: Int?) {
        if (includeInvite) {
            val msg = getString(R.string.home_invite_parent, stuNum)
            val spannableString = SpannableString(msg)

            val color = ForegroundColorSpan(Color.parseColor("#FF681D"))
            val index = msg.indexOf(stuNum.toString())

            spannableString.setSpan(color, index, index + stuNum.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            inviteContentTv.text = spannableString
            // Selecting the text view lets a marquee-style ellipsize, if the layout sets one,
            // start scrolling.
            inviteContentTv.isSelected = true
            inviteTv.setOnSingleClickListener { openInviteWeb(stuNum) }

            viewInvite.visibility = View.VISIBLE
        } else {
            viewInvite.visibility = View.GONE
        }
    }

    /**
     * A toast explains the failure only when show is true: no network, or data still syncing. The
     * content is always replaced by overlay code 1, with pull-to-refresh enabled.
     */
    override fun showLoginError(show: Boolean) {
        if (show) {
            if (!NetWorkStateUtils.isNetworkAvailable(activity)) {
                showToast(context().resources.getString(R.string.no_net_text))
            } else {
                showToast(context().resources.getString(R.string.data_syncing_text))
            }
        }
        homeContentFl.visibility = View.GONE
        setLoginFailedState(true, 1)
        if (loginFailedSmartRefreshLayout.state == RefreshState.Refreshing) {
            loginFailedSmartRefreshLayout.finishRefresh()
        }
    }

    override fun showAds(adList: List<AdData>?, adType: Int) {
        adLoaded = true
        if (ListUtils.isEmpty(adList)) {
            adAutoScrollPager.visibility = View.GONE
            indicator.visibility = View.GONE
        } else {
            adAutoScrollPager.visibility = View.VISIBLE
            indicator.visibility = View.VISIBLE
            setupAdBanner(adList)
        }
    }

    /**
     * 设置显示异常登录相关UI
     */
    private fun setLoginFailedState(change: Boolean = false, errorCode: Int) {
        // Code 1 means a login failure, with an empty message and refresh allowed. Code 2 means a
        // role without data access, and code 3 means no data (unknown version or verified
        // teacher). Codes 2 and 3 disable refresh. Any other code just shows the overlay with its
        // current message.
        if (change) {
            when (errorCode) {
                1 -> {
                    loginFailedNdv.setMessage("")
                    loginFailedSmartRefreshLayout.setEnableRefresh(true)
                }
                2 -> {
                    loginFailedNdv.setMessage("非班主任或学科老师无法查看数据哦")
                    loginFailedSmartRefreshLayout.setEnableRefresh(false)
                }
                3 -> {
                    loginFailedNdv.setMessage("无数据，请移步阅卷")
                    loginFailedSmartRefreshLayout.setEnableRefresh(false)
                }
            }
            loginFailedRl.visibility = View.VISIBLE
            updateScanButtons()
        } else {
            loginFailedRl.visibility = View.GONE
        }
    }

    /**
     * Resets the FX section to "none" and removes its click handlers, so stale exam links cannot
     * open. A nonzero code also asks the presenter to check teacher status, which can lead to
     * onTeacherVerified.
     */
    override fun showErrorCode(errorCode: Int) {
        if (smartRefreshLy.state.isOpening) {
            smartRefreshLy.finishRefresh()
        }
        excellentRate.setLeftAndRightText(false, "暂无", false, "")
        goodRate.setLeftAndRightText(false, "暂无", false, "")
        passRate.setLeftAndRightText(false, "暂无", false, "")
        tvAnalysis.setOnClickListener(null)
        tvStudyInfo.setOnClickListener(null)
        tvSupervise.setOnClickListener(null)
        historyExam.setOnClickListener(null)
        tvExport.setOnClickListener(null)
        examDesTv.text = "暂无考试"
        if (errorCode != 0) {
            presenter?.checkTeacherStatus()
        }
    }

    /**
     * A verified teacher without data sees overlay code 3 in place of the home content.
     */
    override fun onTeacherVerified() {
        homeContentFl.visibility = View.GONE
        setLoginFailedState(true, 3)
    }

    /**
     * Example: 50 is stored and shown as "年级前50名". Grade statistics are requested afterwards
     * either way.
     */
    override fun showRankRange(rankRange: Int) {
        TeacherSp.setLastExamRankRange(rankRange)
        gradeTopN.text = "年级前$rankRange" + "名"
        loadGradeRank()
    }

    /**
     * Picks the class whose exam is newest, stores it as the class info, and always ends in
     * loadClassData. A missing session or empty group or class list skips the choice.
     */
    override fun showExamInfos(listGroups: MutableList<ExamInfo>?) {
        firstLoad = false
        teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
        if (teacherInfo == null) {
            loadClassData()
            return
        }
        val classes = teacherInfo?.classes
        if (listGroups == null || listGroups.isEmpty() || classes == null || classes.isEmpty()) {
            loadClassData()
            return
        }

        var classId = listGroups[0].id
        var latestExamTime = listGroups[0].latestExamInfo?.time

        var role = ""

        // Seeds the choice with the first group's class and its role, which stays empty if that
        // class id is absent from the session.
        for (clazz in classes) {
            if (clazz.id == classId) {
                role = clazz.role
                break
            }
        }

        var isConsistency = false
        // Groups without exam info are skipped. A strictly newer time switches to that class.
        // Example: A at 100 and B at 200 gives B. Any group with exam info sets isConsistency.
        listGroups.forEach {
            if (it.latestExamInfo == null) {
                return@forEach
            }
            if ((latestExamTime?.length ?: 0 > 0) && (it.latestExamInfo?.time?.toLong() ?: 0L)
                    > (latestExamTime?.toLong() ?: 0L)) {
                classId = it.id
                latestExamTime = it.latestExamInfo?.time
                isConsistency = true
                for (clazz in classes) {
                    if (clazz.id == classId) {
                        role = clazz.role
                        break
                    }
                }
                return@forEach
            }

            // On an equal time, when the current choice is not class teacher, a class-teacher
            // class wins. Example: A (subject teacher) and C (class teacher) both at 100 gives C.
            // An empty current role takes the first matching class.
            if ((latestExamTime?.length ?: 0 > 0) && (it.latestExamInfo?.time?.toLong() ?: 0L)
                    == (latestExamTime?.toLong()) && role != "班主任") {
                for (clazz in classes) {
                    if (clazz.id == it.id) {
                        if (role == "") {
                            classId = it.id
                            latestExamTime = it.latestExamInfo?.time
                            role = clazz.role
                            break
                        }
                        if (clazz.role == "班主任") {
                            classId = it.id
                            latestExamTime = it.latestExamInfo?.time
                            role = clazz.role
                        }
                    }
                }
            }
            isConsistency = true
        }

        var latestClassId: String? = null
        // When no group had exam info, it takes the first visible class with a role, preferring a
        // class-teacher one anywhere in the list, and falls back to the first group's id.
        if (!isConsistency) {
            for (item in classes) {
                if (!item.isIsVisible || TextUtils.isEmpty(item.role)) {
                    continue
                }
                if (item.role == "班主任") {
                    latestClassId = item.id
                    break
                }
                if (TextUtils.isEmpty(latestClassId)) {
                    latestClassId = item.id
                }
            }
            if (latestClassId == null) {
                latestClassId = classId
            }

        } else {
            latestClassId = classId
        }

        for (clazz in classes) {
            if (clazz.id == latestClassId) {
                TeacherSp.setClassInfo(clazz)
                break
            }
        }
        loadClassData()
    }


    /**
     * For class teachers in THREE_ONE_TWO or WEN_LI mode, the rank comes from the first class
     * group and the class count from the first grade group. Otherwise both come from myClass and
     * grade, and missing values become 0.
     */
    private fun updateAvgRank(statistics: SubjectStatistics?) {
        val isClass = currentClass?.role == "班主任"
        val avgRank: Int
        var classCount = 0
        if (isClass && (CommonSp.getLastExamMode() == ExamMode.THREE_ONE_TWO.code
                        || CommonSp.getLastExamMode() == ExamMode.WEN_LI.code)) {
            val classGroup = statistics?.classGroups?.takeIf { it.isNotEmpty() }?.get(0)
            avgRank = classGroup?.avgRank ?: 0
            classCount = statistics?.gradeGroups?.takeIf { it.isNotEmpty() }?.get(0)?.classCount ?: 0
        } else {
            avgRank = statistics?.myClass?.avgRank ?: 0
            classCount = statistics?.grade?.classCount ?: 0
        }
        // Class teachers viewing original scores of a new-exam mode exam get no data instead of a
        // rank.
        if (currentClass?.role == "班主任") {
            if (CommonSp.isLastExamIsNewExam()
                    && CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE.type) {
                avgRankTv.showNoData()
                return
            }
        }
        // One shield flag covers both sides. If the rank is not shielded, the class count can
        // still shield both when isUnlimited is true for it.
        var shield = ShieldHelper.isShielded(avgRank.toFloat(), currentExam?.id.toString(), ShieldType.GRADE_SCORE_STAT)
        // 平均年级排名如果是×的话，总人数即使在排除的范围内也是×
        if (!shield) {
            shield = ShieldHelper.isUnlimited(classCount.toFloat())
        }
        var rightAvgRank = avgRank.toString()
        var rightClassCount = classCount.toString()
        avgRankTv.setLeftAndRightText(shield, rightAvgRank, shield, rightClassCount)
    }

    /**
     * Shows the data block, renders average score, average rank and top count, then caches the
     * statistics in TeacherSp.
     */
    override fun showSubjectStatistics(statistics: SubjectStatistics?) {
        existDataLl.visibility = View.VISIBLE
        noDataLl.visibility = View.GONE
        updateAvgScore(statistics)
        updateAvgRank(statistics)
        updateTopCount(statistics)
        TeacherSp.setLastExamSubjectStatistics(statistics)
    }

    /**
     * Same source selection as updateAvgRank for the top count, but the right-hand total always
     * comes from myClass.totalNum.
     */
    private fun updateTopCount(statistics: SubjectStatistics?) {
        val isClass = currentClass?.role == "班主任"
        val top50: Int
        var classCount = 0
        if (isClass && (CommonSp.getLastExamMode() == ExamMode.THREE_ONE_TWO.code
                        || CommonSp.getLastExamMode() == ExamMode.WEN_LI.code)) {
            val classGroup = statistics?.classGroups?.takeIf { it.isNotEmpty() }?.get(0)
            top50 = classGroup?.topCount ?: 0
            classCount = statistics?.myClass?.totalNum ?: 0
        } else {
            top50 = statistics?.myClass?.topCount ?: 0
            classCount = statistics?.myClass?.totalNum ?: 0
        }
        if (currentClass?.role == "班主任") {
            if (CommonSp.isLastExamIsNewExam()
                    && CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE.type) {
                top50Tv.showNoData()
                return
            }
        }
        // Checked with the GRADE_RANK shield type. As in updateAvgRank, one flag covers both
        // sides.
        var shield = ShieldHelper.isShielded(top50.toFloat(), currentExam?.id.toString(), ShieldType.GRADE_RANK)

        // top50如果是×的话，总人数即使在排除的范围内也是×
        if (!shield) {
            shield = ShieldHelper.isUnlimited(classCount.toFloat())
        }
        var rightTop50 = top50.toString()
        var rightClassCount = classCount.toString()
        top50Tv.setLeftAndRightText(shield, rightTop50, shield, rightClassCount)
    }


    /**
     * gradingType 1 uses the stored score type. Any other value, including null, gives 0.
     */
    private fun toScoreType(gradingType: Int?): Int {
        return if (gradingType == 1) {
            CommonSp.getScoreType()
        } else {
            0
        }
    }

    /**
     * For class teachers in THREE_ONE_TWO or WEN_LI mode, the grade average comes from the first
     * grade group. Otherwise it comes from grade. Missing values become 0.
     */
    private fun updateAvgScore(statistics: SubjectStatistics?) {
        val isClass = (currentClass?.role == "班主任")
        val classAvg: Float
        val gradeAvg: Float
        if (isClass && (CommonSp.getLastExamMode() == ExamMode.THREE_ONE_TWO.code
                        || CommonSp.getLastExamMode() == ExamMode.WEN_LI.code)) {
            classAvg = statistics?.myClass?.avg ?: 0f
            gradeAvg = statistics?.gradeGroups?.takeIf { it.isNotEmpty() }?.get(0)?.avg ?: 0f
        } else {
            classAvg = statistics?.myClass?.avg ?: 0f
            gradeAvg = statistics?.grade?.avg ?: 0f
        }

        // Left and right are shielded independently, with class and grade stat types, and each is
        // formatted with formatHalfUp(1).
        val leftShield = ShieldHelper.isShielded(classAvg, currentExam?.id.toString(), ShieldType.CLASS_SCORE_STAT)
        val rightShield = ShieldHelper.isShielded(gradeAvg, currentExam?.id.toString(), ShieldType.GRADE_SCORE_STAT)
        avgScoreTv.setLeftAndRightText(leftShield, classAvg.formatHalfUp(1), rightShield, gradeAvg.formatHalfUp(1))
    }

    /**
     * Shows the first FX exam: its grade, its full score followed by "分", and its paper count
     * (toInt of a null count prints "null").
     */
    override fun onFxLatestExams(exams: ArrayList<FxExam>) {
        if (smartRefreshLy.state.isOpening) {
            smartRefreshLy.finishRefresh()
        }
        val fxExam = exams[0]
        examDesTv.text = fxExam.name
        excellentRate.setLeftAndRightText(false, fxExam.grade, false, "")
        goodRate.setLeftAndRightText(false, CommonUtils.formatScore(fxExam.manfen ?: 0f) + "分", false, "")
        passRate.setLeftAndRightText(false, fxExam.paperCount?.toInt().toString(), false, "")

        // Each analysis entry gets a click handler built with this exam and the current unify
        // token. A later refresh replaces the handlers, and showErrorCode clears them.
        val unifyToken = CommonSp.getUnifyToken()
        tvAnalysis.setOnSingleClickListener(ExamDashboardClick(fxExam, unifyToken, this))
        tvExport.setOnSingleClickListener(PaperTrendClick(fxExam, unifyToken, this))
        historyExam.setOnSingleClickListener(ExamListClick(unifyToken, this))
        tvSupervise.setOnSingleClickListener(SchoolSupervisionClick(unifyToken, this))
        tvStudyInfo.setOnSingleClickListener(ClassAnalysisClick(unifyToken, this))
    }


    /**
     * Same reset as showLoadError, plus a toast with the server message.
     */
    override fun showErrorMessage(msg: String) {
        if (smartRefreshLy.state.isOpening) {
            smartRefreshLy.finishRefresh()
        }
        showNoExam()
        examShieldTv.visibility = View.INVISIBLE
        existDataLl.visibility = View.GONE
        noDataLl.visibility = View.VISIBLE
        showToast(msg)
        updateAiEntry()
    }

    /**
     * Does nothing without a stored session that has classes. Otherwise it builds the invite url
     * from the current class id, or an empty string, and the student count, or 0 when null.
     */
    internal fun openInviteWeb(stuNum: Int?) {
        EventUtils.reportEvent(context(), "sy_yqzc")

        val teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
        if (teacherInfo == null || ListUtils.isEmpty(teacherInfo.classes)) return
        val intent = Intent(context(), WebViewActivity::class.java)
        val classesId = currentClass?.id ?: ""
        val url = CommonConstants.getInviteUrl(classesId, stuNum ?: 0, "", 0)
        intent.putExtra("url", url)
        context().startActivity(intent)
    }


    /**
     * Returns early with no current class. Otherwise it sets the class label to grade + "班级" +
     * name, updates currentClassId, and builds the greeting from the first character of the
     * teacher's name.
     */
    private fun updateTeacherDesc() {
        val classes: Classes = currentClass ?: return

        val className = classes.grade.toString() + "班级" + classes.name
        currentClassId = classes.id
        classTv.text = className

        val roles = classes.roles
        val userName = teacherInfo?.name?.substring(0, 1)

        // No roles gives just the greeting. A class-teacher role is appended as is. More than one
        // role shows "任课老师". A single role R shows "R-任课老师". The school name is refreshed in every
        // branch.
        if (roles == null || roles.size <= 0) {
            teacherDesTv.text = "${userName}老师好"
            updateSchoolName()
        } else {
            if (classes.role?.contains("班主任") == true) {
                teacherDesTv.text = "${userName}老师好，${classes.role}"
                updateSchoolName()
                return
            }
            if (roles.size > 1) {
                teacherDesTv.text = "${userName}老师好，任课老师"
                updateSchoolName()
                return
            }
            teacherDesTv.text = "${userName}老师好，${classes.role}-任课老师"
            updateSchoolName()
        }
    }

}
