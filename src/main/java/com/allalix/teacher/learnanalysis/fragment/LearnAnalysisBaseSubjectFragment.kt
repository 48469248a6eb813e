/*
 * Shared base for a learning-analysis fragment that shows one exam's results, either for all
 * subjects or for a single paper. It covers a score overview that can switch between class, grade
 * and group scopes, the top improving or declining students, a bar chart, and a trend line chart
 * comparing the teacher's class with others. onCreate reads the exam, paper and class from the
 * fragment arguments, and the first time the fragment becomes visible initPage runs resetState,
 * the listener setup and initScoreViews once. Subclasses supply the layout and concrete views
 * through the abstract getters and fill the lists, while this class keeps the mode flags (scope,
 * score or rank, progress or fall, compareType) that both sides read. Scores, rates, ranks and
 * chart points go through ShieldHelper checks, so a shielded or unlimited value is shown masked or
 * left out of the charts.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.google.android.flexbox.FlexboxLayout
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.entities.SubjectCompareSelectorBean
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.PortaitCheckItemView
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.adapter.LearnAnalysisProgressAdapter
import com.allalix.teacher.learnanalysis.enum_.ClassCompareType
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.teacher.view.ExplainTextView
import com.allalix.teacher.view.ParameterSettingPopWindow
import com.allalix.teacher.view.RangeSettingPopWindow
import com.allalix.teacher.view.ShieldImageView
import com.allalix.teacher.view.ShieldTextView
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.setOnClick

abstract class LearnAnalysisBaseSubjectFragment : BaseFragment() {

    /**
     * Grading type read from the arguments; resolveScoreType turns it into a score mode, and only
     * a value of 1 lets the stored current score type apply.
     */
    private var gradingType: Int = 0

    abstract fun getRankShieldView(): ShieldImageView

    abstract fun getLayoutId(): Int

    abstract fun getChoiceGradeView(): TextView

    abstract fun getScrollContainer(): HorizontalScrollView

    abstract fun getBarChart(): BarChart

    abstract fun getLineChart(): LineChart

    /**
     * When true, each compare-tab change also resets the line chart's left-axis minimum through
     * updateAxisMinimum; when false the axis keeps whatever minimum it already has.
     */
    var isAxisAdjusted: Boolean = false

    var isHasExtraData: Boolean = false
    /**
     * Statistics for the current exam; compareScopes and the scope display methods read it, and a
     * null value leaves the scope list empty and the class view filled from an empty ClassesBean.
     */
    protected var subjectStatistics: SubjectStatistics? = null
    /**
     * Tells which comparison lines the data provides; isCompareSelected reads it per compareType
     * and treats null as not selected, which hides the chart.
     */
    var compareSelector: SubjectCompareSelectorBean? = null
    var scoreRate: ScoreRate? = null
    /**
     * Resolved in onCreate from the grading type: 0 unless the grading type is 1.
     */
    protected var scoreMode = 0
    /**
     * True when no paper id was passed, meaning the screen covers all subjects; it selects the
     * explain texts, the publish check, the scope list, the rate display and how the score list is
     * opened.
     */
    protected var allSubject = true
    protected var pendingRefresh: Boolean = false
    protected var needReload: Boolean = false
    protected var rangeSettingPopWindow: RangeSettingPopWindow? = null
    var parameterSettingPopWindow: ParameterSettingPopWindow? = null
    private var bottomGridDialog: BottomGridDialog? = null
    /**
     * True while the class scope is shown; isScoreStatShielded uses it to choose the class or
     * grade shield type. showMyClassStat sets it, and the grade and group views clear it.
     */
    private var classMode = true
    /**
     * Selection type from the arguments; 1 or 2 limits compareScopes to the class and grade
     * entries. The declared default is 1, but it becomes 0 when arguments exist without the key,
     * because Bundle.getInt returns 0 then.
     */
    protected var selectType: Int = 1
    /**
     * True after the score button and false after the rank button; each click sets it before
     * calling the matching refresh method.
     */
    protected var rankMode: Boolean = true
    // 分数、年级排名是否屏蔽（盖章）
    protected var chartShield: Boolean = false
    protected var rankShield: Boolean = false

    protected fun isRankMode2Shield() = chartShield

    protected fun isRankMode2Shield2() = rankShield

    protected fun isRankModeOrFlag() = rankMode

    /**
     * Replaces the level list by reference, so the field and the caller's list are the same object
     * afterwards.
     */
    protected fun showLevel(level: List<Level>) {
        levels = level
    }
    /**
     * Exam from the arguments; when null, isPublished returns false and compareScopes compares a
     * null mode.
     */
    protected var exam: Exam? = null
    var paperId: String? = null
    /**
     * Matched against each paper's paper field in isPublished and passed on to the score list
     * screen.
     */
    protected var longPaperId: String? = null
    protected var className: String? = ""
    /**
     * Declared as "0", but onCreate overwrites it with the argument value (possibly null) whenever
     * arguments exist, and loadSelectedClass then resolves it.
     */
    protected var classId: String? = "0"
    private var paperName: String? = null
    /**
     * Created in initRankListeners; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var progressAdapter: LearnAnalysisProgressAdapter
    protected var subject: String? = null
    /**
     * Key for every ShieldHelper check in this class, and also used in the report URL and the
     * score list.
     */
    var examId: String? = null
    protected var levels: List<Level> = mutableListOf()
    /**
     * The rank section shows progressItems in progress mode and fallItems otherwise;
     * updateRankSection copies one of them into a new list on each call.
     */
    protected var progressItems: MutableList<ComparisionItem> = mutableListOf()
    protected var fallItems: MutableList<ComparisionItem> = mutableListOf()
    protected var progressMode: Boolean = true
    protected fun isProgressMode() = progressMode
    /**
     * Badge drawables for places one to five, matched by position to the items passed to
     * showRankItems.
     */
    private val progressBadges = listOf(
            R.drawable.xqfx_list_first,
            R.drawable.xqfx_list_second,
            R.drawable.xqfx_list_third,
            R.drawable.xqfx_list_four,
            R.drawable.xqfx_list_five)
    /**
     * Badges for the decline list; the first three differ from the progress badges, while the
     * fourth and fifth are the same drawables.
     */
    private val fallBadges = listOf(
            R.drawable.xqfx_icon_01,
            R.drawable.xqfx_icon_02,
            R.drawable.xqfx_icon_03,
            R.drawable.xqfx_list_four,
            R.drawable.xqfx_list_five)

    /**
     * Current comparison measure for the charts; the tab listeners set it, and getCompareScore,
     * getCompareValue, isCompareSelected, updateAxisMinimum and updateRankImage all branch on it.
     */
    var compareType: ClassCompareType = ClassCompareType.CLASS_AVERAGE
    /**
     * Guards initPage so it runs only on the first onFragmentFirstVisible call for this instance.
     */
    private var needsInit = true
    /**
     * Name of the teacher's own class; classNameFormatter shows it as "本班" unless it is also
     * listed in compareClassNames.
     */
    var myClassName = ""

    /**
     * Appends one tooltip line to the given buffer and returns that same buffer: a newline, the
     * formatted class name, the compareType mark, a colon, the value rounded half-up and the
     * compareType unit. Callers pass one buffer per exam, so every line for that exam builds up in
     * it.
     */
    val entryFormatter: (stringBuffer: StringBuffer, className: String, f: Float) -> StringBuffer =
            { stringBuffer: StringBuffer, className: String, f: Float ->
                stringBuffer.append("\n")
                        .append(classNameFormatter(className))
                        .append(compareType.mark)
                        .append(":")
                        .append(f.formatHalfUp())
                        .append(compareType.unit)
            }

    /**
     * Names listed in compareClassNames pass through unchanged, the own class becomes "本班", and
     * any other name gets the "班级" prefix plus a trailing "班" only if it has none; for example "3"
     * becomes "班级3班" and so does "3班".
     */
    val classNameFormatter: (charSequence: CharSequence) -> CharSequence = {
        var result = it
        if (!compareClassNames.contains(result)) {
            result = if (result == myClassName) {
                "本班"
            } else {
                "班级$result"
                        .plus(if (result.contains("班")) "" else "班")
            }
        }
        result
    }
    /**
     * Names of comparison groups; classNameFormatter leaves them as they are, and
     * setTrendChartDataLists switches to group comparison when the chosen compare name is in this
     * list.
     */
    var compareClassNames = arrayListOf<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields are read only when arguments exist; otherwise the declared defaults stay, and
        // loadSelectedClass still runs.
        arguments?.let {
            examId = it.getString("key_exam_id")
            paperId = it.getString("key_paper_id")
            // An absent or empty paper id marks the all-subject view.
            allSubject = paperId.isNullOrEmpty()
            paperName = it.getString("key_paper_name")
            longPaperId = it.getString("key_long_paper_id")
            subject = it.getString("key_subject")
            exam = it.getSerializable("exam") as? Exam
            classId = it.getString("key_class_id")
            // Bundle.getInt yields 0 for absent keys, so both selectType and gradingType become 0
            // in that case.
            selectType = it.getInt("key_select_type")
            gradingType = it.getInt("key_grading_type")
            // Depends on gradingType being assigned on the line above.
            scoreMode = resolveScoreType(gradingType)
        }
        loadSelectedClass()
    }

    /**
     * With no class id, the stored class info is parsed as the selected class; otherwise the id is
     * searched for in the stored teacher session.
     */
    private fun loadSelectedClass() {
        // a class given by the activity (one an H5 page named) is looked up among the teacher's classes
        val classes = if (classId.isNullOrEmpty()) JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        else JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)?.classes?.firstOrNull { it.id == classId }
        // If neither lookup yields a class, classId keeps its prior value while className is set
        // to null.
        classId = classes?.id ?: classId
        className = classes?.name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Sets up the bar chart, the trend chart and the compare tabs in that order; initListener
     * calls it last.
     */
    open fun initCharts() {
        initBarChart()
        initTrendChart()
        initCompareView()
    }

    abstract fun getCompareTabView(): PortaitCheckItemView

    abstract fun getCompareExplainView(): ExplainTextView

    /**
     * Chooses the explain title and hint by allSubject, reports an event when the icon is tapped,
     * and binds each compare tab to one compareType.
     */
    open fun initCompareView() {
        val stringBuilder = if (allSubject) {
            "学科对比说明（全科）"
        } else {
            "学科对比说明（单科）"
        }

        val textContent = if (allSubject) {
            ExplainTextConstants.instance.buildAllSubjectComparisonHint(hostContext())
        } else {
            ExplainTextConstants.instance.buildSubjectComparisonHint(hostContext())
        }

        getCompareExplainView().setExplainContent(stringBuilder, textContent)
        getCompareExplainView().setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                EventUtils.reportEvent(hostContext(), "exam_xqfx_Bpjfdbsm")
            }
        })
        getCompareTabView().setOnTabItemClickListener(object : PortaitCheckItemView.OnTabItemClickListener {
            override fun onBeforeClick() {
                // compareType must change before resetVisibilityFlags runs, because that call
                // reads it for the axis minimum and the chart visibility.
                compareType = ClassCompareType.TOP50_OF_GRADE
                resetVisibilityFlags()
            }

            override fun onAvgStandardClick() {
                compareType = ClassCompareType.STANDARD_AVERAGE
                resetVisibilityFlags()
            }

            override fun onClassAvgClick() {
                compareType = ClassCompareType.CLASS_AVERAGE
                resetVisibilityFlags()
            }

            override fun onAvgRankClick() {
                compareType = ClassCompareType.RANK_OF_AVERAGE
                resetVisibilityFlags()
            }

        })
    }


    /**
     * The scope label opens bottomGridDialog only after initScopeSelectedDialog has built it, and
     * does not open it again while it is already showing.
     */
    open fun initOverview() {
        view!!.findViewById<TextView>(R.id.choiceScopeTv).setOnClickListener {
            bottomGridDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
        view!!.findViewById<Button>(R.id.reportCjBtn).setOnClick {
            val intent = Intent(activity, WebViewActivity::class.java)
            // The report URL is built from the exam, class and paper ids; paperId is null or empty
            // in the all-subject view.
            intent.putExtra("url", CommonConstants.getReportUrl(examId, classId, paperId))
            startActivity(intent)
        }
        view!!.findViewById<Button>(R.id.scoreReportBtn).setOnClickListener {
            // Logs operation 5101 before opening the score list sorted by class.
            logOperation(5101, examId)
            openScoreList(StudentSortType.CLASS_SORT_BY)
        }
        view!!.findViewById<ExplainTextView>(R.id.subjectOverViewETV).setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                EventUtils.reportEvent(hostContext(), "exam_xqfx_Bztgssm")
            }
        })

    }

    /**
     * Resets the scope label to "班级" and hides it when there are no scopes. The dialog keeps the
     * list computed at this call, so it has to be rebuilt after subjectStatistics, exam or
     * selectType change for new scopes to appear.
     */
    protected fun initScopeSelectedDialog() {
        view!!.findViewById<TextView>(R.id.choiceScopeTv).text = "班级"
        val scopes = compareScopes
        if (scopes.isEmpty()) {
            view!!.findViewById<TextView>(R.id.choiceScopeTv).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.choiceScopeTv).visibility = View.VISIBLE
        }
        bottomGridDialog = BottomGridDialog(hostContext(), "选择对比范围", scopes) { position ->
            if (position < scopes.size) {
                EventUtils.reportEvent(hostContext(), "exam_xqdb_xqdb_Bqhdbx")
                view!!.findViewById<TextView>(R.id.choiceScopeTv).text = scopes[position]
                // Dispatches on the label text: the grade label, the class label, and any other
                // text, which is treated as a group name looked up in gradeGroups.
                when (scopes[position]) {
                    "本年级" -> showGradeStat()
                    "班级" -> showMyClassStat()
                    else -> showGroupStat(scopes[position])
                }
            }
        }
    }

    /**
     * Runs after every compare-tab change.
     */
    protected fun resetVisibilityFlags() {
        if (isAxisAdjusted) {
            updateAxisMinimum()
        }
        // The chart is shown only when the data marks the chosen comparison as available.
        setChartVisible(isCompareSelected())
    }

    abstract fun setChartVisible(isVisible: Boolean)

    /**
     * The standard-average view lets the left axis go down to -2; every other compare type floors
     * it at 0.
     */
    private fun updateAxisMinimum() {
        if (compareType == ClassCompareType.STANDARD_AVERAGE) {
            getLineChart().axisLeft.axisMinimum = -2f
        } else {
            getLineChart().axisLeft.axisMinimum = 0f
        }
    }

    /**
     * Hides all four rank views first, then shows either the shield image, whose placeholder
     * depends on progressMode, or hands the current list to the subclass.
     */
    protected fun updateRankSection() {
        view!!.findViewById<TextView>(R.id.noRankTv).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.rankProgressLl).visibility = View.GONE
        view!!.findViewById<ShieldImageView>(R.id.rankShieldIv).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.viewMoreStuTv).visibility = View.GONE
        if (isRankShielded()) {
            view!!.findViewById<ShieldImageView>(R.id.rankShieldIv).visibility = View.VISIBLE
            view!!.findViewById<ShieldImageView>(R.id.rankShieldIv)
                    .setShieldTextAndIcon(true, getString(R.string.exam_information_shield_notice2),
                            if (progressMode) R.drawable.xqfx_img_default_jinbu else R.drawable.xqfx_img_default_tuibu)
        } else {
            // The empty-state and view-more texts are set here, but those views stay hidden at
            // this point; showRankItems receives new lists with the chosen items and badges.
            val drawables = arrayListOf<Int>()
            val items = arrayListOf<ComparisionItem>()
            if (progressMode) {
                view!!.findViewById<TextView>(R.id.noRankTv).text = "当前无进步学生，去直接看成绩单吧！"
                view!!.findViewById<TextView>(R.id.viewMoreStuTv).text = "查看更多进步学生>>"
                items.addAll(progressItems)
                drawables.addAll(progressBadges)
            } else {
                view!!.findViewById<TextView>(R.id.viewMoreStuTv).text = "查看更多退步学生>>"
                view!!.findViewById<TextView>(R.id.noRankTv).text = "当前无退步学生，去直接看成绩单吧！"
                items.addAll(fallItems)
                drawables.addAll(fallBadges)
            }
            showRankItems(items, drawables)
        }
    }

    abstract fun showRankItems(items: List<ComparisionItem>, icons: List<Int>)

    /**
     * The rank shield depends only on the CLASS_RANK setting for this exam.
     */
    private fun isRankShielded() = ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)

    /**
     * Wires the rank explain icon, the progress/fall toggle, the view-more link and the rank list,
     * and creates progressAdapter.
     */
    private fun initRankListeners() {
        view!!.findViewById<ExplainTextView>(R.id.classRankTv).setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                if (progressMode) {
                    EventUtils.reportEvent(hostContext(), "exam_xqfx_Bbjjbqwsm")
                } else {
                    EventUtils.reportEvent(hostContext(), "exam_xqfx_Bbjtbqwsm")
                }
            }
        })

        view!!.findViewById<TextView>(R.id.improveBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // progressMode changes first so updateRankSection and refreshProgressList see the
                // new mode.
                progressMode = true
                view!!.findViewById<TextView>(R.id.improveBtn).setBackgroundResource(R.drawable.bg_choice_btn_left_select)
                view!!.findViewById<TextView>(R.id.improveBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
                view!!.findViewById<TextView>(R.id.fallBtn).setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
                view!!.findViewById<TextView>(R.id.fallBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
                view!!.findViewById<TextView>(R.id.rankingTv).text = "进步名次"
                view!!.findViewById<ExplainTextView>(R.id.classRankTv).setExplainedText("班级进步前五名")
                updateRankSection()
                // Both toggle buttons call refreshProgressList after setting progressMode.
                refreshProgressList()
            }
        })

        view!!.findViewById<TextView>(R.id.fallBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mirrors the improve button with progressMode set to false.
                progressMode = false
                view!!.findViewById<TextView>(R.id.fallBtn).setBackgroundResource(R.drawable.bg_choice_btn_right_select)
                view!!.findViewById<TextView>(R.id.fallBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
                view!!.findViewById<TextView>(R.id.improveBtn).setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
                view!!.findViewById<TextView>(R.id.improveBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
                view!!.findViewById<TextView>(R.id.rankingTv).text = "退步名次"
                view!!.findViewById<ExplainTextView>(R.id.classRankTv).setExplainedText("班级退步前五名")
                updateRankSection()
                refreshProgressList()
            }
        })

        view!!.findViewById<TextView>(R.id.viewMoreStuTv).setOnClick {
            // Both the reported event and the sort order follow progressMode.
            val sortType = if (progressMode) {
                EventUtils.reportEvent(hostContext(), "exam_xqfx_Bckgdjbxs")
                StudentSortType.PROGRESS_DESCENDING
            } else {
                EventUtils.reportEvent(hostContext(), "exam_xqfx_Bckgdtbxs")
                StudentSortType.FALL_DESCENDING
            }
            openScoreList(sortType)
        }

        // requireActivity throws if the fragment is not attached when this runs.
        progressAdapter = LearnAnalysisProgressAdapter(requireActivity())
        view!!.findViewById<RecyclerView>(R.id.rankContentRv).apply {
            adapter = progressAdapter
            layoutManager = LinearLayoutManager(requireActivity())
            isNestedScrollingEnabled = true
        }
    }

    /**
     * Returns false when exam is null. The all-subject view checks the exam's overall publish
     * flag; the single-subject view checks the paper whose paper field equals longPaperId, and no
     * matching paper also gives false.
     */
    private fun isPublished(): Boolean {
        if (allSubject) {
            if (exam?.allPublished == AllPublishedStatus.ALL_PUBLISHED.value) {
                return true
            }
        } else {
            val f = exam?.papers?.firstOrNull { it.paper == longPaperId }
            if (f?.publishStatus == PublishStatus.ALL_PUBLISHED.value) {
                return true
            }
        }
        return false
    }

    /**
     * STANDARD_AVERAGE falls into the else branch and returns false, and so does any type when
     * compareSelector is null.
     */
    private fun isCompareSelected(): Boolean {
        return when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> compareSelector?.classOfAverage ?: false
            ClassCompareType.RANK_OF_AVERAGE -> compareSelector?.rankOfAverage ?: false
            ClassCompareType.TOP50_OF_GRADE -> compareSelector?.top50OfAverage ?: false
            else -> false
        }
    }

    /**
     * Computed again on every read, in a fixed order: "班级" when myClass exists, then group names,
     * then "本年级" when grade exists.
     */
    private val compareScopes: MutableList<String>
        get() {
            val scopes = mutableListOf<String>()
            // Normal and three-three exams, or selectType 1 or 2, offer only the class and grade
            // scopes. Example: a WEN_LI exam with selectType 0 and a single subject, having
            // myClass, grade and groups A and B, gives 班级, A, B, 本年级.
            if (exam?.mode == ExamMode.NORMAL.code
                    || exam?.mode == ExamMode.THREE_THREE.code
                    || (selectType == 1
                            || selectType == 2)) {
                subjectStatistics?.let {
                    if (it.myClass != null) scopes.add("班级")
                    if (it.grade != null) scopes.add("本年级")
                }
            } else {
                // Modes matched by no branch here return an empty list, which hides the scope
                // label.
                when (exam?.mode) {
                    ExamMode.WEN_LI.code -> {
                        // The all-subject WEN_LI list has no grade entry.
                        if (allSubject) {
                            subjectStatistics?.let {
                                if (it.myClass != null)
                                    scopes.add("班级")
                                it.gradeGroups.forEach {
                                    scopes.add(it.groupName)
                                }
                            }
                        } else {
                            subjectStatistics?.let {
                                if (it.myClass != null) scopes.add("班级")
                                it.gradeGroups.forEach {
                                    scopes.add(it.groupName)
                                }
                                if (it.grade != null) scopes.add("本年级")
                            }
                        }
                    }
                    ExamMode.THREE_THREE.code -> {
                        subjectStatistics?.let {
                            if (it.myClass != null) scopes.add("班级")
                            it.gradeGroups?.forEach {
                                scopes.add(it.groupName)
                            }
                            if (it.grade != null) scopes.add("本年级")
                        }
                    }
                    ExamMode.THREE_ONE_TWO.code -> {
                        subjectStatistics?.let {
                            if (it.myClass != null) scopes.add("班级")
                            it.gradeGroups?.forEach {
                                scopes.add(it.groupName)
                            }
                            if (it.grade != null) scopes.add("本年级")
                        }
                    }
                }
            }
            return scopes
        }

    /**
     * classMode chooses between the class and grade score-statistics shield settings, so group
     * scopes use the grade setting.
     */
    private fun isScoreStatShielded(): Boolean {
        return if (classMode) {
            ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
        } else {
            ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT)
        }
    }

    /**
     * Measures the label with no size limit and sets the scroll container's right margin to the
     * label width plus dp2px(28f); for example a 120px label plus 56px gives 176px. The container
     * must have FrameLayout.LayoutParams, or the cast throws.
     */
    open fun adjustScrollMargin() {
        val label = getChoiceGradeView()
        val container = getScrollContainer()
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        label.measure(spec, spec)
        val labelWidth = label.measuredWidth.toFloat()
        val padding = hostContext().dp2px(28f)
        val params = container.layoutParams as FrameLayout.LayoutParams
        params.rightMargin = (labelWidth + padding).toInt()
        container.layoutParams = params
    }

    /**
     * Uses a group's figure when the exam's mode equals the stored last exam mode and a group
     * named compareClassName exists; otherwise it uses the grade's figure. The group is found by
     * index in a name list built in the same order, so with duplicate names the first one wins,
     * and null groups fall back to the grade.
     */
    open fun getCompareScore(examBean: ExamTrend.ExamsBean, compareClassName: String): Double {
        val groupNames = mutableListOf<String>()
        examBean.groups?.forEach {
            groupNames.add(it.groupName)
        }
        // Each compareType reads its own field: avgScoreRank, standardScore or topGrade50, and
        // avgScore in the else branch.
        val f = when (compareType) {
            ClassCompareType.RANK_OF_AVERAGE -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].avgScoreRank.toDouble()
                } else {
                    examBean.grade.avgScoreRank.toDouble()
                }
            }
            ClassCompareType.STANDARD_AVERAGE -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].standardScore
                } else {
                    examBean.grade.standardScore
                }
            }
            ClassCompareType.TOP50_OF_GRADE -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].topGrade50.toDouble()
                } else {
                    examBean.grade.topGrade50.toDouble()
                }
            }
            else -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf((compareClassName))].avgScore
                } else {
                    examBean.grade.avgScore
                }.toDouble()
            }
        }
        return f
    }

    // Returns -2 for a shielded value; such points are left out of the chart
    open fun getCompareValue(examBean: ExamTrend.ExamsBean, classBean: ExamTrend.ClassesBean, compareScore: Double?): Double {
        // A non-null compareScore is used as-is for every compareType; only when it is null is the
        // class's own field read. Example: RANK_OF_AVERAGE with a null compareScore and
        // avgScoreRank 7 gives 7.0.
        val f = when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> {
                compareScore ?: classBean.avgScore.toDouble()
            }
            ClassCompareType.RANK_OF_AVERAGE -> {
                compareScore ?: classBean.avgScoreRank * 1.0
            }
            ClassCompareType.STANDARD_AVERAGE -> {
                compareScore ?: classBean.standardScore
            }
            ClassCompareType.TOP50_OF_GRADE -> {
                compareScore ?: classBean.topGrade50 * 1.0
            }
        }
        // The check runs on whichever value was chosen, so an unlimited compare score also turns
        // into -2.
        return if (ShieldHelper.isUnlimited(f.toFloat())) {
            -2.0
        } else {
            f
        }
    }

    /**
     * Returns two point lists, the own class first, with each point's x set to the exam's index.
     * The first pass clears isPointViewFlag for an exam whose own-class value is shielded, and
     * then no class of that exam adds a point. Example: for three exams where the second exam's
     * own value is -2, points appear only at x 0 and 2.
     */
    open fun setTrendChartDataLists(examBeanList: List<ExamTrend.ExamsBean>, myClassName: String, compareClassName: String): List<ArrayList<Entry>> {
        examBeanList.forEach { examBean ->
            examBean.isPointViewFlag = true
            examBean.classes.forEach { classBean ->
                if (classBean.className == myClassName && getCompareValue(examBean, classBean, null).toFloat() == -2f) {
                    examBean.isPointViewFlag = false
                }
            }
        }
        val myClassCompare = arrayListOf<Entry>()
        val classCompare = arrayListOf<Entry>()
        examBeanList.forEachIndexed { index, examBean ->
            val stringBuffer = StringBuffer()
            // Each exam's buffer starts with its date and exam type name; every Entry of that exam
            // holds this same buffer, so its data holds every line appended for that exam.
            stringBuffer.append(DateUtils.format(examBean.eventTime, "yyyy.MM.dd"))
            stringBuffer.append(ExamType.getEnum(examBean.examType).getName())
            examBean.classes.forEach examClasses@{ classBean ->
                val f = getCompareValue(examBean, classBean, null).toFloat()
                // Group comparison: only the own-class row adds points, namely its own value and,
                // at the same x, the group or grade value from getCompareScore.
                if (compareClassNames.contains(compareClassName)) {
                    if (classBean.className == myClassName) {
                        if (examBean.isPointViewFlag) {
                            // A shielded own value skips both points for this exam, while a
                            // shielded comparison value skips only the second point.
                            if (f == -2f) return@examClasses
                            myClassCompare.add(Entry(index.toFloat(), f, entryFormatter.invoke(stringBuffer, classBean.className, f)))
                            val f2 = getCompareValue(examBean, classBean, getCompareScore(examBean, compareClassName)).toFloat()
                            if (f2 == -2f) return@examClasses
                            classCompare.add(Entry(index.toFloat(), f2, entryFormatter.invoke(stringBuffer, compareClassName, f2)))
                        }
                    }
                } else {
                    // Class comparison: the own class goes to the first list and every other class
                    // of the exam to the second, each skipped when shielded.
                    if (examBean.isPointViewFlag) {
                        if (classBean.className == myClassName) {
                            if (f == -2f) return@examClasses
                            myClassCompare.add(Entry(index.toFloat(), f, entryFormatter.invoke(stringBuffer, classBean.className, f)))
                        } else {
                            if (f == -2f) return@examClasses
                            classCompare.add(Entry(index.toFloat(), f, entryFormatter.invoke(stringBuffer, classBean.className, f)))
                        }
                    }
                }
            }
        }
        return listOf(myClassCompare, classCompare)
    }

    /**
     * The marker shows details for a tapped bar; dragging and scaling are off, so touch only
     * highlights bars. The left axis starts at 0 with no top space and about six labels, and the
     * right axis and legend are hidden.
     */
    private fun initBarChart() {
        val barChart = getBarChart()
        barChart.apply {
            setDescription(Description().apply {
                text = ""
            })
            setNoDataText("暂无数据")
        }
        barChart.setMarker(LearnAnalysisBaseSubjectFragmentInitChatInlinedWithLambda1(hostContext(), barChart, this, barChart))
        barChart.setPinchZoom(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)
        barChart.setDragEnabled(false)
        barChart.setTouchEnabled(true)
        barChart.setHighlightPerTapEnabled(true)
        barChart.setScaleEnabled(false)
        barChart.xAxis.apply {
            textSize = 9f
            textColor = ContextCompat.getColor(hostContext(), R.color.r08)
            gridColor = ContextCompat.getColor(hostContext(), R.color.c18)
            axisLineColor = ContextCompat.getColor(hostContext(), R.color.c19)
            axisLineWidth = 1f
            gridLineWidth = 0.5f
            setDrawAxisLine(true)
            granularity = 1f
            setDrawGridLines(true)
            position = XAxis.XAxisPosition.BOTTOM
        }
        barChart.axisLeft.apply {
            setDrawGridLines(true)
            setLabelCount(6, false)
            textSize = 9f
            textColor = ContextCompat.getColor(requireContext(), R.color.r08)
            gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.c19)
            axisLineWidth = 1f
            gridLineWidth = 0.5f
            setDrawAxisLine(true)
            setDrawGridLines(true)
            spaceTop = 0f
            axisMinimum = 0f
        }
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false
    }

    /**
     * Left-axis labels are formatted by YAxisValueFormatter with "人" in steps of 1 and start at 0
     * until updateAxisMinimum changes that; the x axis also steps by 1, so each exam index has its
     * own position.
     */
    protected fun initTrendChart() {
        val lineChart = getLineChart()
        lineChart.apply {
            setDrawGridBackground(false)
            setBackgroundColor(Color.TRANSPARENT)
            setDescription(Description().apply {
                text = ""
            })
            setNoDataText("暂无数据")
            setTouchEnabled(true)
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            axisLeft.apply {
                axisMinimum = 0f
                textSize = 9f
                textColor = ContextCompat.getColor(hostContext(), R.color.r08)
                gridColor = ContextCompat.getColor(hostContext(), R.color.c18)
                axisLineColor = ContextCompat.getColor(hostContext(), R.color.c18)
                setLabelCount(5, false)
                setDrawAxisLine(true)
                axisLineWidth = 1f
                gridLineWidth = 0.5f
                setDrawGridLines(true)
                valueFormatter = YAxisValueFormatter("人")
                granularity = 1f
            }
            axisRight.isEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 9f
                textColor = ContextCompat.getColor(hostContext(), R.color.r08)
                gridColor = ContextCompat.getColor(hostContext(), R.color.c18)
                axisLineColor = ContextCompat.getColor(hostContext(), R.color.c18)
                axisLineWidth = 1f
                gridLineWidth = 0.5f
                setDrawAxisLine(true)
                granularity = 1f
                setDrawGridLines(true)
                axisMinimum = 0f
                setLabelCount(3)
            }
            legend.isEnabled = false
        }
    }

    /**
     * Runs the setup steps in a fixed order; progressAdapter is created in initRankListeners, so
     * initScoreRateView and initOverview, which run earlier, cannot use it.
     */
    open fun initListener() {
        initScoreRateView()
        initOverview()
        initScoreListeners()
        initRankListeners()
        initCharts()
    }

    /**
     * The score and rank buttons set rankMode, call the matching refresh, restyle both buttons and
     * log operation 5104; each of the eight level rows then toggles its own people list.
     */
    private fun initScoreListeners() {
        view!!.findViewById<TextView>(R.id.scoreBtn).setOnClickListener {
            rankMode = true
            refreshScoreList()
            view!!.findViewById<TextView>(R.id.scoreBtn).setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            view!!.findViewById<TextView>(R.id.scoreBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            view!!.findViewById<TextView>(R.id.rankBtn).setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            view!!.findViewById<TextView>(R.id.rankBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            logOperation(5104, examId)
        }
        view!!.findViewById<TextView>(R.id.rankBtn).setOnClickListener {
            rankMode = false
            refreshFallList()
            view!!.findViewById<TextView>(R.id.rankBtn).setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            view!!.findViewById<TextView>(R.id.rankBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            view!!.findViewById<TextView>(R.id.scoreBtn).setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            view!!.findViewById<TextView>(R.id.scoreBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            logOperation(5104, examId)
        }
        view!!.findViewById<TextView>(R.id.rangeSettingTv).setOnClickListener {
            showRangeSettingDialog()
        }
        bindLevelToggle(view!!.findViewById(R.id.excellentLl),
                view!!.findViewById(R.id.excellentPeopleFl),
                view!!.findViewById(R.id.excellentLookIv))
        bindLevelToggle(view!!.findViewById(R.id.goodLl),
                view!!.findViewById(R.id.goodPeopleFl),
                view!!.findViewById(R.id.goodLookIv))
        bindLevelToggle(view!!.findViewById(R.id.passLl),
                view!!.findViewById(R.id.passPeopleFl),
                view!!.findViewById(R.id.passLookIv))
        bindLevelToggle(view!!.findViewById(R.id.failLl),
                view!!.findViewById(R.id.failPeopleFl),
                view!!.findViewById(R.id.failLookIv))
        bindLevelToggle(view!!.findViewById(R.id.levelALl),
                view!!.findViewById(R.id.levelAPeopleFl),
                view!!.findViewById(R.id.levelALookIv))
        bindLevelToggle(view!!.findViewById(R.id.levelBLl),
                view!!.findViewById(R.id.levelBPeopleFl),
                view!!.findViewById(R.id.levelBLookIv))
        bindLevelToggle(view!!.findViewById(R.id.levelCLl),
                view!!.findViewById(R.id.levelCPeopleFl),
                view!!.findViewById(R.id.levelCLookIv))
        bindLevelToggle(view!!.findViewById(R.id.levelDLl),
                view!!.findViewById(R.id.levelDPeopleFl),
                view!!.findViewById(R.id.levelDLookIv))
        view!!.findViewById<ExplainTextView>(R.id.rankDistributionTv).setExplainContent(
                "学业等级分布说明",
                ExplainTextConstants.instance.buildScoreSegmentHint(hostContext()))
    }

    /**
     * The click closure receives the row's people container and its arrow icon.
     */
    private fun bindLevelToggle(layout: LinearLayout, flexboxLayout: FlexboxLayout, arrow: ImageView) {
        layout.setOnClick(LearnAnalysisBaseSubjectFragmentSetItemClickClosure(flexboxLayout, arrow))
    }

    abstract fun refreshScoreList()

    abstract fun initScoreViews()

    abstract fun resetState()

    abstract fun showRangeSettingDialog()

    abstract fun refreshProgressList()

    abstract fun refreshFallList()

    abstract fun initScoreRateView()

    /**
     * Runs resetState, then initListener, then initScoreViews; reached only through the first
     * onFragmentFirstVisible.
     */
    private fun initPage() {
        resetState()
        initListener()
        initScoreViews()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        if (needsInit) {
            // needsInit is cleared before initPage, so the page is built at most once per fragment
            // instance.
            needsInit = false
            initPage()
        }
    }

    /**
     * Masked when the max score (null counts as 0) is unlimited or student scores are shielded for
     * this exam; value is the prebuilt "max/min" text.
     */
    private fun updateMaxMinScore(score: Float?, value: String) {
        view!!.findViewById<ShieldTextView>(R.id.maxMinScoreTv)
                .setShieldWithText(ShieldHelper.isUnlimited(score
                        ?: 0F) || ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE), value)
    }

    /**
     * Switches to class scope: shows the button row and content and hides the grade notice. When
     * myClass is null it falls back to an empty ClassesBean, so the fields show that bean's
     * defaults.
     */
    protected fun showMyClassStat() {
        classMode = true
        view!!.findViewById<LinearLayout>(R.id.llBtnContainer).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.contentLl).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.gradeNoticeLl).visibility = View.GONE
        val myClassBean = subjectStatistics?.myClass
                ?: SubjectStatistics.ClassesBean()

        view!!.findViewById<TextView>(R.id.examCountTv).text = "${myClassBean.totalNum}人"

        updateAverageScore(myClassBean.avg, myClassBean.manfen)

        updateMaxMinScore(myClassBean.max, "${myClassBean.max.formatHalfUp()}/${myClassBean.min.formatHalfUp()}")

        updateExcellentRate(myClassBean.excellentRate)

        updateGoodRate(myClassBean.goodRate)

        updatePassRate(myClassBean.passRate)
    }

    /**
     * Grade scope hides the button row. An unpublished exam shows the notice instead of content,
     * and a published exam without grade data leaves the other views as they were.
     */
    private fun showGradeStat() {
        classMode = false
        view!!.findViewById<LinearLayout>(R.id.llBtnContainer).visibility = View.GONE
        if (isPublished()) {
            subjectStatistics?.grade?.let { grade ->
                view!!.findViewById<LinearLayout>(R.id.contentLl).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.gradeNoticeLl).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.examCountTv).text = "${grade.totalNum}人"
                updateAverageScore(grade.avg, grade.manfen)
                updateMaxMinScore(grade.max, "${grade.max.formatHalfUp()}/${grade.min.formatHalfUp()}")
                updateExcellentRate(grade.excellentRate)
                updateGoodRate(grade.goodRate)
                updatePassRate(grade.passRate)
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.contentLl).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.gradeNoticeLl).visibility = View.VISIBLE
        }
    }

    /**
     * Group scope uses the first group with the given name; if none matches, the views stay as
     * they were, although classMode and the button row still change.
     */
    private fun showGroupStat(groupName: String) {
        classMode = false
        view!!.findViewById<LinearLayout>(R.id.llBtnContainer).visibility = View.GONE
        subjectStatistics?.gradeGroups?.firstOrNull { it.groupName == groupName }?.let { group ->
            view!!.findViewById<LinearLayout>(R.id.contentLl).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.gradeNoticeLl).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.examCountTv).text = "${group.totalNum}人"
            updateAverageScore(group.avg, group.manfen)
            updateMaxMinScore(group.max, "${group.max.formatHalfUp()}/${group.min.formatHalfUp()}")
            updateExcellentRate(group.excellentRate)
            updateGoodRate(group.goodRate)
            updatePassRate(group.passRate)
        }
    }

    /**
     * In the all-subject view with the original score type the text is "暂无" and unmasked.
     * Otherwise a zero rate shows "暂无" and any other rate is scaled by 100 (0.85 becomes 85),
     * passed through formatHalfUp and given a percent sign. It is masked when score stats are
     * shielded or the rate is unlimited.
     */
    private fun updateExcellentRate(rate: Float?) {
        val allSubjectOriginalScore = allSubject && CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type
        val f = rate ?: 0f
        val shield = isScoreStatShielded() || ShieldHelper.isUnlimited(f)
        view!!.findViewById<ShieldTextView>(R.id.excellentRateTv).also {
            if (allSubjectOriginalScore) {
                it.setShieldWithText(false, "暂无")
            } else {
                it.setShieldWithText(shield, if (rate != 0f) "${rate?.let { value -> (value * 100).formatHalfUp() }}%" else "暂无")
            }
        }
    }

    /**
     * Follows the same rules as updateExcellentRate, applied to the good rate.
     */
    private fun updateGoodRate(rate: Float?) {
        val f = rate ?: 0f
        val shield = isScoreStatShielded() || ShieldHelper.isUnlimited(f)
        val allSubjectOriginalScore = allSubject && CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type
        view!!.findViewById<ShieldTextView>(R.id.goodRateTv).also {
            if (allSubjectOriginalScore) {
                it.setShieldWithText(false, "暂无")
            } else {
                it.setShieldWithText(shield, if (rate != 0f) "${rate?.let { value -> (value * 100).formatHalfUp() }}%" else "暂无")
            }
        }
    }

    /**
     * Follows the same rules as updateExcellentRate, applied to the pass rate.
     */
    private fun updatePassRate(rate: Float?) {
        val f = rate ?: 0f
        val shield = isScoreStatShielded() || ShieldHelper.isUnlimited(f)
        val allSubjectOriginalScore = allSubject && CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type
        view!!.findViewById<ShieldTextView>(R.id.passRateTv).also {
            if (allSubjectOriginalScore) {
                it.setShieldWithText(false, "暂无")
            } else {
                it.setShieldWithText(shield, if (rate != 0f) "${rate?.let { value -> (value * 100).formatHalfUp() }}%" else "暂无")
            }
        }
    }

    /**
     * Shows "average/full score" with nulls as 0; it is masked when score stats are shielded or
     * either value is unlimited.
     */
    private fun updateAverageScore(avg: Float?, manfen: Float?) {
        val shield = isScoreStatShielded() || ShieldHelper.isUnlimited(avg ?: 0f) || ShieldHelper.isUnlimited(manfen ?: 0f)
        view!!.findViewById<ShieldTextView>(R.id.averageFullTv)
                .setShieldWithText(shield, "${(avg
                        ?: 0f).formatHalfUp()}/${(manfen
                        ?: 0f).formatHalfUp()}")
    }

    /**
     * The all-subject list always gets score type 0, while a single paper gets the type from
     * resolveScoreType.
     */
    private fun openScoreList(sortType: StudentSortType) {
        if (allSubject) {
            ScoreListActivity.start(hostContext(), sortType, true, paperId, longPaperId, examId, subject, classId,
                    exam, 0, paperName)
        } else {
            ScoreListActivity.start(hostContext(), sortType, false, paperId, longPaperId, examId, subject, classId,
                    exam, resolveScoreType(gradingType), paperName)
        }
    }

    /**
     * Each compareType maps to a placeholder image, and STANDARD_AVERAGE reuses the class-average
     * image.
     */
    open fun updateRankImage() {
        when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> getRankShieldView().setShieldIcon(true, R.drawable.class_img_default_01)
            ClassCompareType.RANK_OF_AVERAGE -> getRankShieldView().setShieldIcon(true, R.drawable.class_img_default_02)
            ClassCompareType.TOP50_OF_GRADE -> getRankShieldView().setShieldIcon(true, R.drawable.class_img_default_03)
            ClassCompareType.STANDARD_AVERAGE -> getRankShieldView().setShieldIcon(true, R.drawable.class_img_default_01)
        }
    }

    /**
     * Only a gradingType of 1 reads the stored current score type; null or any other value gives
     * 0.
     */
    private fun resolveScoreType(gradingType: Int?): Int {
        return if (gradingType == null || gradingType != 1) {
            0
        } else {
            CommonSp.getCurrentScoreType()
        }
    }
}
