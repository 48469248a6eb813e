/*
 * Hosts the all-subject learning analysis screen for one exam. onCreate reads the exam arguments
 * and resolves the current class from the stored class JSON. onViewCreated then places four child
 * fragments into their containers and creates the presenter that loads the score-rate thresholds.
 * The parameter popup saves edited thresholds through that presenter, and the showScoreRate and
 * onRequestFailed callbacks update the label or close the popup. refreshData reloads the
 * thresholds and asks three of the children to reload. An invite-parents banner is shown or hidden
 * by InviteEvent messages delivered on the main thread.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.event.InviteEvent
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisScoreRateContract
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisScoreRatePresenter
import com.allalix.teacher.view.ParameterSettingPopWindow
import com.allalix.utils.ListUtils
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.fragment_learn_analysis_subject.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearnAnalysisAllSubjectFragment : BaseFragment(), LearnAnalysisScoreRateContract.View {

    private var examId: String? = null
    private var paperId: String? = null
    private var longPaperId: String? = null
    private var subject: String? = null
    private var paperName: String? = null
    private var exam: Exam? = null
    // 班级id
    private var classId: String = "0"
    /**
     * Stays "0" and empty when no stored class info parses; both are passed unchanged to the child
     * fragments and the score list.
     */
    private var className: String = ""

    /**
     * Null until the settings label is first clicked; kept so that refreshData and onRequestFailed
     * can dismiss it.
     */
    private var parameterSettingPopWindow: ParameterSettingPopWindow? = null
    /**
     * Last thresholds returned by the presenter; used to pre-fill the popup each time it opens.
     */
    private var scoreRate: ScoreRate? = null

    /**
     * These lateinit children are assigned only in initChildFragments. Calling refreshData before
     * onViewCreated therefore throws UninitializedPropertyAccessException.
     */
    private lateinit var subjectOverViewFragment: LearnAnalysisAllSubjectOverViewFragment
    private lateinit var subjectCompareFragment: LearnAnalysisAllSubjectCompareFragment
    private lateinit var rankDistributionFragment: LearnAnalysisAllRankDistributionFragment

    private lateinit var presenter: LearnAnalysisScoreRateContract.Presenter


    companion object {
        /**
         * The bundle keys here must match the keys onCreate reads back. exam is stored as
         * Serializable and restored with a safe cast, so a missing value becomes null.
         */
        fun newInstance(examId: String, paperId: String, longPaperId: String, subject: String, exam: Exam?, paperName: String?) =
                LearnAnalysisAllSubjectFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_exam_id", examId)
                        putString("key_paper_id", paperId)
                        putString("key_long_paper_id", longPaperId)
                        putString("key_subject", subject)
                        putSerializable("exam", exam)
                        putString("key_paper_name", paperName)
                    }
                }
    }

    private fun resetVisibilityFlags() {
        // If the JSON parses to null, the apply block is skipped and the defaults "0" and "" are
        // kept.
        val classes = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        classes?.apply {
            classId = this.id
            className = this.name
        }
    }

    private fun initViews() {
        // The children are created before the presenter, and all of them use the classId that
        // onCreate resolved.
        initChildFragments()
        initPresenter()
        parameterSettingTv.setOnClickListener {
            logOperation(5004, examId)
            // Every click builds a new popup and overwrites the reference, so dismiss only ever
            // reaches the latest one.
            parameterSettingPopWindow = ParameterSettingPopWindow(requireActivity()) { rate ->
                // 保存
                presenter.saveScoreRate(examId, "", rate)
            }
                    .apply {
                        setScoreRate(this@LearnAnalysisAllSubjectFragment.scoreRate)
                        showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0, 0)
                    }
        }
    }

    /**
     * When exam is null, the compare child gets the NORMAL mode code.
     */
    private fun initCompareFragment() {
        // 科目对比.
        subjectCompareFragment = LearnAnalysisAllSubjectCompareFragment.newInstance(examId, classId, className, exam?.mode
                ?: ExamMode.NORMAL.code)
        childFragmentManager.beginTransaction().replace(R.id.compareContainerFl, subjectCompareFragment).commit()
    }

    private fun initPresenter() {
        presenter = LearnAnalysisScoreRatePresenter(HomeTask(), this)
        // The first load passes null as the second argument, while refreshData passes an empty
        // string.
        presenter.loadScoreRate(examId, null)
    }

    private fun initChildFragments() {
        initOverViewFragment()
        initProgressFragment()
        initCompareFragment()
        initRankDistributionFragment()
    }

    private fun initOverViewFragment() {
        // 整体概览
        subjectOverViewFragment = LearnAnalysisAllSubjectOverViewFragment.newInstance(examId, paperId, longPaperId, subject, classId, exam, -1)
        childFragmentManager.beginTransaction().replace(R.id.overViewContainerFl, subjectOverViewFragment).commit()
    }

    private fun initProgressFragment() {
        childFragmentManager.beginTransaction().replace(R.id.progressContainerFl, LearnAnalysisAllProgressFragment.newInstance(examId, classId)).commit()
    }

    private fun initRankDistributionFragment() {
        rankDistributionFragment = LearnAnalysisAllRankDistributionFragment.newInstance(examId, classId)
        childFragmentManager.beginTransaction().replace(R.id.rankDistributionContainerFl, rankDistributionFragment).commit()
    }

    override fun onRequestFailed(result: YxHttpResult<Any>?) {
        // A failed save also closes the popup, and the message is toasted even when result or its
        // message is null.
        parameterSettingPopWindow?.dismiss()
        ToastUtils.showLong(context2, result?.message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here so refreshInvite receives InviteEvent while the fragment exists.
        EventBus.getDefault().register(this)
        arguments?.let {
            examId = it.getString("key_exam_id")
            paperId = it.getString("key_paper_id")
            longPaperId = it.getString("key_long_paper_id")
            subject = it.getString("key_subject")
            paperName = it.getString("key_paper_name")
            exam = it.getSerializable("exam") as? Exam
        }
        // Must run after the arguments are read and before onViewCreated, because
        // initChildFragments passes classId and className to the children.
        resetVisibilityFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_learn_analysis_subject, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshInvite(event: InviteEvent) {
        updateInviteView(event.isShowInvite, event.stuNum)
    }

    /**
     * Reloads the thresholds and refreshes the overview, compare and rank children; the progress
     * child is not asked to reload.
     */
    override fun refreshData() {
        parameterSettingPopWindow?.dismiss()
        presenter.loadScoreRate(examId, "")
        subjectOverViewFragment.loadStatistics()
        subjectCompareFragment.initData()
        rankDistributionFragment.loadRankData()
    }

    override fun showScoreRate(scoreRate: ScoreRate?) {
        this.scoreRate = scoreRate
        // With excellent 85, good 70 and pass 60, the label reads "优秀≥85% 良好≥70% 及格≥60%". A null
        // scoreRate prints "null" in each slot.
        scoreRateTv.text = "优秀≥${scoreRate?.excellent}% 良好≥${scoreRate?.good}% 及格≥${scoreRate?.pass}%"

    }

    fun openScoreList(sortType: StudentSortType) {
        // Passes the exam, paper and class fields of this fragment together with the chosen sort
        // type.
        ScoreListActivity.start(
                context2,
                sortType,
                true,
                paperId,
                longPaperId,
                examId,
                subject,
                classId,
                exam, 0, paperName
        )
    }

    /**
     * 是否邀请家长
     * @param isShowInvite Boolean
     * @param stuNum Int?
     */
    private fun updateInviteView(isShowInvite: Boolean, stuNum: Int?) {
        // The banner group and its row are shown or hidden together, and all lookups go through
        // view, so nothing happens once the view is gone.
        if (isShowInvite) {
            view?.findViewById<View>(R.id.inviteGroup)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.inviteLl)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.inviteContentTv)?.let {
                val str = getString(R.string.home_invite_parent, stuNum)
                val ss = SpannableString(str)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#FF681D"))
                // The first occurrence of the number is colored. For a stuNum of 12 and a
                // formatted string containing "12", the span covers those two characters from
                // startIndex.
                val startIndex = str.indexOf(stuNum.toString(), 0, false)
                ss.setSpan(colorSpan, startIndex, startIndex + stuNum.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.text = ss
            }
            // 滚动
            view?.findViewById<TextView>(R.id.inviteContentTv)?.isSelected = true
            // Setting selected lets a marquee TextView scroll. The click handler captures the
            // stuNum of the latest event.
            view?.findViewById<TextView>(R.id.inviteTv)?.onClick { openInviteWeb(stuNum) }
        } else {
            view?.findViewById<View>(R.id.inviteGroup)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.inviteLl)?.visibility = View.GONE
        }
    }

    private fun openInviteWeb(stuNum: Int?) {
        EventUtils.reportEvent(context2, "sy_xqfx_yqzc")
        // Nothing opens unless the teacher session parses and lists at least one class.
        JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)?.apply {
            if (!ListUtils.isEmpty(this.classes)) {
                val classes = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
                val intent = Intent(context2, WebViewActivity::class.java)
                // The class id falls back to an empty string and the student count falls back to 0
                // when they are missing.
                intent.putExtra("url", CommonConstants.inviteParentUrl(classes?.id
                        ?: "", stuNum ?: 0, "", 0))
                context2.startActivity(intent)
            }
        }
    }
}
