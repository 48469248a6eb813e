/*
 * Shows one subject's diagnosis for a class: a trend chart that compares this class with the whole
 * grade or with another class, plus a card list of each paper's weak questions or weak exam
 * points. When a view is first inflated, onViewCreated creates ClassDiagnosisPresenter and fires
 * three requests. The results come back through the contract callbacks showSubjectExamTrend,
 * showQuestionOverview and showKnowledgeOverview. The trend callback builds the class lists, the
 * CheckItemView tab listener and the comparison BottomGridDialog, and each of these ends in
 * renderChart. State is shared across these paths: tabType, unit, selectedName and
 * compareClassName say what to plot, and currentIndex/compareIndex are rewritten by both the
 * plotting loops and the chart marker.
 */
package com.allalix.teacher.classdiagnosis.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.view.ProgressView
import com.allalix.hfs.yxrequest.teacher.Subject
import com.allalix.hfs.yxrequest.teacher.entity.KnowledgeOverview
import com.allalix.hfs.yxrequest.teacher.entity.QuestionOverview
import com.allalix.hfs.yxrequest.teacher.entity.SubjectExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.enums.AllPublishedStatus
import com.allalix.hfs.yxrequest.teacher.entity.enums.PublishStatus
import com.allalix.teacher.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.activity.ExamPointActivity
import com.allalix.teacher.classdiagnosis.activity.ExamQuestionActivity
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisContract
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisPresenter
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.CheckItemView
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.teacher.view.ExplainTextView
import com.allalix.utils.DateUtils
import com.allalix.utils.ScreenUtils
import kotlinx.android.synthetic.main.fragment_class_rank_all.*

/**
 * Fragment for displaying subject-specific diagnosis information including exam overview,
 * question/knowledge point analysis, and score trends.
 */
class ClassDiagnosisSubjectFragment : BaseFragment(), ClassDiagnosisContract.ClassDiagnosisSubjectView {
    
    // Tab ids compared against tabType. TAB_TOP_GRADE_50 and TAB_GRADE_RANK are both 3, so when
    // the right tab is active the marker's TAB_TOP_GRADE_50 branch produces the text.
    // TAB_CLASS_SCORE equals the literal 1 that other code writes into tabType directly.
    companion object {
        private const val TAB_TOP_GRADE_50 = 3
        private const val TAB_GRADE_RANK = 3
        private const val TAB_CLASS_RANK = 2
        private const val TAB_CLASS_SCORE = 1
        
        /**
         * Create a new instance of ClassDiagnosisSubjectFragment with required parameters.
         * 
         * @param subject The subject information
         * @param classId The ID of the current class
         * @param className The name of the current class
         * @return A new ClassDiagnosisSubjectFragment instance
         */
        fun newInstance(subject: Subject?, classId: String, className: String): ClassDiagnosisSubjectFragment {
            // Packs the arguments under the keys that onCreate reads back. The exam and paper ids
            // are copied out of subject, so a null subject stores null strings, which onCreate
            // turns into "0".
            val fragment = ClassDiagnosisSubjectFragment()
            val args = Bundle().apply {
                putSerializable("single_subject", subject)
                putString("key_class_id", classId)
                putString("key_class_name", className)
                putString("key_exam_id", subject?.examId)
                putString("key_paper_id", subject?.paperId)
            }
            fragment.arguments = args
            return fragment
        }
    }
    
    // UI Components
    private var unit: String = "分"
    // Kept across view destruction, so onCreateView hands back the same inflated hierarchy, with
    // its chart and cards, when the fragment's view is recreated.
    private var rootView: View? = null
    // Created only inside showSubjectExamTrend when trend data is non-empty. Until then it is
    // null, and every `?.` call on it does nothing.
    private var gridDialog: BottomGridDialog? = null
    
    // Presenter
    private lateinit var presenter: ClassDiagnosisPresenter
    
    // State flags
    private var isQuestion: Boolean = true
    // Set to true only at the end of initTrendChart. It stops onViewCreated from building a new
    // presenter and re-requesting data when a cached rootView is reused. It stays false if no
    // trend data ever arrived, so requests are repeated in that case.
    private var isCreated: Boolean = false
    // Checked by renderChart before it calls initTrendChart.
    private var hasInitChart: Boolean = false
    // 1 = class average score, 2 = average-score rank, 3 = number of students in the grade's top
    // 50. This value picks the plotted field, the axis unit and how dialog indexes map to class
    // names.
    private var tabType: Int = 1
    
