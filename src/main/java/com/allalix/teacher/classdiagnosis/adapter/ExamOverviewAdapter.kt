package com.allalix.teacher.classdiagnosis.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.allalix.common.umeng.EventUtils
import com.allalix.common.view.ProgressView
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.repositories.teacher.entities.ExamOverviewPapersBean
import com.allalix.hfs.repositories.teacher.entities.KnowledgeOverview
import com.allalix.hfs.repositories.teacher.entities.QuestionOverview
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.activity.ExamPointActivity
import com.allalix.teacher.classdiagnosis.activity.ExamQuestionActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 单科班级诊断：每张试卷的小题情况 / 考点情况
 */
class ExamOverviewAdapter(private val classId: String, private val context: Context, data: List<ExamOverviewPapersBean>) :
        BaseQuickAdapter<ExamOverviewPapersBean, BaseViewHolder>(R.layout.item_exam_overview, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, paper: ExamOverviewPapersBean) {
        val isQuestion = paper is QuestionOverview.PapersBean
        val total: Int
        val weak: Int
        val unit: String
        if (paper is QuestionOverview.PapersBean) {
            total = paper.totalQuestionCount
            weak = paper.weakQuestionCount
            unit = "小题"
        } else {
            total = (paper as KnowledgeOverview.PapersBean).totalKnowledgeCount
            weak = paper.weakKnowledgeCount
            unit = "考点"
        }
        helper.getView<TextView>(R.id.titlePaperTv).text = if (isQuestion) "试卷小题情况" else "试卷考点情况"
        helper.getView<TextView>(R.id.examNameTv).text = paper.examName
        helper.getView<TextView>(R.id.examDetailTv).setOnClickListener {
            if (isQuestion) {
                EventUtils.reportEvent(context, "exam_bjzd_xt_Bxq")
                ExamQuestionActivity.start(context, classId, paper.examId.toString(), paper.id, paper.paperId, paper)
            } else {
                EventUtils.reportEvent(context, "exam_bjzd_kd_Bxq")
                ExamPointActivity.start(context, classId, paper.examId.toString(), paper.id, paper)
            }
        }
        val progressView = helper.getView<ProgressView>(R.id.progressView)
        val allScoreTv = helper.getView<TextView>(R.id.allScoreTv)
        val mineScoreTv = helper.getView<TextView>(R.id.mineScoreTv)
        if (paper.publishStatus != PublishStatus.ALL_PUBLISHED.value) {
            helper.getView<FrameLayout>(R.id.noPublishFl).visibility = View.VISIBLE
            mineScoreTv.visibility = View.GONE
            allScoreTv.text = "共${total}个"
            allScoreTv.textSize = 14f
            allScoreTv.setTextColor(ContextCompat.getColor(context, R.color.b26))
            progressView.setProgress(100f)
            helper.getView<TextView>(R.id.examRateTv).text = "共${total}个$unit"
        } else {
            helper.getView<FrameLayout>(R.id.noPublishFl).visibility = View.GONE
            mineScoreTv.visibility = View.VISIBLE
            allScoreTv.textSize = 9f
            allScoreTv.setTextColor(ContextCompat.getColor(context, R.color.b25))
            progressView.setMaxProgress(total.toFloat())
            progressView.setProgress(weak.toFloat())
            mineScoreTv.text = "$weak"
            allScoreTv.text = "/共${total}个"
            helper.getView<TextView>(R.id.examRateTv).text = "共${total}个$unit，${weak}个${unit}得分率低于年级"
        }
    }
}
