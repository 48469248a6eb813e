/*
 * Renders each row of a single-subject score list in a RecyclerView, one ScoreListItem per row. A
 * row shows the student's score, grade rank and class rank against the previous comparable exam, a
 * member badge, and buttons for the answer card, the teacher comment, the score report and an
 * invite. onBindViewHolder reads the item and passes the same holder to a chain of bind helpers.
 * Each helper sets visibility and text from ShieldHelper checks, publish status and the sentinel
 * ranks -1 and 0. Click handlers first pass checkTrialAccess, then either show a toast or start
 * another screen, reporting event codes 5106, 5107 and 5108 to listeners or to the fragment.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.allalix.common.CommonConstants
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.PublishStatus
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.activity.ShowCommentActivity
import com.allalix.teacher.learnanalysis.activity.SubmitCommentActivity
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.scorereport.ScoreReport
import com.allalix.teacher.scorereport.activity.ScoreReportActivity
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.ShieldTextView
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.setOnSafeClick

/**
 * 成绩列表单科
 */

class ScoreListSingleSubjectAdapter(private val context: Context,
                                    private val examId: String?,
                                    private val classId: String?,
                                    private val subject: String?,
                                    private val longPaperId: String?,
                                    private val paperName:String?,
                                    private var onClickReportListener: (question: Int) -> Unit = NoReportClick,
                                    private var onClickInviteListener: (String) -> Unit = NoInviteClick)
    : ScoreListBaseAdapter() {
    /**
     * Read once from TeacherSp when the adapter is built, for this classId. bindCommentStudent
     * shows the comment button only when this list contains the adapter's subject, so an existing
     * adapter does not see later changes to the stored subjects.
     */
    private var subjectList: List<String> = TeacherSp.getTeachSubjects(classId)
    /**
     * Passed to startActivityForResult in openCommentPage, so whatever handles the result must
     * expect this value, 1.
     */
    private val requestCode = 1

    /**
     * Inflates without attaching (false) because RecyclerView attaches the row itself. Every
     * viewType gets the same layout.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_score_list_single_subject_item,
                        container, false))
    }

    /**
     * Replaces the callback that bindLookAnswer fires after opening the answer card. Each click
     * reads the field at click time, so the new callback applies to later clicks on rows already
     * bound.
     */
    fun checkOnAnswerCardListener(onAnswerCardListener: (question: Int,examId:String) -> Unit = ScoreListSingleSubjectAdapterCheckOnAnswerCardListenerClosure) {
        this.onAnswerCardListener = onAnswerCardListener
    }
    /**
     * Invoked with event code 5107 and the current exam id, and only when that id is non-null.
     */
    private var onAnswerCardListener: (question: Int,examId:String) -> Unit = ScoreListSingleSubjectAdapterOnAnswerCardListenerClosure

    /**
     * Rows are recycled, so the bind helpers set visibility, text and listeners explicitly in
     * their branches rather than relying on layout defaults.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Skips binding when the list is empty. A non-empty list still relies on position being in
        // range.
        if (getItemList().size == 0) {
            return
        }
        val holder = viewHolder as ViewHolder
        // The cast throws ClassCastException if the base list holds another type at this position.
        val scoreListItem = getItemList()[position] as ScoreListItem
        // The label depends only on hasPaperComment. bindCommentStudent uses the same flag to
        // choose between the read page and the write page.
        holder.itemView.findViewById<TextView>(R.id.commentTextOrReportTextTv).text = if (scoreListItem.hasPaperComment) {
            "查看点评"
        } else {
            "考试点评"
        }
        holder.itemView.findViewById<TextView>(R.id.studentNameTv).text = scoreListItem.studentName
        // A positive value means the rank number fell, so the student moved up. For example,
        // previous 12 and current 9 give 3. A missing side counts as 0, and -1 enters the
        // subtraction unchanged. The bind helpers display the difference only in their final else
        // branch, after the listed -1 and 0 combinations.
        val peerGradRank = (scoreListItem.previous?.gradeRank ?: 0) - (scoreListItem.current?.gradeRank ?: 0)
        // This class difference goes to bindClassRank, and the grade difference above goes to
        // bindGradeRank, whatever the parameter names there say.
        val peerKlassRank = (scoreListItem.previous?.classRank ?: 0) - (scoreListItem.current?.classRank ?: 0)
        //成绩/考试结果
        bindStudentScore(scoreListItem, holder)
        //年级排名
        bindGradeRank(scoreListItem, holder, peerGradRank)
        //班级排名
        bindClassRank(scoreListItem, holder, peerKlassRank)
        // The badge follows isMember. The same flag is passed into ScoreReport when the report
        // opens.
        holder.itemView.findViewById<ImageView>(R.id.memberIv).visibility = if (scoreListItem.isMember) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //查看答案按钮
        bindLookAnswer(scoreListItem, holder)
        //点评按钮
        bindCommentStudent(scoreListItem, holder)
        //成绩报告
        bindScoreReport(scoreListItem, holder)
        //邀请查成绩按钮
        bindInviteButton(scoreListItem, holder)
    }

    /**
     * Each time the button is shown, it resets the shared inviteTextOrReportTextTv to the normal
     * background, text color and clickable state.
     */
    private fun bindInviteButton(scoreListItem: ScoreListItem, viewHolder: ViewHolder) {
        // Only the value 1 shows the invite block. Any other value hides the whole inviteStudentLl
        // container.
        if (scoreListItem.isShowInvite == 1) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.inviteStudentLl).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id
                    .inviteTextOrReportTextTv).text = "邀请查成绩"
            viewHolder.itemView.findViewById<TextView>(R.id
                    .inviteTextOrReportTextTv).background = ContextCompat.getDrawable(viewHolder.itemView
                    .findViewById<TextView>(R.id.inviteTextOrReportTextTv).context, R.drawable
                    .bg_cjk_btn)
            viewHolder.itemView.findViewById<TextView>(R.id
                    .inviteTextOrReportTextTv).setTextColor(ContextCompat.getColor(viewHolder.itemView
                    .findViewById<TextView>(R.id.inviteTextOrReportTextTv).context, R.color.b24))
            viewHolder.itemView.findViewById<TextView>(R.id.inviteTextOrReportTextTv).isClickable =
                    true
            // The lambda captures the studentId of the item bound at this moment.
            viewHolder.itemView.findViewById<TextView>(R.id.inviteTextOrReportTextTv)
                    .setOnSafeClick {
                        //邀请查成绩点击事件
                        onClickInviteListener.invoke(scoreListItem.studentId)
                    }
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.inviteStudentLl).visibility = View.GONE
        }
    }

    /**
     * There are three outcomes. A shielded report shows a lock overlay and only shows a toast on
     * click. An unshielded but unpublished report hides the entry. Otherwise a click opens
     * ScoreReportActivity. Shielding is checked before publish status, so a shielded unpublished
     * row still shows the locked entry.
     */
    private fun bindScoreReport(scoreListItem: ScoreListItem, viewHolder: ViewHolder) {
        // Forced visible first because the unpublished branch hides it, and a recycled row may
        // still be hidden.
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.scoreReportLl).visibility =
                View.VISIBLE
        if (isReportShielded(scoreListItem)) {
            viewHolder.itemView.findViewById<RelativeLayout>(R.id.scoreReportShieldRl).visibility =
                    View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.scoreReportTv)
                    .setTextColor(ContextCompat.getColor(context, R.color.b19))
            viewHolder.itemView.findViewById<TextView>(R.id.scoreReportTv)
                    .setBackgroundResource(R.drawable.bg_cjk_btn_shield)
            // checkTrialAccess() uses its default of true here, so every trial-school user is
            // stopped before the shield notice appears.
            viewHolder.itemView.findViewById<RelativeLayout>(R.id.scoreReportLl).setOnClickListener {
                if (!checkTrialAccess()) return@setOnClickListener
                ToastUtils.showLong(context, R.string.exam_information_shield_notice2)
            }
        } else {
            if (!isPublished(scoreListItem)) {
                viewHolder.itemView.findViewById<RelativeLayout>(R.id.scoreReportLl).visibility =
                        View.GONE
            } else {
                viewHolder.itemView.findViewById<RelativeLayout>(R.id.scoreReportShieldRl).visibility =
                        View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.scoreReportTv)
                        .setTextColor(ContextCompat.getColor(context, R.color.b24))
                viewHolder.itemView.findViewById<TextView>(R.id.scoreReportTv)
                        .setBackgroundResource(R.drawable.bg_cjk_btn)
                viewHolder.itemView.findViewById<RelativeLayout>(R.id.scoreReportLl).setOnClickListener {
                    if (!checkTrialAccess()) return@setOnClickListener
                    // A gradeRank of -1 marks a student who did not sit the exam. The report is
                    // refused with a toast, and the listener is not called.
                    if (scoreListItem.current?.gradeRank == -1) {
                        ToastUtils.showShort(context, "该学生未考试，无法查看")
                    } else {
                        // Reports event code 5106 before the activity starts.
                        onClickReportListener(5106)
                        context.startActivity(Intent(context, ScoreReportActivity::class.java)
                                .apply {
                                    // The whole ScoreReport goes in one extra under
                                    // "score_report". Its paper id comes from the first paper only
                                    // and is null when papers is null or empty.
                                    putExtra("score_report",
                                            ScoreReport(true, scoreListItem.studentName,
                                                    scoreListItem.current?.examId,
                                                    scoreListItem.current?.papers
                                                            ?.getOrNull(0)?.paperId,
                                                    subject,
                                                    scoreListItem.isMember,
                                                    scoreListItem.studentId,
                                                    scoreListItem.current?.manfen,
                                                    scoreListItem.current?.score,
                                                    scoreListItem.current?.classRank,
                                                    scoreListItem.current?.examName))
                                })
                    }
                }
            }
        }
    }

    /**
     * 根据后端返回的成绩值，确认是否需要屏蔽
     */
    private fun bindStudentScore(scoreListItem: ScoreListItem, viewHolder: ViewHolder) {
        // isStudentScoreShielded checks the score value first and then the exam-wide STUDENT_SCORE
        // flag; a null score is checked as 0F. When shielded, the score view shows its masked form
        // and scoreTipTv appears.
        if (isStudentScoreShielded(scoreListItem.current?.score)) {
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.studentScoreTv).setShield(true)
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.studentScoreTv).visibility =
                    View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.scoreTipTv).visibility = View.VISIBLE
        } else if (scoreListItem.current?.score?.toInt() == -1) {
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.studentScoreTv).visibility =
                    View.GONE
            viewHolder.itemView.findViewById<TextView>(R.id.scoreTipTv).visibility = View.GONE
        } else {
            // Shows the server-formatted scoreS text rather than the float, or an empty string
            // when it is absent.
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.studentScoreTv)
                    .setShieldWithText(false,
                            scoreListItem.current?.scoreS ?: "")
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.studentScoreTv).visibility =
                    View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.scoreTipTv).visibility = View.GONE
        }
    }

    /**
     * 绑定查看答案的点击事件
     */
    private fun bindLookAnswer(scoreListItem: ScoreListItem, viewHolder: ViewHolder) {
        // A click opens the answer card for this student in WebViewActivity.
        viewHolder.itemView.findViewById<LinearLayout>(R.id.lookAnswerLl)
                .setOnClickListener {
                    // contentMosaic is true when scoreS contains "*", so trial-school users are
                    // blocked only for masked scores. An absent scoreS counts as unmasked.
                    if (!checkTrialAccess((scoreListItem.current?.scoreS ?: "").contains("*"))) return@setOnClickListener
                    val url: String
                    // Reported before the rank check, so this event also fires for students who
                    // did not sit the exam.
                    EventUtils.reportEvent(context, "exam_cjd_Bdtk")
                    if (scoreListItem.current?.gradeRank == -1) {
                        ToastUtils.showShort(context, "该学生未考试，无法查看")
                    } else {
                        // Appends the student id, exam id, first-paper id and student name as
                        // stuid, eid, pid and name to the base URL that CommonConstants builds
                        // from the unified token.
                        url = "${CommonConstants.getAnswerCardUrl(CommonSp.getUnifyToken())}&stuid=${scoreListItem.studentId}&eid=${scoreListItem.current?.examId}&pid=${scoreListItem.current?.papers?.getOrNull(0)?.paperId}&name=${scoreListItem.studentName}"
                        context.startActivity(Intent(context, WebViewActivity::class.java)
                                .apply {
                                    putExtra("url", url)
                                    putExtra("KEY_HIDDEN_TITLE", true)
                                })
                        // Fires after startActivity, and only when examId is non-null.
                        scoreListItem.current?.examId?.let { onAnswerCardListener(5107, it) }
                    }
                }
    }

    /**
     * 绑定班级排名逻辑
     * peerGradeRankAfterChange:和同类班排名之间的差
     */
    private fun bindClassRank(scoreListItem: ScoreListItem, viewHolder: ViewHolder, peerGradeRankAfterChange: Int) {
        // The S strings are the server's formatted rank text and are shown as-is. The Int ranks
        // drive the branching: -1 means absent, 0 means no rank, and a missing side reads as 0.
        val currentClassRankStr = scoreListItem.current?.classRankS ?: ""
        val preClassRankStr = scoreListItem.previous?.classRankS ?: ""

        val currentClassRank = scoreListItem.current?.classRank ?: 0
        // Despite its name, this holds the current exam's id. isClassRankShielded receives it
        // paired with that side's rank.
        val currentClassId = scoreListItem.current?.examId

        val preClassRank = scoreListItem.previous?.classRank ?: 0
        val preClassId = scoreListItem.previous?.examId
        // Four cases come from the two shield checks. When the current rank is shielded, its view
        // is masked. The previous rank is then shown plainly, or replaced by a lock icon that
        // shows the shield notice if it is shielded too.
        if (isClassRankShielded(currentClassId, currentClassRank)) {//如果当次班排名屏蔽
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShield(true)
            if (isClassRankShielded(preClassId, preClassRank)) {
                //上次班排名也屏蔽
                viewHolder.itemView.findViewById<ImageView>(R.id.preClassShieldIv).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<ImageView>(R.id.preClassShieldIv).setOnClickListener { ToastUtils.showShort(context, R.string.exam_information_shield_notice2) }
                viewHolder.itemView.findViewById<LinearLayout>(R.id.preClassLl).visibility = View.GONE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.preClassShieldIv).visibility = View.GONE
                viewHolder.itemView.findViewById<LinearLayout>(R.id.preClassLl).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(R.id.upCrankTv).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.downCrankTv).visibility = View.GONE
                // No up or down arrow appears here because the current rank is hidden. A previous
                // rank of -1 shows 缺考, 0 shows 暂无, and any other value shows the previous rank
                // text.
                when (preClassRank) {
                    -1 -> {//同类缺考，显示缺考，不显示上升或下降
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = "缺考"
                    }
                    0 -> {//如果是0表示暂无，不管本次考试是缺考还是班排名具体值，同类班排名都显示暂无，不显示上升或下降
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = "暂无"
                    }
                    else -> {//显示 xx名
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = preClassRankStr
                    }
                }
            }
        } else {
            // The current rank is shown and the previous rank is locked. The current rank text
            // maps -1 to 缺考, 0 to 暂无, and any other value to the formatted rank.
            if (isClassRankShielded(preClassId, preClassRank)) {
                //本次班排名不屏蔽且上次班排名屏蔽
                viewHolder.itemView.findViewById<ImageView>(R.id.preClassShieldIv).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<ImageView>(R.id.preClassShieldIv).setOnClickListener { ToastUtils.showShort(context, R.string.exam_information_shield_notice2) }
                viewHolder.itemView.findViewById<LinearLayout>(R.id.preClassLl).visibility = View.GONE
                if (currentClassRank != -1) {
                    if (currentClassRank != 0) {
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, currentClassRankStr)
                    } else {
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, "暂无")
                    }
                } else {
                    viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, "缺考")
                }
            } else {
                // Neither rank is shielded. Both arrows are hidden first, and only the final else
                // branch turns one back on.
                viewHolder.itemView.findViewById<TextView>(R.id.upCrankTv).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.downCrankTv).visibility = View.GONE
                viewHolder.itemView.findViewById<ImageView>(R.id.preClassShieldIv).visibility = View.GONE
                viewHolder.itemView.findViewById<LinearLayout>(R.id.preClassLl).visibility = View.VISIBLE
                // The cases are tried in order; for example, current 5 and previous -1 lands in
                // the fourth case. Combinations not listed, such as a current rank of 0 or two
                // positive ranks, fall to else. Here a previous rank of 0 shows 无, not the 暂无 used
                // in the shielded branch.
                when {
                    currentClassRank == -1 && preClassRank == -1 -> {//都缺考，两个都显示缺考
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, "缺考")
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = "缺考"
                    }

                    currentClassRank == -1 && preClassRank > 0 -> {//本次缺考上次不是0也不是-1
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, "缺考")
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = preClassRankStr
                    }

                    currentClassRank == -1 && preClassRank == 0 -> {//本次缺考,上次暂无
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, "缺考")
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = "无"
                    }
                    currentClassRank > 0 && preClassRank == -1 -> {//本次不是0也不是-1上次缺考
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, currentClassRankStr)
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = "缺考"
                    }
                    currentClassRank > 0 && preClassRank == 0 -> {//本次不是0也不是-1上次暂无
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, currentClassRankStr)
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = "无"
                    }
                    else -> {
                        // Example: previous 12 and current 9 give 3, so upCrankTv shows 3名 and
                        // downCrankTv is hidden. Previous 4 and current 9 give -5, which shows the
                        // down arrow with 5名. Equal ranks give 0 and still show the up arrow with
                        // 0名.
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.classRankTv).setShieldWithText(false, currentClassRankStr)
                        viewHolder.itemView.findViewById<TextView>(R.id.preClassRankTv).text = preClassRankStr
                        //上次排名>=本次，上升
                        viewHolder.itemView.findViewById<TextView>(R.id.upCrankTv).visibility = if (peerGradeRankAfterChange >= 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        //上次排名<本次，下降
                        viewHolder.itemView.findViewById<TextView>(R.id.downCrankTv).visibility = if (peerGradeRankAfterChange >= 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // Both texts get the absolute value. Visibility alone decides which one
                        // the user sees.
                        viewHolder.itemView.findViewById<TextView>(R.id.upCrankTv).text = "${Math.abs(peerGradeRankAfterChange)}名"
                        viewHolder.itemView.findViewById<TextView>(R.id.downCrankTv).text = "${Math.abs(peerGradeRankAfterChange)}名"
                    }
                }
            }
        }
    }

    /**
     * 绑定年级排名逻辑
     * peerKlassRankAfterChange:和同类年级排名之间的差
     */
    private fun bindGradeRank(scoreListItem: ScoreListItem, viewHolder: ViewHolder, peerKlassRankAfterChange: Int) {
        // Both rows are made visible first, because the unpublished branch below hides them and
        // the holder may be recycled.
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.preGradeRl).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.curGradeRankRl).visibility = View.VISIBLE
        //年级排名名次
        val currentGradeRankStr = scoreListItem.current?.gradeRankS ?: ""
        val preGradeRankStr = scoreListItem.previous?.gradeRankS ?: ""
        //当前学生年级排名
        val currentGradeRank = scoreListItem.current?.gradeRank ?: 0
        val currentGradeId = scoreListItem.current?.examId
        // If the previous exam's first paper is not fully published, its grade rank is replaced by
        // 0. That is the value the checks below treat as no rank, and it is applied before both
        // the shield check and the case selection.
        val preGradeRank = if (isPeerPublished(scoreListItem)) scoreListItem.previous
                ?.gradeRank ?: 0 else 0
        val preGradeId = scoreListItem.previous?.examId
        // Unlike bindClassRank, the unshielded path here also checks whether the current exam is
        // published.
        if (isGradeRankShielded(currentGradeId, currentGradeRank)) {//如果当次年级排名屏蔽
            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShield(true)
            if (isGradeRankShielded(preGradeId, preGradeRank)) {
                viewHolder.itemView.findViewById<ImageView>(R.id.preGradeShieldIv).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<ImageView>(R.id.preGradeShieldIv).setOnClickListener { ToastUtils.showShort(context, R.string.exam_information_shield_notice2) }
                viewHolder.itemView.findViewById<LinearLayout>(R.id.preGradeLl).visibility = View.GONE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.preGradeShieldIv).visibility = View.GONE
                viewHolder.itemView.findViewById<LinearLayout>(R.id.preGradeLl).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(R.id.upGradeRankTv).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.downGradeRankTv).visibility = View.GONE
                when (preGradeRank) {
                    -1 -> {//同类缺考，显示缺考，不显示上升或下降
                        viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = "缺考"
                    }
                    0 -> {//如果是0表示暂无，不管本次考试是缺考还是年级排名具体值，同类年级排名都显示暂无，不显示上升或下降
                        viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = "暂无"
                    }
                    else -> {//显示 xx名
                        viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = preGradeRankStr
                    }
                }
            }

        } else {
            // An unpublished current exam hides both grade-rank rows. A shielded current rank is
            // still shown masked, because the shield check runs first.
            if (!isPublished(scoreListItem)) {
                viewHolder.itemView.findViewById<RelativeLayout>(R.id.curGradeRankRl).visibility = View.GONE
                viewHolder.itemView.findViewById<RelativeLayout>(R.id.preGradeRl).visibility = View.GONE
            } else {
                // Mirrors bindClassRank: while the previous rank is locked, the current rank text
                // shows 缺考 for -1 and 暂无 for 0.
                if (isGradeRankShielded(preGradeId, preGradeRank)) {
                    viewHolder.itemView.findViewById<ImageView>(R.id.preGradeShieldIv).visibility = View.VISIBLE
                    viewHolder.itemView.findViewById<ImageView>(R.id.preGradeShieldIv).setOnClickListener { ToastUtils.showShort(context, R.string.exam_information_shield_notice2) }
                    viewHolder.itemView.findViewById<LinearLayout>(R.id.preGradeLl).visibility = View.GONE
                    if (currentGradeRank != -1) {
                        if (currentGradeRank != 0) {
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, currentGradeRankStr)
                        } else {
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, "暂无")
                        }
                    } else {
                        viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, "缺考")
                    }
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.upGradeRankTv).visibility = View.GONE
                    viewHolder.itemView.findViewById<TextView>(R.id.downGradeRankTv).visibility = View.GONE
                    viewHolder.itemView.findViewById<ImageView>(R.id.preGradeShieldIv).visibility = View.GONE
                    viewHolder.itemView.findViewById<LinearLayout>(R.id.preGradeLl).visibility = View.VISIBLE
                    // Same case order as in bindClassRank, using the grade difference. For
                    // example, previous 30 and current 25 give 5, which shows the up arrow with
                    // 5名.
                    when {
                        currentGradeRank == -1 && preGradeRank == -1 -> {//都缺考显示 本次 上次
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, "缺考")
                            viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = "缺考"
                        }
                        currentGradeRank == -1 && preGradeRank > 0 -> {//本次缺考上次不为0也不为-1
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, "缺考")
                            viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = preGradeRankStr
                        }
                        currentGradeRank == -1 && preGradeRank == 0 -> {//本次缺考，上次暂无
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, "缺考")
                            viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = "无"
                        }
                        currentGradeRank > 0 && preGradeRank == -1 -> {//本次不是0也不是-1上次缺考
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, currentGradeRankStr)
                            viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = "缺考"
                        }
                        currentGradeRank > 0 && preGradeRank == 0 -> {//本次不是0也不是-1上次暂无
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, currentGradeRankStr)
                            viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = "无"
                        }
                        else -> {
                            viewHolder.itemView.findViewById<ShieldTextView>(R.id.gradeRankTv).setShieldWithText(false, currentGradeRankStr)
                            viewHolder.itemView.findViewById<TextView>(R.id.preGradeRankTv).text = preGradeRankStr
                            //上次>=本次，上升
                            viewHolder.itemView.findViewById<TextView>(R.id.upGradeRankTv).visibility = if (peerKlassRankAfterChange >= 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            //上次<本次，下降
                            viewHolder.itemView.findViewById<TextView>(R.id.downGradeRankTv).visibility = if (peerKlassRankAfterChange >= 0) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                            viewHolder.itemView.findViewById<TextView>(R.id.upGradeRankTv).text = "${Math.abs(peerKlassRankAfterChange)}名"
                            viewHolder.itemView.findViewById<TextView>(R.id.downGradeRankTv).text = "${Math.abs(peerKlassRankAfterChange)}名"
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds only the inflated row. The binders look up views with findViewById on every bind
     * instead of caching them here.
     */
    inner class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view)

    /**
     * 是否限定了全部屏蔽
     */
    private fun isStudentScoreShielded(score: Float?): Boolean {
        /**
         * A null score is passed as 0F. If ShieldHelper.isUnlimited returns true, the result is
         * true without the exam check. Otherwise the result is whether STUDENT_SCORE is shielded
         * for the adapter's examId.
         */
        val scoreUnlimited = ShieldHelper.isUnlimited(score ?: 0F)
        return if (!scoreUnlimited) {
            ShieldHelper.isShielded(this@ScoreListSingleSubjectAdapter.examId, ShieldType.STUDENT_SCORE)
        } else {
            scoreUnlimited
        }
    }

    /**
     * 是否限定了班级排名
     */
    private fun isClassRankShielded(klassId: String?, classRank: Int): Boolean {
        // The rank is converted to Float for ShieldHelper, and the sentinels -1 and 0 are passed
        // unchanged.
        return ShieldHelper.isShielded(classRank.toFloat(),
                klassId,
                ShieldType.CLASS_RANK)
    }

    /**
     * 是否限定了年排名
     */
    private fun isGradeRankShielded(gradeId: String?, gradeRank: Int): Boolean {
        return ShieldHelper.isShielded(gradeRank.toFloat(),
                gradeId,
                ShieldType.GRADE_RANK)
    }

    /**
     * 成绩是否已经发布
     */
    private fun isPublished(scoreListItem: ScoreListItem): Boolean {
        // Judged from the first paper only. A null current, null papers or an empty list all count
        // as published. Otherwise the status must equal ALL_PUBLISHED.
        return scoreListItem.current?.papers?.run {
            if (size > 0) {
                this[0].publishStatus == PublishStatus.ALL_PUBLISHED.value
            } else {
                true
            }
        } ?: true
    }

    /**
     * 同类成绩是否已经发布
     */
    private fun isPeerPublished(scoreListItem: ScoreListItem): Boolean {
        // Applies the same rule to the previous exam. Only bindGradeRank uses it, to zero the
        // previous grade rank.
        return scoreListItem.previous?.papers?.run {
            if (size > 0) {
                this[0].publishStatus == PublishStatus.ALL_PUBLISHED.value
            } else {
                true
            }
        } ?: true
    }

    /**
     * 报告是否屏蔽
     */
    private fun isReportShielded(scoreListItem: ScoreListItem): Boolean {
        // True if any single check holds: the row's own score or ranks, or any of five exam-wide
        // shield types for the adapter's examId. Ranks from a missing current side are checked as
        // 0.
        return isStudentScoreShielded(scoreListItem.current?.score)
                || isClassRankShielded(scoreListItem.current?.examId, scoreListItem.current?.classRank
                ?: 0)
                || isGradeRankShielded(scoreListItem.current?.examId, scoreListItem.current?.gradeRank
                ?: 0)
                || ShieldHelper.isShielded(this@ScoreListSingleSubjectAdapter.examId, ShieldType.CLASS_RANK)
                || ShieldHelper.isShielded(this@ScoreListSingleSubjectAdapter.examId, ShieldType.GRADE_RANK)
                || ShieldHelper.isShielded(this@ScoreListSingleSubjectAdapter.examId, ShieldType.GRADE_SCORE_STAT)
                || ShieldHelper.isShielded(this@ScoreListSingleSubjectAdapter.examId, ShieldType.CLASS_SCORE_STAT)
                || ShieldHelper.isShielded(this@ScoreListSingleSubjectAdapter.examId, ShieldType.STUDENT_SCORE)
    }

    private fun checkTrialAccess(contentMosaic: Boolean = true): Boolean {
        // Only a ScoreListActivity context can report trial status. Any other context is treated
        // as a non-trial school, and the check then always passes.
        val listActivity = context as? ScoreListActivity
        val isNonTrailSchool = listActivity?.isNonTrialSchool() ?: true
        // Shows a toast and blocks only when the school is a trial school and the content is
        // masked. Callers that keep the default of true block trial users outright.
        return if (!isNonTrailSchool && contentMosaic) {
            ToastUtils.showShort(context,"尊敬的体验版学校老师用户，体验版不支持查看该数据")
            false
        } else {
            true
        }
    }

    /**
     * 设置点评按钮，根据是否已经点评打开查看点评或提交点评页面
     */
    private fun bindCommentStudent(scoreListItem: ScoreListItem, viewHolder: ViewHolder) {
        // Visible only when the teacher's subjects for this class include the adapter's subject.
        // An empty list hides the button, and so does a subject missing from the list.
        if (subjectList.isEmpty()) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.commentStudentLl).visibility = View.GONE
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.commentStudentLl).visibility = if (subjectList.contains(subject)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The listener is installed whether or not the button is visible. The read path reports
        // exam_cjd_Bckdp and the write path reports exam_cjd_Bdp, each before the check for
        // students who did not sit the exam.
        if (scoreListItem.hasPaperComment) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.commentStudentLl)
                    .setOnClickListener {
                        EventUtils.reportEvent(context, "exam_cjd_Bckdp")
                        if (scoreListItem.current?.gradeRank == -1) {
                            ToastUtils.showShort(context, "该学生未考试，无法查看")
                        } else {
                            // adapterPosition is read at click time, so it is the row's position
                            // then. openCommentPage saves it to CommonSp.
                            openCommentPage("read", scoreListItem, classId,
                                    examId, longPaperId, viewHolder.adapterPosition)
                        }
                    }
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.commentStudentLl)
                    .setOnClickListener {
                        EventUtils.reportEvent(context, "exam_cjd_Bdp")
                        if (scoreListItem.current?.gradeRank == -1) {
                            ToastUtils.showShort(context, "该学生未考试，无法点评")
                        } else {
                            openCommentPage("write", scoreListItem, classId,
                                    examId, longPaperId, viewHolder.adapterPosition)
                        }
                    }
        }
    }

    /**
     * type selects the page: "write" opens SubmitCommentActivity and "read" opens
     * ShowCommentActivity. Any other value starts nothing.
     */
    private fun openCommentPage(type: String, scoreListItem: ScoreListItem?, classId: String?, examId: String?, longPaperId: String?, position: Int) {
        // getFragment comes from the base adapter. Without a fragment the method returns early,
        // skipping the position save and the log.
        val commentFragment = getFragment() ?: return
        var intent: Intent? = null

        when (type) {
            "write" -> {
                // Clears the locally saved comment content before the write page opens.
                CommonSp.setLocalCommentContent("")
                intent = Intent(commentFragment.activity, SubmitCommentActivity::class.java)
            }
            "read" -> {
                intent = Intent(commentFragment.activity, ShowCommentActivity::class.java)
            }
        }

        // Saved to CommonSp before launch, whatever the type.
        CommonSp.setLocalCommentPosition(position)
        intent?.apply {
            putExtra("student_name", scoreListItem?.studentName)
            putExtra("key_student_id", scoreListItem?.studentId)
            putExtra("key_class_id", classId)
            putExtra("key_exam_id", examId)
            putExtra("key_subject", this@ScoreListSingleSubjectAdapter.subject)
            putExtra("key_paper_id", scoreListItem?.current?.papers?.getOrNull(0)?.paperId)
            putExtra("key_paper_name", this@ScoreListSingleSubjectAdapter.paperName)
            putExtra("key_long_paper_id", longPaperId)
            putExtra("key_exam_name", scoreListItem?.current?.examName)
            putExtra("key_come", "adapter")
            // Launched from the fragment with requestCode, so the fragment is the one that calls
            // startActivityForResult.
            commentFragment.startActivityForResult(this, requestCode)
        }


        // Logs operation 5108 with the exam id after the launch. It also runs when type matched no
        // page.
        commentFragment.logOperation(5108, examId)
    }

}