    // Data
    private var classId: String = "0"
    private var subject: Subject? = null
    private var className = ""
    private var compareClassName = ""
    private var examId: String = "0"
    private var paperId: String = "0"
    // trendListAll holds every exam trend received. trendListGrade holds only the trends whose
    // classes include this class, and it is what the "本年级" (whole-grade) comparison plots.
    private var trendListAll: MutableList<SubjectExamTrend> = mutableListOf()
    private var trendListGrade: MutableList<SubjectExamTrend> = mutableListOf()
    // classList holds raw names of the other classes, with the current class excluded, in
    // first-seen order. classLabelList holds their display labels at the same indexes.
    // chartClassList is "本年级" followed by those labels, so its index k+1 matches classList index
    // k.
    private var classList: MutableList<String> = mutableListOf()
    private var classLabelList: MutableList<String> = mutableListOf()
    private var chartClassList: MutableList<String> = mutableListOf()
    private var questionOverview: QuestionOverview? = null
    private var knowledgeOverview: KnowledgeOverview? = null
    // Positions of the current class and the compared class inside one trend's classes list. They
    // are recomputed for each trend. If a trend lacks the name, the value left over from the
    // previous trend is kept.
    private var currentIndex = 0
    private var compareIndex = 0
    // Either a raw class name taken from classList or the literal "本年级". getTrends and the dialog
    // index mapping treat these two cases differently.
    private var selectedName: String = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve arguments
        arguments?.let {
            // Missing arguments fall back to "0" for ids and "" for the class name.
            classId = it.getString("key_class_id") ?: "0"
            subject = it.getSerializable("single_subject") as? Subject
            className = it.getString("key_class_name") ?: ""
            examId = it.getString("key_exam_id") ?: "0"
            paperId = it.getString("key_paper_id") ?: "0"
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only the first time. Later calls return the cached view, and isCreated is left
        // as it was, so the data requests are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_class_rank_all, container, false)
            isCreated = false
        }
        return rootView
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup UI components
        initViews()
        
