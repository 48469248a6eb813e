/*
 * Configures a bar chart and a line chart that a subclass supplies, wires the explanation view and
 * the view-mode tabs, and turns exam trend data into line chart entries. onCreateView inflates
 * getLayoutRes, and onViewCreated then runs setupViews, which styles both charts before calling
 * the subclass's initData and initListener. Each tab click changes compareType and calls
 * resetVisibilityFlags, which can move the line chart's Y floor and then asks the subclass to
 * reload through loadCompareData. buildEntryLists reads compareType, myClassName and
 * compareClassNames through getClassScore, getCompareScore, createEntryData and resetClassName, so
 * these fields must be set before it runs.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.SubjectCompareSelectorBean
import com.allalix.teacher.R
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.learnanalysis.PortaitCheckItemView
import com.allalix.teacher.learnanalysis.enum_.ClassCompareType
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.view.ExplainTextView
import com.allalix.teacher.view.ShieldImageView
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.formatHalfUp
import java.util.ArrayList

/**
 * 学科对比基类，负责柱状图和折线图的配置与图表数据拼装。
 */
abstract class BaseSubjectCompareFragment : BaseFragment() {

    /** 科目名称 */
    var subjectName: String? = null

    /** 年级名称 */
    var gradeName: String? = null

    /** 考试标题 */
    var examTitle: String? = null

    /** 当前对比维度 */
    var compareType: ClassCompareType = ClassCompareType.CLASS_AVERAGE

    /** 是否全科分析 */
    protected var isAllSubjectsMode: Boolean = false

    /** 切换对比维度时是否重设折线图 Y 轴起点 */
    var isStandardAxis: Boolean = false

    var isShowChartData: Boolean = false

    /** 对比选择项 */
    private var selectorBeanValue: SubjectCompareSelectorBean? = null

    /**
     * Read-only view of selectorBeanValue, which is replaced only through setSelectorBean or
     * updateSelectorBean. When it is null, isCompareTypeSelected reports false for every
     * dimension.
     */
    val selectorBean: SubjectCompareSelectorBean?
        get() = selectorBeanValue

    /** 我的班级名称 */
    var myClassName: String = ""

    /** 对比班级名称集合 */
    var compareClassNames: ArrayList<String> = ArrayList()

    /** Entry 数据拼装 */
    val createEntryData: (StringBuffer, String, Float) -> StringBuffer = { buffer, className, score ->
        buffer.append("\n").append(resetClassName(className))
                .append(compareType.mark).append(":").append(score.formatHalfUp())
                .append(compareType.unit)
    }

    /** 班级名称格式化 */
    val resetClassName: (CharSequence) -> CharSequence = { text ->
        if (!compareClassNames.contains(text)) {
            // Names found in compareClassNames are returned unchanged. Otherwise myClassName
            // becomes the literal "本班", and any other name gets the "班级" prefix plus a "班" suffix
            // only if it lacks one. For example, "3" becomes "班级3班", and "3班" also becomes "班级3班".
            if (text == myClassName) "本班" else "班级$text${if (text.contains("班")) "" else "班"}"
        } else {
            text
        }
    }

    /** 渲染初始化 */
    open fun setupViews() {
        // Both charts are styled before the subclass's initData runs, so any data it sets lands on
        // charts that are already configured. Listeners are attached last.
        initChat()
        initLineChart()
        initData()
        initListener()
    }

    /** 重设折线图刻度并重新加载数据 */
    protected fun resetVisibilityFlags() {
        // The Y floor is reset only when isStandardAxis is on. Otherwise the line chart keeps
        // whatever minimum it had before the dimension changed.
        if (isStandardAxis) {
            applyAxisMinimum()
        }
        // The subclass receives whether the new dimension is checked in the selector bean and
        // decides what to reload or hide.
        loadCompareData(isCompareTypeSelected())
    }

