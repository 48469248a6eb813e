/*
 * Binds one row per student in a score list that shows every subject: the name and member badge, a
 * nested four-column grid of subject scores, the total score or a shield mask, a score-report
 * button and an invite button. Rows come from the base adapter's list. Each bind step reads the
 * row's current exam entry and combines it with exam-wide shield settings from ShieldHelper.
 * Report clicks first pass checkVersionPermission, which asks the hosting ScoreListActivity. Only
 * then is an event logged and the report opened or a notice shown.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.scorereport.ScoreReport
import com.allalix.teacher.scorereport.activity.ScoreReportActivity
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.ShieldTextView
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.layout_score_list_all_subject_item.view.*

class ScoreListAllSubjectAdapter(private val context: Context,
                                 private val examId: String?,
                                 private val paperId: String?,
                                 private val longPaperId: String?,
                                 private val classId: String?,
                                 private var onClickReportListener:
                                 (Int) -> Unit = {}, private var onClickInviteListener: (String) -> Unit = {}) : ScoreListBaseAdapter() {
    // Shared by every row's nested subject grid, so subject cells that scroll out of one row can
    // be reused by another instead of inflated again.
    var recycledViewPool = RecyclerView.RecycledViewPool()
    // While true, binding skips the nested grid, so each recycled row keeps the subject adapter it
    // already has.
    var innerListReady: Boolean = false

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_score_list_all_subject_item, container, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Guards against binding before any rows are set, when indexing the list would throw.
        if (getItemList().size == 0) {
            return
        }
        val holder = viewHolder as ViewHolder
        val scoreListItem = getItemList()[position]
        holder.itemView.studentNameTv.text = scoreListItem.studentName
        holder.itemView.memberIv.visibility = if (scoreListItem.isMember) View.VISIBLE else View.GONE
        if (!innerListReady) {
            bindSubjectScores(holder, position)
        }
        // 2. 成绩
        bindScoreText(scoreListItem, holder)
        // 3. 成绩报告
        bindScoreReport(scoreListItem, holder)
        // 4. 邀请按钮
        bindInviteButton(scoreListItem, holder)
    }

    // Both branches set visibility because holders are recycled: hiding the button in the else
    // branch keeps one student's invite button off another student's row. Only an isShowInvite of
    // 1 shows it, and a click passes that row's studentId to the invite callback.
    private fun bindInviteButton(scoreListItem: ScoreListItem, holder: ViewHolder) {
        // 邀请状态为1时显示邀请按钮
        if (scoreListItem.isShowInvite == 1) {
            holder.itemView.inviteStudentLl.visibility = View.VISIBLE
            holder.itemView.inviteTextOrReportTextTv.apply {
                text = "邀请查成绩"
                background = ContextCompat.getDrawable(context, R.drawable.bg_cjk_btn)
                setTextColor(ContextCompat.getColor(context, R.color.b24))
                isClickable = true
                onClick {
                    onClickInviteListener(scoreListItem.studentId)
                }
            }
        } else {
            holder.itemView.inviteStudentLl.visibility = View.GONE
        }
    }

    // Gives the row's grid a new SubjectScoreAdapter over allSubjectList in four columns. Scores
    // count as published only when the current entry's allPublished equals ALL_PUBLISHED, so a
    // null current entry yields false.
    private fun bindSubjectScores(holder: ViewHolder, position: Int) {
        holder.itemView.examDataRv.apply {
            setRecycledViewPool(recycledViewPool)
            val scoreListItem = getItemList()[position]
            val isScorePublished = scoreListItem.current?.allPublished == AllPublishedStatus.ALL_PUBLISHED.value

            layoutManager = GridLayoutManager(context, 4)
            adapter = SubjectScoreAdapter(context, scoreListItem.allSubjectList, isScorePublished)
        }
    }

    // A shielded score masks the text view and shows the tip. Otherwise a classRank of -1 or a
    // score of -1 hides the score, and any other case shows scoreS. With a null current entry both
    // comparisons are false, so the view is shown with an empty string.
    private fun bindScoreText(scoreListItem: ScoreListItem, holder: ViewHolder) {
        val exam = scoreListItem.current
        if (isScoreShielded(exam?.score)) {
            holder.itemView.studentScoreTv.setShield(true)
            holder.itemView.studentScoreTv.visibility = View.VISIBLE
            holder.itemView.scoreTipTv.visibility = View.VISIBLE
        } else {
            val exam2 = scoreListItem.current
            if (exam2?.classRank == -1 || exam2?.score == -1f) {
                holder.itemView.studentScoreTv.visibility = View.GONE
            } else {
                holder.itemView.studentScoreTv.visibility = View.VISIBLE
                holder.itemView.studentScoreTv.setShieldWithText(false,
                        exam2?.scoreS ?: "")
            }
            holder.itemView.scoreTipTv.visibility = View.GONE
        }
    }

    // The report button appears when the exam is fully published or the row is shielded. A
    // shielded row gets the grey style and a click that only shows a shield notice. Listeners are
    // set in each branch so a recycled holder never keeps the previous row's action.
    private fun bindScoreReport(scoreListItem: ScoreListItem, holder: ViewHolder) {
        val exam = scoreListItem.current
        val isPublished = exam
            ?.allPublished == AllPublishedStatus.ALL_PUBLISHED.value

        val isShield = isItemShielded(scoreListItem)

        if (isPublished || isShield) {
            holder.itemView.scoreReportLl.visibility = View.VISIBLE
            holder.itemView.line.visibility = View.VISIBLE

            if (isShield) {
                holder.itemView.scoreReportTv.setBackgroundResource(R.drawable.bg_cjk_btn_shield)
                holder.itemView.scoreReportTv.setTextColor(ContextCompat.getColor(context, R.color.b19))
                holder.itemView.scoreReportShieldRl.visibility = View.VISIBLE
                holder.itemView.scoreReportRl.setOnClickListener {
                    // 判定是否体验版 是的话不允许操作
                    if (!checkVersionPermission()) {
                        return@setOnClickListener
                    }
                    EventUtils.reportEvent(context, "exam_cjd_Bcjbg")
                    ToastUtils.showLong(context, R.string.exam_information_shield_notice2)
                }
            } else {
                holder.itemView.scoreReportTv.setBackgroundResource(R.drawable.bg_cjk_btn)
                holder.itemView.scoreReportTv.setTextColor(ContextCompat.getColor(context, R.color.b24))
                holder.itemView.scoreReportShieldRl.visibility = View.INVISIBLE
                holder.itemView.scoreReportRl.setOnClickListener {
                    // 判定是否体验版 是的话不允许操作
                    if (!checkVersionPermission()) {
                        return@setOnClickListener
                    }
                    EventUtils.reportEvent(context, "exam_cjd_Bcjbg")
                    // A gradeRank of -1 marks a student without a result, so the report is refused
                    // with a toast instead of opened.
                    if (scoreListItem.current?.gradeRank == -1) {
                        ToastUtils.showShort(context, "该学生未考试，无法查看")
                    } else {
                        // 通知外部成绩报告被点击
                        onClickReportListener(5106)
                        // The report is built from the row's own exam id, not the adapter's
                        // examId, with subjectType false.
                        context.startActivity(Intent(context, ScoreReportActivity::class.java).apply {
                            putExtra("score_report", ScoreReport(examId = scoreListItem.current?.examId,
                                    studentId = scoreListItem.studentId,
                                    isMember = scoreListItem.isMember,
                                    studentName = scoreListItem.studentName,
                                    subjectType = false))
                        })
                    }
                }
            }
        } else {
            holder.itemView.scoreReportLl.visibility = View.GONE
            holder.itemView.line.visibility = View.GONE
        }
    }

    // Returns whether data may be viewed and shows a toast when it may not. A context that is not
    // a ScoreListActivity counts as allowed, and so does a null answer.
    private fun checkVersionPermission(): Boolean {
        val isTyEdition = (context as? ScoreListActivity)?.canViewData()
                ?: true
        if (!isTyEdition) {
            ToastUtils.showShort(context, "尊敬的体验版学校老师用户，体验版不支持查看该数据")
        }
        return isTyEdition
    }


    // A null score is checked as 0. When ShieldHelper.isUnlimited is false, the result falls back
    // to whether student scores are shielded for the whole exam.
    private fun isScoreShielded(score: Float?): Boolean {
        val shielded = ShieldHelper.isUnlimited(score ?: 0f)
        return if (!shielded) {
            ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE)
        } else {
            shielded
        }    }

    private fun isClassRankShielded(classId: String?, rank: Int): Boolean {
        return ShieldHelper.isShielded(rank.toFloat(), classId, ShieldType.CLASS_RANK)
    }

    private fun isGradeRankShielded(classId: String?, rank: Int): Boolean {
        return ShieldHelper.isShielded(rank.toFloat(), classId, ShieldType.GRADE_RANK)
    }

    // True if the row's score, class rank or grade rank is shielded, with missing ranks checked as
    // 0 and passed with the row's exam id. Failing that, it is true if any of five exam-wide
    // shield types is set for the adapter's examId; a single hit is enough.
    private fun isItemShielded(scoreListItem: ScoreListItem): Boolean {
        // 单个考试是否被屏蔽
        var isShielded = isScoreShielded(scoreListItem.current?.score)
                || isClassRankShielded(scoreListItem.current?.examId, scoreListItem.current?.classRank
                ?: 0)
                || isGradeRankShielded(scoreListItem.current?.examId, scoreListItem.current?.gradeRank
                ?: 0)
        // 整场考试的屏蔽设置
        isShielded = if (!isShielded) {
            (ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)
                    || ShieldHelper.isShielded(examId, ShieldType.GRADE_RANK)
                    || ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT)
                    || ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
                    || ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE))
        } else {
            isShielded
        }
        return isShielded
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
