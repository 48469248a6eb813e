/*
 * Each row of the subject comparison table comes from one PaperList.SubjectInfo and shows the
 * class average, grade average, class rank, and the excellent, good and pass rates through
 * setShieldWithText. The two averages are hidden only when ShieldHelper.isShielded says so for
 * examId. Rank and the three rates are also always hidden while CommonSp reports YUANSHI_SCORE as
 * the current score type. examId should be set before rows are bound.
 */
package com.allalix.teacher.learnanalysis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.PaperList
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.extensions.formatHalfUp
import kotlinx.android.synthetic.main.layout_subject_compare_form_content.view.*

class AllSubjectCompareAdapter(var examId: String = "") : BaseQuickAdapter<PaperList.SubjectInfo, BaseViewHolder>(R.layout.layout_subject_compare_form_content) {

    override fun convert(helper: BaseViewHolder, item: PaperList.SubjectInfo) {
        // The class average is checked with CLASS_SCORE_STAT and the grade average with
        // GRADE_SCORE_STAT, so each column follows its own shield setting.
        helper.itemView.classAvgScoreTv.setShieldWithText(ShieldHelper.isShielded(item.classAvg, examId, ShieldType.CLASS_SCORE_STAT), "${item.classAvg.formatHalfUp()}")
        helper.itemView.gradeAvgScoreTv.setShieldWithText(ShieldHelper.isShielded(item.gradeAvg, examId, ShieldType.GRADE_SCORE_STAT), item.gradeAvg.formatHalfUp())
        // This works out to hiding the rank when the score type is YUANSHI_SCORE, and otherwise
        // hiding it when ShieldHelper.isShielded returns true for the class stat. The same rule is
        // repeated below for each rate.
        val isClassRankShielded = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                && ShieldHelper.isShielded(item.classRank, examId, ShieldType.CLASS_SCORE_STAT))
        helper.itemView.classRankTv.setShieldWithText(isClassRankShielded, item.classRank.toString())

        val isExcellentRateShielded = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                && ShieldHelper.isShielded(item.excellentRate, examId, ShieldType.CLASS_SCORE_STAT))
        // Rates are fractions and are scaled before formatting. For example, 0.875 becomes 87.5,
        // is rounded half-up by formatHalfUp, and gets a "%" suffix.
        helper.itemView.excellentRateTv.setShieldWithText(isExcellentRateShielded, "${(item.excellentRate * 100).formatHalfUp()}%")
        val isGoodRateShielded = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                && ShieldHelper.isShielded(item.goodRate, examId, ShieldType.CLASS_SCORE_STAT))
        helper.itemView.goodRateTv.setShieldWithText(isGoodRateShielded, "${(item.goodRate * 100).formatHalfUp()}%")

        val isPassRateShielded = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                && ShieldHelper.isShielded(item.passRate, examId, ShieldType.CLASS_SCORE_STAT))
        helper.itemView.passRateTv.setShieldWithText(isPassRateShielded, "${(item.passRate * 100).formatHalfUp()}%")

    }
}
