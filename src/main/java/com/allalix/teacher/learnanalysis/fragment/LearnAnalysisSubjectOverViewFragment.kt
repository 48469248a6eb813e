/*
 * Shows one subject's score summary and lets the teacher switch the comparison scope between the
 * class, named grade groups and the whole grade. onCreate reads the arguments that fix the exam,
 * paper, class and mode. onViewCreated binds the click handlers and asks the subclass to
 * loadStatistics, and the result arrives in onStatisticsLoaded. That callback stores the
 * statistics, rebuilds the scope dialog from whichever parts are present and draws the class view
 * first. Each show method sets isClassView before filling the fields, because the shield check for
 * averages and rates reads that flag.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisOverViewContract
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.utils.extensions.click
import com.allalix.utils.extensions.formatHalfUp
import kotlinx.android.synthetic.main.fragment_learn_analysis_subject_over_view.*

/**
 * Description: 分析报告 科目 概况view
 */
abstract class LearnAnalysisSubjectOverViewFragment : BaseFragment(),
    LearnAnalysisOverViewContract.View {

    // Filled once in onCreate from the arguments bundle; stays null when no bundle was supplied.
    protected var classId: String? = null
    protected var examId: String? = null
    protected var paperId: String? = null
    // Matched against each paper's paper field in isAllPublished to find this subject's publish
    // status.
    private var longPaperId: String? = null
    private var subject: String? = null

    protected lateinit var presenter: LearnAnalysisOverViewContract.Presenter

    var exam: Exam? = null
    var scopeDialog: BottomGridDialog? = null
    private var subjectStatistics: SubjectStatistics? = null
    // Values 1 and 2 make buildScopeOptions offer only class and grade, whatever the exam mode; a
    // missing argument key reads as 0.
    private var selectType: Int = 1

    //当前是否为班级模式
    protected var isClassMode: Boolean = true

    protected var scoreType: Int = 0
    // True while the class scope is shown; the grade and group views set it false, so
    // isScoreShielded switches to the grade-level shield type.
    private var isClassView = true

    // Evaluated on every read, so it must be read after the show method has updated isClassView.
    private val isScoreShielded: Boolean
        get() = if (isClassView) {
            ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
        } else {
            ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT)
        }

    // Copies navigation arguments into fields before any view exists; getInt yields 0 for a
    // missing select type or score type key.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            examId = args.getString("key_exam_id")
            paperId = args.getString("key_paper_id")
            longPaperId = args.getString("key_long_paper_id")
            exam = args.getSerializable("exam") as? Exam
            classId = args.getString("key_class_id")
            subject = args.getString("key_subject")
            selectType = args.getInt("key_select_type")
            scoreType = args.getInt("key_score_type")
        }
    }

    // Nothing is drawn and no scope dialog is built, so taps on the scope selector are ignored
    // afterwards.
    override fun onStatisticsLoadFailed() {

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_learn_analysis_subject_over_view, container, false)

    }

    // Called from bindListeners during onViewCreated, so anything it uses, such as presenter, must
    // be initialised by then.
    abstract fun loadStatistics()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    private fun bindListeners() {

        // The layout is already inflated here, so onStatisticsLoaded can fill the views even if
        // the result comes back immediately.
        loadStatistics()

        // scopeDialog exists only after statistics have loaded; until then the tap does nothing,
        // and the isShowing check prevents a second show.
        choiceScopeTv.setOnClickListener {
            val dialog = scopeDialog
            if (dialog != null && !dialog.isShowing) {
                dialog.show()
            }

        }

        // Opens the score list through the parent fragment; sortStudentsBy decides which parent
        // type is expected.
        scoreReportBtn.setOnClickListener {
            logOperation(5101, examId)
            sortStudentsBy(StudentSortType.CLASS_SORT_BY)

        }
        reportCjBtn.click {
            val intent = Intent(activity, WebViewActivity::class.java)
            // The URL is built from the exam and class IDs, with the third argument passed as the
            // fixed string shown.
            intent.putExtra("url", CommonConstants.getScoreReportUrl(examId, classId, "-1"))
            startActivity(intent)

        }
        // Only reports an analytics event when the icon is tapped.
        subjectOverViewETV.setOnIconCliclListener {
            EventUtils.reportEvent(getHostContext(), "exam_xqfx_Bztgssm")
        }
    }

    // Runs on every statistics load and replaces any earlier dialog; the label is reset to the
    // class scope because onStatisticsLoaded shows the class view right after.
    private fun setupScopeDialog() {
        val scopeView = choiceScopeTv
        scopeView.text = "班级"

        // The list is empty when subjectStatistics is null or the exam mode matches no branch, and
        // the selector is then hidden.
        val choiceGroups = buildScopeOptions()
        if (choiceGroups.isEmpty()) {
            scopeView.visibility = View.GONE
        } else {
            scopeView.visibility = View.VISIBLE
        }
        // The chosen label drives the view: the two fixed labels select grade or class, and any
        // other label is treated as a group name to look up in gradeGroups.
        scopeDialog = BottomGridDialog(getHostContext(), "选择对比范围", choiceGroups) { position ->
            if (position < choiceGroups.size) {
                EventUtils.reportEvent(getHostContext(), "exam_xqdb_xqdb_Bqhdbx")

                choiceScopeTv.text = choiceGroups[position]
                when (choiceGroups[position]){
                    "本年级" -> showGradeStatistics()
                    "班级" -> showClassStatistics()
                    else -> showGroupStatistics(choiceGroups[position])
                }
            }
        }
    }

    // The list order is the order shown in the dialog. For example, a WEN_LI exam with selectType
    // 3 in class mode, with a class and two groups, gives the class label then both group names
    // and no grade; outside class mode the grade label is appended last.
    private fun buildScopeOptions(): List<String> {
        val choiceGroups = mutableListOf<String>()
        when {
            // Normal and THREE_THREE exams, or select types 1 and 2, offer at most the class and
            // grade entries.
            exam?.mode == ExamMode.NORMAL.code || exam?.mode == ExamMode.THREE_THREE.code || selectType == 1 || selectType == 2 -> {
                subjectStatistics?.also {
                    if (it.myClass != null) {
                        choiceGroups.add("班级")
                    }
                    if (it.grade != null) {
                        choiceGroups.add("本年级")
                    }
                }
            }
            else -> {
                // Any mode not listed below leaves the list empty.
                when (exam?.mode) {
                    ExamMode.WEN_LI.code -> {
                        subjectStatistics?.also {
                            if (isClassMode) {
                                if (it.myClass != null) {
                                    choiceGroups.add("班级")
                                }
                                it.gradeGroups.forEach { data ->
                                    choiceGroups.add(data.groupName)
                                }
                            } else {
                                if (it.myClass != null) {
                                    choiceGroups.add("班级")
                                }
                                it.gradeGroups.forEach { data ->
                                    choiceGroups.add(data.groupName)
                                }
                                if (it.grade != null) {
                                    choiceGroups.add("本年级")
                                }
                            }

                        }
                    }
                    ExamMode.THREE_ONE_TWO.code, ExamMode.THREE_THREE.code -> {
                        subjectStatistics?.also {
                            if (it.myClass != null) {
                                choiceGroups.add("班级")
                            }
                            it.gradeGroups?.forEach { data ->
                                choiceGroups.add(data.groupName)
                            }
                            if (it.grade != null) {
                                choiceGroups.add("本年级")
                            }
                        }
                    }
                }
            }
        }
        return choiceGroups
    }



    // In class mode the whole exam's allPublished flag decides. Otherwise the paper matching
    // longPaperId must be fully published, and the result is false when no paper matches.
    private fun isAllPublished(): Boolean {
        val p = exam?.papers?.firstOrNull { it.paper == longPaperId }
        if (isClassMode) {
            if (exam?.allPublished == AllPublishedStatus.ALL_PUBLISHED.value) {
                return true
            }
        } else {
            if (p != null && p.publishStatus == PublishStatus.ALL_PUBLISHED.value) {
                return true
            }
        }

        return false
    }

    // Null statistics are accepted: the scope list comes out empty and the class view is drawn
    // from an empty ClassesBean.
    override fun onStatisticsLoaded(subjectStatistics: SubjectStatistics?) {
        this.subjectStatistics = subjectStatistics
        setupScopeDialog()
        showClassStatistics()


    }


    private fun showClassStatistics() {
        isClassView = true
        llBtnContainer.visibility = View.VISIBLE
        contentLl.visibility = View.VISIBLE
        gradeNoticeLl.visibility = View.GONE
        var myClass = subjectStatistics?.myClass
        // An empty bean stands in for a missing class, so every field is still written using that
        // bean's default values.
        myClass = myClass ?: SubjectStatistics.ClassesBean()
        examCountTv.text = "${myClass.totalNum}人"
        setAverageFull(myClass.avg, myClass.manfen)
        setMaxMinScore(
            myClass.max,
            "${myClass.max.formatHalfUp()}/${myClass.min.formatHalfUp()}"
        )
        setExcellentRate(myClass.excellentRate)
        setGoodRate(myClass.goodRate)
        setPassRate(myClass.passRate)
    }

    // Masked when the current scope's score stat is shielded or either value counts as unlimited
    // to ShieldHelper; a null value is treated as 0 for both the check and the text.
    private fun setAverageFull(average: Float?, full: Float?) {
        averageFullTv.setShieldWithText(
            isScoreShielded || ShieldHelper.isUnlimited(
                average ?: 0f
            ) || ShieldHelper.isUnlimited(full ?: 0f),
            "${(average ?: 0f).formatHalfUp()}/${(full ?: 0f).formatHalfUp()}"
        )
    }

    // Uses the STUDENT_SCORE shield instead of the scope shield, and only the maximum is checked
    // for being unlimited.
    private fun setMaxMinScore(score: Float?, text: String) {
        maxMinScoreTv.setShieldWithText(
            ShieldHelper.isUnlimited(score ?: 0f) || ShieldHelper.isShielded(
                examId,
                ShieldType.STUDENT_SCORE
            ), text
        )
    }

    // In class mode with the original score type stored in CommonSp, the text is always "暂无" and
    // never masked. Otherwise the rate is a fraction scaled by 100, so 0.256 becomes 25.6 before
    // formatHalfUp and the percent sign, and exactly 0 shows "暂无".
    private fun setExcellentRate(excellentRate: Float?) {
        val flag =
            isScoreShielded || ShieldHelper.isUnlimited(excellentRate ?: 0f)
        if (isClassMode && CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
            excellentRateTv.setShieldWithText(
                false,
                "暂无"
            )
        } else {
            excellentRateTv.setShieldWithText(
                flag,
                if (excellentRate != 0f) "${excellentRate?.times(100)?.formatHalfUp()}%" else "暂无"
            )
        }
    }

    // Same display rules as setExcellentRate, applied to the good rate.
    private fun setGoodRate(goodRate: Float?) {
        val flag =
            isScoreShielded || ShieldHelper.isUnlimited(goodRate ?: 0f)
        if (isClassMode && CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
            goodRateTv.setShieldWithText(
                false,
                "暂无"
            )
        } else {
            goodRateTv.setShieldWithText(
                flag,
                if (goodRate != 0f) "${goodRate?.times(100)?.formatHalfUp()}%" else "暂无"
            )
        }
    }

    // Same display rules as setExcellentRate, applied to the pass rate.
    private fun setPassRate(passRate: Float?) {
        val flag =
            isScoreShielded || ShieldHelper.isUnlimited(passRate ?: 0f)
        if (isClassMode && CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
            passRateTv.setShieldWithText(
                false,
                "暂无"
            )
        } else {
            passRateTv.setShieldWithText(
                flag,
                if (passRate != 0f) "${passRate?.times(100)?.formatHalfUp()}%" else "暂无"
            )
        }
    }

    // The class-only buttons are hidden. Grade figures appear only once isAllPublished holds, and
    // before that a notice replaces the content.
    private fun showGradeStatistics() {
        isClassView = false
        llBtnContainer.visibility = View.GONE
        if (isAllPublished()) {
            subjectStatistics?.grade?.also { grade ->
                contentLl.visibility = View.VISIBLE
                gradeNoticeLl.visibility = View.GONE
                examCountTv.text = "${grade.totalNum}人"
                setAverageFull(grade.avg, grade.manfen)
                setMaxMinScore(
                    grade.max,
                    "${grade.max.formatHalfUp()}/${grade.min.formatHalfUp()}"
                )
                setExcellentRate(grade.excellentRate)
                setGoodRate(grade.goodRate)
                setPassRate(grade.passRate)
            }
        } else {
            contentLl.visibility = View.GONE
            gradeNoticeLl.visibility = View.VISIBLE
        }


    }

    // Looks up the group by name, so with duplicate names the first match wins; when no group
    // matches, the views keep what they last showed.
    private fun showGroupStatistics(groupName: String) {
        isClassView = false
        llBtnContainer.visibility = View.GONE
        subjectStatistics?.gradeGroups?.firstOrNull { it.groupName == groupName }?.also { group ->
            contentLl.visibility = View.VISIBLE
            gradeNoticeLl.visibility = View.GONE
            examCountTv.text = "${group.totalNum}人"
            setAverageFull(group.avg, group.manfen)
            setMaxMinScore(
                group.max,
                "${group.max.formatHalfUp()}/${group.min.formatHalfUp()}"
            )
            setExcellentRate(group.excellentRate)
            setGoodRate(group.goodRate)
            setPassRate(group.passRate)
        }
    }




    // The cast follows isClassMode: class mode needs a LearnAnalysisAllSubjectFragment parent and
    // the other mode needs a LearnAnalysisSingleSubjectFragment, and any other parent throws
    // ClassCastException.
    private fun sortStudentsBy(type: StudentSortType) {
        if(isClassMode){
            (parentFragment as LearnAnalysisAllSubjectFragment).openScoreList(  type)
        } else {
            (parentFragment as LearnAnalysisSingleSubjectFragment).openScoreList(type)
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
