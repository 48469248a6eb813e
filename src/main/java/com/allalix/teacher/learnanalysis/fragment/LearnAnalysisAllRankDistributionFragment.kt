/*
 * Shows how the students of a class spread over score bands and rank levels for one exam, with a
 * "no show" notice or a shield image in place of either panel when needed. The exam and class ids
 * come from the arguments bundle built by newInstance and read in onCreate; loadRankData sends
 * them to a presenter. The presenter's callback, showAllRankDistribution, fills four pass-style
 * bands and four A–D levels, saves the range levels and the two shield flags, then picks the rank
 * or score panel. The range popup asks the presenter for new levels, and showRankLevel saves them
 * and loads the data again.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.AllRankDistribution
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

class LearnAnalysisAllRankDistributionFragment : LearnAnalysisRankDistributionFragment() {

    // Read from the arguments in onCreate and passed to the presenter as is, so it may be null.
    private var classId: String? = null

    // The presenter is created on the first call and then reused, so a reload from showRankLevel
    // uses the same instance.
    override fun loadRankData() {
        if (presenter == null) {
            presenter = LearnAnalysisAllRankDistributionPresenter(this)
        }
        // The score type is read from CommonSp on every call, so a changed setting takes effect on
        // the next load.
        presenter?.loadAllRankDistribution(examId, classId, CommonSp.getCurrentScoreType())
    }

    // There are three cases in this order: the YUANSHI_SCORE type shows only noShowTv; otherwise
    // scoreEnabled shows the shield image; otherwise the rank list is shown. The range button
    // stays visible in all three cases.
    override fun showRankView() {
        scoreLl.visibility = View.GONE
        rangeSettingTv.visibility = View.VISIBLE
        if (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type){
            rankLl.visibility = View.GONE
            noShowTv.visibility = View.VISIBLE
            ShieldIv.visibility = View.GONE
        }else if (scoreEnabled) {
            rankLl.visibility = View.GONE
            ShieldIv.setShieldIcon(true, R.drawable.xqfx_bg_pbtb)
            noShowTv.visibility = View.GONE
            ShieldIv.visibility = View.VISIBLE
        } else {
            rankLl.visibility = View.VISIBLE
            noShowTv.visibility = View.GONE
            ShieldIv.visibility = View.GONE
        }
    }

    // This mirrors showRankView but is gated by rankEnabled. INVISIBLE keeps the range button's
    // space in the layout, unlike GONE.
    override fun showScoreView() {
        rankLl.visibility = View.GONE
        rangeSettingTv.visibility = View.INVISIBLE
        if (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type){
            scoreLl.visibility = View.GONE
            noShowTv.visibility = View.VISIBLE
            ShieldIv.visibility = View.GONE
        }else if (rankEnabled) {
            scoreLl.visibility = View.GONE
            ShieldIv.setShieldIcon(true, R.drawable.xqfx_bg_pbt)
            noShowTv.visibility = View.GONE
            ShieldIv.visibility = View.VISIBLE
        } else {
            scoreLl.visibility = View.VISIBLE
            noShowTv.visibility = View.GONE
            ShieldIv.visibility = View.GONE
        }
    }

    // The chosen rate goes to the presenter, and its result comes back through showRankLevel or
    // showRankLevelEmpty.
    override fun showRangeSettingDialog() {
        val popWindow = RangeSettingPopWindow(requireActivity()) { rate ->
            presenter?.loadRankLevel(examId, "", rate)
        }
        // levels is empty until a distribution has been shown, so the popup only opens after data
        // has arrived; before that the user gets a toast.
        if (levels.isNotEmpty()) {
            popWindow.fillRanges(levels)
            popWindow.showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0, 0)
        } else {
            showToast("获取数据失败，请稍后再试")
        }
        // The popup is kept even when it was not shown, so that showRankLevel can dismiss it.
        rangeSettingPopWindow = popWindow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // These keys must match the ones written in newInstance.
            examId = getString("key_exam_id")
            classId = getString("key_class_id")
        }
    }

    override fun showAllRankDistribution(distribution: AllRankDistribution?) {
        // A null distribution leaves every view unchanged, and the flags keep their previous
        // values.
        distribution?.run {
            excellentNumTv.text = excellentNum.toString()
            excellentGradeNumTv.text = excellentGradeNum.toString()
            // Percent fields are fractions: 0.25 becomes 25.0 and is formatted with zero decimals,
            // giving "25%".
            excellentPercentTv.text = "${(excellentPercent * 100).formatHalfDown(0)}%"

            goodNumTv.text = goodNum.toString()
            goodGradeNumTv.text = goodGradeNum.toString()
            goodPercentTv.text = "${(goodPercent * 100).formatHalfDown(0)}%"

            passNumTv.text = passNum.toString()
            passGradeNumTv.text = passGradeNum.toString()
            passPercentTv.text = "${(passPercent * 100).formatHalfDown(0)}%"

            failNumTv.text = failNum.toString()
            failGradeNumTv.text = failGradeNum.toString()
            failPercentTv.text = "${(failPercent * 100).formatHalfDown(0)}%"


            setData(excellentList, excellentPeopleFl)

            setData(goodList, goodPeopleFl)

            setData(passList, passPeopleFl)

            setData(failList, failPeopleFl)

            levelANumTv.text = levelANum.toString()
            levelAGradeNumTv.text = levelAGradeNum.toString()
            levelAPercentTv.text = "${(levelAPercent * 100).formatHalfDown(0)}%"


            levelBNumTv.text = levelBNum.toString()
            levelBGradeNumTv.text = levelBGradeNum.toString()
            levelBPercentTv.text = "${(levelBPercent * 100).formatHalfDown(0)}%"

            levelCNumTv.text = levelCNum.toString()
            levelCGradeNumTv.text = levelCGradeNum.toString()
            levelCPercentTv.text = "${(levelCPercent * 100).formatHalfDown(0)}%"

            levelDNumTv.text = levelDNum.toString()
            levelDGradeNumTv.text = levelDGradeNum.toString()
            levelDPercentTv.text = "${(levelDPercent * 100).formatHalfDown(0)}%"

            setData(levelAList, levelAPeopleFl)

            setData(levelBList, levelBPeopleFl)

            setData(levelCList, levelCPeopleFl)

            setData(levelDList, levelDPeopleFl)

            // These are saved for the range popup, which refuses to open while the list is empty.
            levels = level
            // The flags from the response are used first. If a flag is false, the per-exam
            // ShieldHelper checks may still set it to true.
            rankEnabled = isStudentScoreValueShield
            scoreEnabled = isGradeRankValueShield
            if (!rankEnabled) {
                rankEnabled = ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE) ||
                        ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT) ||
                        ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
            }

            if (!scoreEnabled) {
                scoreEnabled = ShieldHelper.isShielded(examId, ShieldType.GRADE_RANK)
            }
            // scoreMode decides which panel is shown. The flags above must be set before this
            // call, because both show methods read them.
            if (scoreMode) {
                showScoreView()
            } else {
                showRankView()
            }
        }


    }

    // Clearing the layout first keeps names from piling up when the data is shown again.
    private fun setData(list: List<AllComparison>, layout: FlexboxLayout) {
        layout.removeAllViews()
        if (list.isNotEmpty()) {
            list.forEach {
                // Each student gets an inflated item that shows their name, with a click listener
                // bound to that view, this fragment, the student and the layout.
                val view = LayoutInflater.from(context2).inflate(R.layout.layout_learn_analysis_rank_distribution_item, null)
                view.numTv.text = it.studentName
                view.setOnClickListener(LearnAnalysisAllRankDistributionFragmentSetDataInlinedApplyLambda1(view, this, it, layout))
                layout.addView(view)
            }
        } else {
            // An empty band gets a placeholder view that fills the full width.
            layout.addView(LayoutInflater.from(context2).inflate(R.layout.view_class_no_people, null),
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun showRankLevel(level: RankLevel?) {
        // The popup is dismissed whatever the result is.
        rangeSettingPopWindow?.dismiss()
        level?.let {
            // A new data load happens only when the level list is non-empty. A null or empty
            // result keeps the old levels and does not reload.
            if (!it.level.isNullOrEmpty()) {
                levels = level.level
                loadRankData()
            }
        }
    }

    override fun showRankLevelEmpty() {
        showToast("设置失败")
    }

    override fun showSingleRankDistribution(distribution: SingleRankDistribution?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal fun isComparisonShielded(comparison: AllComparison): Boolean {
        // This is per-student: the score check, then the class rank and grade rank checks for the
        // student's own exam. When current is null, the rank checks receive the string "null" and
        // rank 0.
        var shielded = isScoreShielded(comparison.current?.score) || isClassRankShielded((comparison.current?.examId
                ?: null).toString(), comparison.current?.classRank ?: 0) || isGradeRankShielded((comparison.current?.examId
                ?: null).toString(), comparison.current?.gradeRank ?: 0)
        // If no per-student check matched, the result falls back to exam-wide shields of any of
        // five types.
        if (!shielded) {
            shielded = ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)
                    || ShieldHelper.isShielded(examId, ShieldType.GRADE_RANK)
                    || ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT)
                    || ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
                    || ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE)
        }
        return shielded
    }

    override fun showDistributionEmpty() {

    }

    private fun isScoreShielded(score: Float?): Boolean {
        // A null score counts as 0f. An unlimited score counts as shielded at once; otherwise the
        // exam-wide STUDENT_SCORE shield decides.
        return ShieldHelper.isUnlimited(score ?: 0f).let { if (!it) ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE) else it }
    }

    private fun isClassRankShielded(examId: String?, classRank: Int): Boolean {
        // The rank is converted to Float for ShieldHelper, and the examId parameter shadows the
        // fragment's own examId.
        return ShieldHelper.isShielded(classRank.toFloat(), examId, ShieldType.CLASS_RANK)
    }

    private fun isGradeRankShielded(examId: String?, rank: Int): Boolean {
        return ShieldHelper.isShielded(rank.toFloat(), examId, ShieldType.GRADE_RANK)
    }

    companion object {

        /**
         * The ids are stored under the keys that onCreate reads back. Either id may be null.
         */
        fun newInstance(examId: String?, classId: String?): LearnAnalysisAllRankDistributionFragment {

            return LearnAnalysisAllRankDistributionFragment().apply {
                arguments = Bundle().apply {
                    putString("key_exam_id", examId)
                    putString("key_class_id", classId)
                }
            }
        }
    }
}
