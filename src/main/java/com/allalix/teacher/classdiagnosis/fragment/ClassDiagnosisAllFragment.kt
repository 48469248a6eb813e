/*
 * Draws a line chart that compares this class's exam trend against the whole grade or against one
 * other class, for one of three metrics: average score, average-score rank, or number of students
 * in the grade's top 50. The presenter loads the trend and hands it to showExamTrend. That method
 * fills the class-name lists and dialog options, wires the listeners and draws the first chart.
 * After that, the check item switches the metric and the bottom grid dialog picks the compared
 * class, and both paths end in setLineData, which rebuilds the two series, the marker and the
 * paging arrows. displayType, unit, selectedClass, compareClass and the two position indexes are
 * shared state read by the listeners, the marker and setLineData.
 */
package com.allalix.teacher.classdiagnosis.fragment

import android.graphics.Color
import android.os.Bundle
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
import com.allalix.hfs.yxrequest.teacher.entity.ExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.enums.AllPublishedStatus
import com.allalix.teacher.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.R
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
import kotlinx.android.synthetic.main.fragment_class_rank_all.*

class ClassDiagnosisAllFragment : BaseFragment(), ClassDiagnosisContract.ClassDiagnosisView {

    // Cached view hierarchy; onCreateView inflates only while this is null, so a recreated view
    // returns the same layout with its chart still populated.
    private var rootView: View? = null

    // Set true by initChart; onViewCreated skips creating the presenter and reloading while it is
    // true, and it goes back to false only when a fresh layout is inflated.
    private var chartInitialized: Boolean = false

    // setLineData calls initChart whenever this is false.
    private var chartReady: Boolean = false

    // Created in onViewCreated only on the loading path, so it exists before any showExamTrend
    // callback.
    private lateinit var presenter: ClassDiagnosisPresenter

    // Read from arguments in onCreate; a missing value is sent to the presenter as "0".
    private var classId: String? = null

    // This class's own name, matched against each exam's class list to find its entry, and kept
    // out of the comparison list.
    private var className: String? = null

    // Index of this class inside the current exam's classes list; the loops reassign it per exam,
    // so if the name is absent the previous exam's index stays.
    private var currentPosition = 0 //当前班级的序号

    // Same as currentPosition but for compareClass.
    private var comparePosition = 0 //对比班级的序号

    // One of the TYPE_ constants; it picks the metric in setLineData, the marker text and the
    // meaning of the dialog index.
    private var displayType = TYPE_SCORE

    // "本年级" means the whole grade, otherwise a raw name taken from classNames, without the "班级"
    // prefix.
    private var selectedClass = ""

    private var compareClass = ""

    // Every exam from the last showExamTrend call.
    private var exams: List<ExamTrend.ExamsBean> = mutableListOf()

    // Exams whose class list contains className; appended by collectClassExams and used as the
    // chart source for the whole-grade comparison.
    private var classExams = mutableListOf<ExamTrend.ExamsBean>()

    // Distinct names of the other classes, in first-seen order across exams.
    private var classNames = mutableListOf<String>()

    // Runs in parallel with classNames: same order, each entry with a "班级" prefix and a "班"
    // suffix.
    private var gradeNames = mutableListOf<String>()

    // "本年级" followed by gradeNames, so in score mode option i≥1 stands for classNames[i-1].
    private var options = mutableListOf<String>()

    private var gradeDialog: BottomGridDialog? = null

    // Y-axis label suffix; set to 分, 名 or 人 to match the metric before setLineData runs.
    private var unit = "分"

    companion object {
        /*平均分*/
        private const val TYPE_SCORE = 1
        /*平均分排名*/
        private const val TYPE_SCORE_RANK = 2
        /*年级前50人*/
        private const val TYPE_GRADE_RANK = 3
        /*年级前50人*/
        private const val TYPE_GRADE_RANK_SECOND = 3

        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        private const val KEY_CLASS_NAME = "key_class_name"
        private const val KEY_CLASS_ID = "key_class_id"

        /**
         * Values go through the arguments bundle rather than constructor parameters, so the
         * framework can restore them when it recreates the fragment.
         */
        fun newInstance(classId: String, className: String): ClassDiagnosisAllFragment {
            val fragment = ClassDiagnosisAllFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CLASS_ID, classId)
            bundle.putString(KEY_CLASS_NAME, className)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.classId = arguments?.getString(KEY_CLASS_ID)
        this.className = arguments?.getString(KEY_CLASS_NAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_class_rank_all, container, false)
            chartInitialized = false
        }

