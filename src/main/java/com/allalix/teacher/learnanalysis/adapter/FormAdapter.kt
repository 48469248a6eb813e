/*
 * Each portrait row of the class trend table is bound from one ExamTrend.ClassesBean: the average
 * score with a "分" suffix, the average rank over extraClassSize, the standard score, and
 * topGrade50. Whether a cell is hidden depends on ShieldHelper.isUnlimited applied to that value
 * converted to Float.
 */
package com.allalix.teacher.learnanalysis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.utils.ShieldHelper
import kotlinx.android.synthetic.main.layout_class_compare_form_content_portait.view.*

class FormAdapter(var examId: String = "") : BaseQuickAdapter<ExamTrend.ClassesBean, BaseViewHolder>(R.layout.layout_class_compare_form_content_portait) {

    private fun bindItem(holder: BaseViewHolder, item: ExamTrend.ClassesBean) {
        with(holder.itemView) {
            portaitClassAvgContentTv.setShieldWithText(ShieldHelper.isUnlimited(item.avgScore.toFloat()), item.avgScore.toString()+"分")
            // With a rank of 3 and an extraClassSize of 12, this shows "3/12". Only the rank
            // decides whether the cell is hidden.
            portaitAvgRankContentTv.setShieldWithText(ShieldHelper.isUnlimited(item.avgScoreRank.toFloat()), item.avgScoreRank.toString()+"/"+item.extraClassSize)
            // The standard score is never hidden.
            portaitClassStandardContentTv.setShieldWithText(false,item.standardScore.toString())
            portaitGradeBeforeContentTv.setShieldWithText(ShieldHelper.isUnlimited(item.topGrade50.toFloat()),item.topGrade50.toString())
        }

    }

    override fun convert(helper: BaseViewHolder, item: ExamTrend.ClassesBean) {
        bindItem(helper, item)
    }
}