    /** 当前维度是否勾选 */
    protected fun isCompareTypeSelected(): Boolean {
        // STANDARD_AVERAGE has no selector field, so it falls to else and always reports false. A
        // null selectorBean also yields false for every dimension.
        return when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> selectorBean?.classOfAverage ?: false
            ClassCompareType.RANK_OF_AVERAGE -> selectorBean?.rankOfAverage ?: false
            ClassCompareType.TOP50_OF_GRADE -> selectorBean?.top50OfAverage ?: false
            else -> false
        }
    }

    /** 柱状图基础配置 */
    protected fun initChat() {
        val barChart = getBarChart()
        barChart.description = Description().apply { text = "" }
        barChart.setNoDataText("暂无数据")
        // A marker view built from the host context, the chart and this fragment is attached, so a
        // tapped bar can show its marker.
        val mv = BaseSubjectCompareFragmentInitChatInlinedWithLambda1(hostContext, barChart, this, barChart)
        barChart.marker = mv
        // Drag, scale and pinch zoom are off while touch and tap highlighting stay on. The only
        // touch effect left is highlighting a bar.
        barChart.setPinchZoom(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)
        barChart.setDragEnabled(false)
        barChart.setTouchEnabled(true)
        barChart.setHighlightPerTapEnabled(true)
        barChart.setScaleEnabled(false)

        val xAxis: XAxis = barChart.xAxis
        // 设置X轴文字大小
        xAxis.textSize = 9f
        xAxis.textColor = ContextCompat.getColor(hostContext, R.color.r08)
        // 设置X轴网格线颜色
        xAxis.gridColor = ContextCompat.getColor(hostContext, R.color.c18)
        // 设置X轴颜色
        xAxis.axisLineColor = ContextCompat.getColor(hostContext, R.color.c19)
        // 设置X轴轴线宽度
        xAxis.axisLineWidth = 1f
        xAxis.gridLineWidth = 0.5f
        // 设置true绘制X轴
        xAxis.setDrawAxisLine(true)
        // 绘制网格线
        xAxis.setDrawGridLines(true)
        // Granularity 1 keeps X labels from repeating between the integer bar positions.
        xAxis.granularity = 1f
        // X轴的值显示在下方，默认是显示在上方的
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        barChart.getAxisLeft().apply {
            //是否绘制网格线
            setDrawGridLines(true)
            // This asks for about six Y labels without forcing exactly six, so the library may
            // round the count to get cleaner steps.
            setLabelCount(6, false)
            //设置轴标签文字大小
            textSize = 9f
            //设置轴标签文字颜色
            textColor = ContextCompat.getColor(requireContext(), R.color.r08)
            //设置Y轴网格线颜色
            gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
            //设置Y轴颜色
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.c19)
            //设置Y轴轴线宽度
            axisLineWidth = 1f
            //设置网格线宽度
            gridLineWidth = 0.5f
            //设置true绘制Y轴
            setDrawAxisLine(true)
            //绘制网格线
            setDrawGridLines(true)
            // Zero top space lets the tallest bar reach the top of the axis. The zero minimum
            // anchors every bar at the baseline.
            spaceTop = 0f
            axisMinimum = 0f
        }
        // Only the left axis is drawn, and the legend is hidden.
        barChart.getAxisRight().isEnabled = false
        barChart.getLegend().isEnabled = false
    }

    /** 折线图基础配置 */
    protected fun initLineChart() {
        val line = getLineChart()
        line.setDrawGridBackground(false)
        line.setBackgroundColor(Color.TRANSPARENT)
        line.description = Description().apply { text = "" }
        line.setNoDataText("暂无数据")
        line.setTouchEnabled(true)
        line.setDragEnabled(false)
        line.setScaleEnabled(false)
        line.setPinchZoom(false)

        // This starts the Y floor at 0. applyAxisMinimum may later lower it to -2 for the
        // standard-score dimension.
        line.axisLeft.axisMinimum = 0f
        //设置轴标签文字大小
        line.axisLeft.textSize = 9f
        //设置轴标签文字颜色
        line.axisLeft.textColor = ContextCompat.getColor(hostContext, R.color.r08)
        //设置Y轴网格线颜色
        line.axisLeft.gridColor = ContextCompat.getColor(hostContext, R.color.c18)
        //设置Y轴线颜色
        line.axisLeft.axisLineColor = ContextCompat.getColor(hostContext, R.color.c18)
        // Five Y labels are requested, but the count is not forced.
        line.axisLeft.setLabelCount(5, false)
        //设置true绘制Y轴
        line.axisLeft.setDrawAxisLine(true)
        //设置Y轴轴线宽度
        line.axisLeft.axisLineWidth = 1f
        line.axisLeft.gridLineWidth = 0.5f
        line.axisLeft.setDrawGridLines(true)
        // Y labels are formatted by YAxisValueFormatter with the given suffix string. Granularity
        // 1 keeps the steps whole.
        line.axisLeft.valueFormatter = YAxisValueFormatter("人")
        line.axisLeft.granularity = 1f
        line.axisRight.isEnabled = false
        // The X axis starts at 0 so the first exam, which has index 0 in buildEntryLists, sits on
        // the left edge.
        line.xAxis.let {
            //X轴在底部显示
            it.position = XAxis.XAxisPosition.BOTTOM
            //设置X轴字体大小
            it.textSize = 9f
            //设置X轴字体颜色
            it.textColor = ContextCompat.getColor(hostContext, R.color.r08)
            //设置X轴网格线颜色
            it.gridColor = ContextCompat.getColor(hostContext, R.color.c18)
            //设置X轴颜色
            it.axisLineColor = ContextCompat.getColor(hostContext, R.color.c18)
            //设置X轴轴线宽度
            it.axisLineWidth = 1f
            //设置X轴网格线宽度
            it.gridLineWidth = 0.5f
            //设置true绘制X轴
            it.setDrawAxisLine(true)
            //设置1当数据缩放到只剩个位数的时候不显示小数point
            it.granularity = 1f
            //绘制网格线
            it.setDrawGridLines(true)
            //设置X轴刻度从0开始
            it.axisMinimum = 0f

            // Three X labels are requested.
            it.setLabelCount(3)

        }
        line.legend.isEnabled = false
    }

    /** 学科对比说明与查看方式切换 */
    open fun initListener() {
        val view = getExplainView()
        // isAllSubjectsMode must be set before onViewCreated runs, because this text is chosen
        // only once, during setupViews.
        if (isAllSubjectsMode) {
            view.setExplainContent(
                "学科对比说明（全科）",
                ExplainTextConstants.instance.buildAllSubjectComparisonHint(hostContext)
            )
        } else {
            view.setExplainContent(
                "学科对比说明（单科）",
                ExplainTextConstants.instance.buildSubjectComparisonHint(hostContext)
            )
        }
        view.setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                // Tapping the explanation icon only reports an analytics event.
                EventUtils.reportEvent(hostContext, "exam_xqfx_Bpjfdbsm")
            }
        })

        // 查看方式切换
        getCheckItemView().apply {
            // Each tab sets compareType first and then calls resetVisibilityFlags, because the
            // axis floor and the selection check both read the new compareType. onBeforeClick maps
            // to TOP50_OF_GRADE.
            setOnTabItemClickListener(object : PortaitCheckItemView.OnTabItemClickListener {
                override fun onBeforeClick() {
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
    }

    /** 按标签宽度调整横向滚动容器的右边距 */
    open fun adjustScrollMargin() {
        val labelView = getLabelView()
        val scrollView = getScrollView()
        // measure(0, 0) measures the label with unspecified size to get its natural width before
        // layout has run.
        labelView.measure(0, 0)
        val labelWidth = labelView.measuredWidth.toFloat()
        // The right margin is 28dp plus the label width. For example, if dp2px returns 84 and the
        // label measures 60px, the margin is 144px. The cast throws if the scroll view's parent
        // does not use FrameLayout.LayoutParams.
        val marginRight = hostContext.dp2px(28f)
        val layoutParams = scrollView.layoutParams as FrameLayout.LayoutParams
        layoutParams.rightMargin = (marginRight + labelWidth).toInt()
        scrollView.layoutParams = layoutParams
    }

    /** 更新默认图 */
    open fun updateDefaultImage() {
        val shieldImageView = getShieldImageView()
        // CLASS_AVERAGE and STANDARD_AVERAGE share the same placeholder image, and the other two
        // dimensions each have their own.
        when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> {
                shieldImageView.setShieldIcon(true, R.drawable.class_img_default_01)
            }
            ClassCompareType.RANK_OF_AVERAGE -> {
                shieldImageView.setShieldIcon(true, R.drawable.class_img_default_02)
            }
            ClassCompareType.STANDARD_AVERAGE -> {
                shieldImageView.setShieldIcon(true, R.drawable.class_img_default_01)
            }
            ClassCompareType.TOP50_OF_GRADE -> {
                shieldImageView.setShieldIcon(true, R.drawable.class_img_default_03)
            }
        }
    }

    /** 清空折线图 */
    fun clearTrendChart() {
        getLineChart().clear()
    }

    /** 清空折线图并显示默认图 */
    fun clearTrendChartData() {
        // After the chart is cleared, the placeholder for the current dimension is chosen and made
        // visible over the empty chart.
        clearTrendChart()
        updateDefaultImage()
        getShieldImageView().visibility = View.VISIBLE
    }

    /** 根据对比维度设置折线图 Y 轴起点 */
    protected fun applyAxisMinimum() {
        // Only the standard-score dimension lets the line go below zero. getClassScore never masks
        // standard scores to -2, so those values reach the chart.
        if (compareType == ClassCompareType.STANDARD_AVERAGE) {
            getLineChart().axisLeft.axisMinimum = -2f
        } else {
            getLineChart().axisLeft.axisMinimum = 0f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs only after the view exists, because the subclass getters it calls look
        // up views in the inflated layout.
        setupViews()
    }

    /** 考试是否已全部发布 */
    private fun ExamTrend.ExamsBean.isPublished(): Boolean {
        // An exam whose mode is THREE_ONE_TWO or THREE_THREE and which is marked all published
        // also needs papersAllPublished to count as published. For any other exam, allPublished
        // alone decides.
        return if (allPublished == AllPublishedStatus.ALL_PUBLISHED.value &&
            (mode == ExamMode.THREE_ONE_TWO.code || mode == ExamMode.THREE_THREE.code)
        ) {
            papersAllPublished == AllPublishedStatus.ALL_PUBLISHED.value
        } else {
            allPublished == AllPublishedStatus.ALL_PUBLISHED.value
        }
    }

    /** 设置对比选择项 */
    fun setSelectorBean(selectorBean: SubjectCompareSelectorBean?) {
        this.selectorBeanValue = selectorBean
    }

    /**
     * This has the same effect as setSelectorBean and simply replaces the stored bean.
     */
    fun updateSelectorBean(selectorBean: SubjectCompareSelectorBean?) {
        this.selectorBeanValue = selectorBean
    }

    /** 供子类实现的数据加载方法 */
    abstract fun loadCompareData(isCompareTypeSelected: Boolean)

    /** 获取布局资源 */
    abstract fun getLayoutRes(): Int

    /** 返回柱状图视图 */
    abstract fun getBarChart(): BarChart

    /** 返回折线图视图 */
    abstract fun getLineChart(): LineChart

    /** 标签控件 */
    abstract fun getLabelView(): TextView

    /** 横向滚动容器 */
    abstract fun getScrollView(): HorizontalScrollView

    /** 学科对比说明视图 */
    abstract fun getExplainView(): ExplainTextView

    /** 查看方式切换视图 */
    abstract fun getCheckItemView(): PortaitCheckItemView

    /** 屏蔽图 */
    abstract fun getShieldImageView(): ShieldImageView

    /** 子类初始化数据 */
    abstract fun initData()

    /** 获取对比班级所在分组或年级的成绩 */
    fun getCompareScore(examBean: ExamTrend.ExamsBean, compareClassName: String): Double {
        // Names are collected in the same order as groups, so indexOf on this list gives the
        // matching index in groups. A null groups list leaves it empty, which sends every
        // dimension to the grade-wide value.
        val groupNames = arrayListOf<String>()
        examBean.groups?.forEach {
            groupNames.add(it.groupName)
        }
        return when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> {
                // A group's value is used only when the exam's mode equals the last exam mode
                // saved in CommonSp and the compare name matches a group. For example, with groups
                // [A, B] and compare name "B", the result is groups[1].avgScore; with "C", it is
                // grade.avgScore.
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].avgScore
                } else {
                    examBean.grade.avgScore
                }.toDouble()
            }

            ClassCompareType.RANK_OF_AVERAGE -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].avgScoreRank
                } else {
                    examBean.grade.avgScoreRank
                }.toDouble()
            }
            ClassCompareType.TOP50_OF_GRADE -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].topGrade50
                } else {
                    examBean.grade.topGrade50
                }.toDouble()
            }
            ClassCompareType.STANDARD_AVERAGE -> {
                if (examBean.mode == CommonSp.getLastExamMode() && groupNames.contains(compareClassName)) {
                    examBean.groups[groupNames.indexOf(compareClassName)].standardScore
                } else {
                    examBean.grade.standardScore
                }
            }
        }
    }

    /** 获取班级成绩数据，被屏蔽的成绩返回 -2 */
    fun getClassScore(examBean: ExamTrend.ExamsBean, classBean: ExamTrend.ClassesBean, compareScore: Double?): Double {
        // A non-null compareScore replaces the class's own value. This lets one method produce
        // either the class's score or the comparison score with the same masking rule.
        val score = when (compareType) {
            ClassCompareType.CLASS_AVERAGE -> {
                compareScore ?: classBean.avgScore.toDouble()
            }

            ClassCompareType.RANK_OF_AVERAGE -> {
                compareScore ?: (classBean.avgScoreRank * 1.0)
            }

            ClassCompareType.STANDARD_AVERAGE -> {
                compareScore ?: classBean.standardScore
            }

            ClassCompareType.TOP50_OF_GRADE -> {
                compareScore ?: (classBean.topGrade50 * 1.0)
            }
        }
        // 标准分不做屏蔽判断
        return if (compareType != ClassCompareType.STANDARD_AVERAGE && ShieldHelper.isUnlimited(score.toFloat())) -2.0 else score
    }

    /**
     * 构建图表数据
     * @param examBeanList 考试列表
     * @param myClassName 当前班级名称
     * @param compareClassName 对比班级名称
     */
    fun buildEntryLists(
        examBeanList: List<ExamTrend.ExamsBean>,
        myClassName: String,
        compareClassName: String
    ): List<ArrayList<Entry>> {
        // 初始化是否展示考试点
        examBeanList.forEach { examBean ->
            examBean.isPointViewFlag = true
            // An exam is marked hidden when my class's own score is masked. All later checks of
            // isPointViewFlag then skip that exam's points in both series.
            examBean.classes.forEach {
                if (it.className == myClassName && getClassScore(examBean, it, null).toFloat() == -2f) {
                    examBean.isPointViewFlag = false
                }
            }
        }
        val gradeData = arrayListOf<ArrayList<Entry>>()
        val myClassEntries = arrayListOf<Entry>()
        val classEntries = arrayListOf<Entry>()
        examBeanList.forEachIndexed { index, bean ->
            val buffer = StringBuffer()
            // Each exam gets one buffer that starts with the date and the exam type name.
            // createEntryData appends a line per class to this same buffer, and every entry for
            // the exam holds that shared buffer.
            buffer.append(DateUtils.format(bean.eventTime, "yyyy.MM.dd"))
            buffer.append(ExamType.getEnum(bean.examType).getName())
            bean.classes.forEach { classBeans ->
                val score = getClassScore(bean, classBeans, null).toFloat()
                // This condition does not depend on the class being iterated, so it picks one
                // branch for the whole call.
                if (compareClassNames.contains(compareClassName)) {
                    // 本班数据与对比班级数据
                    if (classBeans.className == myClassName && bean.isPointViewFlag && score != -2f) {
                        // In this branch only my class's row adds points. For example, at exam
                        // index 2 with a score of 85, my class's entry is Entry(2f, 85f, buffer).
                        myClassEntries.add(
                            Entry(
                                index.toFloat(),
                                score,
                                createEntryData(buffer, classBeans.className, score)
                            )
                        )
                        // The comparison value comes from getCompareScore and goes through
                        // getClassScore, so it is masked the same way. Its text is appended to the
                        // buffer that already holds my class's line.
                        val score2 = getClassScore(
                            bean,
                            classBeans,
                            getCompareScore(bean, compareClassName)
                        ).toFloat()
                        if (score2 != -2f) {
                            classEntries.add(
                                Entry(
                                    index.toFloat(),
                                    score2,
                                    createEntryData(buffer, compareClassName, score2)
                                )
                            )
                        }

                    }
                } else {
                    // 本班数据与其他班级数据
                    if (bean.isPointViewFlag) {
                        // In this branch every other class at the same exam index goes into
                        // classEntries, so one X position can hold several comparison points.
                        if (classBeans.className == myClassName) {
                            // 跳过被屏蔽的成绩
                            if (score != -2f) {
                                myClassEntries.add(
                                    Entry(index.toFloat(), score, createEntryData(buffer, classBeans.className, score))
                                )
                            }
                        } else {
                            if (score != -2f) {
                                classEntries.add(
                                    Entry(index.toFloat(), score, createEntryData(buffer, classBeans.className, score))
                                )
                            }
                        }
                    }
                }
            }
        }
        // Callers get exactly two lists: index 0 holds my class's entries and index 1 holds the
        // comparison or other-class entries. Either list may be empty.
        gradeData.add(myClassEntries)
        gradeData.add(classEntries)
        return gradeData
    }
}
