/*
 * Shows one class's students split into four score bands (excellent, good, pass, fail) and four
 * levels (A to D), each with a count, a grade count, a percentage and tappable student-name chips.
 * newInstance stores the exam, paper, class and score type as arguments, and onCreate reads them
 * back. loadRankData sends them to the presenter, and the result arrives in
 * showSingleRankDistribution. That method fills the views, keeps the level list and shield flags,
 * then shows either the score view or the rank view depending on scoreMode. The range popup sends
 * the chosen level to loadRankLevel, and showRankLevel then reloads the whole distribution.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.allalix.common.CommonConstants
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.AllRankDistribution
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.RankLevel
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisAllRankDistributionPresenter
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.RangeSettingPopWindow
import com.allalix.utils.extensions.formatHalfDown
import kotlinx.android.synthetic.main.fragment_learn_analysis_rank_distribution.*
import kotlinx.android.synthetic.main.layout_learn_analysis_rank_distribution_item.view.*

/**
 *@describe 班级罗列
 */
class LearnAnalysisSingleRankDistributionFragment: LearnAnalysisRankDistributionFragment() {


    // These are passed to the presenter exactly as received; a null paperId is sent as "0" when a
    // range level is chosen.
    private var classId: String? = null
    private var paperId: String? = null
    private var scoreType = 0

