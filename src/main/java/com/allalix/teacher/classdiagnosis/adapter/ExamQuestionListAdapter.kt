/*
 * Shows one row per paper question, with its class score rate, grade score rate and their
 * difference, and lets the rows be re-sorted the same way as knowledge points. The ids passed to
 * the constructor are only forwarded to the answer-detail screen when a row is tapped. Before that
 * screen starts, the whole list is stored in PaperDetailsHolder, so the row's position can point
 * into it. noPublish hides the grade-based columns.
 */
package com.allalix.teacher.classdiagnosis.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.enum_.ScoreRateSortType
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.enums.AnswerFromEnums
import com.allalix.teacher.paperanalysis.fragment.PaperDetailsHolder
import com.allalix.utils.extensions.formatHalfUp
import kotlinx.android.synthetic.main.layout_exam_question_list_item.view.*

class ExamQuestionListAdapter(
        context: Context,
        private val paperId: String,
        private var paper: String,
        private var classId: String,
        private var examId: String,
        private var noPublish: Boolean = false
) : BaseRecyclerAdapter<PaperDetail>(context) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_exam_question_list_item, viewGroup, false)
        return ViewHolder(view)
    }

    // Sorts by class score rate, or otherwise by the class-minus-grade difference
    fun sortQuestions(sortType: Int) {
        val info = items
        if (info != null) {
            if (sortType == ScoreRateSortType.SORT_BY_CLASS_SCORE.type) {
                if (info.size > 1) {
                    // Sorts in place in ascending order, so the questions with the lowest class
                    // rate come first. The list's own order is changed, which later taps rely on.
                    info.sortBy { it.classScoreRate }
                }
            } else {
                if (info.size > 1) {
                    // Sorts by class minus grade. A question at 0.5 against 0.7 (-0.2) comes
                    // before one at 0.9 against 0.8 (0.1).
                    info.sortBy { it.classScoreRate - it.gradeScoreRate }
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        val detail = mDatas[position]
        // Rows whose entry is null are left as they were bound before.
        if (detail != null) {
            myViewHolder.itemView.questionNumTv.setText(detail.name)
            // Rates here are fractions, so they are multiplied by 100 first. For example, 0.456
            // becomes 45.6 before rounding and gets a percent sign.
            myViewHolder.itemView.classRateTv.setText((detail.classScoreRate * 100).formatHalfUp() + "%")
            myViewHolder.itemView.gradeRateTv.setText(if (!noPublish) (detail.gradeScoreRate * 100).formatHalfUp() + "%" else "--")
            myViewHolder.itemView.rateDiffTv.setText(if (!noPublish) ((detail.classScoreRate - detail.gradeScoreRate) * 100).formatHalfUp() + "%" else "--")
            myViewHolder.itemView.questionDetailTv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow))
            myViewHolder.itemView.detailLl.setOnClickListener {
                EventUtils.reportEvent(mContext, "exam_ktqk_Bxq")
                // The list is checked again at tap time because it may have changed since the row
                // was bound.
                if (mDatas.isNotEmpty()) {
                    // The list is cached before the activity starts so the position passed next
                    // indexes the same, possibly re-sorted, order. adapterPosition is read at
                    // click time, not captured at bind time.
                    PaperDetailsHolder.cachePaperDetails(mDatas)
                    AnswerDetailActivity.start(mContext, myViewHolder.adapterPosition, paperId, paper, classId, examId, "", AnswerFromEnums.CLASS_DIAGNOSE)
                } else {
                    Toast.makeText(mContext, "数据异常，请稍后重试！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Has no fields. Rows reach their views through the synthetic properties on itemView.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
