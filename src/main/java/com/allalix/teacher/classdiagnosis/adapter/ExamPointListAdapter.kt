/*
 * Shows one row per knowledge point, with its class scoring rate, grade scoring rate and their
 * difference, and lets the rows be re-sorted. sortKnowledges reorders the adapter's list in place
 * and redraws it, and onBindViewHolder reads rows from mDatas. The noPublish flag hides the grade
 * columns. Tapping a row's name opens the detail screen for that knowledge point.
 */
package com.allalix.teacher.classdiagnosis.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeScore
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.activity.KnowledgePointDetailActivity
import com.allalix.teacher.classdiagnosis.enum_.ScoreRateSortType
import com.allalix.utils.extensions.formatHalfUp
import kotlinx.android.synthetic.main.layout_exam_point_list_item.view.*

class ExamPointListAdapter(context: Context, var noPublish: Boolean = false) : BaseRecyclerAdapter<KnowledgeScore.KnowledgesBean>(context) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_exam_point_list_item, viewGroup, false)
        return ViewHolder(view)
    }

    // Sorts by class scoring rate, or otherwise by the class-minus-grade difference
    fun sortKnowledges(sortType: Int) {
        val knowledge = items
        if (knowledge != null) {
            // Any sortType other than the class-score type falls into the difference sort.
            if (sortType == ScoreRateSortType.SORT_BY_CLASS_SCORE.type) {
                if (knowledge.size > 1) {
                    // sortBy sorts in place in ascending order, so the weakest class rates come
                    // first. The size check skips lists with one element or none.
                    knowledge.sortBy { it.classScoringRate }
                }
            } else {
                if (knowledge.size > 1) {
                    // For example, class 60 and grade 75 gives -15, which sorts before class 80
                    // and grade 70, which gives 10. Points where the class trails the grade the
                    // most are listed first.
                    knowledge.sortBy { it.classScoringRate - it.gradeScoringRate }
                }
            }
            // Called even when nothing was sorted, so a list with one item or none is still
            // redrawn.
            notifyDataSetChanged()
        }

    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        val bean = mDatas[position]
        myViewHolder.itemView.questionNumTv.setText(bean.name)
        // classScoringRate is shown as it stands plus a percent sign, without scaling by 100.
        myViewHolder.itemView.classRateTv.setText(bean.classScoringRate.toFloat().formatHalfUp() + "%")
        // When noPublish is true, both grade-based columns show "--" instead of numbers.
        myViewHolder.itemView.gradeRateTv.setText(if (!noPublish) bean.gradeScoringRate.toFloat().formatHalfUp() + "%" else "--")
        myViewHolder.itemView.rateDiffTv.setText(if (!noPublish) (bean.classScoringRate - bean.gradeScoringRate).toFloat().formatHalfUp() + "%" else "--")

        // Only the name view is clickable. The id is passed as a string together with the name.
        myViewHolder.itemView.questionNumTv.setOnClickListener {
            EventUtils.reportEvent(mContext, "exam_kdqk_Bzsdxq")
            KnowledgePointDetailActivity.start(mContext, bean.id.toString(), bean.name)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