        // A freshly inflated view (isCreated false) triggers the three requests. Their results
        // arrive asynchronously through the show* callbacks below, so initViews has to have wired
        // the widgets first.
        if (!isCreated) {
            // Initialize presenter and fetch data
            presenter = ClassDiagnosisPresenter(this)
            presenter.requestPaperData(classId, examId, paperId)
            presenter.requestSubjectData(classId, subject?.subjectName ?: "")
            presenter.requestSubjectOverview(classId, subject?.subjectName ?: "")
        }
    }
    
    // Runs on every onViewCreated, including for a reused rootView, so click listeners are
    // re-attached and tabType goes back to the average-score tab.
    private fun initViews() {
        // Setup class info and score statistics section
        tabType = 1
    
        // Initialize check item views
        with(checkItem) {
            setLeftText("班级平均分")
            setMiddleText("平均分排名")
            setRightText("年级前50名")
        }
        
        // Setup exam overview section
        examOverviewLl.visibility = View.VISIBLE
        // Both toggle buttons only flip isQuestion and redraw from the overviews already stored.
        // No new request is made.
        smallQuestionTv.setOnClickListener {
            EventUtils.onEvent(activity, "exam_bjzd_Bqhdxt")
            isQuestion = true
            refreshOverview()
        }
        examPointTv.setOnClickListener {
            EventUtils.onEvent(activity, "exam_bjzd_Bqhdkd")
            isQuestion = false
            refreshOverview()
        }
        
        // Setup explanation for class trend
        subjectTrendTv.setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                EventUtils.onEvent(getFragmentContext(), "exam_bjzd_Bxkqssm")
            }
        })
        subjectTrendTv.setExplain("学科趋势说明（单科）", ExplainTextConstants.getSubjectTrendExplain(getFragmentContext()))
    }
    
    override fun showSubjectExamTrend(subjectExamTrend: List<SubjectExamTrend>) {
        // Copies the input so that later code can mutate the list without touching the caller's
        // list.
        trendListAll = subjectExamTrend.toMutableList()

        // When the data is empty, only noDataView is shown. gridDialog, the tab listener and the
        // grade button listener are then never set up.
        if (!trendListAll.isNullOrEmpty() && trendListAll.size > 0) {
            // Hide the no data view
            noDataView.visibility = View.INVISIBLE

            // Process class names
            val setClassName = classList

            trendListAll.forEach { exam ->
                exam.classes.forEach { clazz ->
                    val className = clazz.className
                    // Deduplicates names and skips the current class. For example, trends with
                    // classes [1班, 2班] and [1班, 3班], with className "1班", give classList [2班, 3班].
                    if (!setClassName.contains(className) && className != this.className) {
                        setClassName.add(className)
                    }
                }
            }

            // Create display labels for classes
            setClassName.forEach { name ->
                classLabelList.add("班级$name${if (!name.contains("班")) "班" else ""}")
            }

            // Collect trends that include the current class
            val listGrade = trendListGrade
            // Collects into trendListGrade (through the alias listGrade) each trend in which the
            // current class appears. These trends are the ones plotted against the grade average.
            for (i in trendListAll.indices) {
                trendListAll[i].classes.forEach {
                    if (it.className == className) {
                        listGrade.add(trendListAll[i])
                    }
                }
            }

            // Set default selection (current grade)
            selectedName = "本年级"
            compareClassName = "本年级"
            chartClassList.add("本年级")
            chartClassList.addAll(classLabelList)

            // Setup the item click listener for sorting options
            checkItem.setOnItemClickListener(object : CheckItemView.OnItemClickListener {
                override fun onLeftClick() {
                    // Class Average Score selected
                    if (tabType == 1) return

                    tabType = 1
                    shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_01)
                    shieldTrendChartTv.visibility = View.INVISIBLE
                    unit = "分"
                    EventUtils.onEvent(activity, "exam_bjpm_Bpjfpm")
                    // Converts selectedName to an index in chartClassList. A class at classList
                    // index k maps to k+1, and "本年级" (not in classList) maps to 0. Example:
                    // classList [2班, 3班] with selectedName "3班" gives 2.
                    val defaultClassIndex = if(classList.indexOf(selectedName)!=-1) classList.indexOf(selectedName)+1 else 0

                    gridDialog?.setData(chartClassList,defaultClassIndex)
                    // This position becomes renderChart's position. A value of 0 makes the average
                    // tab compare against the grade average instead of a class.
                    renderChart(getTrends(selectedName), defaultClassIndex, selectedName)
                }

                // The rank tab has no whole-grade option. The dialog therefore lists only
                // classLabelList, whose indexes equal classList indexes. If the grade was
                // selected, the first other class becomes the comparison.
                override fun onMiddleClick() {
                    // Class Rank selected
                    if (tabType == TAB_CLASS_RANK) return

                    tabType = TAB_CLASS_RANK
                    shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_02)
                    shieldTrendChartTv.visibility = View.INVISIBLE
                    unit = "名"
                    EventUtils.onEvent(activity, "exam_bjpm_Bqwsm")
                    gridDialog?.setData(classLabelList)

                    // When there are no other classes, the chart is not redrawn for this tab.
                    if (classList.size > 0) {
                        if (selectedName == "本年级") {
                            // Initialize with first class
                            selectedName = classList[0]
                            compareClassName = selectedName
                            gridDialog?.setData(classLabelList)
                            setClassChoice(classList[0])
                            renderChart(getTrends(selectedName), 0, classList[0])
                        } else {
                            // Update selected class
                            gridDialog?.setData(classLabelList, classList.indexOf(selectedName))
                            setClassChoice(selectedName)
                            renderChart(getTrends(selectedName), classList.indexOf(selectedName), "班级$selectedName")
                        }
                    }
                }

                // Same flow as the rank tab, but it plots top-50 counts with unit "人" and the
                // GRADE_RANK shield type.
                override fun onRightClick() {
                    // Grade Rank Top 50 selected
                    if (tabType == TAB_GRADE_RANK) return

                    tabType = TAB_GRADE_RANK
                    shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_03)
                    shieldTrendChartTv.visibility = View.INVISIBLE
                    unit = "人"
                    EventUtils.onEvent(activity, "exam_bjpm_Bdbbj")
                    gridDialog?.setData(classLabelList)

                    if (classList.size > 0) {
                        if (selectedName == "本年级") {
                            // Initialize with first class
                            selectedName = classList[0]
                            compareClassName = selectedName
                            gridDialog?.setData(classLabelList)
                            setClassChoice(classList[0])
                            renderChart(getTrends(selectedName), 0, "班级$selectedName")
                        } else {
                            // Update selected class
                            gridDialog?.setData(classLabelList,classList.indexOf(selectedName))
                            setClassChoice(selectedName)
                            renderChart(getTrends(selectedName), classList.indexOf(selectedName), "班级$selectedName")
                        }
                    }
                }
            })


            // Initialize comparison class dialog
            gridDialog = BottomGridDialog(getFragmentContext(), "选择对比班级", listOf()) {
                selectedName = if (tabType == 1) {
                    if (it == 0) "本年级" else classList[it - 1]
                } else {
                    classList[it]
                }
                // Keeps compareClassName in step with the selection. The plotting loop and the
                // marker look up compareIndex by this name.
                compareClassName = selectedName
                // By grade
                if (it == 0) {
                    when (tabType) {
                        1 -> { // Default: class average score
                            choiceTv.text = selectedName
                            choiceGradeBtn.text = selectedName
                            // The grade comparison plots every trend that contains the current
                            // class. getTrends would give the same result for "本年级".
                            renderChart(trendListGrade, it, selectedName)
                        }
                        2 -> { // Class ranking
                            setClassChoice(selectedName)
                            renderChart(getTrends(selectedName), it,selectedName)
                        }
                        3 -> { // Grade Rank
                            setClassChoice(selectedName)
                            renderChart(getTrends(selectedName), it,selectedName)
                        }
                    }
                } else { // By class
                    // Index above 0 means a real class. The selector shows its display label, and
                    // that label also becomes classType in the marker text.
                    val name = "班级$selectedName${if (!selectedName.contains("班")) "班" else ""}"
                    choiceTv.text = name
                    choiceGradeBtn.text = name
                    renderChart(getTrends(selectedName), it, name)
                }
                gridDialog?.dismiss()
            }

            // Setup grade button click
            choiceGradeBtn.setOnClickListener {
                // Opens the dialog only when it exists and is not already showing.
                if (gridDialog?.isShowing == false) {
                    gridDialog?.show()
                }
            }

            // Render the initial chart (default: by grade)
            shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_01)
            unit = "分"
            renderChart(trendListGrade, 0, "本年级")
            gridDialog?.setData(chartClassList,0)

        } else {
            // If no data available, show no data view
            noDataView.visibility = View.VISIBLE
        }
    }
    
    /**
     * Initialize the trend chart with necessary configurations.
     */
    private fun initTrendChart() {
        // Sets up the chart. Drag, scale and pinch are off, so the view moves only through
        // moveViewToX from the arrow buttons. Touch stays on so the marker can appear. The left
        // axis starts at 0 with 5 labels. X granularity 1 gives one label per exam index.
        with(trendChart) {
            setDrawGridBackground(false)
            setBackgroundColor(Color.TRANSPARENT)

            // Apply description settings
            val desc = Description()
            desc.text = ""
            description = desc

            setNoDataText("暂无数据")

            // Configure touch behavior
            setTouchEnabled(true)
            isDragEnabled = false
            setScaleEnabled(false)
            setPinchZoom(false)

            // Configure left axis
            with(axisLeft) {
                axisMinimum = 0f
                textSize = 9f
                textColor = resources.getColor(R.color.r08)
                gridColor = resources.getColor(R.color.c18)
                axisLineColor = resources.getColor(R.color.c18)
                setLabelCount(5, false)
                setDrawAxisLine(true)
                axisLineWidth = 1f
                gridLineWidth = .5f
                setDrawGridLines(true)
                // This "人" formatter is a starting value only. renderChart replaces it with a
                // formatter built from the current unit.
                valueFormatter = YAxisValueFormatter("人")
            }

            // Disable right axis
            axisRight.isEnabled = false

            // Configure x axis
            with(xAxis) {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 9f
                textColor = resources.getColor(R.color.r08)
                gridColor = resources.getColor(R.color.c18)
                axisLineColor = resources.getColor(R.color.c18)
                axisLineWidth = 1f
                gridLineWidth = .5f
                setDrawAxisLine(true)
                granularity = 1f
                setDrawGridLines(true)
                axisMinimum = 0f
                labelCount = 3
            }

            // Disable legend
            legend.isEnabled = false
        }

        // Marks the view as set up, so that onViewCreated skips the data requests for this
        // rootView.
        isCreated = true
    }
    
    /**
     * Render the trend chart with the specified data.
     * @param position The selected position in the comparison dialog
     * @param classType The selected class name to display
     */
    @SuppressLint("SetTextI18n")
    private fun renderChart(trendList: MutableList<SubjectExamTrend>, position: Int, classType: String) {
        if (!hasInitChart) {
            initTrendChart()
        }
        
        // Configure axes
        with(trendChart.xAxis) {
            axisMinimum = 0f
        }
        with(trendChart.axisLeft) {
            // The axis unit follows the active tab: "分", "名" or "人". The click handlers set unit
            // before they call renderChart.
            valueFormatter = YAxisValueFormatter(unit)
        }

        // Clears any zoom and the old marker before a new marker is created. The new marker
        // captures this call's trendList, position and classType.
        trendChart.resetScale()
        trendChart.marker = null
        // Create custom marker view
        val ideaMarkerView = object : AnalysisMarkerView(getFragmentContext()!!, trendChart) {
            override fun getMarkerText(e: Entry?): String {
                // An entry's x value is its index in trendList, because both loops below build
                // entries with i as x.
                val entry = e?.x?.toInt() ?: 0
                
                // Check entry is valid
                if (trendList.size > entry && entry >= 0) {
                    // Find index of current class and compared class
                    val trend = trendList[entry]
                    // Recomputes both indexes for the hovered exam. Without this, the fields would
                    // still hold the values from the last trend the plotting loops visited.
                    trend.classes.forEachIndexed { index, classTrend ->
                        if (classTrend.className == className) {
                            currentIndex = index
                        }
                        if (classTrend.className == compareClassName) {
                            compareIndex = index
                        }
                    }
                    
                    // The marker text has three lines: the exam date (yyyy-MM-dd), this class's
                    // value, and the comparison's value.
                    return   when (tabType) {
                        TAB_TOP_GRADE_50 -> {
                            "${DateUtils.format(trend.eventTime,"yyyy-MM-dd")}\n" +
                                    "本班年级前50名:${trend.classes[currentIndex].topGrade50}人\n" +
                                    "${classType}年级前50名:${trend.classes[compareIndex].topGrade50}人"
                        }

                        TAB_CLASS_RANK -> {
                            "${DateUtils.format(trend.eventTime,"yyyy-MM-dd")}\n" +
                                    "本班平均分排名:${trend.classes[currentIndex].avgScoreRank}名\n" +
                                    "${classType}平均分排名:${trend.classes[compareIndex].avgScoreRank}名"
                        }

                        TAB_CLASS_SCORE -> {
                            // Position 0 compares with the grade's own average,
                            // trend.grade.avgScore. Any other position reads the compared class's
                            // average.
                            if (position == 0) {
                                "${DateUtils.format(trend.eventTime,"yyyy-MM-dd")}\n" +
                                        "本班平均分:${trend.classes[currentIndex].avgScore}分\n" +
                                        "${classType}平均分:${trend.grade.avgScore}分"
                            } else {
                                "${DateUtils.format(trend.eventTime,"yyyy-MM-dd")}\n" +
                                        "本班平均分:${trend.classes[currentIndex].avgScore}分\n" +
                                        "${classType}平均分:${trend.classes[compareIndex].avgScore}分"
                            }
                        }

                        else -> {
                            ""
                        }
                    }
                }
                
                // An x outside trendList gives empty marker text.
                return ""
            }
        }
        trendChart.marker = ideaMarkerView
        
        // Setup arrow navigation
        trendLeftIv.setOnClickListener {
            // Scrolls back by one window of 3, clamped to 0. Example: a lowest visible x of 7
            // moves to 4, and 2 moves to 0. At 0, nothing happens.
            val x = trendChart.lowestVisibleX.toInt()

            if (x > 3) {
                val move = x - 3
                trendChart.moveViewToX(move.toFloat())

                updateArrows(move, trendList.size)
            } else if (x in 1..3) {
                trendChart.moveViewToX(0f)

                updateArrows(0, trendList.size)
            }

        }
        
        trendRightTv.setOnClickListener {
            // The target is the last index in the current window of 3. Example: size 10 with
            // lowest visible x 4 gives x = 6 < 9, so the view moves to start at 6.
            val x = trendChart.lowestVisibleX.toInt() + 3 - 1

            if (x < trendList.size - 1) {
                trendChart.moveViewToX(x.toFloat())

                updateArrows(x, trendList.size)
            }
        }
        
        // Prepare chart data
        val values1 = ArrayList<Entry>()
        val values2 = ArrayList<Entry>()
        
        // Process current class data
        for (i in trendList.indices) {
            val trend = trendList[i]
            
            // Find index of current class
            trend.classes.forEachIndexed { index, classTrend ->
                if (classTrend.className == className) {
                    currentIndex = index
                }
            }

            // The tab picks the field: avgScore, avgScoreRank or topGrade50. Top-50 counts are
            // checked with the GRADE_RANK shield type and the other two with CLASS_SCORE_STAT.
            when (tabType) {
                TAB_CLASS_SCORE -> {
                    val classTrend = trend.classes[currentIndex]
                    val value = classTrend.avgScore.toFloat()
                    if (!ShieldHelper.isShielded(
                            value, trend.examId.toString(),
                            trend.paperGrade, ShieldType.CLASS_SCORE_STAT)
                    ) {
                        values1.add(Entry(
                            i.toFloat(),
                            value
                        ))
                    }
                }
                TAB_CLASS_RANK -> {
                    val classTrend = trend.classes[currentIndex]
                    val value = classTrend.avgScoreRank.toFloat()
                    if (!ShieldHelper.isShielded(
                            value, trend.examId.toString(),
                            trend.paperGrade, ShieldType.CLASS_SCORE_STAT)
                    ) {
                        values1.add(Entry(i.toFloat(),value))
                    }
                }
                TAB_GRADE_RANK -> {
                    val classTrend = trend.classes[currentIndex]
                    val value = classTrend.topGrade50.toFloat()
                    if (!ShieldHelper.isShielded(
                            value, trend.examId.toString(),
                            trend.paperGrade, ShieldType.GRADE_RANK)
                    ) {
                        values1.add(Entry(i.toFloat(),value))
                    }
                }
            }

        }
        
        // Process comparison class data
        for (i in trendList.indices) {
            val trend = trendList[i]
            
            // Find index of comparison class
            trend.classes.forEachIndexed { index, classTrend ->
                if (classTrend.className == compareClassName) {
                    compareIndex = index
                }
            }
            
            when (tabType) {
                TAB_CLASS_SCORE -> {
                    // The grade average is used only when the exam's allPublished equals
                    // ALL_PUBLISHED. Otherwise -1 marks it as unpublished, and the check below
                    // drops that point.
                    var scoreClass: Float = if (position == 0) {// By grade
                        if (trend.allPublished == AllPublishedStatus.ALL_PUBLISHED.value) {
                            trend.grade.avgScore.toFloat()
                        } else {
                            -1f // 年级平均分未发布
                        }
                    } else {// By class
                        val classTrend = trend.classes[compareIndex]
                        classTrend.avgScore.toFloat()
                    }

                    if (!ShieldHelper.isShielded(scoreClass,
                            trend.examId.toString(),
                            trend.paperGrade,
                            ShieldType.CLASS_SCORE_STAT) && scoreClass != -1f) {
                        values2.add(Entry(i.toFloat(),scoreClass))
                    }
                }
                TAB_CLASS_RANK -> {
                    val classTrend = trend.classes[compareIndex]
                    val value = classTrend.avgScoreRank.toFloat()
                    if (!ShieldHelper.isShielded(value,
                            trend.examId.toString(),
                            trend.paperGrade,ShieldType.CLASS_SCORE_STAT)
                    ) {
                        values2.add(Entry(i.toFloat(),value))
                    }
                }
                TAB_GRADE_RANK -> {
                    val classTrend = trend.classes[compareIndex]
                    val value = classTrend.topGrade50.toFloat()
                    if (!ShieldHelper.isShielded(value,
                            trend.examId.toString(),
                            trend.paperGrade,ShieldType.GRADE_RANK)
                    ) {
                        values2.add(Entry(i.toFloat(),value))
                    }
                }
            }

        }

        with(trendChart.xAxis) {
            // The label formatter receives the same trendList that gave the entries their x
            // indexes, so each axis label belongs to the right exam.
            valueFormatter = ClassDiagnosisSubjectFragmentSetLineDataClosure3(trendList)
        }

        // When every point on both lines is shielded or missing, the placeholder is shown and the
        // method returns. The data already on the chart is not replaced.
        if (values1.size == 0 && values2.size == 0) {
            shieldTrendChartTv.visibility = View.VISIBLE
            return
        } else {
            shieldTrendChartTv.visibility = View.GONE

        }

        // Create datasets
        val set1 = LineDataSet(values1, "DataSet 1").apply {
            color = resources.getColor(R.color.b24)
            setCircleColor(resources.getColor(R.color.b24))
            setCircleColorHole(resources.getColor(R.color.b24))

            mode = LineDataSet.Mode.CUBIC_BEZIER
            lineWidth = 1f
            isHighlightEnabled = false
            setDrawCircleHole(true)
            setDrawValues(false)
            fillAlpha = 51
            circleRadius = 3f
            circleHoleRadius = 2f
            fillColor = resources.getColor(R.color.r01)
            valueTextColor = resources.getColor(R.color.r12)
            valueTextSize = 9f
            setDrawHighlightIndicators(false)
        }

        // The comparison line, styled with a second colour resource.
        val set2 = LineDataSet(values2, "DataSet 1").apply {
            color = resources.getColor(R.color.r23)
            setCircleColor(resources.getColor(R.color.r23))
            setCircleColorHole(resources.getColor(R.color.r23))
            setDrawValues(false)
            circleRadius = 3f
            circleHoleRadius = 2f

            mode = LineDataSet.Mode.CUBIC_BEZIER
            lineWidth = 1f
            setDrawCircleHole(true)
            setDrawHighlightIndicators(false)
        }

        // Create data and set to chart
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)
        val data = LineData(dataSets)
        trendChart.data = data

        // Set visible range and update
        trendChart.setVisibleXRangeMaximum(3f)
        // Scrolls so that the last exams are in view. Example: size 10 moves to x 6, showing
        // indexes 6 to 9, and updateArrows(6, 10) disables the right arrow because 6 + 3 >= 9.
        trendChart.moveViewToX((trendList.size - 1 - 3).toFloat())
        updateArrows(trendList.size - 1 - 3, trendList.size)
    }
    
    /**
     * Update the state of navigation arrows based on visible range.
     */
    private fun updateArrows(x: Int, size: Int) {
        trendRightTv.isEnabled = true
        trendLeftIv.isEnabled = true

        // Disable arrows at min/max positions
        if (x <= 0) {
            trendLeftIv.isEnabled = false
        }

        if (x + 3 >= size - 1) {
            trendRightTv.isEnabled = false
        }
    }
    
    /**
     * Update the class choice selector with the specified class name.
     */
    @SuppressLint("SetTextI18n")
    private fun setClassChoice(className: String) {
        // Writes the same "班级…班" label to both the text and the button. It does nothing when there
        // are no other classes.
        if (classList.size > 0) {
            // Update UI
            val name = "班级$className${if (!className.contains("班")) "班" else ""}"
            choiceTv.text = name
            choiceGradeBtn.text = name
        }
    }
    
    /**
     * Get the trends for a specific class.
     */
    private fun getTrends(className: String): MutableList<SubjectExamTrend> {
        // "本年级" returns trendListGrade as is, with no publish filter. For a class name, it keeps
        // each exam that is not NOT_ALL_PUBLISHED and that lists both that class and the current
        // class, in trendListAll order.
        if (className == "本年级") {
            return trendListGrade
        } else {
            val trendsList = mutableListOf<SubjectExamTrend>()
            for (i in trendListAll.indices) {
                // Filter invalid entries
                if (trendListAll[i].allPublished != AllPublishedStatus.NOT_ALL_PUBLISHED.value){
                    val list = trendListAll[i].classes
                    val setClassName = mutableListOf<String>()
                    list.forEach {
                        setClassName.add(it.className)
                    }
                    if (setClassName.contains(className) && setClassName.contains(this.className)) {
                        trendsList.add(trendListAll[i])
                    }
                }
            }
            return trendsList
        }
    }
    
    // Stores the data and redraws whichever mode is active. If knowledge mode is active, the new
    // question data waits until the user toggles.
    override fun showQuestionOverview(questionOverview: QuestionOverview) {
        this.questionOverview = questionOverview
        refreshOverview()
    }
    
    override fun showKnowledgeOverview(knowledgeOverview: KnowledgeOverview?) {
        this.knowledgeOverview = knowledgeOverview
        refreshOverview()
    }
    
    /**
     * Refresh the overview display based on the current question/knowledge mode.
     */
    private fun refreshOverview() {
        // Both branches first clear examOverviewItemLl and then rebuild the cards from the stored
        // overview.
        if (isQuestion) {
            showKpQuestion()
        } else {
            showKpKnowledge()
        }
    }
    
    /**
     * Display question overview information.
     */
    private fun showKpQuestion() {
        // Update UI for question mode
        smallQuestionTv.setBackgroundResource(R.drawable.bg_choice_btn_left_select)
        // Swaps the two toggle backgrounds and text colours so the question button looks selected.
        smallQuestionTv.setTextColor(resources.getColor(R.color.c01))
        examPointTv.setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
        examPointTv.setTextColor(resources.getColor(R.color.b24))
        // Clears the previous cards so that repeated refreshes do not stack duplicates.
        examOverviewItemLl?.removeAllViews()

        // No data gives one placeholder card. A non-null overview with no papers gives an empty
        // list.
        if (questionOverview == null) {
            // No data view
            val inflate = LayoutInflater.from(getFragmentContext()).inflate(R.layout.item_exam_overview_nodata, null)
            inflate.findViewById<TextView>(R.id.titlePaperTv).setText("试卷小题情况")
            inflate.findViewById<TextView>(R.id.contentTv).setText("暂无数据")
            examOverviewItemLl.addView(inflate)
        } else {
            // Display question data for each paper
            val papers = questionOverview?.papers ?: listOf()

            // One card per paper, each with a 12dp bottom margin so the cards are spaced apart.
            papers.forEach { paper ->
                val inflate = LayoutInflater.from(getFragmentContext()).inflate(R.layout.item_exam_overview, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 0, ScreenUtils.dpToPx(activity!!, 12f))
                inflate.layoutParams = params

                inflate.findViewById<TextView>(R.id.titlePaperTv).setText("试卷小题情况")
                // The detail link opens ExamQuestionActivity with the class id, exam id, paper ids
                // and the paper object itself.
                inflate.findViewById<TextView>(R.id.examDetailTv).setOnClickListener {
                    EventUtils.onEvent(activity!!, "exam_bjzd_xt_Bxq")
                    ExamQuestionActivity.start(
                        getFragmentContext(),
                        classId,paper.examId.toString(),
                        paper.id,
                        paper.paperId,paper
                    )
                }

                // If the paper is not fully published, the card shows only the total question
                // count, hides the weak-count number and sets the bar to 100.
                if (paper.publishStatus != PublishStatus.ALL_PUBLISHED.value) {
                    // Not published view
                    inflate.findViewById<FrameLayout>(R.id.noPublishFl).visibility = View.VISIBLE
                    inflate.findViewById<TextView>(R.id.mineScoreTv).visibility = View.GONE

                    inflate.findViewById<TextView>(R.id.allScoreTv).apply {
                        text = "共${paper.totalQuestionCount}个"
                        textSize = 14f
                        setTextColor(ContextCompat.getColor(getFragmentContext(), R.color.b26))
                    }

                    inflate.findViewById<ProgressView>(R.id.progressView).setProgress(100f)
                    inflate.findViewById<TextView>(R.id.examRateTv).text = "共${paper.totalQuestionCount}个小题"
                    inflate.findViewById<TextView>(R.id.examNameTv).text = paper.examName
                } else {
                    // Published view
                    inflate.findViewById<TextView>(R.id.mineScoreTv).visibility = View.VISIBLE
                    inflate.findViewById<FrameLayout>(R.id.noPublishFl).visibility = View.GONE

                    inflate.findViewById<TextView>(R.id.allScoreTv).apply {
                        this.textSize = 9f
                        setTextColor(ContextCompat.getColor(getFragmentContext(), R.color.b25))
                    }

                    // Published papers use the total count as the bar's maximum and the weak count
                    // as its progress. Example: 4 weak out of 20 shows "4" and "/共20个".
                    inflate.findViewById<ProgressView>(R.id.progressView).setMaxProgress(paper.totalQuestionCount)
                    inflate.findViewById<ProgressView>(R.id.progressView).setProgress(paper.weakQuestionCount.toFloat())
                    inflate.findViewById<TextView>(R.id.mineScoreTv).text = "${paper.weakQuestionCount}"
                    inflate.findViewById<TextView>(R.id.allScoreTv).text = "/共${paper.totalQuestionCount}个"
                    inflate.findViewById<TextView>(R.id.examRateTv).text = "共${paper.totalQuestionCount}个小题，${paper.weakQuestionCount}个小题得分率低于年级"

                    inflate.findViewById<TextView>(R.id.examNameTv).text = paper.examName
                }

                examOverviewItemLl.addView(inflate)
            }
        }
    }
    
    /**
     * Display knowledge overview information.
     */
    private fun showKpKnowledge() {
        // Update UI for knowledge mode
        smallQuestionTv.setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
        smallQuestionTv.setTextColor(resources.getColor(R.color.b24))
        examPointTv.setBackgroundResource(R.drawable.bg_choice_btn_right_select)
        examPointTv.setTextColor(resources.getColor(R.color.c01))
        examOverviewItemLl?.removeAllViews()

        // English and Chinese subjects don't support knowledge mode
        if (subject?.subjectName != "英语" && subject?.subjectName != "语文") {
            if (knowledgeOverview == null) {
                // No data view
                val inflate = LayoutInflater.from(getFragmentContext()).inflate(R.layout.item_exam_overview_nodata, null)
                inflate.findViewById<TextView>(R.id.titlePaperTv).setText("试卷考点情况")
                inflate.findViewById<TextView>(R.id.contentTv).setText("暂无数据")
                examOverviewItemLl.addView(inflate)
            } else {
                // Display knowledge data for each paper
                val papers = knowledgeOverview?.papers ?: listOf()

                papers.forEach { paper ->
                    val inflate = LayoutInflater.from(getFragmentContext()).inflate(R.layout.item_exam_overview, null)
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(0, 0, 0, ScreenUtils.dpToPx(activity!!, 12f))
                    inflate.layoutParams = params

                    inflate.findViewById<TextView>(R.id.titlePaperTv).setText("试卷考点情况")
                    // The detail link opens ExamPointActivity with the class id, exam id, paper id
                    // and the paper object.
                    inflate.findViewById<TextView>(R.id.examDetailTv).setOnClickListener {
                        EventUtils.onEvent(activity!!, "exam_bjzd_kd_Bxq")
                        ExamPointActivity.start(
                            getFragmentContext(),
                            classId, paper.examId.toString(),
                            paper.id,paper
                        )
                    }

                    // Same published and unpublished layout as the question cards, but counting
                    // exam points (totalKnowledgeCount and weakKnowledgeCount).
                    if (paper.publishStatus != PublishStatus.ALL_PUBLISHED.value) {
                        // Not published view
                        inflate.findViewById<FrameLayout>(R.id.noPublishFl).visibility = View.VISIBLE
                        inflate.findViewById<TextView>(R.id.mineScoreTv).visibility = View.GONE

                        inflate.findViewById<TextView>(R.id.allScoreTv).apply {
                            text = "共${paper.totalKnowledgeCount}个"
                            textSize = 14f
                            setTextColor(ContextCompat.getColor(getFragmentContext(), R.color.b26))
                        }

                        inflate.findViewById<ProgressView>(R.id.progressView).setProgress(100f)
                        inflate.findViewById<TextView>(R.id.examRateTv).text = "共${paper.totalKnowledgeCount}个考点"
                        inflate.findViewById<TextView>(R.id.examNameTv).text = paper.examName
                    } else {
                        // Published view
                        inflate.findViewById<TextView>(R.id.mineScoreTv).visibility = View.VISIBLE
                        inflate.findViewById<TextView>(R.id.allScoreTv).apply {
                            this.textSize = 9f
                            setTextColor(ContextCompat.getColor(getFragmentContext(), R.color.b25))
                        }
                        inflate.findViewById<FrameLayout>(R.id.noPublishFl).visibility = View.GONE

                        inflate.findViewById<ProgressView>(R.id.progressView).setMaxProgress(paper.totalKnowledgeCount)
                        inflate.findViewById<ProgressView>(R.id.progressView).setProgress(paper.weakKnowledgeCount.toFloat())
                        inflate.findViewById<TextView>(R.id.mineScoreTv).text = "${paper.weakKnowledgeCount}"
                        inflate.findViewById<TextView>(R.id.allScoreTv).text = "/共${paper.totalKnowledgeCount}个"
                        inflate.findViewById<TextView>(R.id.examRateTv).text = "共${paper.totalKnowledgeCount}个考点，${paper.weakKnowledgeCount}个考点得分率低于年级"

                        inflate.findViewById<TextView>(R.id.examNameTv).text = paper.examName

                    }

                    examOverviewItemLl.addView(inflate)
                }
            }
        } else {
            // English or Chinese subject - no knowledge view
            val inflate = LayoutInflater.from(getFragmentContext()).inflate(R.layout.item_exam_overview_nodata, null)
            inflate.findViewById<TextView>(R.id.titlePaperTv).setText("试卷考点情况")
            examOverviewItemLl.addView(inflate)
        }
    }
    
    // Only delegates to super. rootView is kept, so the next onCreateView returns the same view.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
