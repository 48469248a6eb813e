/*
 * Draws a two-line trend chart that compares the own class with one comparison class (or a group
 * or grade average) across exams, for the compare type picked in checkItem. A subclass loads exams
 * through loadExamsBeans and allExamsBeans, fills classNames, and calls updateClassChoices,
 * getFilteredExams and refreshTrendChart. refreshTrendChart turns each exam into chart entries
 * through getCompareValue, getCompareScore and isBeanPublished, then hands them to drawTrendChart.
 * compareType, compareClassName, classNames and rankClassNames are shared by all these steps, so
 * compareType must be set before the class list is rebuilt and before the chart is refreshed.
 */
package com.allalix.teacher.classdiagnosis.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.enum_.ClassCompareType
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.subjectanalysis.CheckItemView
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.teacher.view.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.teacher.view.ExplainTextView
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.formatHalfUp

import kotlinx.android.synthetic.main.fragment_class_diagnosis.*

abstract class BaseClassDiagnosisFragment : BaseFragment() {

    protected var gradeName = ""

    protected var ownClassName = ""

    // Names in this list are shown unchanged by resetClassName and are offered in the dialog only
    // under CLASS_AVERAGE; when compareClassName is one of them, refreshTrendChart takes the
    // second line from getCompareScore instead of from another class's entry.
    protected var classNames = ArrayList<String>()