    // The keys match the ones newInstance writes. If no arguments are set, classId and paperId
    // stay null and scoreType stays 0.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            examId = it.getString("key_exam_id")
            classId = it.getString("key_class_id")
            paperId = it.getString("key_paper_id")
            scoreType = it.getInt("key_score_type")
        }
    }

    override fun loadRankData() {
        // The presenter is created on the first load only, so reloads triggered from showRankLevel
        // reuse the same instance.
        if (presenter == null) {
            presenter = LearnAnalysisAllRankDistributionPresenter(this)
        }
        presenter?.loadSingleRankDistribution(classId, examId, paperId, scoreType)
    }

    // The range-setting entry is shown only in this view. When scoreEnabled is set, the shield
    // image takes the place of rankLl.
    override fun showRankView() {
        scoreLl.visibility = View.GONE
        noShowTv.visibility = View.GONE
        rangeSettingTv.visibility = View.VISIBLE
        if (scoreEnabled) {
            rankLl.visibility = View.GONE
            ShieldIv.setShieldIcon(true, R.drawable.xqfx_bg_pbtb)
            ShieldIv.visibility = View.VISIBLE
        } else {
            rankLl.visibility = View.VISIBLE
            ShieldIv.visibility = View.GONE
        }
    }

    override fun showScoreView() {
        rankLl.visibility = View.GONE
        noShowTv.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the entry's space, so the header layout stays the same
        // when switching modes.
        rangeSettingTv.visibility = View.INVISIBLE
        if (rankEnabled) {
            scoreLl.visibility = View.GONE
            ShieldIv.setShieldIcon(true, R.drawable.xqfx_bg_pbt)
            ShieldIv.visibility = View.VISIBLE
        } else {
            scoreLl.visibility = View.VISIBLE
            ShieldIv.visibility = View.GONE
        }
    }

    override fun showRangeSettingDialog() {
        val popWindow = RangeSettingPopWindow(requireActivity()) { level ->
            presenter?.loadRankLevel(examId, paperId ?: "0", level)
        }
        // The popup opens only when levels was filled by an earlier showSingleRankDistribution;
        // otherwise a toast is shown. The popup is stored either way, so showRankLevel can dismiss
        // it.
        if (levels.isNotEmpty()) {
            popWindow.run {
                fillRanges(levels)
                showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0, 0)
            }
        } else {
            showToast("获取数据失败，请稍后再试")
        }
        rangeSettingPopWindow = popWindow
    }

    override fun showRankLevelEmpty() {
        showToast("设置失败")
    }

    // An empty result leaves the views as they were.
    override fun showDistributionEmpty() {

    }

    // If data is null, nothing is updated and the current view mode stays as it was.
    override fun showSingleRankDistribution(data: SingleRankDistribution?) {
        data?.let {
            excellentNumTv.text = it.excellentNum.toString()
            excellentGradeNumTv.text = it.excellentGradeNum.toString()
            // Percentages arrive as fractions and are multiplied by 100 before formatHalfDown(0).
            // For example, 0.456 becomes 45.6 before formatting.
            excellentPercentTv.text = "${(it.excellentPercent * 100).formatHalfDown(0)}%"

            goodNumTv.text = it.goodNum.toString()
            goodGradeNumTv.text = it.goodGradeNum.toString()
            goodPercentTv.text = "${(it.goodPercent * 100).formatHalfDown(0)}%"

            passNumTv.text = it.passNum.toString()
            passGradeNumTv.text = it.passGradeNum.toString()
            passPercentTv.text = "${(it.passPercent * 100).formatHalfDown(0)}%"

            failNumTv.text = it.failNum.toString()
            failGradeNumTv.text = it.failGradeNum.toString()
            failPercentTv.text = "${(it.failPercent * 100).formatHalfDown(0)}%"

            fillPeopleLayout(it.excellentList, excellentPeopleFl)
            fillPeopleLayout(it.goodList, goodPeopleFl)
            fillPeopleLayout(it.passList, passPeopleFl)
            fillPeopleLayout(it.failList, failPeopleFl)

            levelANumTv.text = it.levelANum.toString()
            levelAGradeNumTv.text = it.levelAGradeNum.toString()
            levelAPercentTv.text = "${(it.levelAPercent * 100).formatHalfDown(0)}%"

            levelBNumTv.text = it.levelBNum.toString()
            levelBGradeNumTv.text = it.levelBGradeNum.toString()
            levelBPercentTv.text = "${(it.levelBPercent * 100).formatHalfDown(0)}%"

            levelCNumTv.text = it.levelCNum.toString()
            levelCGradeNumTv.text = it.levelCGradeNum.toString()
            levelCPercentTv.text = "${(it.levelCPercent * 100).formatHalfDown(0)}%"

            levelDNumTv.text = it.levelDNum.toString()
            levelDGradeNumTv.text = it.levelDGradeNum.toString()
            levelDPercentTv.text = "${(it.levelDPercent * 100).formatHalfDown(0)}%"

            fillPeopleLayout(it.levelAList, levelAPeopleFl)
            fillPeopleLayout(it.levelBList, levelBPeopleFl)
            fillPeopleLayout(it.levelCList, levelCPeopleFl)
            fillPeopleLayout(it.levelDList, levelDPeopleFl)

            // This list is kept for the range-setting popup, which refuses to open while it is
            // empty.
            levels = it.level

            // The server flags come first. If a flag is false, the local ShieldHelper checks for
            // this exam can still set it. rankEnabled becomes true if any of three shield types
            // applies, and scoreEnabled becomes true if GRADE_RANK applies.
            rankEnabled = it.isStudentScoreValueShield
            scoreEnabled = it.isGradeRankValueShield

            if (!rankEnabled) {
                rankEnabled = ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE)
                        || ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT)
                        || ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
            }
            if (!scoreEnabled) {
                scoreEnabled = ShieldHelper.isShielded(examId, ShieldType.GRADE_RANK)
            }

            // This must run after both flags are set, because showScoreView and showRankView read
            // them.
            if (scoreMode) {
                showScoreView()
            } else {
                showRankView()
            }
        }
    }

    // The container is cleared first so repeated loads do not stack chips. Each Comparison becomes
    // one chip labelled with the student's name. An empty list gets a single full-width
    // placeholder instead.
    private fun fillPeopleLayout(data: List<Comparison>, layoutContainer: FlexboxLayout) {
        layoutContainer.removeAllViews()
        if (data.isNotEmpty()) {
            data.forEach { item ->
                val view = LayoutInflater.from(fragmentContext).inflate(R.layout.layout_learn_analysis_rank_distribution_item, null)
                view.numTv.text = item.studentName
                view.setOnClickListener {
                    //权限判断，判断是否是VIP
                    if (TeacherSp.getSchoolVipType() != 0) {
                        val context = view.context
                        val intent = Intent(view.context, WebViewActivity::class.java)
                        // The URL is the report base built with the unified token, plus the
                        // student id, the exam and paper ids from item.current, and the name. If
                        // current is null, the template inserts the text "null" for both ids.
                        intent.putExtra("url", "${CommonConstants.getStudentReportUrl(CommonSp.getUnifyToken())}&stuid=${item.studentId}&eid=${item.current?.examId}&pid=${item.current?.paperid}&name=${item.studentName}")
                        intent.putExtra("KEY_HIDDEN_TITLE", true)
                        context.startActivity(intent)
                    }
                }
                layoutContainer.addView(view)
            }
        } else {
            layoutContainer.addView(LayoutInflater.from(fragmentContext).inflate(R.layout.view_class_no_people, null),
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    // The popup is dismissed whatever the result. Only a non-empty level list replaces levels and
    // triggers a full reload with the same arguments; otherwise the old levels stay.
    override fun showRankLevel(data: RankLevel?) {
        rangeSettingPopWindow?.dismiss()
        if (data != null && data.level != null && data.level!!.isNotEmpty()) {
            levels = data.level!!
            loadRankData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // This fragment only requests single-class data, so all-class results are ignored here.
    override fun showAllRankDistribution(data: AllRankDistribution?) {
    }

    companion object {
        /**
         * The parameter order is exam, paper, class, while loadSingleRankDistribution takes class,
         * exam, paper. Keep the two orders straight when changing either one.
         */
        fun newInstance(examId: String?, paperId: String?, classId: String?, scoreType: Int): LearnAnalysisSingleRankDistributionFragment {
            return LearnAnalysisSingleRankDistributionFragment().apply {
                arguments = Bundle().apply {
                    putString("key_exam_id", examId)
                    putString("key_class_id", classId)
                    putString("key_paper_id", paperId)
                    putInt("key_score_type", scoreType)
                }
            }
        }
    }
}
