package com.allalix.teacher.learnanalysis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.utils.ShieldHelper
import kotlinx.android.synthetic.main.layout_class_compare_form_content_portait.view.*

class FormAdapter(var examId: String = "") : BaseQuickAdapter<ExamTrend.ExamsBean.ClassesBean, BaseViewHolder>(R.layout.layout_class_compare_form_content_portait) {

    private fun bindItem(holder: BaseViewHolder, item: ExamTrend.ExamsBean.ClassesBean) {
        with(holder.itemView) {
            portaitClassAvgContentTv.setShieldWithText(ShieldHelper.isUnlimited(item.avgScore.toFloat()), item.avgScore.toString()+"分")
            portaitAvgRankContentTv.setShieldWithText(ShieldHelper.getClassRank(item.avgScoreRank), item.avgScoreRank.toString()+"/"+item.extraClassSize)
            portaitClassStandardContentTv.setShieldWithText(false,item.standardScore.toString())
            portaitGradeBeforeContentTv.setShieldWithText(ShieldHelper.getClassRank(item.topGrade50),item.topGrade50.toString())
        }

    }

    override fun convert(helper: BaseViewHolder, item: ExamTrend.ExamsBean.ClassesBean) {
        bindItem(helper, item)
    }
}
