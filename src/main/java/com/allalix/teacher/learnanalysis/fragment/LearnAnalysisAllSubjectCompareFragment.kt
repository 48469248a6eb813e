/*
 * Shows an all-subjects score comparison between one class (myClassName) and other classes, the
 * grade or a group, in three forms: a grouped bar chart of per-subject averages, a table, and a
 * line chart of the trend across exams. The presenter's reply arrives in showAvgCompare, which
 * fills classList and myClassBean for the bar chart, then classExams, selectedClassNames and
 * compareClassName for the trend chart, then draws the table. The base-class flags isStandardAxis
 * and isShowChartData choose one of four renderings; the direction and form/chart buttons flip
 * them and redraw through the same branches as refreshByMode. onCreate must read the arguments
 * before initData starts the load, because the load uses subjectName, gradeName and examTitle.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.PaperList
import com.allalix.hfs.repositories.teacher.entities.SubjectCompareSelectorBean
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.DiagnosisClassChoiceScopeHelper
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.PortaitCheckItemView
import com.allalix.teacher.learnanalysis.adapter.AllSubjectCompareAdapter
import com.allalix.teacher.learnanalysis.adapter.FormAdapter
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisAllCompareContract
import com.allalix.teacher.learnanalysis.enum_.ClassCompareType
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisAllComparePresenter
import com.allalix.teacher.utils.BuryingPointUtils
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.utils.SubjectCompareShieldUtils
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.teacher.view.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.teacher.view.ExplainTextView
import com.allalix.teacher.view.ShieldImageView
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.fragment_learn_analysis_all_compare.*
import kotlinx.android.synthetic.main.layout_portait_subject_compare_form_column_head.view.*
import kotlinx.android.synthetic.main.layout_subject_compare_form_column_head.view.*
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

class LearnAnalysisAllSubjectCompareFragment : BaseSubjectCompareFragment(), LearnAnalysisAllCompareContract.View {

    /**
     * These overrides give the base class the views of the synthetic layout it works on: the
     * dialog label, check items, scroll view, both charts, shield image and explain text.
     */
    override fun getLabelView(): TextView {
        return portaitChoiceGradeTv
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_learn_analysis_all_compare
    }

    override fun getCheckItemView(): PortaitCheckItemView {
        return checkItem
    }

    override fun getScrollView(): HorizontalScrollView {
        return hsl_check_item
    }

    override fun getBarChart(): BarChart {
        return chart
    }

    override fun getLineChart(): LineChart {
        return trendChart
    }

    override fun getShieldImageView(): ShieldImageView {
        return shieldTrendChartTv
    }

    override fun getExplainView(): ExplainTextView {
        return subjectCompareTv
    }

    private var gradeDialog: BottomGridDialog? = null
    private var compareClassDialog: BottomGridDialog? = null
    private var presenter: LearnAnalysisAllCompareContract.Presenter? = null
    private var examMode = ExamMode.NORMAL.code
    private var groupName: String? = null
    private lateinit var compareAdapter: AllSubjectCompareAdapter
    lateinit var formAdapter: FormAdapter
    /**
     * Comparison targets for the bar chart, in the order optional group, grade, then other
     * classes. A position chosen in gradeDialog indexes this list directly.
     */
    internal var classList: MutableList<PaperList.ClassesBean> = mutableListOf()
    /**
     * Starts with an empty papers list so that setChartData draws no bars before initClassesName
     * finds the matching class.
     */
    internal var myClassBean: PaperList.ClassesBean = PaperList.ClassesBean().apply { papers = arrayListOf() }

    /**
     * Sorted by eventTime, oldest first, in showAvgCompare; the portrait table walks it backwards
     * to list the newest exam first.
     */
    private var localExams: List<ExamTrend.ExamsBean> = emptyList()
    private var shieldSelector: SubjectCompareSelectorBean? = null
    /**
     * Options for compareClassDialog: every other class name met in the trend exams, possibly
     * preceded by compareClassNames (see updateGradeSelection).
     */
    private var selectedClassNames = arrayListOf<String>()
    /**
     * Each exam reduced to the entries of myClassName; exams with no such entry are left out.
     */
    private var classExams = mutableListOf<ExamTrend.ExamsBean>()
    /**
     * Reusable buffer that filterExamsByClass clears and refills on each call.
     */
    private var filteredExams: MutableList<ExamTrend.ExamsBean> = mutableListOf()
    /**
     * Class whose trend line is drawn against myClassName; buildExamList and updateGradeSelection
     * read it.
     */
    protected var compareClassName: String by LearnAnalysisAllSubjectCompareFragmentSpecialInlinedObservableClosure("", "", this)
    /**
     * Kept so the view toggles can redraw the table without loading again.
     */
    private var subjectInfos: List<PaperList.SubjectInfo>? = emptyList()

    override fun initData() {
        // The presenter is created only once, so running initData again reuses the same presenter.
        if (presenter == null) {
            presenter = LearnAnalysisAllComparePresenter(HomeTask(), this)
        }
        presenter?.loadPaperList(subjectName, gradeName, examTitle, CommonSp.getCurrentScoreType())
        compareAdapter = AllSubjectCompareAdapter(subjectName ?: "")
        rvAllCompareView.apply {
            layoutManager = LearnAnalysisAllSubjectCompareFragmentInitDataInlinedApplyLambda1(mContext, this@LearnAnalysisAllSubjectCompareFragment)
            adapter = compareAdapter
        }
        formAdapter = FormAdapter(subjectName ?: "")
        rvAllSubjectForm.apply {
            layoutManager = LearnAnalysisAllSubjectCompareFragmentInitDataInlinedApplyLambda2(mContext, this@LearnAnalysisAllSubjectCompareFragment)
            adapter = formAdapter
        }
        // myClassName falls back to examTitle; initClassesName then matches classes against the
        // same title.
        examTitle?.let { myClassName = it }

        // Picking an entry changes the compared class and rebuilds the trend chart from
        // buildExamList.
        compareClassDialog = BottomGridDialog(mContext, "选择对比班级", emptyList(), { position ->
            compareClassDialog?.let {
                compareClassName = it.datas[position]
                setLineData(buildExamList())
            }
        }).apply {
            setOnSetTextListener { data ->
                resetClassName(data)
            }
        }

        if (TeacherSp.getTeacherAppVersion() == 0) {
            formChartSwitchAllLl.visibility = View.GONE
        }
    }

    override fun initListener() {
        super.initListener()
        directionSelectTv.onClick {
            // isStandardAxis true gives the portrait layout (trend chart or per-exam table); false
            // gives the landscape layout (bar chart panel or per-subject table). The branches
            // match refreshByMode but also update the label and icon.
            isStandardAxis = !isStandardAxis
            val drawable = if (isStandardAxis) {
                //纵向
                directionSelectTv.text = "纵向"
                if (isShowChartData) {
                    setSelectorBean(shieldSelector)
                    resetVisibilityFlags()
                } else {
                    showFormData(subjectInfos)
                }
                resources.getDrawable(R.drawable.xqfx_btn_zx)
            } else {
                //横向
                directionSelectTv.text = "横向"
                if (isShowChartData) {
                    showChartPanel()
                } else {
                    showFormData(subjectInfos)
                }
                resources.getDrawable(R.drawable.xqfx_btn_hx)
            }
            directionSelectTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            directionSelectTv.compoundDrawablePadding = mContext.dp2px(6f)
            logOperation(5102, subjectName)
        }
        choiceGradeTv.setOnClickListener({
            // While the bar data is shielded, the comparison-target dialog cannot be opened.
            if (isChartShielded()) return@setOnClickListener
            gradeDialog?.apply {
                if (!isShowing) {
                    show()
                }
            }
        })
        formBtn.onClick {
            // The flag is set before refreshByMode because refreshByMode reads it to choose form
            // or chart. The chart button below does the same with true.
            isShowChartData = false
            refreshByMode()
            formBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            formBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            chartBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            chartBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            logOperation(5103, subjectName)
        }
        chartBtn.onClick {
            isShowChartData = true
            refreshByMode()
            chartBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            chartBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            formBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            formBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            logOperation(5103, subjectName)
        }
        portaitChoiceGradeTv.onClick {
            compareClassDialog?.apply {
                if (!isShowing) {
                    show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The argument keys match newInstance: the exam id is stored as subjectName, the class
            // id as gradeName and the class name as examTitle.
            subjectName = it.getString("key_exam_id")
            gradeName = it.getString("key_class_id")
            examTitle = it.getString("key_class_name")
            examMode = it.getInt("key_exam_mode")
        }
        isAllSubjectsMode = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still showing so it does not outlive the fragment.
        if (compareClassDialog?.isShowing == true) {
            compareClassDialog?.dismiss()
        }
    }

    override fun showAvgCompare(paperList: PaperList?) {
        // Runs first so that classList and the default bar chart exist before the trend and table
        // data below are built.
        setAvgCompareChartView(paperList)

        portaitGradeBeforeTv.text = "年级前${paperList?.gradeTopNRankRange}名"
        checkItem.setBeforeContent("年级前${paperList?.gradeTopNRankRange}名")
        val localExam = paperList?.localExam
        if (!localExam.isNullOrEmpty()) {
            // exams and localExams are the same list object, so the sort reorders localExams in
            // place. For example, eventTimes 300, 100, 200 become 100, 200, 300.
            localExams = localExam as MutableList<ExamTrend.ExamsBean>
            val exams = localExams
            Collections.sort(exams) { o1, o2 -> o1.eventTime.compareTo(o2.eventTime) }
            //判断是否需要屏蔽
            shieldSelector = SubjectCompareShieldUtils.buildSubjectCompareSelector(
                    localExams, myClassName)
            //初始化趋势图班级列表和grade列表信息
            filterTrendExams(exams)
            // compareClassName is taken from the helper's chosen name after the name list is built
            // from the same sorted exams.
            compareClassNames = DiagnosisClassChoiceScopeHelper.generateClassLists(exams)
            compareClassName = DiagnosisClassChoiceScopeHelper.getChosenClassName()
            // Runs only when the exams contain at least one class other than myClassName.
            if (selectedClassNames.isNotEmpty()) {
                updateGradeSelection()
            }
            setSelectorBean(shieldSelector)
            resetVisibilityFlags()
        }

        subjectInfos = paperList?.subjectInfos
        showFormData(subjectInfos)
    }

    // 显示表格数据 ，情况有四种
    private fun showFormData(data: List<PaperList.SubjectInfo>?) {
        formFl.visibility = View.VISIBLE
        chatFl.visibility = View.GONE
        formFlContains.visibility = View.VISIBLE
        formShieldIv.visibility = View.GONE
        if (isStandardAxis) {
            //竖向
            formLL.visibility = View.GONE
            formPortaitLL.visibility = View.VISIBLE
            columnChildHeadPortaitLl.removeAllViews()
            formAdapter.data.clear()
            //考试从新到旧(倒序遍历)
            for (i in localExams.size - 1 downTo 0) {
                val exams = localExams[i]
                val head = LayoutInflater.from(mContext).inflate(R.layout.layout_portait_subject_compare_form_column_head, null)
                head.portaitHeadContentTv.text = "${DateUtils.format(exams.eventTime, "yyyy.MM.dd")}${ExamType.getEnum(exams.examType).getName()}"
                columnChildHeadPortaitLl.addView(head)

                exams.classes.forEach {
                    if (it.className == myClassName) {
                        // Holds how many classes sat that exam, for example 12 when the exam lists
                        // 12 classes, next to the class's own row.
                        it.extraClassSize = exams.classes.size
                        formAdapter.data.add(it)
                    }
                }
                formAdapter.notifyDataSetChanged()
            }
        } else {
            //横向
            formLL.visibility = View.VISIBLE
            formPortaitLL.visibility = View.GONE
            // With null or empty data the landscape layout is shown, but the heads and rows left
            // from an earlier render stay as they are.
            if ((data?.size ?: 0) > 0) {
                // The shield image replaces the table only when isFormShielded reports both rank
                // and score stats shielded.
                if (isFormShielded()) {
                    formFlContains.visibility = View.GONE
                    formShieldIv.visibility = View.VISIBLE
                } else {
                    formLL.visibility = View.VISIBLE
                    formPortaitLL.visibility = View.GONE
                    columnChildHeadLl.removeAllViews()//头部
                    compareAdapter.setNewData(data)//列表
                    data?.forEach {
                        val head = LayoutInflater.from(mContext).inflate(R.layout.layout_subject_compare_form_column_head, null)
                        val titleTv = head.headContentTv as TextView
                        titleTv.text = it.subject
                        columnChildHeadLl.addView(head)
                    }
                    if (TeacherSp.isShieldFirst() == false || BuryingPointUtils.markPaperRead("00001")) {
                        TeacherSp.setShieldFirst(true)
                    }
                }
            }
        }
    }

    private fun getClassNames(): List<String> {
        // Keeps the order of classList, so a dialog position maps to the same index in both lists.
        return classList.map { it.name }
    }

    private fun buildExamList(): MutableList<ExamTrend.ExamsBean> {
        // When compareClassName is one of the base-class compareClassNames, classExams (my class
        // only) is used. Otherwise each exam is rebuilt to hold my class followed by the chosen
        // class.
        return if (compareClassNames.contains(compareClassName)) {
            classExams
        } else {
            filterExamsByClass(compareClassName)
            filteredExams
        }
    }

    //判断柱状图数据是否需要屏蔽
    private fun isChartShielded(): Boolean {
        // true when any comparison target's examAvg or groupAvg passes ShieldHelper.isUnlimited.
        // Failing that, either of the two score-stat shield types for the subject decides. An
        // empty classList leaves only the shield types.
        var isAllData = classList.any { ShieldHelper.isUnlimited(it.examAvg) || ShieldHelper.isUnlimited(it.groupAvg) }
        if (!isAllData) {
            isAllData = (ShieldHelper.isShielded(subjectName, ShieldType.CLASS_SCORE_STAT) || ShieldHelper.isShielded(subjectName, ShieldType.GRADE_SCORE_STAT))
        }
        return isAllData
    }

    //表格的屏蔽标志
    private fun isFormShielded(): Boolean {
        // Both shield types must be set; one of them alone still shows the table.
        return ShieldHelper.isShielded(subjectName, ShieldType.GRADE_RANK) && ShieldHelper.isShielded(subjectName, ShieldType.CLASS_SCORE_STAT)
    }

    /**
     * position indexes classList. Each subject of myClassBean.papers becomes one bar at x = index,
     * and the comparison target's paper with the same subject name becomes the second bar at the
     * same x, or 0 when that subject is missing.
     */
    private fun setChartData(position: Int) {
        val isShield = isChartShielded()
        formFl.visibility = View.GONE
        chatFl.visibility = View.VISIBLE
        chartLl.visibility = View.VISIBLE
        chartPortaitLl.visibility = View.GONE
        // On shield the method returns before touching chart data, so the chart keeps whatever it
        // last held.
        if (isShield) {
            chart.visibility = View.GONE
            shieldChartIv.visibility = View.VISIBLE
            return
        } else {
            chart.visibility = View.VISIBLE
            shieldChartIv.visibility = View.GONE
        }

        val xVals = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        chart.apply {
            marker = LearnAnalysisAllSubjectCompareFragmentSetChartDataInlinedWithLambda1(mContext, chart, this@LearnAnalysisAllSubjectCompareFragment, position)
        }
        myClassBean.papers.forEachIndexed { index, paperDetails ->
            val data = AvgScore()
            data.myClassAvg = paperDetails.avg
            xVals += BarEntry(index.toFloat(), paperDetails.avg, data)
            // 仅在存在所选对比班级时才填充对比数据
            if (classList.size > position) {
                val paperDetails2 = classList[position].papers.find { it.subject == paperDetails.subject }
                paperDetails2?.let {
                    data.comparreAvg = it.avg
                    yVals2 += BarEntry(index.toFloat(), it.avg, data)
                } ?: run {
                    data.comparreAvg = 0f
                    yVals2 += BarEntry(index.toFloat(), 0f, data)
                }
                // The label is set once, on the first subject, to the comparison target's name.
                if (index <= 0) {
                    choiceClassNameTv.text = classList[position].name
                }
            }
        }
        chart.xAxis.apply {
            axisMaximum = myClassBean.papers.size.toFloat()
            setLabelCount(myClassBean.papers.size)
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    // Axis values are truncated to a paper index. Values outside 0..size-1 get an
                    // empty label.
                    return if (value >= 0 && myClassBean.papers.size > value) {
                        val papers = myClassBean.papers[value.toInt()]
                        val subject = papers.subject
                        subject
                    } else ""
                }
            }
        }

        val lineDataSet1 = BarDataSet(xVals, "我的班级").apply {
            color = ContextCompat.getColor(mContext, R.color.b32)
            highLightAlpha = 0
            isHighlightEnabled = true
        }
        val lineDataSet2 = if (classList.isNotEmpty() && yVals2.isNotEmpty()) {
            BarDataSet(yVals2, classList[position].name).apply {
                color = ContextCompat.getColor(mContext, R.color.y13)
                highLightAlpha = 0
                isHighlightEnabled = true
            }
        } else null

        val data = BarData().apply {
            addDataSet(lineDataSet1)
            lineDataSet2?.let { addDataSet(it) }
            barWidth = 0.25f
            setDrawValues(false)
        }
        // With two sets the group width is 2 × (0.25 + 0.125) + 0.25 = 1.0, so each subject's pair
        // fills exactly one x unit from 0 and the centred labels fall under each pair. With one
        // set, a minimum of -0.5 keeps the bar at x = 0 clear of the left edge.
        if (data.dataSetCount > 1) {
            val groupSpace = 0.25f
            val barSpace = 0.125f
            data.groupBars(0f, groupSpace, barSpace)
            chart.xAxis.setCenterAxisLabels(true)
            chart.xAxis.axisMinimum = 0f
        } else {
            chart.xAxis.setCenterAxisLabels(false)
            chart.xAxis.axisMinimum = -0.5f
        }
        chart.data = data
        //设置数据
        chart.invalidate()

    }

    /**
     * 显示整图表数据
     */
    private fun showChartPanel() {
        val isShield = isChartShielded()
        formFl.visibility = View.GONE
        chatFl.visibility = View.VISIBLE
        chartLl.visibility = View.VISIBLE
        chartPortaitLl.visibility = View.GONE
        if (isShield) {
            chart.visibility = View.GONE
            shieldChartIv.visibility = View.VISIBLE
        } else {
            chart.visibility = View.VISIBLE
            shieldChartIv.visibility = View.GONE
        }
    }

    /**
     * 根据班级名过滤考试列表，并把当前班级的成绩排在第一位
     */
    private fun filterExamsByClass(className: String) {
        // Cleared first so that repeated calls do not pile up exams.
        filteredExams.clear()
        localExams.forEach { exam ->
            val targetClass = exam.classes.filter { it.className == className }
            val currentClass = exam.classes.filter { it.className == myClassName }
            // Exams without my class are dropped. When the target class is absent, the copy holds
            // only my class. For example, classes [A, B, C] with myClassName B and target C give
            // [B, C].
            if (currentClass.isNotEmpty()) {
                filteredExams += ExamTrend.ExamsBean().apply {
                    allPublished = exam.allPublished
                    papersAllPublished = exam.papersAllPublished
                    eventTime = exam.eventTime
                    examName = exam.examName
                    grade = exam.grade
                    examId = exam.examId
                    paperGrade = exam.paperGrade
                    examType = exam.examType
                    gradeGroups = exam.gradeGroups
                    groups = exam.groups
                    mode = exam.mode
                    classes = arrayListOf<ExamTrend.ClassesBean>().apply {
                        addAll(currentClass)
                        addAll(targetClass)
                    }
                }
            }
        }
    }

    /**
     * Defaults to the first comparison target. For examMode 3, it takes the last index whose name
     * occurs in groupName.
     */
    private fun setDefaultChartData() {
        var position = 0
        if (examMode == 3) {
            classList.forEachIndexed { index, bean ->
                if (groupName?.contains(bean.name) == true) {
                    position = index
                }
            }
        }
        setChartData(position)
    }

    private fun updateGradeSelection() {
        // For compare types other than the two averages, compareClassNames are removed when all of
        // them are present. For the averages they are put first when any is missing. For example,
        // [A, B] with compareClassNames [G] becomes [G, A, B].
        if (compareType != ClassCompareType.CLASS_AVERAGE && compareType != ClassCompareType.STANDARD_AVERAGE) {
            if (selectedClassNames.containsAll(compareClassNames)) {
                selectedClassNames.removeAll(compareClassNames)
            }
        } else if (!selectedClassNames.containsAll(compareClassNames)) {
            selectedClassNames.addAll(0, compareClassNames)
        }
        // indexOf returns -1 when the current name is gone, so the selection falls back to 0. An
        // empty list sets compareClassName to "".
        val position = Math.max(selectedClassNames.indexOf(compareClassName), 0)
        compareClassDialog?.setData(selectedClassNames, position)
        compareClassName = if (selectedClassNames.size > position) selectedClassNames[position] else ""
    }

    /**
     * Four cases: portrait chart goes through the selector and visibility flags, landscape chart
     * only re-shows the bar panel, and both table modes redraw from subjectInfos.
     */
    private fun refreshByMode() {
        if (isStandardAxis) {
            if (isShowChartData) {
                setSelectorBean(shieldSelector)
                resetVisibilityFlags()
            } else {
                showFormData(subjectInfos)
            }
        } else if (isShowChartData) {
            showChartPanel()
        } else {
            showFormData(subjectInfos)
        }
    }

    /**
     * Switches to the portrait trend layout. The dialog label is hidden when no other class names
     * were collected. Otherwise the selection is refreshed before the label is shown.
     */
    override fun loadCompareData(isShield: Boolean) {
        formFl.visibility = View.GONE
        chatFl.visibility = View.VISIBLE
        chartLl.visibility = View.GONE
        chartPortaitLl.visibility = View.VISIBLE
        if (selectedClassNames.isEmpty()) {
            portaitChoiceGradeTv.visibility = View.GONE
        } else {
            updateGradeSelection()
            portaitChoiceGradeTv.visibility = View.VISIBLE
        }
        // A shielded trend hides the chart and the arrow row and clears the chart data. Otherwise
        // the chart is rebuilt from buildExamList.
        if (isShield) {
            trendChart.visibility = View.GONE
            clearTrendChartData()
            trendMovementLl.visibility = View.GONE
        } else {
            trendChart.visibility = View.VISIBLE
            shieldTrendChartTv.visibility = View.GONE
            trendMovementLl.visibility = View.VISIBLE
            setLineData(buildExamList())
        }

    }

    private fun initClassesName(response: PaperList?) {
        // Cleared before the null check, so a null response leaves no comparison targets and only
        // calls onNoData.
        classList.clear()
        if (null == response) {
            onNoData()
            return
        }
        if (examMode != ExamMode.NORMAL.code) {
            val groups = response.groups
            // Outside NORMAL mode only the first group is added, and only if it has papers. Its
            // name is also kept for setDefaultChartData.
            if (!groups.isNullOrEmpty() && groups[0].papers.isNotEmpty()) {
                classList.add(groups[0])
                groupName = groups[0].name
            }
        }
        if (examMode != ExamMode.WEN_LI.code) {
            val grade = response.grade
            if (grade != null) {
                // The grade is renamed before the checks, but it is added only when it has papers
                // and its status equals ALL_PUBLISHED.
                grade.name = "本年级"
                if (grade.papers.isNotEmpty() && grade.allPublished == AllPublishedStatus.ALL_PUBLISHED.value) {
                    classList.add(grade)
                }
            }
        }
        val classes = response.classes
        // My class is the class whose name occurs in examTitle; the longest such name wins. With
        // examTitle "Class 10", names "1" and "10" both match and "10" is chosen. With no match,
        // myClassBean keeps its earlier value.
        val myClass = classes?.filter { examTitle?.contains(it.name) == true }?.maxByOrNull { it.name.length }
        classes?.forEach {
            if (it === myClass) {
                myClassBean = it
            } else {
                // Every other class is renamed in place on the response bean, with the prefix and
                // a "班" suffix added when its name lacks one.
                it.name = "班级${it.name}${if (!it.name.contains("班")) "班" else ""}"
                classList.add(it)
            }
        }
    }

    /**
     * start is the first visible exam index and count the number of exams. The left arrow is off
     * at or before the start. The right arrow is off once a three-exam window starting at start
     * reaches the last index; with count 5 and start 1, 1 + 3 >= 4 disables it.
     */
    private fun updateArrowState(start: Int, count: Int) {
        trendLeftPortaitIv.isEnabled = true
        trendRightPortaitTv.isEnabled = true
        if (start <= 0) {
            trendLeftPortaitIv.isEnabled = false
        }
        if (start + 3 >= count - 1) {
            trendRightPortaitTv.isEnabled = false
        }
    }

    /**
     * Stored as the entry data of both bars of a subject, so the marker can show both averages
     * together.
     */
    data class AvgScore(var myClassAvg: Float = 0f, var comparreAvg: Float = 0f) : Serializable

    private fun setAvgCompareChartView(paperList: PaperList?) {
        // initClassesName must run before setDefaultChartData, because the chart reads classList
        // and myClassBean. The label then shows the first target, the default position.
        initClassesName(paperList)
        setDefaultChartData()
        val classNames = getClassNames()
        if (classNames.isEmpty()) {
            choiceGradeTv.visibility = View.GONE
            choiceClassNameTv.visibility = View.GONE
        } else {
            choiceGradeTv.visibility = View.VISIBLE
            choiceClassNameTv.visibility = View.VISIBLE
            choiceGradeTv.text = classNames[0]
        }
        // A new dialog is built on every load, so its positions always match the current
        // classList.
        gradeDialog = BottomGridDialog(mContext, "选择对比班级", classNames, { position ->
            EventUtils.reportEvent(mContext, "exam_xqdb_xqdb_Bqhdbx")
            choiceGradeTv.text = classNames[position]
            setChartData(position)
        })
    }

    /**
     * Each copy keeps only the entries of myClassName and is kept only if such an entry exists.
     * collectClassNames still runs for every exam, so classes from exams without my class also
     * become options.
     */
    private fun filterTrendExams(localExams: List<ExamTrend.ExamsBean>) {
        classExams.clear()
        localExams.forEach { data ->
            val exam = ExamTrend.ExamsBean().apply {
                allPublished = data.allPublished
                eventTime = data.eventTime
                examName = data.examName
                grade = data.grade
                paperGrade = data.paperGrade
                examId = data.examId
                examType = data.examType
                gradeGroups = data.gradeGroups
                groups = data.groups
                mode = data.mode
                papersAllPublished = data.papersAllPublished
                classes = data.classes.filter { it.className == myClassName }
            }
            if (exam.classes.isNotEmpty()) {
                classExams += exam
            }
            collectClassNames(data)
        }
    }

    /**
     * The marker text is the entry's StringBuffer data, or empty text when the data is something
     * else or null.
     */
    private fun setLineData(examBeanList: List<ExamTrend.ExamsBean>) {
        clearTrendChart()
        trendChart.xAxis.axisMinimum = 0f
        trendChart.axisLeft.valueFormatter = YAxisValueFormatter(compareType.unit)
        trendChart.resetScale()
        trendChart.marker = null
        trendChart.marker = object : AnalysisMarkerView(mContext, trendChart) {
            override fun formatEntry(data: Entry?): String {
                return (data?.data as? StringBuffer ?: "").toString()
            }
        }

        // 每次左右移动三次考试
        trendLeftPortaitIv.onClick {
            val lowestX = trendChart.lowestVisibleX.toInt()
            // Moves back three exams, but never past x = 0.
            if (lowestX > 3) {
                trendChart.moveViewToX(lowestX - 3f)
                updateArrowState(lowestX - 3, examBeanList.size)
            } else {
                trendChart.moveViewToX(0f)
                updateArrowState(0, examBeanList.size)
            }
        }
        trendRightPortaitTv.onClick {
            var lowestX = trendChart.lowestVisibleX.toInt()
            // target is two past the current start. For example, with 8 exams and start 0, the
            // chart moves to 2 and the arrow state is computed for start 2.
            val target = lowestX + 3f - 1
            if (target < examBeanList.size - 1) {
                trendChart.moveViewToX(target)
                lowestX += 3
                updateArrowState(lowestX - 1, examBeanList.size)
            }
        }

        // buildEntryLists returns two entry lists, my class first and the compared class second.
        // When my class has no points, the chart area stays visible but the chart itself is hidden
        // and cleared.
        val list = buildEntryLists(examBeanList, myClassName, compareClassName)
        val setValuesOne = list[0]
        val setValuesTwo = list[1]
        if (setValuesOne.size == 0) {
            formFl.visibility = View.GONE
            chatFl.visibility = View.VISIBLE
            chartPortaitLl.visibility = View.VISIBLE
            trendChart.visibility = View.GONE
            clearTrendChartData()
            trendMovementLl.visibility = View.GONE
        } else {
            setTrendChartData(examBeanList, setValuesOne, setValuesTwo)
        }
    }

    private fun collectClassNames(data: ExamTrend.ExamsBean) {
        // Skips myClassName and names already present, so the order is the order in which names
        // first appear across the sorted exams.
        data.classes.filter { (it.className != myClassName) && selectedClassNames.contains(it.className).not() }
                .forEach { selectedClassNames += it.className }
    }

    /**
     * Draws my class and the compared class as two curved lines. It then limits the view to three
     * x units and scrolls to the newest exams.
     */
    private fun setTrendChartData(localExams: List<ExamTrend.ExamsBean>, setValuesOne: ArrayList<Entry>, setValuesTwo: ArrayList<Entry>) {
        trendChart.xAxis.apply {
            axisMinimum = 0f
            valueFormatter = LearnAnalysisAllSubjectCompareFragmentSetTrendChartDataInlinedApplyLambda1(localExams)
        }
        trendChart.resetScale()
        val set1 = LineDataSet(setValuesOne, "DataSet 1").apply {
            color = ContextCompat.getColor(mContext, R.color.b24)
            setCircleColor(ContextCompat.getColor(mContext, R.color.b24))
            setCircleHoleColor(ContextCompat.getColor(mContext, R.color.b24))
            mode = LineDataSet.Mode.CUBIC_BEZIER
            lineWidth = 1f
            isHighlightEnabled = true
            setDrawCircleHole(true)
            setDrawValues(false)
            fillAlpha = 51
            circleRadius = 3f
            circleHoleRadius = 2f
            fillColor = ContextCompat.getColor(mContext, R.color.r01)
            valueTextColor = ContextCompat.getColor(mContext, R.color.r12)
            valueTextSize = 9f
            setDrawHighlightIndicators(false)
        }
        val set2 = LineDataSet(setValuesTwo, "DataSet 1").apply {
            color = ContextCompat.getColor(mContext, R.color.r23)
            setCircleColor(ContextCompat.getColor(mContext, R.color.r23))
            setCircleHoleColor(ContextCompat.getColor(mContext, R.color.r23))
            setDrawValues(false)
            circleRadius = 3f
            circleHoleRadius = 2f
            mode = LineDataSet.Mode.CUBIC_BEZIER
            lineWidth = 1f
            setDrawCircleHole(true)
            setDrawHighlightIndicators(false)
        }
        val dataSets = ArrayList<ILineDataSet>().apply {
            add(set1) // add the data sets
            add(set2)
        }

        // create a data object with the data sets
        val data = LineData(dataSets)

        // set data
        trendChart.data = data

        trendChart.setVisibleXRangeMaximum(3f)
        // For 6 exams, move = 2, so the view spans x 2..5 and ends on the last exam;
        // updateArrowState(2, 6) then disables the right arrow and enables the left one.
        val move = localExams.size - 1 - 3f
        trendChart.moveViewToX(move)
        updateArrowState(localExams.size - 1 - 3, localExams.size)
    }

    override fun onNoData() {

    }

    companion object {
        /**
         * Arguments are stored under the keys that onCreate reads back into subjectName,
         * gradeName, examTitle and examMode.
         */
        fun newInstance(examId: String?, classId: String?, className: String?, mode: Int): LearnAnalysisAllSubjectCompareFragment =
                LearnAnalysisAllSubjectCompareFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_exam_id", examId)
                        putString("key_class_id", classId)
                        putString("key_class_name", className)
                        putInt("key_exam_mode", mode)
                    }
                }
    }
}