        return rootView
    }

    // initViews runs on every view creation and resets the metric to average score; loading
    // happens only when the chart has not been set up yet.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        if (!chartInitialized) {
            presenter = ClassDiagnosisPresenter(this)
            presenter.loadExamTrend(classId ?: "0")
        }
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        //记得清空
        displayType = TYPE_SCORE
        // Label order matters: left, middle and right map to onLeftClick, onMiddleClick and
        // onRightClick below.
        resetCheckItem()

        subjectTrendTv.setOnIconCliclListener(object : ExplainTextView.OnIconClickListener{
            override fun onIconClick() {
                EventUtils.onEvent(mContext,"exam_bjzd_Bxkqssm")
            }

        })
        subjectTrendTv.setExplainText("学科趋势说明（全科）",ExplainTextConstants.getSubjectTrendAllExplain(mContext))
    }


    private fun resetCheckItem() {
        checkItem.setLeftText("班级平均分")
        checkItem.setMiddleText("平均分排名")
        checkItem.setRightText("年级前50名")
    }

    // Presenter callback. With no exams it only shows noDataView. Otherwise the steps must run in
    // this order: classNames feeds gradeNames, gradeNames feeds options, and initClickListeners
    // creates gradeDialog before setData is called on it.
    override fun showExamTrend(dataTrend: ExamTrend) {
        exams = dataTrend.exams

        if (exams.isEmpty() || exams.size <= 0) {
            noDataView.visibility = View.VISIBLE
        } else {
            noDataView.visibility = View.INVISIBLE

            collectClassNames() // 将符合条件的班级名称添加到列表

            collectClassExams()

            buildGradeNames() // 组装班级名称

            setAllGradeOption()

            initClickListeners()

            shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_01)
            unit = "分"
            // Position 0 draws the comparison line from the grade average rather than from another
            // class.
            setLineData(classExams,0,"本年级")
            gradeDialog?.setData(options,0)
        }
    }

    /**
     * 对比班级的名称
     */
    private fun collectClassNames() {
        // This is an alias of classNames, not a copy, so the additions persist. Example: exams
        // holding [1班, 2班] and [2班, 3班] with className 2班 give classNames [1班, 3班].
        val tmpClassNames = classNames
        exams.forEach { exam ->
            exam.classes.forEach classForeach@{
                val className = it.className
                if (!tmpClassNames.contains(className) && className != this.className) {
                    tmpClassNames.add(className)
                }
            }
        }
    }

    /**
     * 规范格式方法
     * 调用位置：在获取className的方法后
     */
    private fun buildGradeNames() {
        classNames.forEach {
            // Example: "3" becomes "3班" and then "班级3班"; "3班" keeps its suffix and becomes "班级3班".
            val className = it + if (it.contains("班")) "" else "班"
            gradeNames.add("班级" + className)
        }
    }


    /**
     * 获取本班的考试信息
     */
    private fun collectClassExams() {
        // An exam is appended once for each entry in its class list that matches className.
        var tmpClassExams = classExams
        for (i in 0 until exams.size) {
            for (item in this.exams[i].classes) {
                if (item.className == this.className) {
                    tmpClassExams.add(exams[i])
                }
            }
        }

    }

    // Resets both selections to the grade and puts the grade at option index 0, which the
    // score-mode dialog mapping depends on.
    private fun setAllGradeOption() {
        selectedClass = "本年级"
        compareClass = "本年级"
        options.add("本年级")
        options.addAll(gradeNames)
    }

    /**
     * 对比按钮点击事件
     */
    private fun initClickListeners() {
        checkItem.setOnItemClickListener(object : CheckItemView.OnItemClickListener {
            /**
             * 班级平均分
             */
            override fun onLeftClick() {
                // Re-clicking the active tab does nothing, which avoids a redundant redraw.
                if (displayType == TYPE_SCORE) {
                    return
                }
                displayType = TYPE_SCORE
                shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_01)
                shieldTrendChartTv.visibility = View.INVISIBLE
                unit = "分"
                EventUtils.onEvent(activity, "exam_bjpm_Bpjfpm")

                // Maps selectedClass to its options index. Example: selectedClass 3班 at
                // classNames[1] gives 2, pointing at options[2]; the grade, which is not in
                // classNames, gives 0.
                var checkItemIndex = if (classNames.indexOf(selectedClass) == -1) 0 else classNames.indexOf(selectedClass) + 1

                gradeDialog?.setData(options, checkItemIndex)

                setLineData(getExamsFor(selectedClass), checkItemIndex, selectedClass)
            }

            /**
             * 平均分排名
             */
            override fun onMiddleClick() {
                // The rank metrics offer no grade option, so the dialog lists gradeNames directly
                // and index i means classNames[i].
                if (displayType == TYPE_SCORE_RANK) {
                    return
                }
                displayType = TYPE_SCORE_RANK
                shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_02)
                shieldTrendChartTv.visibility = View.INVISIBLE
                unit = "名"
                EventUtils.onEvent(activity, "exam_bjpm_Bqwsm")

                gradeDialog?.setData(gradeNames)

                // With no other classes, only the tab state, image and unit change and the chart
                // is not redrawn.
                if (classNames.size > 0) {
                    // A grade selection carried over from score mode is replaced by the first
                    // class, because ranks are compared class against class.
                    if (selectedClass == "本年级") {
                        selectedClass = classNames[0]
                        compareClass = selectedClass

                        gradeDialog?.setData(gradeNames)

                        setChoiceText(classNames[0])

                        setLineData(getExamsFor(selectedClass), 0, classNames[0])
                    } else {
                        gradeDialog?.setData(gradeNames, classNames.indexOf(selectedClass))

                        setChoiceText(selectedClass)

                        setLineData(getExamsFor(selectedClass), classNames.indexOf(selectedClass),"班级" + selectedClass)
                    }

                }

            }

            /**
             * 年级前50名
             */
            override fun onRightClick() {
                // Same flow as onMiddleClick, but for the top-50 count with the 人 unit.
                if (displayType == TYPE_GRADE_RANK) {
                    return
                }
                displayType = TYPE_GRADE_RANK
                shieldTrendChartTv.setBackgroundResource(R.drawable.class_img_default_03)
                shieldTrendChartTv.visibility = View.INVISIBLE
                unit = "人"
                EventUtils.onEvent(activity, "exam_bjpm_Bdbbj")

                gradeDialog?.setData(gradeNames)

                if (classNames.size > 0) {
                    if (selectedClass == "本年级") {
                        selectedClass = classNames[0]
                        compareClass = selectedClass

                        gradeDialog?.setData(classNames)

                        setChoiceText(classNames[0])

                        setLineData(getExamsFor(selectedClass), 0, "班级" + selectedClass)
                    } else {
                        gradeDialog?.setData(gradeNames, classNames.indexOf(selectedClass))

                        setChoiceText(selectedClass)

                        setLineData(getExamsFor(selectedClass), classNames.indexOf(selectedClass),"班级" + selectedClass)
                    }

                }
            }

        })

        // The callback turns the tapped index into a class name according to displayType: in score
        // mode index 0 is the grade and the others shift by one, while in the rank modes the index
        // maps straight to classNames.
        gradeDialog = BottomGridDialog(mContext!!, "选择对比班级", emptyList()) { index ->
            selectedClass = if (displayType == TYPE_SCORE) {
                if (index == 0) {
                    "本年级"
                } else {
                    classNames[index - 1]
                }
            } else {
                classNames[index]
            }

            // The marker and the comparison series look up the compared class by this name in each
            // exam.
            compareClass = selectedClass

            // Index 0 means the grade in score mode and the first class in the rank modes.
            when (index) // 本年级
            {
                0 -> {
                    when (displayType) {
                        TYPE_SCORE -> {
                            choiceTv.text = selectedClass
                            choiceGradeBtn.text = selectedClass

                            // The grade comparison uses classExams with position 0, so the second
                            // line comes from grade averages.
                            setLineData(classExams, index, selectedClass)
                        }
                        TYPE_SCORE_RANK -> {
                            setChoiceText(selectedClass)

                            setLineData(getExamsFor(selectedClass), index, selectedClass)
                        }
                        // TYPE_GRADE_RANK_SECOND has the same value as TYPE_GRADE_RANK, so this
                        // branch handles the top-50 metric.
                        TYPE_GRADE_RANK_SECOND -> {
                            setChoiceText(selectedClass)

                            setLineData(getExamsFor(selectedClass), index, selectedClass)
                        }
                    }
                }

                else -> {
                    // Builds the label the same way as buildGradeNames. Example: "5" becomes
                    // "班级5班".
                    var title = selectedClass + if (selectedClass.contains("班")) "" else "班"

                    title = "班级" + title
                    choiceTv.text = title
                    choiceGradeBtn.text = title

                    setLineData(getExamsFor(selectedClass), index, title)
                }

            }

            gradeDialog?.dismiss()
        }

        choiceGradeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Showing only when not already visible prevents a second show call on an open
                // dialog.
                if (gradeDialog != null && !gradeDialog!!.isShowing) {
                    gradeDialog?.show()
                }
            }
        })
    }

    // Leaves the labels unchanged when there are no classes; otherwise it uses the same prefix and
    // suffix rule as buildGradeNames.
    private fun setChoiceText(className: String) {
        if (classNames.size <= 0) {
            return
        }

        var className = className + if (className.contains("班")) "" else "班"
        className = "班级" + className

        choiceTv.text = className
        choiceGradeBtn.text = className
    }

    // Static chart styling. Dragging and zooming are off, so the visible window moves only through
    // the arrow buttons calling moveViewToX.
    private fun initChart() {
        trendChart.setDrawGridBackground(false)
        trendChart.setBackgroundColor(Color.TRANSPARENT)

        val desc = Description()
        desc.setText("")
        trendChart.description = desc

        trendChart.setNoDataText("暂无数据")

        trendChart.setTouchEnabled(true)

        //拖拽
        trendChart.setDragEnabled(false)
        trendChart.setScaleEnabled(false)
        trendChart.setPinchZoom(false)


        /****************** 设置左边y轴 */
        val leftAxis = trendChart.axisLeft
        // Both metrics and ranks start from zero on the y-axis.
        leftAxis.axisMinimum = 0f
        leftAxis.textSize = 9f
        /*surface文字*/
        leftAxis.textColor = resources.getColor(R.color.r08)
        /*gridColor 格子纵横线*/
        leftAxis.gridColor = resources.getColor(R.color.c18)
        /*axisLineColor*/
        leftAxis.axisLineColor = resources.getColor(R.color.c18)
        /*labelCount=y轴等有几等份*/
        leftAxis.setLabelCount(5, false)
        /*是否画y轴线*/
        leftAxis.setDrawAxisLine(true)
        leftAxis.axisLineWidth = 1f
        leftAxis.gridLineWidth = 0.5f
        /*是否画y轴的网格*/
        leftAxis.setDrawGridLines(true)
        /*y轴刻度值加上单位*/
        leftAxis.valueFormatter = YAxisValueFormatter("人")


        /****************** 设置右边y轴 */
        val rightAxis = trendChart.axisRight
        rightAxis.isEnabled = false


        /******************设置下边x轴 */
        val barAxis = trendChart.xAxis
        barAxis.position = XAxis.XAxisPosition.BOTTOM
        barAxis.textSize = 9f
        barAxis.textColor = resources.getColor(R.color.r08)
        /*gridColor 格子纵横线*/
        barAxis.gridColor = resources.getColor(R.color.c18)
        barAxis.axisLineColor = resources.getColor(R.color.c18)
        barAxis.axisLineWidth = 1f
        /*x轴网格线宽度*/
        barAxis.gridLineWidth = 0.5f
        /*是否画x轴线*/
        barAxis.setDrawAxisLine(true)
        /*x轴格子的间隔*/
        barAxis.granularity = 1f
        barAxis.setDrawGridLines(true)

        barAxis.axisMinimum = 0f
        barAxis.labelCount = 3

        val l = trendChart.legend
        l.isEnabled = false

        chartInitialized = true
    }

    // Builds two series over the exam indices, one for this class and one for the comparison, so
    // points of the same exam line up at x = index. position 0 in score mode means the comparison
    // is the grade average, and title names the compared side in the marker.
    private fun setLineData(exams: List<ExamTrend.ExamsBean>, position: Int, title: String) {
        if (!chartReady) {
            initChart()
        }

        trendChart.xAxis.axisMinimum = 0f
        // Rebuilt on every call so the axis suffix follows the current metric.
        trendChart.axisLeft.valueFormatter = YAxisValueFormatter(unit)

        trendChart.resetScale()
        // The old marker is cleared and a new one captures this call's exams, position and title.
        trendChart.marker = null
        val markerView: AnalysisMarkerView = object : AnalysisMarkerView(mContext!!, trendChart) {
            override fun getMarkerText(e: Entry?): String {
                val index = e?.x?.toInt()
                // An x outside the exam list gives empty marker text instead of an index error.
                if (exams.size <= index ?: 0 || index ?: 0 < 0) {
                    return ""
                }

                val monDialog = exams[index ?: 0]
                // Class order can differ from exam to exam, so both positions are searched again
                // for the exam under the marker.
                for (i in 0 until monDialog.classes.size) {
                    if (monDialog.classes[i].className == className) {
                        currentPosition = i
                    }
                    if (monDialog.classes[i].className == compareClass) {
                        comparePosition = i
                    }
                }
                return when (displayType) {
                    TYPE_SCORE -> {
                        // Position 0 compares against grade.avgScore, while any other position
                        // compares against the chosen class's average.
                        if (position == 0) {
                            DateUtils.formatTime(monDialog.eventTime, "yyyy-MM-dd") + "\n本班平均分:" + monDialog.classes[currentPosition].avgScore + "分\n" + title + "平均分:" + monDialog.grade.avgScore + "分"
                        } else {
                            DateUtils.formatTime(monDialog.eventTime, "yyyy-MM-dd") + "\n本班平均分:" + monDialog.classes[currentPosition].avgScore + "分\n" + title + "平均分:" + monDialog.classes[comparePosition].avgScore + "分"
                        }
                    }
                    TYPE_SCORE_RANK -> {
                        DateUtils.formatTime(monDialog.eventTime, "yyyy-MM-dd") + "\n本班平均分排名:" + monDialog.classes[currentPosition].avgScoreRank + "名\n" + title + "平均分排名:" + monDialog.classes[comparePosition].avgScoreRank + "名"
                    }
                    TYPE_GRADE_RANK -> {
                        DateUtils.formatTime(monDialog.eventTime, "yyyy-MM-dd") + "\n本班年级前50名:" + monDialog.classes[currentPosition].topGrade50 + "人\n" + title + "年级前50名:" + monDialog.classes[comparePosition].topGrade50 + "人"
                    }
                    else -> ""
                }
            }
        }
        // Steps the window back three exams, or to 0. Example: lowest visible x 5 moves to 2, 2
        // moves to 0, and 0 does nothing.
        trendLeftIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val count = 3

                val current = trendChart.lowestVisibleX.toInt()

                if (current > count) {
                    trendChart.moveViewToX((current - count).toFloat())
                    //更改箭头状态
                    updateArrows(current - count, exams.size)
                } else if (1 <= current && count >= current) {
                    trendChart.moveViewToX(0f)
                    updateArrows(0, exams.size)
                }
            }
        })

        // current is the last visible index. Example: with 10 exams and lowest visible x 6,
        // current is 8, which is below 9, so the window moves to start at 8.
        trendRightTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val count = 3

                val current = trendChart.lowestVisibleX.toInt() + count - 1

                if (current < exams.size - 1) {
                    //更改箭头状态和x轴的状态
                    trendChart.moveViewToX(current.toFloat())
                    updateArrows(current, exams.size)
                }
            }
        })

        trendChart.marker = markerView
        val values = arrayListOf<Entry>()
        val compareValues = arrayListOf<Entry>()
        for (i in 0 until exams.size) {
            val monDialog = exams[i]
            for (j in 0 until monDialog.classes.size) {
                if (monDialog.classes[j].className == className) {
                    currentPosition = j
                }
            }

            // Starts at 0 on each pass; only the branch for the active metric assigns and adds a
            // value.
            var tmpValue = 0f
            when (displayType) {
                TYPE_SCORE -> {
                    tmpValue = monDialog.classes[currentPosition].avgScore.toFloat()
                    // A value that ShieldHelper reports as shielded is left out, so that exam
                    // shows a gap in this class's line.
                    if (!ShieldHelper.isShielded(tmpValue, monDialog.examId.toString(), monDialog.paperGrade, ShieldType.CLASS_SCORE_STAT)) {
                        values.add(Entry(i.toFloat(), tmpValue))
                    }
                }
                TYPE_SCORE_RANK -> {
                    tmpValue = monDialog.classes[currentPosition].avgScoreRank.toFloat()
                    if (!ShieldHelper.isShielded(tmpValue, monDialog.examId.toString(), monDialog.paperGrade, ShieldType.CLASS_SCORE_STAT)) {
                        values.add(Entry(i.toFloat(), tmpValue))
                    }
                }
                TYPE_GRADE_RANK -> {
                    tmpValue = monDialog.classes[currentPosition].topGrade50.toFloat()
                    // The top-50 metric is checked with the GRADE_RANK shield type, while the
                    // other two use CLASS_SCORE_STAT.
                    if (!ShieldHelper.isShielded(tmpValue, monDialog.examId.toString(), monDialog.paperGrade, ShieldType.GRADE_RANK)) {
                        values.add(Entry(i.toFloat(), tmpValue))
                    }
                }
            }
        }
        for (i in 0 until exams.size) {
            val monDialog = exams[i]
            for (j in 0 until monDialog.classes.size) {
                if (monDialog.classes[j].className == compareClass) {
                    comparePosition = j
                }
            }
            var tmpValue = 0f
            when (displayType) {
                TYPE_SCORE -> {
                    if (position == 0) {
                        // The grade average is used only when the exam is fully published;
                        // otherwise -1 marks it, and that point is dropped below.
                        if (monDialog.allPublished == AllPublishedStatus.ALL_PUBLISHED.value) {
                            tmpValue = monDialog.grade.avgScore.toFloat()
                        } else {
                            tmpValue = -1.0f
                        }
                    } else {
                        tmpValue = monDialog.classes[comparePosition].avgScore.toFloat()
                    }

                    // The -1 marker is excluded even when the value is not shielded.
                    if (!ShieldHelper.isShielded(tmpValue, monDialog.examId.toString(), monDialog.paperGrade, ShieldType.CLASS_SCORE_STAT) && tmpValue != -1.0f) {
                        compareValues.add(Entry(i.toFloat(), tmpValue))
                    }
                }
                TYPE_SCORE_RANK -> {
                    tmpValue = monDialog.classes[comparePosition].avgScoreRank.toFloat()
                    if (!ShieldHelper.isShielded(tmpValue, monDialog.examId.toString(), monDialog.paperGrade, ShieldType.CLASS_SCORE_STAT)) {
                        compareValues.add(Entry(i.toFloat(), tmpValue))
                    }
                }
                TYPE_GRADE_RANK -> {
                    tmpValue = monDialog.classes[comparePosition].topGrade50.toFloat()
                    if (!ShieldHelper.isShielded(tmpValue, monDialog.examId.toString(), monDialog.paperGrade, ShieldType.GRADE_RANK)) {
                        compareValues.add(Entry(i.toFloat(), tmpValue))
                    }
                }
            }
        }

        /*将index调整为相应的标签*/
        trendChart.xAxis.valueFormatter = ClassDiagnosisAllFragmentSetLineDataClosure3(exams)

        // When both series are empty, the placeholder image is shown and the method returns before
        // any new data is set.
        if (values.size == 0 && compareValues.size == 0) {
            shieldTrendChartTv.visibility = View.VISIBLE
            return
        } else {
            shieldTrendChartTv.visibility = View.GONE
        }

        // set1 is this class's line and set2 is the comparison line; both get the same circle size
        // and curve mode.
        val set1: LineDataSet = LineDataSet(values, "DataSet 1")
        set1.color = resources.getColor(R.color.b24)
        set1.setCircleColor(resources.getColor(R.color.b24))
        set1.setCircleColorHole(resources.getColor(R.color.b24))
        /*贝塞尔曲线*/
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.lineWidth = 1f
        /*点击点不显示指示线*/
        set1.isHighlightEnabled = false
        /*空心圆*/
        set1.setDrawCircleHole(true)
        set1.setDrawValues(false)
        /*填充透明度*/
        set1.fillAlpha = (0.2 * 255).toInt()

        set1.circleRadius = 3f
        set1.circleHoleRadius = 2f

        set1.fillColor = resources.getColor(R.color.r01)

        set1.valueTextColor = resources.getColor(R.color.r12)
        set1.valueTextSize = 9f

        set1.setDrawHighlightIndicators(false)


        //对比线
        val set2: LineDataSet = LineDataSet(compareValues, "DataSet 1")
        set2.color = resources.getColor(R.color.r23)
        set2.setCircleColor(resources.getColor(R.color.r23))
        set2.setCircleColorHole(resources.getColor(R.color.r23))
        set2.setDrawValues(false)
        set2.circleRadius = 3f
        set2.circleHoleRadius = 2f
        /*贝塞尔曲线*/
        set2.mode = LineDataSet.Mode.CUBIC_BEZIER
        set2.lineWidth = 1f
        /*空心圆*/
        set2.setDrawCircleHole(true)

        set2.setDrawHighlightIndicators(false)

        val dataSets = arrayListOf<ILineDataSet>()
        dataSets.add(set1) // add the datasets
        dataSets.add(set2)

        // create a data object with the datasets
        val data = LineData(dataSets)

        // set data
        trendChart.data = data

        // Shows three exams at a time and scrolls to the end. Example: 10 exams gives
        // moveViewToX(6), and updateArrows(6, 10) disables the right arrow because 6 + 3 ≥ 9.
        trendChart.setVisibleXRangeMaximum(3f)
        trendChart.moveViewToX(exams.size - 1 - 3f)
        //更改箭头状态
        updateArrows(exams.size - 1 - 3, exams.size)
    }


    // Left is disabled at or before index 0, and right is disabled once a three-exam window
    // starting at current reaches the last index. Example: with current -2 and total 2, both
    // arrows are disabled.
    private fun updateArrows(current: Int, total: Int) {
        trendRightTv.isEnabled = true
        trendLeftIv.isEnabled = true
        if (current <= 0) {
            trendLeftIv.isEnabled = false
        }
        if (current + 3 >= total - 1) {
            trendRightTv.isEnabled = false
        }
    }

    // The grade returns classExams. For a class, it keeps exams that are not marked
    // NOT_ALL_PUBLISHED and that list both that class and className. Example: an exam listing only
    // 1班 and 3班 is dropped when className is 2班.
    private fun getExamsFor(currentClassName: String): List<ExamTrend.ExamsBean> {
        if (currentClassName == "本年级") {
            return classExams
        } else {
            val selectedClassExams = arrayListOf<ExamTrend.ExamsBean>()
            for (i in 0 until exams.size) {
                if (exams[i].allPublished != AllPublishedStatus.NOT_ALL_PUBLISHED.value) {
                    val classList = arrayListOf<String>()
                    for (item in exams[i].classes) {
                        classList.add(item.className)
                    }
                    if (classList.contains(currentClassName) && classList.contains(this.className)) {
                        selectedClassExams.add(exams[i])
                    }
                }
            }

            return selectedClassExams
        }

    }

    // rootView is kept, so the next onCreateView reuses the same layout.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
