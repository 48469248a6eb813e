/*
 * Drives the single-subject learning analysis screen. A presenter supplies score-rate, paper and
 * rank data, and the view callbacks turn that data into a class-average bar chart, a class
 * comparison table, a trend line chart and student rank distributions. showAvgCompare is the main
 * entry: it sorts the exam trend by time, builds the own-class and compare-class trend lists, and
 * then draws the bar chart and the table from classList. classList is shared state: the six sort
 * helpers reorder it in place, and setFormData reads it again after every header click. The
 * orientation flag isAxisAdjusted and the chart/table flag isHasExtraData together decide which
 * views are visible, and ShieldHelper checks decide when a shield image replaces a chart or a
 * table.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.google.android.flexbox.FlexboxLayout
import com.allalix.common.CommonConstants
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.event.InviteEvent
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.Paper
import com.allalix.hfs.repositories.teacher.entities.RankLevel
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.classdiagnosis.DiagnosisClassChoiceScopeHelper
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.PortaitCheckItemView
import com.allalix.teacher.learnanalysis.adapter.CompareAdapter
import com.allalix.teacher.learnanalysis.adapter.FormAdapter
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisSingleSubjectView
import com.allalix.teacher.learnanalysis.enum_.ClassCompareType
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisSingleSubjectPresenter
import com.allalix.teacher.utils.BuryingPointUtils
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.utils.SubjectCompareShieldUtils
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.teacher.view.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.teacher.view.ExplainTextView
import com.allalix.teacher.view.RangeSettingPopWindow
import com.allalix.teacher.view.ShieldImageView
import com.allalix.utils.DateUtils
import com.allalix.utils.ListUtils
import com.allalix.utils.ToastUtils
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.formatHalfDown
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.onClick
import com.allalix.teacher.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Collections

/**
 * Implements LearnAnalysisSingleSubjectView for one paper. Fields such as examId, paperId,
 * myClassName, className, compareType, isAxisAdjusted and isHasExtraData are read here but not
 * declared here, so they come from LearnAnalysisBaseSubjectFragment.
 */
class LearnAnalysisNewSingleSubjectFragment : LearnAnalysisBaseSubjectFragment(), LearnAnalysisSingleSubjectView {
    /**
     * Created in initScoreViews, so it is null before that and every call goes through ?. ;
     * showRankLevel leads to a new instance through initScoreViews.
     */
    var presenter: LearnAnalysisSingleSubjectPresenter? = null

    /**
     * All six helpers are assigned in initBarChart, which initCompareView calls. A header click
     * handled before that would touch an uninitialized lateinit.
     */
    private lateinit var examNUmSortHelper: ExamNumSortHelper
    private lateinit var gradeTopSortHelper: GradeTopSortHelper
    private lateinit var avgSortHelper: AvgSortHelper
    private lateinit var excellentRateSortHelper: ExcellentRateSortHelper
    private lateinit var goodRateSortHelper: GoodRateSortHelper
    private lateinit var passRateSortHelper: PassRateSortHelper
    /**
     * Per-class rows of the current paper, set by showAvgCompare. The sort helpers reorder this
     * same list object in place, so the bar chart, the table and the header indicators all see one
     * order.
     */
    private var classList: List<Paper.ClassesBean>? = emptyList()

    private var classDialog: BottomGridDialog? = null

    /**
     * Number of bars in the average chart. It is replaced by the class count in setBarChartData,
     * and both bar arrow handlers and updateTrendArrows use it to clamp scrolling.
     */
    private var barCount: Int = 12

    /**
     * Backing delegate for compareClassName; it is built with two empty strings and this fragment.
     */
    private val compareClassNameProperty = LearnAnalysisNewSingleSubjectFragmentSpecialInlinedObservableClosure("", "", this)
    /**
     * The class or scope name the trend chart compares against. initCompareView, the class dialog,
     * showAvgCompare and updateCompareClassDialog write it; getCompareScopes and updateTrendChart
     * read it.
     */
    private var compareClassName: String by compareClassNameProperty


    private lateinit var compareAdapter: CompareAdapter

    private lateinit var formAdapter: FormAdapter

    /**
     * Exams of the trend, sorted by eventTime ascending in showAvgCompare. The vertical table
     * walks it from the last index down, so the newest exam comes first there.
     */
    private var examTrendList = emptyList<ExamTrend.ExamsBean>()

    /**
     * Candidate names for the compare-class dialog, excluding the own class. Names already present
     * before an exam is scanned are skipped. updateCompareClassDialog also prepends or removes the
     * scope names here.
     */
    private val examClassNames = arrayListOf<String>()

    /**
     * Copies of each exam that keep only the own class's entries; used when the compare target is
     * a scope name.
     */
    private val currentClassTrendExams = arrayListOf<ExamTrend.ExamsBean>()
    /**
     * Copies of each exam holding the own-class entries followed by the chosen compare class's
     * entries. showGroupStat rebuilds it each time a class is chosen.
     */
    private val allClassTrendExams = arrayListOf<ExamTrend.ExamsBean>()

    /**
     * Read once when the fragment is constructed. Where the code checks it, 0 limits the
     * horizontal table to the own class, skips the medal icons and hides the form/chart switch.
     */
    private var teacherAppVersion = TeacherSp.getTeacherAppVersion()

    /**
     * Rebuilds currentClassTrendExams from list. Each exam's metadata is copied into a fresh
     * ExamsBean, so the source beans keep their full class lists. An exam enters the result only
     * if one of its classes is named myClassName. For example, [E1 with A and Mine, E2 with A
     * only] yields [E1 with Mine].
     */
    private fun filterCurrentClassExams(list: List<ExamTrend.ExamsBean>) {
        currentClassTrendExams.clear()
        list.forEach {
            val exam = ExamTrend.ExamsBean()
            exam.apply {
                allPublished = it.allPublished
                eventTime = it.eventTime
                examName = it.examName
                grade = it.grade
                paperGrade = it.paperGrade
                examId = it.examId
                examType = it.examType
                gradeGroups = it.gradeGroups
                groups = it.groups
                mode = it.mode
                papersAllPublished = it.papersAllPublished
                // The filtered copy of the classes; assigning it to the new bean leaves it.classes
                // untouched.
                val classesList = arrayListOf<ExamTrend.ClassesBean>()
                it.classes.forEach { classBean ->
                    if (classBean.className == myClassName) {
                        classesList.add(classBean)
                    }
                }
                classes = classesList
                if (classes.isNotEmpty()) {
                    currentClassTrendExams.add(exam)
                }
            }
            // Runs for every exam, including those skipped above, so class names from exams
            // without the own class still reach the dialog.
            collectClassNames(it)
        }
    }

    /**
     * Draws the class-average bar chart, one bar per class in list order, unless initLineChart
     * says the averages must be shielded. A null or empty list changes nothing. initLineChart
     * inspects classList rather than b; showAvgCompare passes classList, so the two agree there.
     */
    private fun setBarChartData(b: List<Paper.ClassesBean>?) {
        if ((b?.size ?: 0) > 0) {
            val needShowLineChart = initLineChart()
            if (needShowLineChart) {
                // 需要盖章时隐藏柱状图，显示盖章
                requireView().findViewById<BarChart>(R.id.chart).visibility = View.GONE
                // The scroll arrows are hidden together with the chart, since the shield image has
                // nothing to page through.
                requireView().findViewById<ShieldImageView>(R.id.avgShieldIv).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.chatMovementLl).visibility = View.GONE
            } else if (b != null) {
                // 不需要盖章，显示柱状图
                barCount = b.size
                val mEntries = arrayListOf<BarEntry>()
                // The marker is built from this chart and the same list b, so a highlighted bar
                // index maps back to b.
                requireView().findViewById<BarChart>(R.id.chart).marker = LearnAnalysisNewSingleSubjectFragmentSetBarChartDataInlinedApplyLambda1(requireActivity(), requireView().findViewById<BarChart>(R.id.chart), this, b)
                val xAxis = requireView().findViewById<BarChart>(R.id.chart).xAxis
                // Bars sit at x = 0 to size-1; an axis maximum of size leaves room past the last
                // bar.
                xAxis.axisMaximum = b.size.toFloat()
                xAxis.setLabelCount(b.size)
                for (i in b.indices) {
                    // x is the class's position in b, y is its average, and the third argument is
                    // the entry's data object.
                    mEntries.add(BarEntry(i.toFloat(), b[i].avg, 0))
                }
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        var text = ""
                        // Axis values outside 0 to size-1 get an empty label instead of an index
                        // error.
                        if (value >= 0 && b.size > value) {
                            // The own class, matched by className, is labelled "我的班级" (my class)
                            // instead of its name.
                            text = if (b[value.toInt()].name == className) {
                                "我的班级"
                            } else {
                                b[value.toInt()].name
                            }
                        }
                        return text
                    }
                }