    /**
     * 重置班级名显示：本班显示为"本班"，其它班级加"班级"前缀，已经带有"班"的不重复添加
     */
    val resetClassName: (CharSequence) -> CharSequence = { text ->
        if (!classNames.contains(text)) {
            // Example with ownClassName "3": "3" becomes "本班", "5" becomes "班级5班", and "5班"
            // already contains 班, so it becomes "班级5班" without a second suffix.
            if (text == ownClassName) {
                "本班"
            } else {
                "班级$text${if (text.contains("班")) {
                    ""
                } else {
                    "班"
                }}"
            }
        } else {
            // Names listed in classNames skip both rewrites and are returned as given.
            text
        }
    }

    // Written by the dialog callback in initView and by updateClassChoices; read by
    // getFilteredExams, refreshTrendChart and getCompareScore.
    protected var compareClassName: String by BaseClassDiagnosisFragmentSpecialInlinedObservableClosure("", "", this)

    /**
     * 是否全科
     */
    protected var allSubjects = false

    /**
     * 选择班级的dialog
     */
    private lateinit var choiceClassDialog: BottomGridDialog

    /**
     * 趋势图数据是否为空
     */
    private var trendDataEmpty = false

    /**
     * 把班级的对比数据追加到提示文字中
     */
    private val createEntryData: (StringBuffer, String, Float) -> StringBuffer = { buffer, className, score ->
        buffer.append("\n${resetClassName(className)}${compareType.mark}:${score.formatHalfUp()}${compareType.unit}")
    }

    // Read once when the fragment is constructed, so a later change to the stored mode is not seen
    // by this instance.
    private val choiceGradeMode = TeacherSp.getChoiceGradeMode()

    /**
     * 设置趋势图
     */
    private fun setupTrendChart() {
        // Drag and scale are turned off so the three-point window moves only through trendLeftIv
        // and trendRightTv; touch stays on so tapping a point can still show the marker.
        trendChart.setDrawGridBackground(false)
        trendChart.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        trendChart.description = Description().apply { text = "" }
        trendChart.setNoDataText("暂无数据")
        trendChart.setTouchEnabled(true)
        trendChart.setDragEnabled(false)
        trendChart.setScaleEnabled(false)
        trendChart.setPinchZoom(false)

        trendChart.axisLeft.let {
            it.axisMinimum = 0f
            it.textSize = 9f
            it.textColor = ContextCompat.getColor(requireContext(), R.color.r08)
            it.gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
            it.axisLineColor = ContextCompat.getColor(requireContext(), R.color.c18)
            it.setLabelCount(5, false)
            it.setDrawAxisLine(true)
            it.axisLineWidth = 1f
            it.gridLineWidth = 0.5f
            it.setDrawGridLines(true)
            // This unit is only a starting value; refreshTrendChart replaces the formatter with
            // compareType.unit on every refresh.
            it.valueFormatter = YAxisValueFormatter("人")
            it.granularity = 1f
        }
        trendChart.axisRight.let {
            it.isEnabled = false
        }

        trendChart.xAxis.let {
            it.position = XAxis.XAxisPosition.BOTTOM

            it.textSize = 9f
            it.textColor = ContextCompat.getColor(requireContext(), R.color.r08)
            it.gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
            it.axisLineColor = ContextCompat.getColor(requireContext(), R.color.c18)
            it.axisLineWidth = 1f
            it.gridLineWidth = 0.5f
            it.setDrawAxisLine(true)
            it.granularity = 1f
            it.setDrawGridLines(true)
            it.axisMinimum = 0f
            it.labelCount = 3
        }

        trendChart.legend.let {
            it.isEnabled = false
        }
    }

    /**
     * 是否显示班级对比曲线图
     */

    private fun updateTrendVisibility(): Boolean {
        // The chart is hidden only when all four conditions hold together: all-subjects view, the
        // last exam flagged new, the original score type, and a compare type other than
        // CLASS_AVERAGE.
        if (allSubjects && CommonSp.isLastExamIsNewExam()
                && CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE.type
                && compareType != ClassCompareType.CLASS_AVERAGE) {
            trendChart.visibility = View.GONE
            trendMovementLl.visibility = View.GONE
        } else {
            trendChart.visibility = View.VISIBLE
            trendMovementLl.visibility = View.VISIBLE
        }
        // The caller uses this result to skip drawTrendChart while the chart is hidden.
        return trendChart.visibility == View.VISIBLE
    }

    /**
     * 将所有已发布的考试过滤，只留本班和对比班级
     */
    private fun filterExamsByClass(className: String) {
        // filteredExams is reused and cleared here, so a list returned earlier by getFilteredExams
        // changes on the next call.
        filteredExams.clear()

        for (examsBean in allExamsBeans) {
            val compareList = examsBean.classes.filter {
                it.className == className
            }
            val mineList = examsBean.classes.filter {
                it.className == ownClassName
            }
            // An exam is kept only if it is published and contains both the own class and the
            // named class; exams missing either are dropped entirely.
            if (isBeanPublished(examsBean)
                    && !compareList.isEmpty() && !mineList.isEmpty()) {

                filteredExams.add(ExamTrend.ExamsBean().apply {
                    allPublished = examsBean.allPublished
                    papersAllPublished = examsBean.papersAllPublished
                    eventTime = examsBean.eventTime
                    examName = examsBean.examName
                    grade = examsBean.grade
                    examId = examsBean.examId
                    paperGrade = examsBean.paperGrade
                    examType = examsBean.examType
                    gradeGroups = examsBean.gradeGroups
                    groups = examsBean.groups
                    mode = examsBean.mode
                    // The own class goes first and the compared class second.
                    classes = mutableListOf<ExamTrend.ClassesBean>().apply {
                        addAll(mineList)
                        addAll(compareList)

                    }
                })
            }
        }
    }

    /**
     * 刷新趋势图数据，并刷新左右滚动按钮
     */
    protected fun refreshTrendChart(newExams: MutableList<ExamTrend.ExamsBean>) {
        // Rebinds the marker and both scroll listeners on every call so that they capture the
        // current newExams and compareType, then builds one entry list for each line.
        trendChart.xAxis.axisMinimum = 0f
        //设置左侧单位
        trendChart.axisLeft.valueFormatter = YAxisValueFormatter(compareType.unit)
        //重置缩放比例
        trendChart.resetScale()
        trendChart.marker = null
        //设置markerView
        trendChart.marker = object : AnalysisMarkerView(requireContext(), trendChart) {
            // Entry data holds the StringBuffer built below; any other data type shows empty text.
            override fun formatEntry(e: Entry?): String {
                return (e?.data as? StringBuffer ?: "").toString()
            }

        }
        //设置左右滚动监听
        trendRightTv.setOnClickListener {
            // Example with 8 exams and start 4: 4+2 is 6, which is less than 7, so the view moves
            // to x 6; setScrollButtonsEnabled(6, 8) then disables the right button because 6+3 is
            // at least 7.
            val start = trendChart.lowestVisibleX.toInt()
            if (start + 3 - 1 < newExams.size - 1) {
                trendChart.moveViewToX(start + 3f - 1f)
                setScrollButtonsEnabled(start + 3 - 1, newExams.size)
            }
        }
        trendLeftIv.setOnClickListener {
            val start = trendChart.lowestVisibleX.toInt()
            // Steps back by three when that stays positive; from 1 to 3 it snaps to 0; at 0
            // nothing happens.
            if (start > 3) {
                trendChart.moveViewToX(start - 3f)
                setScrollButtonsEnabled(start - 3, newExams.size)
            } else if (start in 1..3) {
                trendChart.moveViewToX(0f)
                setScrollButtonsEnabled(0, newExams.size)
            }
        }
        //本班数据
        val myClassEntities: ArrayList<Entry> = ArrayList()
        //其它班级数据
        val examClassEntities: ArrayList<Entry> = ArrayList()
        // Starts at -1 so the first exam sits at x 0. The x value is the exam's index in newExams,
        // even for exams that add no points.
        var count = -1f
        for (dateItem in newExams) {
            // One buffer per exam is shared by every entry at that x, so each point's marker shows
            // the date followed by all lines appended for that exam.
            val tooltip = java.lang.StringBuffer()
            tooltip.append(DateUtils.getDateStr(dateItem.eventTime, "yyyy-MM-dd"))
            ++count

            for (classItem in dateItem.classes) {


                val value = getCompareValue(dateItem, classItem).toFloat()
                // With a compare name from classNames, only the own class item is read, and both
                // lines are built from it.
                if (classNames.contains(compareClassName)) {
                    if (classItem.className == ownClassName) {

                        // -2 is the shielded marker returned by getCompareValue; shielded points
                        // are left out instead of being drawn as 0.
                        if (value != -2f) {
                            myClassEntities.add(Entry(count, value, createEntryData(tooltip, classItem.className, value)))
                        }

                        //第二条曲线对应班级

                        val comparevalue = getCompareValue(dateItem, classItem, getCompareScore(dateItem)).toFloat()
                        // The second value passes getCompareScore as score, which only the
                        // CLASS_AVERAGE branch of getCompareValue reads. This point also needs the
                        // exam to be published, a check the first line does not get here.
                        var publish = isBeanPublished(dateItem)
                        if (comparevalue != -2f && publish) {
                            examClassEntities.add(Entry(count, comparevalue, createEntryData(tooltip, compareClassName, comparevalue)))
                        }
                    }
                } else {

                    if (classItem.className == ownClassName) {
                        if (value != -2f) {
                            myClassEntities.add(Entry(count, value, createEntryData(tooltip, classItem.className, value)))
                        }

                    } else if (value != -2f) {
                        // Every class other than the own class feeds the second line. The filtered
                        // exams hold at most the own and the compared class, so this is the
                        // compared class.
                        examClassEntities.add(Entry(count, value, createEntryData(tooltip, classItem.className, value)))
                    }

                }
            }
        }
        // Both lines need at least one point; otherwise the placeholder view is shown and no new
        // data is drawn.
        if ((myClassEntities.size != 0) && (examClassEntities.size != 0)) {
            shieldTrendChartTv.visibility = View.GONE
            if (updateTrendVisibility()) {
                drawTrendChart(newExams, myClassEntities, examClassEntities)
            }
            trendDataEmpty = false
        } else {
            shieldTrendChartTv.visibility = View.VISIBLE
            // This flag makes choiceGradeBtn ignore taps until a refresh yields data.
            trendDataEmpty = true

        }

    }

    // In the all-subjects view, THREE_ONE_TWO and THREE_THREE exams are judged by
    // papersAllPublished; every other case is judged by allPublished.
    private fun isBeanPublished(dateItem: ExamTrend.ExamsBean): Boolean {
        return if (allSubjects && (dateItem.mode == ExamMode.THREE_ONE_TWO.code || dateItem.mode == ExamMode.THREE_THREE.code) ) {
            dateItem.papersAllPublished == AllPublishedStatus.ALL_PUBLISHED.value
        } else {
            dateItem.allPublished == AllPublishedStatus.ALL_PUBLISHED.value

        }

    }

    // Returns the class value for the current compareType, or -2.0 when ShieldHelper shields it.
    // score overrides avgScore only in CLASS_AVERAGE; the rank and top-50 branches always read
    // classItem.
    private fun getCompareValue(dateItem: ExamTrend.ExamsBean, classItem: ExamTrend.ClassesBean, score: Double? = null): Double {
        return when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> {
                val compareScore = score ?: classItem.avgScore.toDouble()
                if (ShieldHelper.isShielded(compareScore.toFloat(),
                                dateItem.examId.toString(), dateItem.paperGrade, ShieldType.CLASS_SCORE_STAT)) {
                    -2.0
                } else {
                    compareScore
                }
            }

            ClassCompareType.RANK_OF_AVERAGE -> {
                val compareScore = 1.0 * classItem.avgScoreRank
                if (ShieldHelper.isShielded(compareScore.toFloat(),
                                dateItem.examId.toString(), dateItem.paperGrade, ShieldType.CLASS_SCORE_STAT)) {
                    -2.0
                } else {
                    compareScore
                }

            }
            ClassCompareType.TOP50_OF_GRADE -> {
                val compareScore = classItem.topGrade50 * 1.0
                // Top-50 values are checked against GRADE_RANK shielding, while the other two
                // types use CLASS_SCORE_STAT.
                if (ShieldHelper.isShielded(compareScore.toFloat(),
                                dateItem.examId.toString(), dateItem.paperGrade, ShieldType.GRADE_RANK)) {
                    -2.0
                } else {
                    compareScore
                }
            }
        }
    }

    // Looks compareClassName up among gradeGroups (all subjects) or groups (single subject) and
    // returns that group's average. If the name is absent, or the exam mode differs from the last
    // exam mode, it returns the grade average instead.
    private fun getCompareScore(examsBean: ExamTrend.ExamsBean): Double {
        //得到当前考试的班级列表
        var classList = mutableListOf<String>()

        if (allSubjects) {
            examsBean.gradeGroups?.forEach {
                classList.add(it.groupName)
            }
        } else {
            examsBean.groups?.forEach {
                classList.add(it.groupName)
            }
        }
        // classList is filled in the same order as the group list it came from, so indexOf gives
        // the matching index in that list.
        return if (examsBean.mode == CommonSp.getLastExamMode() && classList.contains(compareClassName)) {
            (if (allSubjects) {
                examsBean.gradeGroups[classList.indexOf(compareClassName)]
            } else {
                examsBean.groups[classList.indexOf(compareClassName)]
            }).avgScore.toDouble()

        } else {
            examsBean.grade.avgScore.toDouble()
        }

    }

    /**
     * 画曲线
     */
    private fun drawTrendChart(examsBeans: MutableList<ExamTrend.ExamsBean>, myClassEntities: ArrayList<Entry>, examClassEntities: ArrayList<Entry>) {

        // Builds and styles one data set for each line, then shows at most three exams, starting
        // near the latest ones.
        trendChart.xAxis.axisMinimum = 0f
        //设置x轴对应日期
        trendChart.xAxis.valueFormatter = BaseClassDiagnosisFragmentSetTrendChartDataInlinedApplyLambda1(examsBeans)

        trendChart.resetScale()


        val set1: LineDataSet
        // Both sets carry the same label; the legend is disabled in setupTrendChart, so the labels
        // never appear.
        set1 = LineDataSet(myClassEntities, "DataSet 1")

        set1.color = ContextCompat.getColor(requireContext(), R.color.b24)
        set1.setCircleColor(ContextCompat.getColor(requireContext(), R.color.b24))
        set1.setCircleHoleColor(ContextCompat.getColor(requireContext(), R.color.b24))
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.lineWidth = 1f
        set1.isHighlightEnabled = true
        set1.setDrawCircleHole(true)
        set1.setDrawValues(false)
        // 255 / 5 gives an alpha of 51.
        set1.fillAlpha = 255 / 5
        set1.circleRadius = 3f
        set1.circleHoleRadius = 2f

        set1.fillColor = ContextCompat.getColor(requireContext(), R.color.r01)
        set1.valueTextColor = ContextCompat.getColor(requireContext(), R.color.r12)
        set1.valueTextSize = 9f
        set1.setDrawHighlightIndicators(false)

        //第二条折线
        val set2: LineDataSet
        set2 = LineDataSet(examClassEntities, "DataSet 1")

        set2.color = ContextCompat.getColor(requireContext(), R.color.r23)
        set2.setCircleColor(ContextCompat.getColor(requireContext(), R.color.r23))
        set2.setCircleHoleColor(ContextCompat.getColor(requireContext(), R.color.r23))

        set2.setDrawValues(false)
        set2.circleRadius = 3f
        set2.circleHoleRadius = 2f
        set2.mode = LineDataSet.Mode.CUBIC_BEZIER
        set2.lineWidth = 1f
        set2.setDrawCircleHole(true)


        set2.setDrawHighlightIndicators(false)

        val dataSets = java.util.ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the datasets
        dataSets.add(set2)
        trendChart.data = LineData(dataSets)
        trendChart.setVisibleXRangeMaximum(3f)
        // Example with 8 exams: the view starts at x 4, and setScrollButtonsEnabled(4, 8) disables
        // right and enables left. With 2 exams the value is -2, which disables both buttons.
        trendChart.moveViewToX(examsBeans.size - 1 - 3f)
        setScrollButtonsEnabled(examsBeans.size - 1 - 3, examsBeans.size)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout comes from getLayoutId, so it must contain every view used here, such as
        // trendChart, checkItem and choiceGradeBtn.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onPause() {
        super.onPause()
        // choiceClassDialog is lateinit and is assigned in initView, so this depends on
        // onViewCreated having run first.
        choiceClassDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }


    abstract fun getLayoutId(): Int

    /**
     * 界面逻辑处理，请求数据
     */
    abstract fun loadData()

    //趋势图要展示的所有考试的数据
    protected var allExamsBeans: MutableList<ExamTrend.ExamsBean> = ArrayList()

    private val ownExamsBeans = mutableListOf<ExamTrend.ExamsBean>()
    private val filteredExams = mutableListOf<ExamTrend.ExamsBean>()

    /**
     * 可选的对比班级名列表
     */
    private val rankClassNames = ArrayList<String>()


    protected var compareType: ClassCompareType = ClassCompareType.CLASS_AVERAGE

    // Subclasses that override this must call super, because it creates choiceClassDialog and
    // configures the chart that every later call uses.
    open fun initView() {

        setupTrendChart()

        choiceClassDialog = BottomGridDialog(requireContext(), "选择对比班级", emptyList(),
                { position ->

                    compareClassName = choiceClassDialog.datas[position]



                    //更新趋势图
                    refreshTrendChart(getFilteredExams())
                }

        ).apply {
            // Dialog labels go through the same renaming as the chart tooltips.
            setOnSetTextListener {
                resetClassName(it)
            }
        }
        checkItem.setLeftText(ClassCompareType.CLASS_AVERAGE.compareName)
        checkItem.setMiddleText(ClassCompareType.RANK_OF_AVERAGE.compareName)
        checkItem.setRightText(ClassCompareType.TOP50_OF_GRADE.compareName)

        // When the stored mode is 0, the class chooser button and the extra check items are
        // hidden.
        if (choiceGradeMode == 0) {
            //隐藏切换年级
            choiceGradeBtn.visibility = View.GONE
            checkItem.hideExtraItems()
        }
        subjectTrendTv.setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                EventUtils.reportEvent(requireContext(), "exam_bjzd_Bxkqssm")
            }
        }
        )
        if (allSubjects) {
            subjectTrendTv.setExplainContent("学科趋势说明（全科）",
                    ExplainTextConstants.instance.buildTotalSubjectAxisHint(requireContext()))
        } else {
            subjectTrendTv.setExplainContent("学科趋势说明（单科）", ExplainTextConstants.instance.buildAxisHint(requireContext()))
        }

        checkItem.setOnItemClickListener(object : CheckItemView.OnItemClickListener {

            override fun onLeftClick() {
                // compareType is set first because updateClassChoices and refreshTrendChart both
                // read it.
                compareType = ClassCompareType.CLASS_AVERAGE
                shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_01)
                updateClassChoices()

                refreshTrendChart(getFilteredExams())

            }


            override fun onMiddleClick() {
                compareType = ClassCompareType.RANK_OF_AVERAGE
                shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_02)

                updateClassChoices()

                refreshTrendChart(getFilteredExams())

            }

            override fun onRightClick() {
                compareType = ClassCompareType.TOP50_OF_GRADE
                shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_03)
                updateClassChoices()

                refreshTrendChart(getFilteredExams())

            }
        })
        choiceGradeBtn.setOnClickListener {
            // Opens the dialog only when the last refresh had data and the dialog is not already
            // showing.
            if (!trendDataEmpty) {
                if (choiceClassDialog.isShowing.not()) {
                    choiceClassDialog.show()
                }
            }

        }
    }

    protected fun getFilteredExams(): MutableList<ExamTrend.ExamsBean> {
        // For CLASS_AVERAGE with a name from classNames, this returns the own-class-only exams
        // from loadExamsBeans; the second line then comes from group averages. In every other case
        // it filters allExamsBeans by compareClassName.
        return if (classNames.contains(compareClassName) && compareType == ClassCompareType.CLASS_AVERAGE) {
            ownExamsBeans
        } else {
            filterExamsByClass(compareClassName)
            filteredExams
        }
    }

    protected fun updateClassChoices() {

        // classNames are placed at the front of the choices only under CLASS_AVERAGE and removed
        // for the other types.
        if (compareType == ClassCompareType.CLASS_AVERAGE) {
            if (!rankClassNames.containsAll(classNames)) {
                rankClassNames.addAll(0, classNames)
            }

        } else {
            if (rankClassNames.containsAll(classNames)) {
                rankClassNames.removeAll(classNames)
            }

        }
        // Keeps the current name if it is still offered, otherwise falls back to the first choice.
        // Example: choices [A, 2, 5] with "A" selected, after switching to a rank type, become [2,
        // 5]; indexOf gives -1, so "2" is selected. An empty list sets the name to "".
        val index = Math.max(rankClassNames.indexOf(compareClassName), 0)
        choiceClassDialog.setData(rankClassNames, index)
        compareClassName = if (rankClassNames.size > index) {
            rankClassNames[index]
        } else {
            ""
        }
    }





    /**
     * 设置左右按钮是否可用
     */
    private fun setScrollButtonsEnabled(moveNum: Int, listSize: Int) {
        trendRightTv.isEnabled = true
        trendLeftIv.isEnabled = true
        // moveNum is the left edge of the three-point window: left is disabled at or before 0, and
        // right is disabled once moveNum+3 reaches the last index.
        if (moveNum <= 0) {
            trendLeftIv.isEnabled = false// 向左
        }
        if (moveNum + 3 >= listSize - 1) {
            trendRightTv.isEnabled = false
        }
    }





    // Rebuilds ownExamsBeans and rankClassNames from scratch. Each exam is copied with only the
    // own class kept and is dropped if the own class is absent. Names of other classes are still
    // collected from every exam. classNames are not added here; updateClassChoices inserts them.
    protected fun loadExamsBeans(examsBeans: List<ExamTrend.ExamsBean>) {
        ownExamsBeans.clear()
        rankClassNames.clear()
        for (examsBean: ExamTrend.ExamsBean in examsBeans) {
            val singleSubjectBean = ExamTrend.ExamsBean().apply {
                allPublished = examsBean.allPublished
                eventTime = examsBean.eventTime
                examName = examsBean.examName
                grade = examsBean.grade
                paperGrade = examsBean.paperGrade
                examId = examsBean.examId
                examType = examsBean.examType
                gradeGroups = examsBean.gradeGroups
                groups = examsBean.groups
                mode = examsBean.mode
                papersAllPublished = examsBean.papersAllPublished
            }
            val myClassBeans = examsBean.classes.filter {
                return@filter it.className == ownClassName
            }

            singleSubjectBean.classes = myClassBeans
            // Exams the own class did not take never reach ownExamsBeans.
            if (singleSubjectBean.classes.isNotEmpty()) {
                //将singleSubjectBean加进入
                ownExamsBeans.add(singleSubjectBean)
            }

            //收集其它班级名
            addRankClassNames(examsBean)

        }
    }



    /**
     * 添加本班以外尚未加入的班级名
     */
    private fun addRankClassNames(examsBean: ExamTrend.ExamsBean) {

        //过滤出没有的
        val absentClasses = examsBean.classes.filter { it.className != ownClassName && !rankClassNames.contains(it.className) }


        // Keeps first-seen order and skips duplicates, so each class appears once however many
        // exams list it.
        rankClassNames.addAll(absentClasses.map { it.className })
    }

}
