/*
 * Fills RecyclerView rows with a student's past exams: the date and exam type name, the score, the
 * class rank, and the rank change against the item that follows in the list. onBindViewHolder sets
 * visibilities in stages, and each later stage can override an earlier one: rank difference,
 * class-rank shield, hiding by exam mode and score type, score shield, then the score-report
 * button. The button's click is wired in bindScoreReportClick, which checks isShielded again,
 * opens ScoreReportActivity with a ScoreReport extra and then calls the listener given to
 * setOnItemChildListener.
 */
package com.allalix.teacher.studentfile.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend.ExamsBean
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.scorereport.ScoreReport
import com.allalix.teacher.scorereport.activity.ScoreReportActivity
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.DateUtils
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.formatHalfUp
import kotlinx.android.synthetic.main.item_previous_exam.view.*
import kotlin.math.abs

/**
 * studentId, studentName and isMember are only read when the report is opened, where nulls become
 * "0", "" and false.
 */
class AllSubjectExamAdapter(
        context: Context?,
        private val studentId: String?,
        private var studentName: String?,
        private var isMember: Boolean?
)
    : BaseRecyclerAdapter<ExamsBean> (context) {

    /**
     * Starts as a no-op so the call after opening a report needs no null check.
     */
    private var onItemChildListener: (command: Int, value: String) -> Unit = { _: Int, _ -> }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_previous_exam, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(myViewHolder, i)
        val examBean = mDatas[i]
        val viewHolder = (myViewHolder as ViewHolder)
        with(viewHolder) {
            // The type name follows the date with no separator.
            itemView.examNameTv.text = "${DateUtils.format(examBean.time, "yyyy-MM-dd")}${ExamType.getEnum(examBean.type).getName()}"
            itemView.scoreTv.text = "${examBean.score.formatHalfUp()}分"
            itemView.rankTv.text = "${examBean.classRank}"
            // Only rows that have a following item get a rank comparison.
            if (i < mDatas.size - 1) {
                val preBean = mDatas[i + 1]
                // Example: the following item ranked 12 and this one 8 gives 4, shown as "4名" with
                // the green up icon; 8 then 12 gives -4, also shown as "4名" but with the red down
                // icon.
                val rankDiff = preBean.classRank - examBean.classRank
                itemView.rankDiffTv.visibility = View.VISIBLE
                itemView.rankDiffTv.text = "${abs(rankDiff)}名"

                // A difference of zero counts as no drop and shows the up icon.
                if (rankDiff >= 0) {
                    itemView.rankDiffIv.visibility = View.VISIBLE
                    itemView.rankDiffIv.setImageResource(R.drawable.cjd_icon_up_green)
                } else {
                    itemView.rankDiffIv.visibility = View.VISIBLE
                    itemView.rankDiffIv.setImageResource(R.drawable.cjd_icon_down_red)
                }
            } else {
                // INVISIBLE rather than GONE keeps the row's layout space.
                itemView.rankDiffIv.visibility = View.INVISIBLE
                itemView.rankDiffTv.visibility = View.INVISIBLE
            }
            // The answer link is hidden in every row.
            itemView.lookAnswerTv.visibility = View.INVISIBLE
            // Overrides the difference visibility set above; all rank views go and the placeholder
            // shows instead. The else branch sets each view again because a recycled row may still
            // hold GONE from an earlier shielded exam.
            if (ShieldHelper.isShielded(examBean.classRank.toFloat(), examBean.examId.toString(), examBean.grade, ShieldType.CLASS_RANK)) {
                itemView.rankTv.visibility = View.GONE
                itemView.rankDiffIv.visibility = View.GONE
                itemView.rankDiffTv.visibility = View.GONE
                itemView.shieldRankTv.visibility = View.VISIBLE
            } else {
                // the oldest exam has nothing to compare with, so its rank difference stays hidden
                val diffVisibility = if (i < mDatas.size - 1) View.VISIBLE else View.INVISIBLE
                itemView.rankTv.visibility = View.VISIBLE
                itemView.rankDiffIv.visibility = diffVisibility
                itemView.rankDiffTv.visibility = diffVisibility
                itemView.shieldRankTv.visibility = View.GONE
            }
            // In these two exam modes with the raw score type chosen, the rank views are hidden
            // even when not shielded; shieldRankTv is left as the earlier step set it.
            if (examBean.mode == ExamMode.THREE_ONE_TWO.code || examBean.mode == ExamMode.THREE_THREE.code) {
                if (CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE.type) {
                    itemView.rankTv.visibility = View.GONE
                    itemView.rankDiffIv.visibility = View.GONE
                    itemView.rankDiffTv.visibility = View.GONE
                }
            }
            // The score shield works separately from the rank shield, so a row can hide one and
            // show the other.
            if (ShieldHelper.isShielded(examBean.score, examBean.examId.toString(), examBean.grade, ShieldType.STUDENT_SCORE)) {
                itemView.scoreTv.visibility = View.GONE
                itemView.shieldScoreTv.visibility = View.VISIBLE
            } else {
                itemView.scoreTv.visibility = View.VISIBLE
                itemView.shieldScoreTv.visibility = View.GONE
            }
            // If any of the five shield types applies, the button stays visible with a lock and
            // shield styling; its click then only shows the toast.
            if (isShielded(examBean)) {
                itemView.toScoreReportTv.visibility = View.VISIBLE
                itemView.scoreReportLockIv.visibility = View.VISIBLE
                itemView.toScoreReportTv.setBackgroundResource(R.drawable.bg_cjk_btn_shield)
                itemView.toScoreReportTv.setTextColor(ContextCompat.getColor(mContext, R.color.b19))
                bindScoreReportClick(viewHolder, examBean)
            } else {
                // Only a fully published exam gets an active button; in any other state no click
                // listener is set here.
                when (examBean.allPublished) {
                    AllPublishedStatus.ALL_PUBLISHED.value -> {
                        itemView.toScoreReportTv.visibility = View.VISIBLE
                        itemView.scoreReportLockIv.visibility = View.GONE
                        itemView.toScoreReportTv.setBackgroundResource(R.drawable.bg_cjk_btn)
                        itemView.toScoreReportTv.setTextColor(ContextCompat.getColor(mContext, R.color.b24))
                        bindScoreReportClick(viewHolder, examBean)

                    }
                    else -> {
                        itemView.scoreReportLockIv.visibility = View.GONE
                        itemView.toScoreReportTv.visibility = View.INVISIBLE
                    }
                }
            }

            // Both placeholders share one listener, set again on every bind.
            val shieldListener = View.OnClickListener {
                ToastUtils.showShort(mContext, "根据相关部门/学校要求，该数据不予展示")
            }
            itemView.shieldScoreTv.setOnClickListener(shieldListener)
            itemView.shieldRankTv.setOnClickListener(shieldListener)

        }
    }

    /**
     * The default argument lets a caller reset the listener to a no-op.
     */
    fun setOnItemChildListener(onItemChildListener: (command: Int, value: String) -> Unit = { _: Int, _ -> }) {
        this.onItemChildListener = onItemChildListener
    }

    private fun bindScoreReportClick(viewHolder: ViewHolder, examBean: ExamsBean) {
        with(viewHolder) {
            itemView.toScoreReportTv.setOnClickListener {
                // The event is reported before the shield check, so clicks on a locked button are
                // counted too.
                EventUtils.reportEvent(mContext, "exam_xsda_lcks_Bcjbg")
                // The shield state is read again when the click happens, not taken from the bind.
                if (isShielded(examBean)) {
                    ToastUtils.showShort(mContext, "根据相关部门/学校要求，该数据不予展示")
                    return@setOnClickListener
                }
                // Stores the actual-score type before the report screen opens.
                CommonSp.setCurrentScoreType(ScoreType.SHIJI_SCORE.type)
                val intent = Intent(mContext, ScoreReportActivity::class.java)
                // Both paperId and subjectName are passed empty; the score, full mark, rank and
                // name come from this exam.
                val scoreReport = ScoreReport(
                        false,
                        studentName ?: "",
                        examBean.examId.toString(),
                        paperId = "",
                        subjectName = "",
                        isMember = isMember ?: false,
                        studentId = studentId ?: "0",
                        manFen = examBean.manfen,
                        score = examBean.score,
                        classRank = examBean.classRank,
                        examName = examBean.name
                )
                // Passed to the activity under the key "score_report".
                intent.putExtra("score_report", scoreReport)

                mContext.startActivity(intent)
                // 5308: command code for opening the score report
                onItemChildListener.invoke(5308, examBean.examId.toString())
            }
        }
    }

    /**
     * True if the exam and grade are shielded for any of these five types; unlike the calls in
     * onBindViewHolder, this overload passes no score or rank value.
     */
    private fun isShielded(bean: ExamsBean): Boolean {
        return ShieldHelper.isShielded(bean.examId.toString(), bean.grade, ShieldType.CLASS_RANK)
                || ShieldHelper.isShielded(bean.examId.toString(), bean.grade, ShieldType.GRADE_RANK)
                || ShieldHelper.isShielded(bean.examId.toString(), bean.grade, ShieldType.STUDENT_SCORE)
                || ShieldHelper.isShielded(bean.examId.toString(), bean.grade, ShieldType.CLASS_SCORE_STAT)
                || ShieldHelper.isShielded(bean.examId.toString(), bean.grade, ShieldType.GRADE_SCORE_STAT)
    }

    /**
     * Holds no fields; row views are reached through the synthetic itemView accessors.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