                val barDataSet = BarDataSet(mEntries, "班级")
                // Cleared so the colors added below line up one per bar, in the same order as b
                // and the entries.
                barDataSet.colors.clear()
                //设置各班级颜色
                for (bar in b) {
                    if (bar.name == className) {
                        // The own class uses color b24 and every other class uses the fixed color,
                        // so the own bar stands out.
                        barDataSet.addColor(ContextCompat.getColor(requireContext(), R.color.b24))
                    } else {
                        barDataSet.addColor(Color.parseColor("#2BD1C6"))
                    }
                }
                // Highlighting stays enabled so taps still show the marker, but alpha 0 keeps the
                // bar itself from being tinted.
                barDataSet.highLightAlpha = 0
                barDataSet.setHighlightEnabled(true)
                requireView().findViewById<BarChart>(R.id.chart).data = BarData(barDataSet).apply {
                    // Narrow bars with no value labels; values are read through the marker.
                    this.barWidth = 0.25f
                    this.setDrawValues(false)
                }
                val visibleBarCount = VISIBLE_BAR_COUNT
                // 设置x轴可见总条数
                requireView().findViewById<BarChart>(R.id.chart).setVisibleXRangeMaximum(visibleBarCount.toFloat())
                // 默认显示最后8个
                requireView().findViewById<BarChart>(R.id.chart).moveViewToX((barCount - visibleBarCount) + BAR_SCROLL_OFFSET)

