/*
 * Binds one row of the item_previous_exam layout per exam of a single student's subject history,
 * showing date and exam type, score, class rank and the rank change against the item that follows
 * it in mDatas. Each bind asks ShieldHelper whether the rank, the score or the whole exam must be
 * hidden, and switches placeholders and the score-report button to match. The answer-sheet and
 * score-report clicks start other activities and then pass an event code and the exam id to the
 * listener given through setOnItemChildListener. Apart from constructor values and that listener,
 * the adapter keeps no state of its own.
 */
package com.allalix.teacher.studentfile.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.scorereport.ScoreReport
import com.allalix.teacher.scorereport.activity.ScoreReportActivity
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.DateUtils
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.formatHalfUp
import kotlin.math.abs

/**
 * studentId, studentName and isMember may be null; the score-report click replaces them with "",
 * "0" and false, while the answer URL puts them into its string template as they are.
 */
class SingleSubjectExamAdapter(context: Context?,private val studentId: String?,
                               private val studentName: String?,
                               private val isMember: Boolean?,
                               private val classId: String?) : BaseRecyclerAdapter<StudentSubjectExamTrend.ExamsBean>(context) {

    /**
     * Starts as a no-op, so the click handlers can call it even if setOnItemChildListener was
     * never called.
     */
    private var onItemChildListener: (type: Int, param: String) -> Unit = { _, _ -> }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_previous_exam, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Rows are recycled, so every view touched here gets its visibility set on each branch;
     * otherwise a row could keep the shielded or hidden state of an exam bound to it earlier.
     */
    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(myViewHolder, i)
        val viewHolder = myViewHolder as ViewHolder

        val exam = mDatas[i]

        // The yyyy-MM-dd date and the exam type name are joined with no separator.
        viewHolder.itemView.findViewById<TextView>(R.id.examNameTv).text = DateUtils.format(exam.time,"yyyy-MM-dd") + ExamType.getEnum(exam.type).getName()

        viewHolder.itemView.findViewById<TextView>(R.id.scoreTv).text = "${exam.score.formatHalfUp()}分"

        viewHolder.itemView.findViewById<TextView>(R.id.rankTv).text = "${exam.classRank}"

        // Only rows with an item after them get a rank change. Example: that item's rank 8 and
        // this rank 5 give diff 3, shown as "3名" with the green up icon; ranks 3 and 5 give diff
        // -2, shown as "2名" with the red down icon. Equal ranks give 0 and the green up icon.
        if (i < mDatas.size - 1) {
            val lastExam = mDatas[i+1]
            val diff = lastExam.classRank - exam.classRank

            viewHolder.itemView.findViewById<TextView>(R.id.rankDiffTv).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.rankDiffTv).text = "${abs(diff)}名"
            viewHolder.itemView.findViewById<ImageView>(R.id.rankDiffIv).visibility = View.VISIBLE
            if (diff >= 0) {
                viewHolder.itemView.findViewById<ImageView>(R.id.rankDiffIv).setImageResource(R.drawable.cjd_icon_up_green)
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.rankDiffIv).setImageResource(R.drawable.cjd_icon_down_red)
            }
        } else {
            viewHolder.itemView.findViewById<ImageView>(R.id.rankDiffIv).visibility = View.INVISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.rankDiffTv).visibility = View.INVISIBLE
        }

        // A shielded class rank hides the rank and its change, overriding what the block above
        // set, and shows the shieldRankTv placeholder instead.
        if (ShieldHelper.isShielded(exam.classRank.toFloat(), exam.examId.toString(),exam.grade, ShieldType.CLASS_RANK) ) {
            viewHolder.itemView.findViewById<TextView>(R.id.rankTv).visibility = View.GONE
            viewHolder.itemView.findViewById<ImageView>(R.id.rankDiffIv).visibility = View.GONE
            viewHolder.itemView.findViewById<TextView>(R.id.rankDiffTv).visibility = View.GONE
            viewHolder.itemView.findViewById<TextView>(R.id.shieldRankTv).visibility = View.VISIBLE

        } else {
            // the oldest exam has no previous one to compare the rank with
            val diffVisibility = if (i < mDatas.size - 1) View.VISIBLE else View.INVISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.rankTv).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.rankDiffIv).visibility = diffVisibility
            viewHolder.itemView.findViewById<TextView>(R.id.rankDiffTv).visibility = diffVisibility
            viewHolder.itemView.findViewById<TextView>(R.id.shieldRankTv).visibility = View.GONE

        }

        // The score is shielded on its own check, independent of the rank result above.
        if (ShieldHelper.isShielded(exam.score, exam.examId.toString(), exam.grade,ShieldType.STUDENT_SCORE)) {
            viewHolder.itemView.findViewById<TextView>(R.id.scoreTv).visibility = View.GONE
            viewHolder.itemView.findViewById<TextView>(R.id.shieldScoreTv).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.scoreTv).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.shieldScoreTv).visibility = View.GONE
        }


        // If any shield type applies to the exam, the button stays visible with the locked style
        // and still gets a click listener, so a tap ends in the toast inside bindScoreReportClick.
        if (isExamShielded(exam)) {
            viewHolder.itemView.findViewById<ImageView>(R.id.scoreReportLockIv).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).setBackgroundResource(R.drawable.bg_cjk_btn_shield)
            viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).setTextColor(ContextCompat.getColor(mContext,R.color.b19))

            bindScoreReportClick(viewHolder,exam)

        } else {
            // INVISIBLE, not GONE, keeps the button's space in the row while the exam is not fully
            // published.
            if (exam.publishStatus != PublishStatus.ALL_PUBLISHED.value) {//未全科发布
                viewHolder.itemView.findViewById<ImageView>(R.id.scoreReportLockIv).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).visibility = View.INVISIBLE

            } else {
                viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<ImageView>(R.id.scoreReportLockIv).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).setBackgroundResource(R.drawable.bg_cjk_btn)
                viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).setTextColor(ContextCompat.getColor(mContext,R.color.b24))
                bindScoreReportClick(viewHolder,exam)
            }
        }

        // The base URL comes from CommonConstants with the unify token and gets the student id,
        // exam id, paper id and student name appended as query parameters; 5306 is reported to the
        // listener after the web page is started.
        viewHolder.itemView.findViewById<TextView>(R.id.lookAnswerTv).setOnClickListener {
            EventUtils.reportEvent(mContext,"exam_xsda_lcks_Bdtk")

            val url = CommonConstants.getAnswerUrl(CommonSp.getUnifyToken()) + "&stuid=$studentId&eid=${exam.examId}&pid=${exam.paperId}&name=$studentName"
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("KEY_HIDDEN_TITLE", true)
            mContext.startActivity(intent)
            onItemChildListener(5306, exam.examId.toString())
        }

        // Tapping a shielded placeholder only shows a toast explaining the value is withheld.
        viewHolder.itemView.findViewById<TextView>(R.id.shieldScoreTv).setOnClickListener {
            ToastUtils.showShort(mContext,"根据相关部门/学校要求，该数据不予展示")
        }

        viewHolder.itemView.findViewById<TextView>(R.id.shieldRankTv).setOnClickListener {
            ToastUtils.showShort(mContext,"根据相关部门/学校要求，该数据不予展示")
        }

    }

    /**
     * The shield check is repeated when clicked, so a locked button shows the toast and does not
     * open the report.
     */
    private fun bindScoreReportClick(viewHolder: ViewHolder, exam: StudentSubjectExamTrend.ExamsBean) {
        viewHolder.itemView.findViewById<TextView>(R.id.toScoreReportTv).setOnClickListener {
            EventUtils.reportEvent(mContext,"exam_xsda_lcks_Bcjbg")

            if (isExamShielded(exam)) {
                ToastUtils.showShort(mContext,"根据相关部门/学校要求，该数据不予展示")
                return@setOnClickListener
            }

            // The score type is saved in CommonSp before the report activity starts, so the report
            // opens with SHIJI_SCORE selected.
            CommonSp.setCurrentScoreType(ScoreType.SHIJI_SCORE.type)

            val intent = Intent(mContext, ScoreReportActivity::class.java)
            // Score, full marks and class rank are copied from the exam, with the fallbacks above
            // filling in null constructor values.
            intent.putExtra("score_report",
                ScoreReport(true,
                    studentName ?: "",
                    exam.examId.toString(),
                    exam.paperId,
                    exam.subject,
                    isMember ?: false,
                    studentId ?: "0",
                    exam.manfen.toFloat(),
                    exam.score.toFloat(),
                    exam.classRank,
                    exam.name)
            )

            mContext.startActivity(intent)
            // 5308 marks the score-report click, as 5306 marks the answer-sheet click.
            onItemChildListener(5308, exam.examId.toString())
        }
    }

    /**
     * Thanks to the default argument, a call with no argument puts back the no-op listener.
     */
    fun setOnItemChildListener(onItemChildListener: (type: Int, param: String) -> Unit = { _, _ -> }) {
        this.onItemChildListener = onItemChildListener
    }

    /**
     * True as soon as any of the five shield types matches; || stops at the first hit, and the
     * CLASS_RANK check is the only one called without the grade.
     */
    private fun isExamShielded(exam: StudentSubjectExamTrend.ExamsBean): Boolean {
        return ShieldHelper.isShielded(exam.examId.toString(),ShieldType.CLASS_RANK)
                || ShieldHelper.isShielded(exam.examId.toString(),exam.grade,ShieldType.GRADE_RANK)
                || ShieldHelper.isShielded(exam.examId.toString(), exam.grade,ShieldType.STUDENT_SCORE)
                || ShieldHelper.isShielded(exam.examId.toString(), exam.grade,ShieldType.CLASS_SCORE_STAT)
                || ShieldHelper.isShielded(exam.examId.toString(),exam.grade,ShieldType.GRADE_SCORE_STAT)
    }

    /**
     * Holds no view references, so onBindViewHolder looks each view up with findViewById on every
     * bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
