/*
 * Shows one student's exam history as a line of "percent of peers beaten" for each exam, either
 * across all subjects or for one subject. The arguments from newInstance are read in onCreate, and
 * onActivityCreated builds the scope dialog and chart and then asks the presenter for data. The
 * presenter answers through showExamTrend or showSubjectExamTrend, which store and sort the list,
 * plot it and rebuild the scope options. Choosing a scope in the dialog changes rankType and
 * choiceName and replots from the stored lists. At most AXIS_MAX exams are visible at once, and
 * the two arrow views page through the rest.
 */
package com.allalix.teacher.studentfile.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.studentfile.ClassChoiceScopeHelper
import com.allalix.teacher.studentfile.presenter.StudentFileContract
import com.allalix.teacher.studentfile.presenter.StudentFilePresenter
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.teacher.view.AxisValueFormatter.PercentValueFormatter
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.utils.DateUtils
import com.allalix.utils.ListUtils
import com.allalix.utils.LogUtils
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.onViewClick

class StudentScoreTrendFragment : BaseFragment(),
    StudentFileContract.StudentFileFraView {
    /**
     * Only ever set to false here; onActivityCreated runs its one-time setup only while it stays
     * false.
     */
    private var viewCreated = false
    /**
     * Lets setLineData configure the chart lazily if data arrives before initChart has run.
     */
    private var chartInitialized = false
    /**
     * True after a plot in which every exam was filtered out; while it is true the scope text
     * ignores taps.
     */
    private var chartEmpty = false

    lateinit var classId: String

    /**
     * Needs the inflated view, because it looks up choiceScopeTv; it finishes by filling the
     * dialog from choiceOptions.
     */
    private fun initChoiceDialog() {
        // 选择对比班级弹窗
        choiceClassDialog = BottomGridDialog(appContext, "选择对比班级", emptyList()) {
            // The callback receives the tapped index, and the size check keeps a stale index from
            // reading past the current options.
            val datas = choiceClassDialog.datas
            if (datas.size > it) {
                // 数据上报
                when (datas[it]) {
                    "班级" -> rankType = 1
                    "本年级" -> {
                        EventUtils.reportEvent(appContext, "exam_xsda_xqqs_Bqhnj")
                        rankType = 2
                    }
                    else -> rankType = 3
                }
                // choiceName is used later both for matching groupName and in the marker text, so
                // it must be set before setLineData runs.
                choiceName = datas[it]
            }
            setLineData()
            // This runs after setLineData, so it clears any chartEmpty flag that the replot just
            // set.
            chartEmpty = false
            requireView().findViewById<TextView>(R.id.choiceScopeTv).setText(choiceName)
        }
        // 选择对比班级
        onViewClick(requireView().findViewById(R.id.choiceScopeTv)) {
            if (!choiceClassDialog.isShowing && !chartEmpty) {// 数据加载后图表即为空时，对比班级无点击事件。
                choiceClassDialog.show()
            }
        }
        refreshChoiceScope()
    }

    /**
     * Chooses the presenter call by comparing subject with the literal "全科". An empty or absent
     * subject argument therefore takes the single-subject path. The score type stored in CommonSp
     * is passed as a string.
     */
    private fun loadTrends() {
        presenter = StudentFilePresenter(this)
        if (subject == "全科") {
            presenter.loadExamTrend(studentId, classId, CommonSp.getScoreType().toString())
        } else {
            presenter.loadSubjectExamTrend(studentId, classId, CommonSp.getScoreType().toString(), subject)
        }
    }

    /**
     * Replaced wholesale by the list from each response and then sorted in place. Positions in
     * this list are the chart's x values.
     */
    private var examTrends // 全科所有考试数据
            : MutableList<StudentExamTrend.ExamsBean> = java.util.ArrayList()
    private var subjectExamTrends // 单科所有考试数据
            : MutableList<StudentSubjectExamTrend.ExamsBean> = java.util.ArrayList()
    /**
     * 1 is class rank, 2 is grade rank, and 3 is the named group in choiceName (falling back to
     * grade rank when an exam has a different groupName).
     */
    private var rankType = 1
    /**
     * Labels shown in the scope dialog, starting with the two defaults from the init block and
     * rebuilt from the exams when data arrives.
     */
    private var choiceOptions: List<String>
    private var choiceName: String
    private lateinit var choiceClassDialog: BottomGridDialog

    lateinit var studentId: String
    /**
     * 考试科目
     */
    lateinit var subject: String

    private lateinit var presenter: StudentFilePresenter
    private var rootView: View? = null

    /**
     * Touch stays enabled so that tapping a point can show the marker, while drag and zoom are
     * off, so the visible window moves only through moveViewToX in the arrow handlers.
     */
    private fun initChart() {
        val trendChart = requireView().findViewById<LineChart>(R.id.trendChart)
        trendChart.setDrawGridBackground(false)
        trendChart.setBackgroundColor(Color.TRANSPARENT)
        // no description text
        val description = Description()
        description.text = ""
        trendChart.description = description
        trendChart.setNoDataText("暂无数据")
        // enable touch gestures
        trendChart.setTouchEnabled(true)
        trendChart.isDragEnabled = false
        trendChart.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        trendChart.setPinchZoom(false)

        //y轴左侧
        val yAxis = trendChart.axisLeft
        // Plotted values are percentages from 0 to 100, so the axis starts at zero; label count 5
        // is not forced, leaving the library free to choose round steps.
        yAxis.axisMinimum = 0f
        yAxis.textSize = 9f
        yAxis.textColor = ContextCompat.getColor(activity!!, R.color.r08)
        yAxis.gridColor = ContextCompat.getColor(activity!!, R.color.c18)
        yAxis.axisLineColor = ContextCompat.getColor(activity!!, R.color.c18)
        yAxis.setLabelCount(5, false)
        yAxis.setDrawAxisLine(true)
        yAxis.axisLineWidth = 1f
        yAxis.gridLineWidth = 0.5f
        yAxis.setDrawGridLines(true)
        yAxis.valueFormatter = PercentValueFormatter()
        //y轴右侧
        val yAxisRight = trendChart.axisRight
        yAxisRight.isEnabled = false

        //x轴底部
        val xAxis = trendChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 9f
        xAxis.textColor = ContextCompat.getColor(appContext, R.color.r08)
        xAxis.gridColor = ContextCompat.getColor(appContext, R.color.c18)
        xAxis.axisLineColor = ContextCompat.getColor(appContext, R.color.c18)
        xAxis.axisLineWidth = 1f
        xAxis.gridLineWidth = 0.5f
        xAxis.setDrawAxisLine(true)
        // A granularity of 1 keeps x labels on whole numbers, which the label formatters use as
        // list indices.
        xAxis.granularity = 1f
        xAxis.setDrawGridLines(true)
        xAxis.axisMinimum = 0f
        xAxis.labelCount = 3

        trendChart.legend.isEnabled = false
        chartInitialized = true
    }

    /**
     * Takes the current scope name from ClassChoiceScopeHelper. If that name is not among
     * choiceOptions, the dialog preselects index 0. rankType is not changed here.
     */
    private fun refreshChoiceScope() {
        choiceName = ClassChoiceScopeHelper.currentScope()
        requireView().findViewById<TextView>(R.id.choiceScopeTv).text = choiceName
        val index = if (choiceOptions.contains(choiceName)) {
            choiceOptions.indexOf(choiceName)
        } else {
            0
        }
        // 选择对比班级
        choiceClassDialog.setData(choiceOptions, index)
    }

    /**
     * The early return uses contains("全科") where the other branches use equality; an empty list
     * for the active mode leaves the chart untouched.
     */
    private fun setLineData() {
        if (subject
                .contains("全科") && ListUtils.isEmpty(examTrends) || !subject.contains("全科") && ListUtils.isEmpty(
                subjectExamTrends
            )
        ) {
            return
        }
        if (!chartInitialized) {
            initChart()
        }
        // Guards against being called after the view is gone, for example when a presenter
        // response arrives late.
        if (view?.findViewById<LineChart>(R.id.trendChart) == null) {
            LogUtils.debug("trendChart == null")
            return
        }
        val mChart = requireView().findViewById<LineChart>(R.id.trendChart)
        // The marker is rebuilt on every replot so that its text uses the current rankType and
        // choiceName.
        mChart.marker = null
        val mv: AnalysisMarkerView =
            object : AnalysisMarkerView(appContext, mChart) {
                // The entry's data is the exam bean attached below. The first line is the date and
                // exam type, and the score line appears only when that exam's score is not
                // shielded. The final line is the y value, read as the percent beaten in the
                // chosen scope.
                override fun formatEntry(entry: Entry?): String {
                    val y: Float = entry!!.y
                    val sb = StringBuffer()
                    entry.data?.let {
                        if (entry.data is StudentExamTrend.ExamsBean) {
                            val examsBean: StudentExamTrend.ExamsBean =
                                entry.data as StudentExamTrend.ExamsBean

                            sb.append(
                                DateUtils.formatDate(
                                    examsBean.time, "yyyy.MM.dd"
                                ) + ExamType.getEnum(examsBean.type).getName()
                            )
                            if (!ShieldHelper.isShielded(
                                    examsBean.examId.toString(),
                                    ShieldType.STUDENT_SCORE
                                )
                            ) {
                                sb.append("\n成绩：" + examsBean.score.formatHalfUp() + "分")
                            }
                        } else if (entry.data is StudentSubjectExamTrend.ExamsBean) {
                            val examsBean: StudentSubjectExamTrend.ExamsBean =
                                entry.data as StudentSubjectExamTrend.ExamsBean

                            sb.append(
                                DateUtils.formatDate(
                                    examsBean.time, "yyyy.MM.dd"
                                ) + ExamType.getEnum(examsBean.type).getName()
                            )
                            if (!ShieldHelper.isShielded(
                                    examsBean.examId.toString(),
                                    ShieldType.STUDENT_SCORE
                                )
                            ) {
                                sb.append("\n成绩：" + examsBean.score.formatHalfUp() + "分")
                            }
                        }
                    }
                    when (rankType) {
                        1 -> sb.append("\n超过了" + y.formatHalfUp()
                                        + "%的同班同学")
                        2 -> sb.append("\n超过了" + y.formatHalfUp() + "%的年级同学")
                        else -> sb.append("\n超过了" + y.formatHalfUp() + "%的" + choiceName + "同学")
                    }
                    return sb.toString()
                }
            }

        mChart.marker = mv

        /*箭头点击*/
        requireView().findViewById<ImageView>(R.id.trendLeftIv).setOnClickListener {
            val lowestVisiableX = mChart.lowestVisibleX.toInt()
            if (lowestVisiableX > AXIS_MAX) {
                mChart.moveViewToX((lowestVisiableX - AXIS_MAX).toFloat())
                updateArrowState(lowestVisiableX - AXIS_MAX)
            } else if (lowestVisiableX in 1..AXIS_MAX) {
                mChart.moveViewToX(0f)
                updateArrowState(0)
            }
        }
        requireView().findViewById<ImageView>(R.id.trendRightTv).setOnClickListener {
            // Pages forward by AXIS_MAX - 1, so one exam stays visible across pages. From 0 with 6
            // exams it moves to 2, because 2 < 6.
            val lowestVisiableX = mChart.lowestVisibleX.toInt()
            if (subject == "全科") {
                if (lowestVisiableX + AXIS_MAX - 1 < examTrends.size) {
                    mChart.moveViewToX((lowestVisiableX + AXIS_MAX - 1).toFloat())
                    updateArrowState(lowestVisiableX + AXIS_MAX - 1)
                }
            } else {
                if (lowestVisiableX + AXIS_MAX - 1 < subjectExamTrends.size) {
                    mChart.moveViewToX((lowestVisiableX + AXIS_MAX - 1).toFloat())
                    updateArrowState(lowestVisiableX + AXIS_MAX - 1)
                }
            }
        }
        // Only exams that pass the shield and publish checks get an entry, but x is still the
        // index in the full list, so filtered exams leave gaps rather than shifting later points.
        val lineEntries = ArrayList<Entry>()
        // 分数、排名设置到chart
        if (subject == "全科") {
            for (i in examTrends.indices) {
                val entity = examTrends[i]
                // 百分比排名
                val percent =
                    Math.round(
                        100 - when (rankType) {
                            1 -> entity.classRank * 100f / entity.classTotalNum
                            2 -> entity.gradeRank * 100f / entity.gradeTotalNum
                            else -> {
                                // For a named group, only exams whose groupName equals the chosen
                                // name use group rank; all other exams are plotted by grade rank.
                                if (entity.groupName == choiceName) {
                                    entity.groupRank * 100f / entity.groupTotalNum
                                } else {
                                    entity.gradeRank * 100f / entity.gradeTotalNum
                                }
                            }
                        }
                    ).toFloat()
                var entry = Entry(i.toFloat(), percent)
                entry.data = entity
                // Class rank checks only the shield rule, while grade and group ranks also require
                // allPublished to equal ALL_PUBLISHED.
                when (rankType) {
                    1 -> {
                        if (!ShieldHelper.isShielded(
                                entity.classRank.toFloat(),
                                entity.examId.toString(),
                                ShieldType.CLASS_RANK
                            )
                        ) {
                            lineEntries.add(entry)
                        }
                    }
                    2 -> {
                        if (!ShieldHelper.isShielded(
                                entity.gradeRank.toFloat(),
                                entity.examId.toString(),
                                ShieldType.GRADE_RANK
                            ) && entity.allPublished == AllPublishedStatus.ALL_PUBLISHED.value
                        ) {
                            lineEntries.add(entry)
                        }
                    }
                    else -> {
                        if (entity.groupName == choiceName) {// 所有考试中，是否有该班级（考试的 groupName 即对比的班级）
                            // Group rank is checked under the GRADE_RANK shield type, with the
                            // group rank as the value.
                            if (!ShieldHelper.isShielded(
                                    entity.groupRank.toFloat(),
                                    entity.examId.toString(),
                                    ShieldType.GRADE_RANK
                                ) && entity.allPublished == AllPublishedStatus.ALL_PUBLISHED.value
                            ) {
                                lineEntries.add(entry)
                            }
                        } else {
                            if (!ShieldHelper.isShielded(
                                    entity.gradeRank.toFloat(),
                                    entity.examId.toString(),
                                    ShieldType.GRADE_RANK
                                ) && entity.allPublished == AllPublishedStatus.ALL_PUBLISHED.value
                            ) {
                                lineEntries.add(entry)
                            }
                        }
                    }
                }
            }
            val xAxis = mChart.xAxis
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    // Labels outside the list range, which can arise from padding beyond the axis,
                    // come back empty instead of indexing out of bounds.
                    return if (examTrends.size > value && value >= 0) {
                        DateUtils.formatDate(
                            examTrends[value.toInt()].time,
                            "yyyy-MM-dd"
                        ) + "\n" + ExamType.getEnum(examTrends[value.toInt()].type).getName()
                    } else {
                        ""
                    }
                }
            }
        } else {
            // Same computation as the all-subject branch, except the publish check reads
            // publishStatus against PublishStatus rather than allPublished.
            for (i in subjectExamTrends.indices) {
                val entity = subjectExamTrends[i]
                // 百分比排名
                val classPercent = 100 - when (rankType) {
                    1 -> entity.classRank * 100f / entity.classTotalNum
                    2 -> entity.gradeRank * 100f / entity.gradeTotalNum
                    else -> {
                        if (entity.groupName == choiceName) {
                            entity.groupRank * 100f / entity.groupTotalNum
                        } else {
                            entity.gradeRank * 100f / entity.gradeTotalNum
                        }
                    }
                }

                // Same rounding as above, so for example 100 - 3*100/30 = 90 gives 90.
                val percent = Math.round(classPercent).toFloat()
                var entry = Entry(i.toFloat(), percent)
                entry.data = entity
                when (rankType) {
                    1 -> {
                        if (!ShieldHelper.isShielded(
                                entity.classRank.toFloat(),
                                entity.examId.toString(),
                                ShieldType.CLASS_RANK
                            )
                        ) {
                            lineEntries.add(entry)
                        }
                    }
                    2 -> {
                        if (!ShieldHelper.isShielded(
                                entity.gradeRank.toFloat(),
                                entity.examId.toString(),
                                ShieldType.GRADE_RANK
                            ) && entity.publishStatus == PublishStatus.ALL_PUBLISHED.value
                        ) {
                            lineEntries.add(entry)
                        }
                    }
                    else -> {
                        if (entity.groupName == choiceName) {
                            if (!ShieldHelper.isShielded(
                                    entity.groupRank.toFloat(),
                                    entity.examId.toString(),
                                    ShieldType.GRADE_RANK
                                ) && entity.publishStatus == PublishStatus.ALL_PUBLISHED.value
                            ) {
                                lineEntries.add(entry)
                            }
                        } else {
                            // 年级
                            if (!ShieldHelper.isShielded(
                                    entity.gradeRank.toFloat(),
                                    entity.examId.toString(),
                                    ShieldType.GRADE_RANK
                                ) && entity.publishStatus == PublishStatus.ALL_PUBLISHED.value
                            ) {
                                lineEntries.add(entry)
                            }
                        }
                    }
                }
            }
            val xAxis = mChart.xAxis
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    return if (subjectExamTrends.size > value && value >= 0) {
                        DateUtils.formatDate(
                            subjectExamTrends[value.toInt()].time,
                            "yyyy-MM-dd"
                        ) + "\n" + ExamType.getEnum(subjectExamTrends[value.toInt()].type).getName()
                    } else {
                        ""
                    }
                }
            }
        }
        // When every exam was filtered out, the shield notice replaces the chart and chartEmpty
        // disables the scope dialog.
        if (lineEntries.size == 0) {
            requireView().findViewById<TextView>(R.id.shieldTrendChartTv).visibility =
                View.VISIBLE
            mChart.clear()
            chartEmpty = true
            return
        } else {
            requireView().findViewById<TextView>(R.id.shieldTrendChartTv).visibility = View.GONE
            chartEmpty = false
        }
        val lineDataSet = LineDataSet(lineEntries, "DataSet 1")
        lineDataSet.color = ContextCompat.getColor(appContext, R.color.b24)
        // Value labels are turned off just below, so this formatter affects no drawn text while
        // setDrawValues is false.
        lineDataSet.valueFormatter = PercentAxisFormatter()
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        lineDataSet.lineWidth = 1f
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawFilled(true)
        lineDataSet.circleRadius = 3f
        lineDataSet.setCircleColor(ContextCompat.getColor(appContext, R.color.b24))
        lineDataSet.valueTextColor = ContextCompat.getColor(appContext, R.color.r12)
        lineDataSet.valueTextSize = 9f
        lineDataSet.setDrawHighlightIndicators(false)
        lineDataSet.setDrawCircles(true)
        val dataSets = java.util.ArrayList<ILineDataSet>()
        dataSets.add(lineDataSet)
        mChart.data = LineData(dataSets)
        // Shows at most AXIS_MAX x units at a time.
        mChart.setVisibleXRangeMaximum(AXIS_MAX.toFloat())
        if (subject == "全科") {
            // Scrolls toward the newest exams. With 6 exams the view moves to 6-1-3 = 2. With 2
            // exams the target is -2, and updateArrowState(-2) disables both arrows.
            mChart.moveViewToX((examTrends.size - 1 - AXIS_MAX).toFloat())
            updateArrowState(examTrends.size - 1 - AXIS_MAX)
        } else {
            mChart.moveViewToX((subjectExamTrends.size - 1 - AXIS_MAX).toFloat())
            updateArrowState(subjectExamTrends.size - 1 - AXIS_MAX)
        }
    }

    /**
     * Both arrows are enabled first, and each bound then disables one. Left is disabled at index 0
     * or below. Right is disabled when curIndex + AXIS_MAX reaches the last index, so 2 + 3 >= 5
     * disables it for 6 exams.
     */
    private fun updateArrowState(curIndex: Int) {
        requireView().findViewById<ImageView>(R.id.trendRightTv).isEnabled = true
        requireView().findViewById<ImageView>(R.id.trendLeftIv).isEnabled = true
        if (curIndex <= 0) {
            requireView().findViewById<ImageView>(R.id.trendLeftIv).isEnabled = false
        }
        if (subject == "全科") {
            if (curIndex + AXIS_MAX >= examTrends.size - 1) {
                requireView().findViewById<ImageView>(R.id.trendRightTv).isEnabled = false
            }
        } else {
            if (curIndex + AXIS_MAX >= subjectExamTrends.size - 1) {
                requireView().findViewById<ImageView>(R.id.trendRightTv).isEnabled = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments become empty strings, so the lateinit fields are always assigned
        // before any use.
        studentId = arguments?.getString(KEY_STUDENT_ID) ?: ""
        subject = arguments?.getString(KEY_SUBJECT) ?: ""
        classId = arguments?.getString(KEY_CLASS_ID) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept, so returning to this fragment reuses the same view and chart
        // instead of inflating new ones.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_student_score_trend, container, false)
            viewCreated = false
        }
        return rootView
    }

    override fun showExamTrend(trend: StudentExamTrend?) {
        // Null or empty responses are ignored, leaving the previous list and chart in place.
        if (trend != null && trend.exams != null && !trend.exams.isEmpty() && trend.exams.size > 0) {
            examTrends = trend.exams
            if (examTrends.size > 1) {
                // The list is sorted in place with the comparator object, and that order becomes
                // the x order and paging order.
                examTrends.sortWith(StudentScoreTrendFragmentOnGetExamTrendsInlinedSortByClosure())
            }

            // The plot happens before the options and choiceName are rebuilt, so it uses the
            // rankType and choiceName held at that moment.
            setLineData()
            // The options are derived from the exams, so named groups offered in the dialog come
            // from the data itself.
            choiceOptions = ClassChoiceScopeHelper.scopesOf(examTrends)
            refreshChoiceScope()
        }
    }

    override fun showSubjectExamTrend(trend: StudentSubjectExamTrend?) {
        if (trend != null && trend.exams != null && !trend.exams.isEmpty() && trend.exams.size > 0) {
            // Same flow as showExamTrend, but for the single-subject list and its own comparator
            // and scope builder.
            subjectExamTrends = trend.exams
            if (subjectExamTrends.size > 1) {
                subjectExamTrends.sortWith(StudentScoreTrendFragmentOnGetSubjectExamTrendsInlinedSortByClosure())
            }
            setLineData()
            choiceOptions = ClassChoiceScopeHelper.scopesOfSubject(subjectExamTrends)
            refreshChoiceScope()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: the dialog must exist before refreshChoiceScope uses it, and the chart is
        // configured before loadTrends can lead to a plot.
        if (!viewCreated) {
            initChoiceDialog()
            initChart()
            loadTrends()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_STUDENT_ID = "key_student_id"
        private const val KEY_SUBJECT = "key_subject"
        private const val KEY_CLASS_ID = "key_class_id"
        /**
         * Serves both as the visible x range and as the paging step for the arrows, so changing it
         * changes both.
         */
        const val AXIS_MAX = 3

        /**
         * Null arguments are stored as they are, and onCreate turns them into empty strings.
         */
        fun newInstance(
            studentId: String?,
            subject: String?,
            classId: String?
        ): StudentScoreTrendFragment {
            val fragment = StudentScoreTrendFragment()
            val args = Bundle()
            args.putString(KEY_STUDENT_ID, studentId)
            args.putString(KEY_SUBJECT, subject)
            args.putString(KEY_CLASS_ID, classId)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // Property initializers and init blocks run in declaration order, so these defaults are in
        // place before any lifecycle callback.
        choiceOptions = arrayListOf("班级", "本年级") // 默认给班级和年级
        choiceName = ""
    }
}