                // Passes the index of the first visible bar. With 12 classes, updateTrendArrows(4)
                // keeps left enabled and disables right, since 4 + 8 >= 12. With 5 classes it
                // receives -3, and both arrows are disabled.
                updateTrendArrows((barCount - visibleBarCount))
                requireView().findViewById<BarChart>(R.id.chart).invalidate()
            }
        }
    }

    /**
     * Renders the comparison table in one of two layouts chosen by isAxisAdjusted. In the vertical
     * layout the columns are exams from examTrendList and the rows are the own class's beans, so
     * list is not read there. In the horizontal layout the columns are the classes of list in
     * their current order.
     */
    private fun setFormData(list: List<Paper.ClassesBean>?) {
        if (isAxisAdjusted) {
            // 竖向
            requireView().findViewById<FrameLayout>(R.id.formFl).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.chatFl).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.formFlContains).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.formLL).visibility = View.GONE
            requireView().findViewById<ShieldImageView>(R.id.formShieldIv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.formPortaitLL).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.columnChildHeadPortaitLl).removeAllViews()
            // The form adapter's data is rebuilt from scratch on each call and notified once after
            // the loop.
            formAdapter.data.clear()
            // Walks from the last index down. Because showAvgCompare sorted examTrendList by
            // eventTime ascending, the newest exam becomes the first column header.
            for (i in examTrendList.size - 1 downTo 0) {
                examTrendList[i].run {
                    val layout =
                        LayoutInflater.from(context2).inflate(R.layout.layout_portait_subject_compare_form_column_head, null)
                    val tvContent = layout.findViewById<TextView>(R.id.portaitHeadContentTv)
                    // The header is the exam date formatted as yyyy.MM.dd followed by the exam
                    // type's name.
                    tvContent.text = DateUtils.formatTime(eventTime, "yyyy.MM.dd") + ExamType.getEnum(examType).getName()
                    requireView().findViewById<LinearLayout>(R.id.columnChildHeadPortaitLl).addView(layout)
                    // A header is added for every exam, while rows are added only for beans whose
                    // className matches the own class.
                    classes.forEach { bean ->
                        if (bean.className == myClassName) {
                            // Stores the number of classes in that exam on the bean for the form
                            // row to use.
                            bean.extraClassSize = classes.size
                            formAdapter.data.add(bean)
                        }
                    }
                }

            }
            formAdapter.notifyDataSetChanged()
        } else {
            // 横向
            requireView().findViewById<FrameLayout>(R.id.formFl).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.chatFl).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.formFlContains).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.formLL).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.formPortaitLL).visibility = View.GONE
            // A null or empty list goes to the else branch, which hides the table and clears both
            // the adapter and the column heads.
            if ((list?.size ?: 0 )> 0) {
                // The whole table is replaced by the shield image only when both the grade rank
                // and the class score statistics are shielded for this exam.
                if (isRankShielded()) {
                    requireView().findViewById<HorizontalScrollView>(R.id.formHsl).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.formLL).visibility = View.GONE
                    requireView().findViewById<ShieldImageView>(R.id.formShieldIv).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<HorizontalScrollView>(R.id.formHsl).visibility = View.VISIBLE
                    requireView().findViewById<ShieldImageView>(R.id.formShieldIv).visibility = View.GONE
                    // Version 0 shows only the own class's column; any other version shows every
                    // class in list order.
                    val newList =
                        if (teacherAppVersion == 0) {
                            list?.filter { bean ->
                                bean.name == className
                            }
                        } else {
                            list
                        }
                    compareAdapter.setNewData(newList)
                    // Column heads are rebuilt each time so they follow the current sort order of
                    // list, matching the adapter rows.
                    requireView().findViewById<LinearLayout>(R.id.columnChildHeadLl).removeAllViews()
                    newList?.forEachIndexed { index, bean ->
                        val layout = LayoutInflater.from(context2).inflate(R.layout.layout_class_compare_form_column_head, null)
                        val tvContent = layout.findViewById<TextView>(R.id.headContentTv)
                        tvContent.text = bean.name
                        // The own class's head is colored b24 and all others b26.
                        if (bean.name == className) {
                            tvContent.setTextColor(ContextCompat.getColor(context2, R.color.b24))
                        } else {
                            tvContent.setTextColor(ContextCompat.getColor(context2, R.color.b26))
                        }
                        if (teacherAppVersion != 0) {
                            val layoutImg = layout.findViewById<ImageView>(R.id.headContentIv)
                            // Medal icons go to the first three positions of the current order,
                            // whichever column was last sorted. Later positions keep their space
                            // but hide the icon.
                            when (index) {
                                RANK_FIRST -> {
                                    layoutImg.setImageResource(R.drawable.xqfx_list_first)
                                }
                                RANK_SECOND -> {
                                    layoutImg.setImageResource(R.drawable.xqfx_list_second)
                                }
                                RANK_THIRD -> {
                                    layoutImg.setImageResource(R.drawable.xqfx_list_third)
                                }
                                else -> {
                                    layoutImg.visibility = View.INVISIBLE
                                }
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.columnChildHeadLl).addView(layout)
                    }
                }

            } else {
                requireView().findViewById<HorizontalScrollView>(R.id.formHsl).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.formLL).visibility = View.GONE
                requireView().findViewById<ShieldImageView>(R.id.formShieldIv).visibility = View.GONE
                // Clears the compare adapter so rows from an earlier paper do not stay behind the
                // hidden table.
                compareAdapter.setNewData(null)
                requireView().findViewById<LinearLayout>(R.id.columnChildHeadLl).removeAllViews()
            }
        }
    }

    /**
     * Redraws the trend line chart for the given exams. It resets axis, scale and marker, then
     * asks setTrendChartDataLists for the own-class and compare-class entries. When the own-class
     * entries are empty, the chart and its arrows are hidden and updateRankImage takes their
     * place.
     */
    private fun updateTrendChart(checkedItems: List<ExamTrend.ExamsBean>) {
        initTrendChart()
        requireView().findViewById<LineChart>(R.id.trendChart).xAxis.axisMinimum = 0F
        // Y labels use the unit of the current compare type.
        requireView().findViewById<LineChart>(R.id.trendChart).axisLeft.valueFormatter = YAxisValueFormatter(compareType.unit)
        requireView().findViewById<LineChart>(R.id.trendChart).resetScale()
        // The old marker is cleared before a new one is bound to the current chart.
        requireView().findViewById<LineChart>(R.id.trendChart).marker = null
        requireView().findViewById<LineChart>(R.id.trendChart).marker = object : AnalysisMarkerView(context2, requireView().findViewById<LineChart>(R.id.trendChart)) {
            // Shows the entry's data text when it is a StringBuffer; any other or missing data
            // yields an empty string.
            override fun formatEntry(e: Entry?): String = when (val formatedText = e?.data) {
                is StringBuffer -> formatedText
                else -> null
            }?.toString() ?: ""
        }

        val set = setTrendChartDataLists(checkedItems, myClassName, compareClassName)
        // Index 0 holds the own-class points and index 1 the compare-class points, matching the
        // order of the two data sets in setTrendChartData.
        val mEntries1 = set[0]
        val mEntries2 = set[1]
        if (mEntries1.size == 0) {
            requireView().findViewById<FrameLayout>(R.id.formFl).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.chatFl).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.chartPortaitLl).visibility = View.VISIBLE
            requireView().findViewById<LineChart>(R.id.trendChart).visibility = View.GONE
            updateRankImage()
            requireView().findViewById<LinearLayout>(R.id.trendMovementLl).visibility = View.GONE
        } else {
            setTrendChartData(checkedItems, mEntries1, mEntries2)
        }
    }

    /**
     * Picks the exam list for the trend chart. When compareClassName is one of the scope names,
     * the own-class-only list is used. Otherwise showGroupStat first rebuilds allClassTrendExams
     * for that class, so it must run before that list is returned.
     */
    private fun getCompareScopes(): List<ExamTrend.ExamsBean> = if (compareClassNames.contains(compareClassName)) {
        currentClassTrendExams
    } else {
        showGroupStat(compareClassName)
        allClassTrendExams
    }

    /**
     * Issues the three presenter requests for the current exam, paper, class and score mode.
     * Results come back through showScoreRate, showAvgCompare and the rank callbacks.
     */
    private fun initPage() {
        presenter?.requestScoreRate(examId, paperId)
        presenter?.requestPaperData(classId, examId, paperId, scoreMode)
        presenter?.requestRankData(examId, paperId, classId, scoreMode)
    }

    /**
     * Creates the sort helpers. It must run before any header click handler from initListener
     * sorts classList.
     */
    private fun initBarChart() {
        examNUmSortHelper = ExamNumSortHelper()
        gradeTopSortHelper = GradeTopSortHelper()
        avgSortHelper = AvgSortHelper()
        excellentRateSortHelper = ExcellentRateSortHelper()
        goodRateSortHelper = GoodRateSortHelper()
        passRateSortHelper = PassRateSortHelper()
    }

    // 平均分图表是否需要盖章
    private fun initLineChart(): Boolean {
        // Returns true when ShieldHelper reports any class average in classList as unlimited;
        // otherwise it falls back to whether class score statistics are shielded for the whole
        // exam. Callers treat true as "hide the bar chart and show the average shield image".
        var needShowLineChart = false
        classList?.forEach {
            if (ShieldHelper.isUnlimited(it.avg)) {
                needShowLineChart = true
            }
        }
        return if (!needShowLineChart) {
            ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
        } else {
            needShowLineChart
        }
    }

    /**
     * True only when both shield types apply; one of them alone still leaves the horizontal table
     * visible.
     */
    private fun isRankShielded() =
        ShieldHelper.isShielded(examId, ShieldType.GRADE_RANK) &&
                ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)

    /**
     * Switches to the horizontal chart container and shows either the bar chart with its arrows or
     * the average shield image, using the same test as setBarChartData. It only changes
     * visibility; the bar data itself comes from setBarChartData.
     */
    private fun initScoreListeners() {
        val needShowLineChart = initLineChart()
        requireView().findViewById<FrameLayout>(R.id.formFl).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.chatFl).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.chartLl).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.chartPortaitLl).visibility = View.GONE
        if (needShowLineChart) {
            // 柱形图需要盖章
            requireView().findViewById<BarChart>(R.id.chart).visibility = View.GONE
            requireView().findViewById<ShieldImageView>(R.id.avgShieldIv).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.chatMovementLl).visibility = View.GONE
        } else {
            requireView().findViewById<BarChart>(R.id.chart).visibility = View.VISIBLE
            requireView().findViewById<ShieldImageView>(R.id.avgShieldIv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.chatMovementLl).visibility = View.VISIBLE
        }
    }

    /**
     * Precomputes per-class shield flags and display texts that the table adapters read.
     * showAvgCompare runs it after classList is set and before setFormData. Rates are fractions,
     * so an excellentRate of 0.456 becomes 45.6 before formatting and gets a "%" suffix.
     */
    private fun initEvents() {
        classList?.forEach {
            // topNCount is passed as a float so the same value-based ShieldHelper check can be
            // used for counts.
            it.isTopNCountShied = ShieldHelper.isShielded(it.topNCount.toFloat(), examId, ShieldType.GRADE_RANK)
            it.isAvgShied = ShieldHelper.isShielded(it.avg, examId, ShieldType.CLASS_SCORE_STAT)
            it.avgText = it.avg.formatHalfUp()
            // Under the YUANSHI_SCORE score type, the excellent, good and pass rates are always
            // marked shielded; otherwise ShieldHelper decides from the value and the exam.
            it.isExcellentRateShied = if (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
                true
            } else {
                CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type && ShieldHelper.isShielded(it.excellentRate, examId, ShieldType.CLASS_SCORE_STAT)
            }
            it.excellentRateText = (it.excellentRate * 100).formatHalfUp() + "%"
            it.isGoodRateShied = if (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
                true
            } else {
                CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type && ShieldHelper.isShielded(it.goodRate, examId, ShieldType.CLASS_SCORE_STAT)
            }
            it.goodRateText = (it.goodRate * 100).formatHalfUp() + "%"
            it.isPassRateShied = if (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
                true
            } else {
                CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type && ShieldHelper.isShielded(it.passRate, examId, ShieldType.CLASS_SCORE_STAT)
            }
            it.passRateText = (it.passRate * 100).formatHalfUp() + "%"
        }
    }

    // 平均分类对比时把对比范围放进可选班级列表，否则移除
    private fun updateCompareClassDialog() {
        // For compare types other than class average and standard average, the scope names are
        // removed from the candidates, but only when all of them are present. For those two types
        // they are put in front when any is missing. For example, names [A, B] with scopes [G]
        // become [G, A, B] in average mode.
        if (compareType != ClassCompareType.CLASS_AVERAGE && compareType != ClassCompareType.STANDARD_AVERAGE) {
            if (examClassNames.containsAll(compareClassNames)) {
                examClassNames.removeAll(compareClassNames)
            }
        } else if (!examClassNames.containsAll(compareClassNames)) {
            examClassNames.addAll(0, compareClassNames)
        }
        // Keeps the current selection if it is still a candidate; indexOf returns -1 for a missing
        // name, so the selection then falls back to index 0. For example, with [A, B] and a
        // removed scope G selected, position is 0 and A becomes the compare class.
        val position = Math.max(examClassNames.indexOf(compareClassName), 0)
        classDialog?.setData(examClassNames, position)
        // An empty candidate list leaves compareClassName as an empty string.
        compareClassName = if (examClassNames.size > position) {
            examClassNames[position]
        } else {
            ""
        }
    }

    companion object {

        // 年级最前三
        const val RANK_FIRST = 0
        /**
         * Positions in the horizontal table's column order that receive the medal icons.
         */
        const val RANK_SECOND = 1
        const val RANK_THIRD = 2
        /**
         * Bars visible at once in the average chart. The bar arrow handlers in initListener use a
         * literal 8 for the same width.
         */
        private const val VISIBLE_BAR_COUNT = 8
        /**
         * Bars are centred on whole x values, so moving the viewport to i - 0.5 shows bar i whole
         * at the left edge.
         */
        private const val BAR_SCROLL_OFFSET = -0.5f

        /**
         * Packs the arguments into the fragment's arguments bundle under these keys. exam is
         * stored as a Serializable, the two ints as ints and the rest as strings, and the nullable
         * ones may be stored as null.
         */
        fun newInstance(examId: String, paperId: String?, longPaperId: String?, subject: String?, exam: Exam?, selectType: Int, gradingType: Int, paperName: String?, classId: String?): LearnAnalysisNewSingleSubjectFragment {
            val bundle = Bundle()
            bundle.putString("key_exam_id", examId)
            bundle.putString("key_class_id", classId)
            bundle.putString("key_paper_id", paperId)
            bundle.putString("key_long_paper_id", longPaperId)
            bundle.putString("key_subject", subject)
            bundle.putSerializable("exam", exam)
            bundle.putInt("key_select_type", selectType)
            bundle.putInt("key_grading_type", gradingType)
            bundle.putString("key_paper_name", paperName)
            return LearnAnalysisNewSingleSubjectFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Re-renders after the chart/table flag changes. In chart mode, the vertical layout goes
     * through resetVisibilityFlags and the horizontal one through initScoreListeners. Table mode
     * always uses setFormData with the current classList.
     */
    private fun isPublished() {
        if (isAxisAdjusted) {
            if (isHasExtraData) {
                resetVisibilityFlags()
            } else {
                setFormData(classList)
            }
        } else {
            if (isHasExtraData) {
                initScoreListeners()
            } else {
                setFormData(classList)
            }
        }
    }

    /**
     * Shows the score-band list and hides the rank list. The range-setting text becomes INVISIBLE,
     * so it keeps its layout space. When isRankMode2Shield holds, the score list is replaced by
     * the shield image with its score icon.
     */
    override fun refreshScoreList() {
        requireView().findViewById<LinearLayout>(R.id.rankLl).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.noShowTv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.rangeSettingTv).visibility = View.INVISIBLE
        if (isRankMode2Shield()) {
            requireView().findViewById<LinearLayout>(R.id.scoreLl).visibility = View.GONE
            requireView().findViewById<ShieldImageView>(R.id.ShieldIv).setShieldIcon(true, R.drawable.xqfx_bg_pbt)
            requireView().findViewById<ShieldImageView>(R.id.ShieldIv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.scoreLl).visibility = View.VISIBLE
            requireView().findViewById<ShieldImageView>(R.id.ShieldIv).visibility = View.GONE
        }
    }

    /**
     * Opens the rank range popup centred on the window. Choosing ranges sends them through
     * updateRankLevel, with "0" when paperId is null. When no levels are loaded, a toast ("failed
     * to get data, try again later") appears instead, but the popup is still stored in
     * rangeSettingPopWindow.
     */
    override fun showRangeSettingDialog() {
        val rangeSettingPopWindow = RangeSettingPopWindow(requireActivity()) {
            presenter?.updateRankLevel(
                            examId,
                            paperId ?: "0", it)

        }

        if (levels.isNotEmpty()) {
            rangeSettingPopWindow.fillRanges(levels)
            rangeSettingPopWindow.showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0, 0)
        } else {
            showToast("获取数据失败，请稍后再试")
        }
        this.rangeSettingPopWindow = rangeSettingPopWindow
    }

    /**
     * These getters give the base fragment the views it manages; each call looks the view up again
     * in the current view.
     */
    override fun getBarChart(): BarChart = requireView().findViewById(R.id.chart)

    override fun getChoiceGradeView(): TextView = requireView().findViewById(R.id.choiceGradeTv)

    override fun getScrollContainer(): HorizontalScrollView = requireView().findViewById(R.id.hsl_check_item)

    override fun getLayoutId(): Int = R.layout.fragment_new_learn_analysis_subject

    override fun getLineChart(): LineChart = requireView().findViewById(R.id.trendChart)

    override fun getCompareTabView(): PortaitCheckItemView = requireView().findViewById(R.id.checkItem)

    override fun getRankShieldView(): ShieldImageView = requireView().findViewById(R.id.shieldTrendChartTv)

    override fun getCompareExplainView(): ExplainTextView = requireView().findViewById(R.id.subjectCompareTv)

    /**
     * Clears the base fragment's pending-refresh flag.
     */
    override fun resetState() {
        pendingRefresh = false
    }

    /**
     * Sets up the comparison widgets after the base class has done its part: the sort helpers, the
     * horizontal and vertical table adapters, and the class dialog. compareClassName starts as the
     * own class's name when className is set.
     */
    override fun initCompareView() {
        super.initCompareView()
        initBarChart()
        compareAdapter = CompareAdapter(examId ?: "", className ?: "")
        val manager = LearnAnalysisNewSingleSubjectFragmentInitCompareViewInlinedApplyLambda1(context2, this)
        with(requireView().findViewById<RecyclerView>(R.id.rvCompareView)) {
            layoutManager = manager
            adapter = compareAdapter
        }

        formAdapter = FormAdapter(examId ?: "")
        requireView().findViewById<RecyclerView>(R.id.rvFormContent).layoutManager = LearnAnalysisNewSingleSubjectFragmentInitCompareViewInlinedApplyLambda2(context2, this)
        requireView().findViewById<RecyclerView>(R.id.rvFormContent).adapter = formAdapter
        className?.apply {
            compareClassName = this@apply
        }

        // Picking an item stores the chosen name and redraws the trend through getCompareScopes,
        // which rebuilds the own-plus-compare exam list when the name is a class.
        classDialog = BottomGridDialog(context2, "选择对比班级", emptyList()) {
            classDialog?.run {
                compareClassName = datas[it]
                updateTrendChart(getCompareScopes())
            }
        }.apply {
            // The dialog's item labels are produced by classNameFormatter.
            setOnSetTextListener {
                classNameFormatter(it)
            }
        }
    }

    /**
     * Version 0 hides the form/chart switch. Then a new presenter is created and all page data is
     * requested; showRankLevel calls this again after a level change.
     */
    override fun initScoreViews() {
        if (teacherAppVersion == 0) {
            requireView().findViewById<LinearLayout>(R.id.formChartSwitchSingleLl).visibility = View.GONE
        }

        presenter = LearnAnalysisSingleSubjectPresenter(this)
        initPage()
    }

    /**
     * Wires all click handlers. The sort helpers and classDialog they use must already exist when
     * a click arrives.
     */
    override fun initListener() {
        super.initListener()
        requireView().findViewById<ImageView>(R.id.trendLeftIv).onClick {
            // The bar chart pages eight bars per click. If more than eight bars lie to the left,
            // it moves back eight; otherwise it snaps to -0.5 and passes -1, which disables the
            // left arrow. For example, lowestVisibleX 3.5 snaps to the start, and 11.5 moves to
            // 3.5 and passes 3.
            val lowestVisibleX =  requireView().findViewById<BarChart>(R.id.chart).lowestVisibleX
            if (lowestVisibleX > 8) {
                requireView().findViewById<BarChart>(R.id.chart).moveViewToX(lowestVisibleX - 8)
                updateTrendArrows(lowestVisibleX.toInt() - 8)
            } else if (0 <= lowestVisibleX.toInt() && 8 >= lowestVisibleX.toInt()) {
                requireView().findViewById<BarChart>(R.id.chart).moveViewToX(-0.5f)
                updateTrendArrows(-1)
            }
        }

        requireView().findViewById<ImageView>(R.id.trendRightIv).onClick {
            // Moves forward eight bars unless that would pass the end; in that case it snaps to
            // the last eight. For example, with 20 bars and a view of 3.5 to 11.5: 19.5 < 20, so
            // it moves to 11.0 and passes 11. From 11.0 to 19.0 it snaps to 11.5 and passes 12,
            // which disables the right arrow.
            val highestVisibleX = requireView().findViewById<BarChart>(R.id.chart).highestVisibleX
            val lowestVisibleX = requireView().findViewById<BarChart>(R.id.chart).lowestVisibleX
            if (highestVisibleX + 8 < barCount) {
                requireView().findViewById<BarChart>(R.id.chart).moveViewToX(8 + lowestVisibleX + BAR_SCROLL_OFFSET)
                updateTrendArrows(lowestVisibleX.toInt() + 8)
            } else {
                requireView().findViewById<BarChart>(R.id.chart).moveViewToX(barCount - 8 + BAR_SCROLL_OFFSET)
                updateTrendArrows(barCount - 8)
            }
        }

        // Switches to the table; the flag must be set before isPublished reads it. The two buttons
        // swap backgrounds and text colors so the selected one uses c01.
        requireView().findViewById<TextView>(R.id.formBtn).onClick {
            // 切换到表格
            isHasExtraData = false
            isPublished()
            requireView().findViewById<TextView>(R.id.formBtn).setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            requireView().findViewById<TextView>(R.id.formBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            requireView().findViewById<TextView>(R.id.chartBtn).setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            requireView().findViewById<TextView>(R.id.chartBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))

            // 点击切换视图
            logOperation(5103, examId)
        }

        requireView().findViewById<TextView>(R.id.chartBtn).onClick {
            // 切换到图表
            isHasExtraData = true
            isPublished()
            requireView().findViewById<TextView>(R.id.chartBtn).setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            requireView().findViewById<TextView>(R.id.chartBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            requireView().findViewById<TextView>(R.id.formBtn).setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            requireView().findViewById<TextView>(R.id.formBtn).setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))

            //点击切换视图
            logOperation(5103, examId)
        }

        requireView().findViewById<TextView>(R.id.directionSelectTv).onClick {
            // Toggles orientation and re-renders with the same branches as isPublished. The label
            // shows the new state, "纵向" for vertical and "横向" for horizontal, with a matching left
            // icon and 6dp padding.
            isAxisAdjusted = !isAxisAdjusted
            val drawable: Drawable? = if (isAxisAdjusted) {
                ContextCompat.getDrawable(context2, R.drawable.xqfx_btn_zx)
            } else {
                ContextCompat.getDrawable(context2, R.drawable.xqfx_btn_hx)
            }
            if (isAxisAdjusted) {
                requireView().findViewById<TextView>(R.id.directionSelectTv).text = "纵向"
                if (isHasExtraData) {
                    resetVisibilityFlags()
                } else {
                    setFormData(classList)
                }
            } else {
                requireView().findViewById<TextView>(R.id.directionSelectTv).text = "横向"
                if (isHasExtraData) {
                    initScoreListeners()
                } else {
                    setFormData(classList)
                }
            }
            requireView().findViewById<TextView>(R.id.directionSelectTv).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            requireView().findViewById<TextView>(R.id.directionSelectTv).compoundDrawablePadding = context2.dp2px(6f)
            //点击横纵向
            logOperation(5102, examId)
        }

        // Each header sorts classList by its own column and resets the other five helpers' state,
        // so a later click on another header starts over with a descending sort. The table is then
        // redrawn from the reordered list.
        requireView().findViewById<LinearLayout>(R.id.examNumLL).onClick {
            examNUmSortHelper.sortList(classList)
            gradeTopSortHelper.resetSortState()
            avgSortHelper.resetSortState()
            excellentRateSortHelper.resetSortState()
            goodRateSortHelper.resetSortState()
            passRateSortHelper.resetSortState()
            setFormData(classList)
        }

        requireView().findViewById<LinearLayout>(R.id.gradeTopLL).onClick {
            examNUmSortHelper.resetSortState()
            gradeTopSortHelper.sortList(classList)
            avgSortHelper.resetSortState()
            excellentRateSortHelper.resetSortState()
            goodRateSortHelper.resetSortState()
            passRateSortHelper.resetSortState()
            setFormData(classList)
        }

        requireView().findViewById<LinearLayout>(R.id.avgLl).onClick {
            examNUmSortHelper.resetSortState()
            gradeTopSortHelper.resetSortState()
            avgSortHelper.sortList(classList)
            excellentRateSortHelper.resetSortState()
            goodRateSortHelper.resetSortState()
            passRateSortHelper.resetSortState()
            setFormData(classList)
        }

        requireView().findViewById<LinearLayout>(R.id.excellentRateLl).onClick {
            examNUmSortHelper.resetSortState()
            gradeTopSortHelper.resetSortState()
            avgSortHelper.resetSortState()
            excellentRateSortHelper.sortList(classList)
            goodRateSortHelper.resetSortState()
            passRateSortHelper.resetSortState()
            setFormData(classList)
        }

        requireView().findViewById<LinearLayout>(R.id.goodRateLl).onClick {
            examNUmSortHelper.resetSortState()
            gradeTopSortHelper.resetSortState()
            avgSortHelper.resetSortState()
            excellentRateSortHelper.resetSortState()
            goodRateSortHelper.sortList(classList)
            passRateSortHelper.resetSortState()
            setFormData(classList)
        }

        requireView().findViewById<LinearLayout>(R.id.passRateLl).onClick {
            examNUmSortHelper.resetSortState()
            gradeTopSortHelper.resetSortState()
            avgSortHelper.resetSortState()
            excellentRateSortHelper.resetSortState()
            goodRateSortHelper.resetSortState()
            passRateSortHelper.sortList(classList)
            setFormData(classList)
        }


        // 班级选择
        requireView().findViewById<TextView>(R.id.choiceGradeTv).onClick {
            // When the dialog is null the comparison is false, so nothing opens.
            if (classDialog?.isShowing == false) {
                classDialog?.show()
            }
        }

        requireView().findViewById<ImageView>(R.id.trendLeftPortaitIv).onClick {
            // Pages the trend chart back by three exams, clamped at 0. examTrendList.size is the
            // total used to set the arrow states.
            val i = requireView().findViewById<LineChart>(R.id.trendChart).lowestVisibleX.toInt()
            if (i > 3) {
                requireView().findViewById<LineChart>(R.id.trendChart).moveViewToX(i - 3f)
                updateTrendArrowsPortait((i - 3), examTrendList.size)
            } else {
                requireView().findViewById<LineChart>(R.id.trendChart).moveViewToX(0f)
                updateTrendArrowsPortait(0, examTrendList.size)
            }
        }

        requireView().findViewById<ImageView>(R.id.trendRightPortaitTv).onClick {
            // Moves forward by i + 3 - 1 only while that start stays below the last index. For
            // example, with 10 exams and start 0, it moves to 2 and updateTrendArrowsPortait(2,
            // 10) keeps the right arrow enabled, since 5 < 9.
            val i = requireView().findViewById<LineChart>(R.id.trendChart).lowestVisibleX.toInt()
            if (i + 3f - 1 < examTrendList.size - 1) {
                requireView().findViewById<LineChart>(R.id.trendChart).moveViewToX(i + 3f - 1)
                updateTrendArrowsPortait((i + 3 - 1), examTrendList.size)
            }
        }
    }

    override fun initOverview() {
        super.initOverview()
        // Attaches the single-subject overview explanation title and text to its ExplainTextView.
        requireView().findViewById<ExplainTextView>(R.id.subjectOverViewETV).setExplainContent("整体概览说明（单科）", ExplainTextConstants.instance.buildSubjectScoreHint(context2))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with EventBus so refreshInvite receives InviteEvent.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the class dialog if it is still showing, so it does not outlive the fragment.
        classDialog?.run {
            if (isShowing) dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops InviteEvent delivery once the view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initScoreRateView() {
        // The parameter-settings click is handled by the closure, which receives this fragment.
        requireView().findViewById<TextView>(R.id.parameterSettingTv).setOnClickListener(LearnAnalysisNewSingleSubjectFragmentInitScoreRateViewClosure(this))
    }

    override fun showNoRankState() {
        // Empty state for the rank change list: the list, its shield and the "view more" link are
        // hidden. The message says there are no improved students in progress mode, or no
        // regressed students otherwise, and points to the score report.
        requireView().findViewById<TextView>(R.id.noRankTv).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.rankProgressLl).visibility = View.GONE
        requireView().findViewById<ShieldImageView>(R.id.rankShieldIv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.viewMoreStuTv).visibility = View.GONE
        if (isProgressMode()) {
            requireView().findViewById<TextView>(R.id.noRankTv).text = "当前无进步学生，去直接看成绩单吧！"
        } else {
            requireView().findViewById<TextView>(R.id.noRankTv).text = "当前无退步学生，去直接看成绩单吧！"
        }
    }

    override fun showSetFailed() {
        showToast("设置失败")
    }

    /**
     * Delivered on the main thread, so showInvite can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshInvite(event: InviteEvent) {
        showInvite(event.isShowInvite, event.stuNum)
    }

    override fun reloadAfterUpdate() {
        // Closes the parameter popup and reloads; requestScoreRate is issued here and again inside
        // initPage.
        parameterSettingPopWindow?.dismiss()
        presenter?.requestScoreRate(examId, paperId)
        initPage()
    }

    override fun refreshProgressList() {
        // The explanation title and text switch between the top-five improved and top-five
        // regressed versions based on isProgressMode.
        requireView().findViewById<ExplainTextView>(R.id.classRankTv).setExplainContent(if (isProgressMode()) "班级进步前五名说明（单科）" else "班级退步前五名说明（单科）"
                , ExplainTextConstants.instance.buildRankChangeTopFiveTextHint(context2, isProgressMode()))
    }

    override fun refreshFallList() {
        // Mirror of refreshScoreList: shows the rank list with the range-setting text visible, or
        // the shield image with its rank icon when isRankMode2Shield2 holds.
        requireView().findViewById<LinearLayout>(R.id.scoreLl).visibility =View.GONE
        requireView().findViewById<TextView>(R.id.noShowTv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.rangeSettingTv).visibility = View.VISIBLE
        if (isRankMode2Shield2()) {
            requireView().findViewById<LinearLayout>(R.id.rankLl).visibility = View.GONE
            requireView().findViewById<ShieldImageView>(R.id.ShieldIv).setShieldIcon(true, R.drawable.xqfx_bg_pbtb)
            requireView().findViewById<ShieldImageView>(R.id.ShieldIv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.rankLl).visibility = View.VISIBLE
            requireView().findViewById<ShieldImageView>(R.id.ShieldIv).visibility = View.GONE
        }
    }

    override fun onRequestError(yxHttpResult: YxHttpResult<Any>?) {
        // Closes the parameter popup and shows the result's message; a null result passes a null
        // message.
        parameterSettingPopWindow?.dismiss()
        ToastUtils.showLong(activity, yxHttpResult?.message)
    }

    // 切换图表
    override fun setChartVisible(isVisible: Boolean) {
        // Always switches to the vertical chart container. true hides the trend chart and arrows
        // and lets updateRankImage fill the space. false shows the chart, first refreshes the
        // dialog's candidates so compareClassName is valid, then redraws.
        requireView().findViewById<FrameLayout>(R.id.formFl).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.chatFl).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.chartLl).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.chartPortaitLl).visibility = View.VISIBLE
        if (isVisible) {
            requireView().findViewById<LineChart>(R.id.trendChart).visibility = View.GONE
            updateRankImage()
            requireView().findViewById<LinearLayout>(R.id.trendMovementLl).visibility = View.GONE
        } else {
            requireView().findViewById<LineChart>(R.id.trendChart).visibility = View.VISIBLE
            requireView().findViewById<ShieldImageView>(R.id.shieldTrendChartTv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.trendMovementLl).visibility = View.VISIBLE
            updateCompareClassDialog()
            updateTrendChart(getCompareScopes())
        }
    }

    /**
     * i is the index of the first visible bar. Left is disabled below 0, and right is disabled
     * once the window of eight reaches barCount. For example, with barCount 12, i = 4 disables
     * only right and i = -1 disables only left.
     */
    private fun updateTrendArrows(i: Int) {
        requireView().findViewById<ImageView>(R.id.trendRightIv).isEnabled = true
        requireView().findViewById<ImageView>(R.id.trendLeftIv).isEnabled = true
        if (i < 0) {
            requireView().findViewById<ImageView>(R.id.trendLeftIv).isEnabled = false
        }
        if ((i + 8) >= barCount) {
            requireView().findViewById<ImageView>(R.id.trendRightIv).isEnabled = false
        }
    }

    /**
     * i is the first visible exam and j is the exam count. Left is disabled at 0, and right is
     * disabled once i + 3 reaches the last index. For example, with j = 6, i = 2 disables right,
     * since 5 >= 5.
     */
    private fun updateTrendArrowsPortait(i: Int, j: Int) {
        requireView().findViewById<ImageView>(R.id.trendLeftPortaitIv).isEnabled = true
        requireView().findViewById<ImageView>(R.id.trendRightPortaitTv).isEnabled = true
        if (i <= 0) {
            requireView().findViewById<ImageView>(R.id.trendLeftPortaitIv).isEnabled = false
        }
        if (i + 3 >= j - 1) {
            requireView().findViewById<ImageView>(R.id.trendRightPortaitTv).isEnabled = false
        }
    }

    override fun showRankItems(list: List<ComparisionItem>, iconList: List<Int>) {
        // An empty list only shows the no-rank text; the list and link visibility stay as they
        // were.
        if (list.size <= 0) {
            requireView().findViewById<TextView>(R.id.noRankTv).visibility = View.VISIBLE
        } else {
            // 1-4人不需要查看更多，超出这个范围后都需要查看更多按钮
            val rankCount = list.size
            // Sizes 1 to 4 show just the list; anything above 4 also shows the "view more" link.
            // For example, 3 items show the list only, and 6 items show the list and the link.
            if (rankCount !in 1..4) {
                progressAdapter.setData(list, iconList, isProgressMode())
                requireView().findViewById<LinearLayout>(R.id.rankProgressLl).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.viewMoreStuTv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.rankProgressLl).visibility = View.VISIBLE
                progressAdapter.setData(list, iconList, isProgressMode())
            }
        }
    }

    // 设置人数格子
    override fun showRankDistribution(rankDistribution: SingleRankDistribution?) {
        // Fills the four score bands and the four A to D levels with counts, grade counts and
        // percentages, and lists student names per band. It then settles the shield flags and
        // chooses which list to show. A null distribution changes nothing.
        rankDistribution?.run {
            requireView().findViewById<TextView>(R.id.excellentNumTv).text = excellentNum.toString()
            requireView().findViewById<TextView>(R.id.excellentGradeNumTv).text = excellentGradeNum.toString()
            // Percent fields are fractions: each is multiplied by 100, formatted with a digit
            // count of 0, and given a "%" suffix.
            requireView().findViewById<TextView>(R.id.excellentPercentTv).text = (excellentPercent * 100).formatHalfDown(0) + "%"
            requireView().findViewById<TextView>(R.id.goodNumTv).text = goodNum.toString()
            requireView().findViewById<TextView>(R.id.goodGradeNumTv).text = goodGradeNum.toString()
            requireView().findViewById<TextView>(R.id.goodPercentTv).text = (goodPercent * 100).formatHalfDown(0) + "%"
            requireView().findViewById<TextView>(R.id.passNumTv).text = passNum.toString()
            requireView().findViewById<TextView>(R.id.passGradeNumTv).text = passGradeNum.toString()
            requireView().findViewById<TextView>(R.id.passPercentTv).text = (passPercent * 100).formatHalfDown(0) + "%"
            requireView().findViewById<TextView>(R.id.failNumTv).text = failNum.toString()
            requireView().findViewById<TextView>(R.id.failGradeNumTv).text = failGradeNum.toString()
            requireView().findViewById<TextView>(R.id.failPercentTv).text = (failPercent * 100).formatHalfDown(0) + "%"

            // 设置姓名
            setData(excellentList, requireView().findViewById(R.id.excellentPeopleFl))
            setData(goodList, requireView().findViewById(R.id.goodPeopleFl))
            setData(passList, requireView().findViewById(R.id.passPeopleFl))
            setData(failList, requireView().findViewById(R.id.failPeopleFl))

            // 设置 A B C D 的数量和百分比
            requireView().findViewById<TextView>(R.id.levelANumTv).text = levelANum.toString()
            requireView().findViewById<TextView>(R.id.levelAGradeNumTv).text = levelAGradeNum.toString()
            requireView().findViewById<TextView>(R.id.levelAPercentTv).text = (levelAPercent * 100).formatHalfDown(0) + "%"
            requireView().findViewById<TextView>(R.id.levelBNumTv).text = levelBNum.toString()
            requireView().findViewById<TextView>(R.id.levelBGradeNumTv).text = levelBGradeNum.toString()
            requireView().findViewById<TextView>(R.id.levelBPercentTv).text = (levelBPercent * 100).formatHalfDown(0) + "%"
            requireView().findViewById<TextView>(R.id.levelCNumTv).text = levelCNum.toString()
            requireView().findViewById<TextView>(R.id.levelCGradeNumTv).text = levelCGradeNum.toString()
            requireView().findViewById<TextView>(R.id.levelCPercentTv).text = (levelCPercent * 100).formatHalfDown(0) + "%"
            requireView().findViewById<TextView>(R.id.levelDNumTv).text = levelDNum.toString()
            requireView().findViewById<TextView>(R.id.levelDGradeNumTv).text = levelDGradeNum.toString()
            requireView().findViewById<TextView>(R.id.levelDPercentTv).text = (levelDPercent * 100).formatHalfDown(0) + "%"

            // 设置姓名
            setData(levelAList, requireView().findViewById(R.id.levelAPeopleFl))
            setData(levelBList, requireView().findViewById(R.id.levelBPeopleFl))
            setData(levelCList, requireView().findViewById(R.id.levelCPeopleFl))
            setData(levelDList, requireView().findViewById(R.id.levelDPeopleFl))

            // 初始化 A B C D 的标题
            showLevel(rankDistribution.level)

            // 设置盖章状态
            chartShield = rankDistribution.isStudentScoreValueShield
            // These server flags are the starting values; the checks below can replace them.
            rankShield = rankDistribution.isGradeRankValueShield

            // 单个分数的盖章逻辑
            if (!isRankMode2Shield()) {
                // When the mode-2 check does not hold, the score shield is recomputed: true if the
                // student score, grade score stat or class score stat shield applies to the exam.
                chartShield = ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE) || ShieldHelper.isShielded(examId, ShieldType.GRADE_SCORE_STAT) || ShieldHelper.isShielded(examId, ShieldType.CLASS_SCORE_STAT)
            }

            // 单个年级排名的盖章逻辑
            if (!isRankMode2Shield2()) {
                // Likewise, the rank shield falls back to the grade rank shield alone.
                rankShield = ShieldHelper.isShielded(examId, ShieldType.GRADE_RANK)
            }

            // isRankModeOrFlag chooses between the score-band list and the rank list.
            if (isRankModeOrFlag()) {
                refreshScoreList()
            } else {
                refreshFallList()
            }
        }
    }

    private fun setData(items: List<Comparison>, parent: FlexboxLayout) {
        // Replaces parent's children with one name chip per student, each with its own click
        // listener built from the chip, the student and parent. An empty list shows the no-people
        // placeholder at full width instead.
        parent.removeAllViews()
        if (items.isNotEmpty()) {
            items.forEach {
                val itemView = LayoutInflater.from(context2).inflate(R.layout.layout_learn_analysis_rank_distribution_item, null)
                val numTv = itemView.findViewById<TextView>(R.id.numTv)
                numTv.text = it.studentName
                itemView.setOnClickListener(LearnAnalysisNewSingleSubjectFragmentSetDataInlinedApplyLambda1(itemView, it, parent))
                parent.addView(itemView)
            }
        } else {
            parent.addView(
                    LayoutInflater.from(context2).inflate(R.layout.view_class_no_people, null)
                    , LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    override fun showRankLevel(rankLevel: RankLevel?) {
        // A non-empty level list updates the level titles and runs initScoreViews, which builds a
        // new presenter and requests all data again. A null or empty result only closes the popup.
        parameterSettingPopWindow?.dismiss()
        if (rankLevel?.level?.isNotEmpty() == true) {
            showLevel(rankLevel.level)
            initScoreViews()
        }
    }

    override fun showAvgCompare(paper: Paper?) {
        // Main data callback. When there are at least two classes, it sorts them with the
        // comparator closure, stores them in classList, and fills the "年级前N名" (top N of the grade)
        // labels from gradeTopNRankRange. When the paper has trend exams, it prepares the trend
        // lists. It then runs the bar chart, layout, shield and table steps in that order.
        if (paper != null) {
            val classes = paper.classes
            if (classes != null && classes.size > 1) {
                classes.sortWith(LearnAnalysisNewSingleSubjectFragmentShowAvgCompareInlinedSortByDescendingClosure())
            }
        }
        classList = paper?.classes
        requireView().findViewById<TextView>(R.id.portaitGradeBeforeTv).text = "年级前" + (paper?.gradeTopNRankRange) + "名"
        requireView().findViewById<PortaitCheckItemView>(R.id.checkItem).setBeforeContent("年级前" + (paper?.gradeTopNRankRange) + "名")

        val localExam = paper?.localExam
        if (localExam != null && localExam.isNotEmpty()) {
            // examTrendList holds this same list object, so the in-place sort below reorders it
            // too.
            examTrendList = localExam as MutableList<ExamTrend.ExamsBean>
            val list = examTrendList
            // 按考试时间排序
            Collections.sort(list) { o1, o2 -> compareValues(o1.eventTime, o2.eventTime) }
            // Built after sorting, so the selector sees the exams in time order.
            compareSelector = SubjectCompareShieldUtils.buildSubjectCompareSelector(examTrendList, myClassName)
            filterCurrentClassExams(list)
            // Scope names and the default scope come from the helper. compareClassName starts as
            // that default, replacing the className set in initCompareView.
            compareClassNames = DiagnosisClassChoiceScopeHelper.getScopeNames(list)
            compareClassName = DiagnosisClassChoiceScopeHelper.getDefaultScope()
            resetVisibilityFlags()
        }

        requireView().findViewById<TextView>(R.id.gradeTopTv).text = "年级前" + paper?.gradeTopNRankRange + "名"
        setBarChartData(classList)
        initScoreListeners()
        // initEvents changes the beans of this same list, so setFormData sees the computed shield
        // flags and texts.
        val list = classList
        initEvents()
        setFormData(list)

        // When the shield-first flag is already set and markPaperRead returns false, the method
        // returns before setting the flag; otherwise the flag is set to true.
        if (TeacherSp.isShieldFirst()) {
            if (!BuryingPointUtils.markPaperRead(paperId ?: "-1")) {
                return
            }
        }
        TeacherSp.setShieldFirst(true)
    }

    private var examClassNamesUnused = Unit

    private fun collectClassNames(examsBean: ExamTrend.ExamsBean) {
        // Appends the exam's class names that are neither the own class nor already in
        // examClassNames when the scan starts. For example, with [A] listed, an exam with classes
        // [A, Mine, B] adds B.
        examsBean.classes.filter {
            it.className != myClassName && !examClassNames.contains(it.className)
        }.forEach {
            examClassNames.add(it.className)
        }
    }

    private fun setTrendChartData(checkedItems: List<ExamTrend.ExamsBean>, mEntries1: ArrayList<Entry>, mEntries2: ArrayList<Entry>) {
        // Builds two cubic line sets, the own class in b24 with filled circles and the compare
        // class in r23. X positions are labelled from checkedItems, and a three-unit window is
        // shown at the end. For example, 6 exams give moveViewToX(2) and
        // updateTrendArrowsPortait(2, 6), which disables the right arrow.
        requireView().findViewById<LineChart>(R.id.trendChart).xAxis.axisMinimum = 0f
        requireView().findViewById<LineChart>(R.id.trendChart).xAxis.valueFormatter = LearnAnalysisNewSingleSubjectFragmentSetTrendChartDataInlinedApplyLambda1(checkedItems)
        requireView().findViewById<LineChart>(R.id.trendChart).resetScale()

        // Own-class line: highlight enabled but without indicator lines, values hidden, and a fill
        // color set on it.
        var set1 = LineDataSet(mEntries1, "DataSet 1")
        // 曲线颜色
        set1.color = ContextCompat.getColor(context2, R.color.b24)
        // 圆圈颜色
        set1.setCircleColor(ContextCompat.getColor(context2, R.color.b24))
        // 圆圈内部颜色
        set1.setCircleHoleColor(ContextCompat.getColor(context2, R.color.b24))

        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.lineWidth = 1f
        set1.isHighlightEnabled = true
        set1.setDrawCircleHole(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 51
        set1.circleRadius = 3f
        set1.circleHoleRadius = 2f
        set1.fillColor = ContextCompat.getColor(context2, R.color.r01)
        set1.valueTextColor = ContextCompat.getColor(context2, R.color.r12)
        set1.valueTextSize = 9f
        set1.setDrawHighlightIndicators(false)

        // 对比班级曲线
        var set2 = LineDataSet(mEntries2, "DataSet 1")
        set2.color = ContextCompat.getColor(context2, R.color.r23)
        set2.setCircleColor(ContextCompat.getColor(context2, R.color.r23))
        set2.setCircleHoleColor(ContextCompat.getColor(context2, R.color.r23))
        set2.setDrawValues(false)
        set2.circleRadius = 3f
        set2.circleHoleRadius = 2f

        set2.mode = LineDataSet.Mode.CUBIC_BEZIER
        set2.lineWidth = 1f
        set2.setDrawCircleHole(true)
        set2.setDrawHighlightIndicators(false)

        //数据集合
        val dataSets = ArrayList<ILineDataSet>()
        // The order matters: index 0 is the own class and index 1 the compare class, matching the
        // entries from setTrendChartDataLists.
        dataSets.add(set1) // add the datasets
        dataSets.add(set2)

        requireView().findViewById<LineChart>(R.id.trendChart).data = LineData(dataSets)
        // Only three x units are visible; the portrait arrows page through the rest.
        requireView().findViewById<LineChart>(R.id.trendChart).setVisibleXRangeMaximum(3f)
        requireView().findViewById<LineChart>(R.id.trendChart).moveViewToX(checkedItems.size - 1 - 3f)
        updateTrendArrowsPortait(checkedItems.size - 1 - 3, checkedItems.size)
    }

    private fun showInvite(showInvite: Boolean, stuNum: Int?) {
        // Shows or hides the invite banner. The text is formatted with stuNum, and the first place
        // where that number's text appears is colored. For example, stuNum 12 colors the two
        // characters where "12" first appears. The nullable view is used, so nothing happens when
        // no view exists.
        if (showInvite) {
            view?.findViewById<View>(R.id.inviteGroup)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.inviteLl)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.inviteContentTv)?.let {
                val content = getString(R.string.home_invite_parent, stuNum)
                val spannable = SpannableString(content)
                val span = ForegroundColorSpan(Color.parseColor("#FF681D"))
                val start = content.indexOf(stuNum.toString())
                spannable.setSpan(span, start, stuNum.toString().length + start, 17)
                it.text = spannable
            }
            view?.findViewById<TextView>(R.id.inviteContentTv)?.isSelected = true
            view?.findViewById<TextView>(R.id.inviteTv)?.onClick {
                jump2InviteWebView(stuNum)
            }
        } else {
            view?.findViewById<View>(R.id.inviteGroup)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.inviteLl)?.visibility = View.GONE
        }
    }

    private fun jump2InviteWebView(stuNum: Int?) {
        // Reports the event, then opens the invite page only when the stored teacher session
        // parses and lists at least one class. The URL uses the stored class id (or "") and stuNum
        // (or 0).
        EventUtils.reportEvent(context2, "sy_xqfx_yqzc")
        val teacherInfo = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)
        if (teacherInfo != null && !ListUtils.isEmpty(teacherInfo.classes)) {
            val classInfo = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
            val intent = Intent(context2, WebViewActivity::class.java)
            intent.putExtra("url", CommonConstants.buildInviteUrl(classInfo?.id ?: "", stuNum ?: 0, "", 0))
            context2.startActivity(intent)
        }
    }

    // 本班与选定班级的对比数据
    private fun showGroupStat(compareName: String) {
        // Rebuilds allClassTrendExams from examTrendList. Each exam that contains the own class
        // becomes a copy whose classes are the own-class entries followed by the entries named
        // compareName. Exams without the own class are dropped, and exams without the compare
        // class keep only the own entries. For example, E1 [A, Mine] with compareName A gives
        // [Mine, A].
        allClassTrendExams.clear()
        examTrendList.forEach {
            val compareClasses = arrayListOf<ExamTrend.ClassesBean>()
            it.classes.forEach { grouped ->
                if (grouped.className == compareName) {
                    compareClasses.add(grouped)
                }
            }
            val myClasses = arrayListOf<ExamTrend.ClassesBean>()
            it.classes.forEach { mine ->
                if (mine.className == myClassName) {
                    myClasses.add(mine)
                }
            }
            if (myClasses.isNotEmpty()) {
                val exam = ExamTrend.ExamsBean()
                exam.apply {
                    allPublished = it.allPublished
                    papersAllPublished = it.papersAllPublished
                    eventTime = it.eventTime
                    examName = it.examName
                    grade = it.grade
                    examId = it.examId
                    paperGrade = it.paperGrade
                    examType = it.examType
                    gradeGroups = it.gradeGroups
                    groups = it.groups
                    mode = it.mode
                    val classesList = arrayListOf<ExamTrend.ClassesBean>()
                    classesList.addAll(myClasses)
                    classesList.addAll(compareClasses)
                    classes = classesList
                    allClassTrendExams.add(this)
                }
            }
        }
    }

    override fun getDatasHolder() {}

    override fun showScoreRate(scoreRate: ScoreRate?) {
        // Keeps the thresholds and shows them as "优秀≥x% 良好≥y% 及格≥z%" (excellent, good, pass); with
        // a null rate, each slot shows "null".
        this.scoreRate = scoreRate
        requireView().findViewById<TextView>(R.id.scoreRateTv).text = "优秀≥${scoreRate?.excellent}% 良好≥${scoreRate?.good}% 及格≥${scoreRate?.pass}%"
    }

    override fun showSubjectStatistics(subjectStatistics: SubjectStatistics?) {
        // Stores the statistics, then rebuilds the scope dialog and the own-class statistics.
        this.subjectStatistics = subjectStatistics
        initScopeSelectedDialog()
        showMyClassStat()
    }

    override fun showImproveAndFallLists(improveList: List<ComparisionItem>, fallList: List<ComparisionItem>) {
        // Replaces the contents of both lists rather than the list objects, then adjusts the
        // scroll margin.
        fallItems.clear()
        progressItems.clear()
        fallItems.addAll(fallList)
        progressItems.addAll(improveList)
        adjustScrollMargin()
    }

    /**
     * 内部类，年级前n名
     */
    inner class GradeTopSortHelper : SortHelper() {
        /**
         * Ascending by topNCount. Collections.sort works in place on classList itself, and only
         * this header gets the ascending icon after all six are reset.
         */
        override fun sortDown(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o1.topNCount.compareTo(o2.topNCount) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.gradeTopIndicatorIv).setImageResource(R.drawable.marking_icon_sx)
                }
            }
        }

        /**
         * Descending by topNCount, with the descending icon on this header.
         */
        override fun sortUp(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o2.topNCount.compareTo(o1.topNCount) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.gradeTopIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgc)
                }
            }
        }
    }

    inner class ExamNumSortHelper : SortHelper() {
        /**
         * Ascending by examNumCount, using the examNumIv indicator.
         */
        override fun sortDown(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o1.examNumCount.compareTo(o2.examNumCount) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.examNumIv).setImageResource(R.drawable.marking_icon_sx)
                }
            }
        }

        /**
         * Descending by examNumCount.
         */
        override fun sortUp(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o2.examNumCount.compareTo(o1.examNumCount) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.examNumIv).setImageResource(R.drawable.marking_icon_xlbgc)
                }
            }
        }
    }

    /**
     * 内部类，平均分
     */
    inner class AvgSortHelper : SortHelper() {
        /**
         * Ascending by class average.
         */
        override fun sortDown(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o1.avg.compareTo(o2.avg) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.avgIndicatorIv).setImageResource(R.drawable.marking_icon_sx)
                }
            }
        }

        /**
         * Descending by class average; this matches the first click on the average header.
         */
        override fun sortUp(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o2.avg.compareTo(o1.avg) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.avgIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgc)
                }
            }
        }
    }

    /**
     * 内部类，优秀率
     */
    inner class ExcellentRateSortHelper : SortHelper() {
        /**
         * Ascending by excellentRate.
         */
        override fun sortDown(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o1.excellentRate.compareTo(o2.excellentRate) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.excellentRateIndicatorIv).setImageResource(R.drawable.marking_icon_sx)
                }
            }
        }

        /**
         * Descending by excellentRate.
         */
        override fun sortUp(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o2.excellentRate.compareTo(o1.excellentRate) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.excellentRateIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgc)
                }
            }
        }
    }

    /**
     * 内部类，良好率
     */
    inner class GoodRateSortHelper : SortHelper() {
        /**
         * Ascending by goodRate.
         */
        override fun sortDown(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o1.goodRate.compareTo(o2.goodRate) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.goodRateIndicatorIv).setImageResource(R.drawable.marking_icon_sx)
                }
            }
        }

        /**
         * Descending by goodRate.
         */
        override fun sortUp(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o2.goodRate.compareTo(o1.goodRate) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.goodRateIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgc)
                }
            }
        }
    }

    /**
     * 内部类，及格率
     */
    inner class PassRateSortHelper : SortHelper() {
        /**
         * Ascending by passRate.
         */
        override fun sortDown(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o1.passRate.compareTo(o2.passRate) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.passRateIndicatorIv).setImageResource(R.drawable.marking_icon_sx)
                }
            }
        }

        /**
         * Descending by passRate.
         */
        override fun sortUp(classList: List<Paper.ClassesBean>?) {
            classList?.run {
                if (isNotEmpty()) {
                    Collections.sort(classList) { o1, o2 -> o2.passRate.compareTo(o1.passRate) }
                    resetIndicators()
                    requireView().findViewById<ImageView>(R.id.passRateIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgc)
                }
            }
        }
    }

    /**
     * 排序抽象类
     */
    abstract inner class SortHelper {
        /**
         * Each header owns one helper. The abstract sortDown and sortUp sort ascending and
         * descending respectively, and this state decides which one the next click runs.
         */
        var sortState = 0 // 0 - 未排序 | 1 - 上次执行 sortDown | 2 - 上次执行 sortUp

        private fun markSortedUp() {
            sortState = 1
        }

        private fun markSortedDown() {
            sortState = 2
        }

        fun resetSortState() {
            sortState = 0
        }

        /**
         * Puts the neutral icon on all six headers, so only the header just sorted shows a
         * direction.
         */
        protected fun resetIndicators() {
            requireView().findViewById<ImageView>(R.id.examNumIv).setImageResource(R.drawable.marking_icon_xlbgb)
            requireView().findViewById<ImageView>(R.id.gradeTopIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgb)
            requireView().findViewById<ImageView>(R.id.avgIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgb)
            requireView().findViewById<ImageView>(R.id.excellentRateIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgb)
            requireView().findViewById<ImageView>(R.id.goodRateIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgb)
            requireView().findViewById<ImageView>(R.id.passRateIndicatorIv).setImageResource(R.drawable.marking_icon_xlbgb)
        }

        /**
         * Alternates direction per click. State 0 or 1 runs sortUp (descending) and moves to 2;
         * state 2 runs sortDown (ascending) and moves to 1. For example, three clicks on one
         * header give descending, ascending, descending.
         */
        fun sortList(classList: List<Paper.ClassesBean>?) {
            when (sortState) {
                1 -> {
                    sortUp(classList)
                    markSortedDown()
                }
                2 -> {
                    sortDown(classList)
                    markSortedUp()
                }
                else -> {
                    sortUp(classList)
                    markSortedDown()
                }
            }
        }

        fun onSortCleared() {}

        protected abstract fun sortDown(classList: List<Paper.ClassesBean>?)
        protected abstract fun sortUp(classList: List<Paper.ClassesBean>?)
    }
}
