/*
 * Presents one subject's class comparison for a paper as a bar chart, a trend line chart or one of
 * two tables. initData builds a presenter and requests the paper. The result arrives in
 * showAvgCompare, which keeps the class list, sorts the exam history by time, derives the trend
 * lists and dialog options, computes shield flags and texts for each class, and then lets
 * refreshData choose a view from isStandardAxis and isShowChartData. The classes list is shared by
 * the bar chart, the class table and six inner sort helpers that reorder it in place, while
 * examsList feeds the exam table and the trend lists. compareClassName, picked in the bottom
 * dialog or reset by updateExamSelector, decides which trend list currentTrendExams returns.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.Paper
import com.allalix.hfs.repositories.teacher.entities.SubjectCompareSelectorBean
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.DiagnosisClassChoiceScopeHelper
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.adapter.CompareAdapter
import com.allalix.teacher.learnanalysis.adapter.FormAdapter
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisSingleCompareContract
import com.allalix.teacher.learnanalysis.enum_.ClassCompareType
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisSingleComparePresenter
import com.allalix.teacher.utils.BuryingPointUtils
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.utils.SubjectCompareShieldUtils
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.teacher.view.AxisValueFormatter.YAxisValueFormatter
import com.allalix.teacher.view.BottomGridDialog
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.clicks
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.formatHalfUp
import kotlinx.android.synthetic.main.fragment_learn_analysis_single_compare.*
import java.util.ArrayList
import java.util.Collections

/**
 * Single-subject variant of BaseSubjectCompareFragment and the view side of
 * LearnAnalysisSingleCompareContract; onCreate sets isAllSubjectsMode to false for it.
 */
class LearnAnalysisSingleSubjectCompareFragment : BaseSubjectCompareFragment(), LearnAnalysisSingleCompareContract.View {


    /**
     * Read from the arguments and passed to the presenter's paper request. showAvgCompare also
     * passes it to BuryingPointUtils.markPaperSubmitted, using "-1" when it is null.
     */
    private var paperId: String? = null

    /**
     * Holds the same list object as paper.classes once showAvgCompare runs. The sort helpers
     * reorder it in place, so the bar chart, the table adapter and the column heads all see the
     * order left by the last sort.
     */
    private var classes: List<Paper.ClassesBean>? = listOf()

    /**
     * Created only once in initData, so a repeated initData reuses the same presenter.
     */
    private var presenter: LearnAnalysisSingleCompareContract.Presenter? = null

    /**
     * Bottom dialog listing the classes to compare against. updateExamSelector fills it, and
     * picking a row redraws the trend chart.
     */
    private var gridDialog: BottomGridDialog? = null

    /**
     * Number of bars in the class chart. It starts at 12, setBarChartData replaces it with the
     * class count, and both bar arrows use it to find the right edge.
     */
    private var visibleCount = 12

    /**
     * Adapter for the class-by-class table; initData creates it and showFormTable hands it the
     * class list.
     */
    lateinit var compareAdapter: CompareAdapter

    /**
     * Adapter for my class's exam-by-exam table; showFormTable clears and refills its data list
     * directly before notifying it.
     */
    lateinit var formAdapter: FormAdapter

    /**
     * One helper per table column, all assigned in initSortHelpers. Each column click sorts with
     * its own helper and clears the other five, so only one column keeps a direction.
     */
    private lateinit var examNUmSortHelper: ExamNumSortHelper

    private lateinit var gradeTopSortHelper: GradeTopSortHelper

    private lateinit var avgSortHelper: AvgSortHelper

    private lateinit var excellentRateSortHelper: ExcellentRateSortHelper

    private lateinit var goodRateSortHelper: GoodRateSortHelper

    private lateinit var passRateSortHelper: PassRateSortHelper

    /**
     * Score type from the arguments, forwarded unchanged to the presenter's paper request.
     */
    private var scoreType = 0

    /**
     * The class the trend chart is compared against. Every assignment goes through the
     * LearnAnalysisSingleSubjectCompareFragmentSpecialInlinedObservableClosure delegate, and
     * currentTrendExams reads it to pick a trend list.
     */
    protected var compareClassName: String by LearnAnalysisSingleSubjectCompareFragmentSpecialInlinedObservableClosure("", "", this)

    /**
     * Exam history taken from paper.localExam and sorted by eventTime, oldest first, in
     * showAvgCompare. The exam table walks it backwards, and the portrait trend arrows measure
     * against its size.
     */
    private var examsList: List<ExamTrend.ExamsBean> = listOf()

    /**
     * Names of the other classes found in the exams, without duplicates and in first-seen order;
     * these are the dialog's entries. updateExamSelector may also add compareClassNames to it or
     * remove them.
     */
    private var examClassesList: ArrayList<String> = arrayListOf()

    /**
     * Copies of the exams in which my class took part, each keeping only my class's entries.
     * currentTrendExams uses it when compareClassName is one of compareClassNames.
     */
    private var filteredExams: MutableList<ExamTrend.ExamsBean> = arrayListOf()

    /**
     * Copies of the exams that include my class, each holding my class's entries first and then
     * those of the compared class. It is rebuilt on each currentTrendExams call that needs it.
     */
    private var filteredExamsByClass: MutableList<ExamTrend.ExamsBean> = arrayListOf()

    /**
     * These overrides give the base fragment this layout's views and layout resource.
     */
    override fun getBarChart() = chart

    override fun getLabelView() = choiceGradeTv

    override fun getScrollView() = hsl_check_item

    override fun getLayoutRes() = R.layout.fragment_learn_analysis_single_compare

    override fun getLineChart() = trendChart

    override fun getCheckItemView() = checkItem

    override fun getShieldImageView() = shieldTrendChartTv

    override fun getExplainView() = subjectCompareTv

    /**
     * Asks the presenter for the paper detail, then sets up the lateinit sort helpers and both
     * adapters; showFormTable and the column click handlers read them. myClassName takes examTitle
     * when it is present. The dialog starts with no entries until updateExamSelector fills it.
     */
    override fun initData() {
        if (presenter == null) {
            presenter = LearnAnalysisSingleComparePresenter(HomeTask(), this)
        }
        presenter?.getPaperDetail(subjectName, paperId, gradeName, scoreType)
        initSortHelpers()
        compareAdapter = CompareAdapter(subjectName.orEmpty(), examTitle.orEmpty())
        rvCompareView.layoutManager = LearnAnalysisSingleSubjectCompareFragmentInitDataInlinedApplyLambda1(mContext, this)
        rvCompareView.adapter = compareAdapter
        formAdapter = FormAdapter(subjectName.orEmpty())
        rvFormContent.layoutManager = LearnAnalysisSingleSubjectCompareFragmentInitDataInlinedApplyLambda2(mContext, this)
        rvFormContent.adapter = formAdapter
        examTitle?.let { myClassName = it }
        gridDialog = BottomGridDialog(
                mContext, "选择对比班级", listOf()
        ) { which ->
            gridDialog?.let {
                // compareClassName is set to the chosen row's text before the redraw because
                // currentTrendExams reads it.
                compareClassName = it.datas[which]
                showTrendChart(currentTrendExams())
            }
        }.apply {
            // Each dialog entry's displayed text comes from the base fragment's resetClassName.
            setOnSetTextListener { resetClassName.invoke(it) as CharSequence }
        }
    }

    /**
     * Wires the arrows of both charts, the chart/table toggle, the orientation toggle, the six
     * column sorts and the class dialog.
     */
    override fun initListener() {
        super.initListener()
        // Steps the bar chart back by eight bars. Example: lowestVisibleX 10.5 moves to 2.5 and
        // marks index 2. When the integer part is 0 to 8 (including -0.5, which truncates to 0),
        // it returns to SCROLL_OFFSET and passes -1, which disables the left arrow.
        trendLeftIv.clicks {
            val index = chart.lowestVisibleX
            if (index > 8) {
                chart.moveViewToX(index - 8)
                updateBarArrows((index).toInt() - 8)
            } else if (index.toInt() in 0..8) {
                chart.moveViewToX(SCROLL_OFFSET)
                updateBarArrows(-1)
            }
        }
        // Steps forward eight bars while another full page fits; otherwise it jumps to the last
        // page. Example with visibleCount 20: lowest -0.5 and highest 7.5 give 15.5 < 20, so the
        // view moves to 7.0 and index 8 is marked. Next, highest 15.0 gives 23, which is not below
        // 20, so the view moves to 11.5 and index 12 disables the right arrow because 12 + 8 >=
        // 20.
        trendRightIv.clicks {
            val highestVisibleX = chart.highestVisibleX
            val lowestVisibleX = chart.lowestVisibleX
            if (highestVisibleX + VISIBLE_BAR_COUNT < visibleCount) {
                chart.moveViewToX(lowestVisibleX + VISIBLE_BAR_COUNT.toFloat() + SCROLL_OFFSET)
                updateBarArrows(lowestVisibleX.toInt() + 8)
            } else {
                chart.moveViewToX(visibleCount - VISIBLE_BAR_COUNT.toFloat() + SCROLL_OFFSET)
                updateBarArrows(visibleCount - VISIBLE_BAR_COUNT)
            }
        }
        formBtn.clicks {
            // isShowChartData must change before refreshData, which reads it to choose the view;
            // only then are the two buttons restyled.
            isShowChartData = false
            refreshData()
            formBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            formBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            chartBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            chartBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
        }
        chartBtn.clicks {
            isShowChartData = true
            refreshData()
            chartBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            chartBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            formBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            formBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
        }
        directionSelectTv.clicks {
            // isStandardAxis is flipped first because showFormTable and the branches below read
            // it. The branches match refreshData; this handler also sets the toggle's label and
            // left icon.
            isStandardAxis = !isStandardAxis
            val drawable = if (isStandardAxis) {
                resources.getDrawable(R.drawable.xqfx_btn_zx)
            } else {
                resources.getDrawable(R.drawable.xqfx_btn_hx)
            }
            if (isStandardAxis) {
                directionSelectTv.text = "纵向"
                if (isShowChartData) {
                    setSelectorBean(selectorBean)
                    resetVisibilityFlags()
                } else {
                    showFormTable(classes)
                }
            } else {
                directionSelectTv.text = "横向"
                if (isShowChartData) {
                    showChartView()
                } else {
                    showFormTable(classes)
                }
            }
            directionSelectTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            directionSelectTv.compoundDrawablePadding = mContext.dp2px(6.0f)
        }
        // Each column click sorts classes by that column and clears the other five helpers, so
        // coming back to a column starts ascending again. showFormTable then rebuilds the table
        // rows and heads in the new order.
        examNumLL.clicks {
            examNUmSortHelper.sort(classes)
            gradeTopSortHelper.clear()
            avgSortHelper.clear()
            excellentRateSortHelper.clear()
            goodRateSortHelper.clear()
            passRateSortHelper.clear()
            showFormTable(classes)
        }
        gradeTopLL.clicks {
            examNUmSortHelper.clear()
            gradeTopSortHelper.sort(classes)
            avgSortHelper.clear()
            excellentRateSortHelper.clear()
            goodRateSortHelper.clear()
            passRateSortHelper.clear()
            showFormTable(classes)
        }
        avgLl.clicks {
            examNUmSortHelper.clear()
            gradeTopSortHelper.clear()
            avgSortHelper.sort(classes)
            excellentRateSortHelper.clear()
            goodRateSortHelper.clear()
            passRateSortHelper.clear()
            showFormTable(classes)
        }
        excellentRateLl.clicks {
            examNUmSortHelper.clear()
            gradeTopSortHelper.clear()
            avgSortHelper.clear()
            excellentRateSortHelper.sort(classes)
            goodRateSortHelper.clear()
            passRateSortHelper.clear()
            showFormTable(classes)
        }
        goodRateLl.clicks {
            examNUmSortHelper.clear()
            gradeTopSortHelper.clear()
            avgSortHelper.clear()
            excellentRateSortHelper.clear()
            goodRateSortHelper.sort(classes)
            passRateSortHelper.clear()
            showFormTable(classes)
        }
        passRateLl.clicks {
            examNUmSortHelper.clear()
            gradeTopSortHelper.clear()
            avgSortHelper.clear()
            excellentRateSortHelper.clear()
            goodRateSortHelper.clear()
            passRateSortHelper.sort(classes)
            showFormTable(classes)
        }
        // Opens the class dialog only when it is not already showing.
        choiceGradeTv.clicks {
            gridDialog?.run {
                if (!isShowing) {
                    show()
                }
            }
        }
        // Moves back three exams, matching the three-unit visible range set in setTrendChartData.
        // Example: lowestVisibleX 5 moves to 2. At 3 or less the chart goes to 0 and the left
        // arrow is disabled.
        trendLeftPortaitIv.clicks {
            val position = trendChart.lowestVisibleX.toInt()
            if (position > 3) {
                trendChart.moveViewToX(position - 3.0f)
                updateTrendArrows(position - 3, examsList.size)
            } else {
                trendChart.moveViewToX(0f)
                updateTrendArrows(0, examsList.size)
            }
        }
        // Moves forward by two positions only while index + 2 stays below the last index of
        // examsList. With 10 exams, index 4 moves to 6. Index 7 would give 9, which is not below
        // 9, so nothing happens.
        trendRightPortaitTv.clicks {
            val index = trendChart.lowestVisibleX.toInt()
            if (index + 3.0f - 1 < examsList.size - 1) {
                trendChart.moveViewToX(index + 3.0f - 1)
                updateTrendArrows(index + 3 - 1, examsList.size)
            }
        }
    }

    /**
     * Reads back the five values that newInstance stored, each key pairing with the same field it
     * was written from, and sets isAllSubjectsMode to false in the base fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            subjectName = getString("key_exam_id")
            paperId = getString("key_paper_id")
            gradeName = getString("key_class_id")
            examTitle = getString("key_class_name")
            scoreType = getInt("key_score_type")
        }
        isAllSubjectsMode = false
    }

    /**
     * Creates fresh helpers, each starting at state 0.
     */
    private fun initSortHelpers() {
        examNUmSortHelper = ExamNumSortHelper()
        gradeTopSortHelper = GradeTopSortHelper()
        avgSortHelper = AvgSortHelper()
        excellentRateSortHelper = ExcellentRateSortHelper()
        goodRateSortHelper = GoodRateSortHelper()
        passRateSortHelper = PassRateSortHelper()
    }

    /**
     * True when ShieldHelper.isUnlimited reports any class's avg, or else when the subject is
     * shielded for CLASS_SCORE_STAT. With a null or empty class list, only the subject check
     * decides.
     */
    private fun isClassScoreShielded(): Boolean {
        var shield = false
        classes?.forEach {
            if (ShieldHelper.isUnlimited(it.avg)) {
                shield = true
            }
        }
        if (!shield) {
            shield = ShieldHelper.isShielded(subjectName, ShieldType.CLASS_SCORE_STAT)
        }
        return shield
    }

    /**
     * True only when the subject is shielded for both GRADE_RANK and CLASS_SCORE_STAT.
     * showFormTable then replaces the whole class table with its shield image.
     */
    private fun isGradeRankAndScoreShielded(): Boolean {
        return ShieldHelper.isShielded(subjectName, ShieldType.GRADE_RANK)
                && ShieldHelper.isShielded(subjectName, ShieldType.CLASS_SCORE_STAT)
    }

    /**
     * Shows the landscape bar chart area and hides the table and the portrait chart. When class
     * scores are shielded, the shield image replaces the chart and its arrow row. Bar data is not
     * rebuilt here; setBarChartData sets it.
     */
    private fun showChartView() {
        val classShielded = isClassScoreShielded()
        formFl.visibility = View.GONE
        chatFl.visibility = View.VISIBLE
        chartLl.visibility = View.VISIBLE
        chartPortaitLl.visibility = View.GONE
        if (classShielded) {
            chart.visibility = View.GONE
            avgShieldIv.visibility = View.VISIBLE
            chatMovementLl.visibility = View.GONE
        } else {
            chart.visibility = View.VISIBLE
            avgShieldIv.visibility = View.GONE
            chatMovementLl.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the bar chart of class averages, one bar per class at x = index, in the current order
     * of classList. Shielding hides the chart as in showChartView. An empty or null list only
     * hides the arrow row.
     */
    private fun setBarChartData(classList: List<Paper.ClassesBean>?) {
        if (isClassScoreShielded()) {
            chart.visibility = View.GONE
            avgShieldIv.visibility = View.VISIBLE
            chatMovementLl.visibility = View.GONE
        } else {
            if ((classList?.size ?: 0) > 0) {
                classList?.let { classesData ->
                    visibleCount = classesData.size
                    val chartData = arrayListOf<BarEntry>()
                    chart.marker = LearnAnalysisSingleSubjectCompareFragmentSetBarChartDataInlinedApplyLambda1(
                        requireActivity(), chart, this, classesData
                    )
                    // The axis maximum equals the class count, so the last bar at index size - 1
                    // has room. With 5 classes, bars sit at 0 to 4 and the axis ends at 5.
                    chart.xAxis.axisMaximum = classesData.size.toFloat()
                    chart.xAxis.setLabelCount(classesData.size)
                    // Each entry stores 1 as its data object for my class (name equal to
                    // examTitle) and 0 for every other class.
                    for (position in classesData.indices) {
                        if (classesData[position].name == examTitle) {
                            chartData.add(
                                BarEntry(
                                    position.toFloat(), classesData[position].avg, 1
                                )
                            )
                        } else {
                            chartData.add(
                                BarEntry(
                                    position.toFloat(), classesData[position].avg, 0
                                )
                            )
                        }
                    }
                    // Labels map an axis value back to a class by truncating it. My class gets a
                    // fixed label instead of its name. Values below 0, or at or beyond the class
                    // count, get an empty label. Example: with 3 classes, 2.0 labels
                    // classesData[2] and 3.0 labels nothing.
                    val xValFormatter = object : ValueFormatter() {
                        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                            return if (value >= 0 && classesData.size > value) {
                                if (classesData[value.toInt()].name == examTitle) {
                                    "我的班级"
                                } else {
                                    classesData[value.toInt()].name
                                }
                            } else {
                                ""
                            }

                        }
                    }
                    chart.xAxis.valueFormatter = xValFormatter
                    val set = BarDataSet(chartData, "班级")
                    // Colors are added in class order, so color i belongs to bar i. Clearing first
                    // removes the data set's default color, which would otherwise shift every
                    // color by one.
                    set.colors.clear()
                    classesData.forEach {
                        if (it.name == examTitle) {
                            set.addColor(ContextCompat.getColor(requireContext(), R.color.b24))
                        } else {
                            set.addColor(Color.parseColor("#2BD1C6"))
                        }
                    }
                    // Highlighting stays enabled so a tap can select a bar, while an alpha of 0
                    // makes the highlight overlay invisible.
                    set.highLightAlpha = 0
                    set.isHighlightEnabled = true
                    chart.data = BarData(set).apply {
                        barWidth = 0.25f
                        setDrawValues(false)
                    }
                    // Shows at most VISIBLE_BAR_COUNT bars and starts at the right end. Example:
                    // 12 classes move the view to 3.5 and mark index 4, which leaves only the left
                    // arrow enabled. 5 classes give index -3, which disables both arrows.
                    chart.setVisibleXRangeMaximum(VISIBLE_BAR_COUNT.toFloat())
                    chart.moveViewToX(visibleCount - VISIBLE_BAR_COUNT + SCROLL_OFFSET)
                    updateBarArrows(visibleCount - VISIBLE_BAR_COUNT)
                    chart.invalidate()
                }
            } else {
                chatMovementLl.visibility = View.GONE
            }
        }
    }

    /**
     * Enables both bar arrows, then disables the left one when index is negative and the right one
     * when index + VISIBLE_BAR_COUNT reaches visibleCount. Index is the first visible bar as each
     * caller computes it.
     */
    private fun updateBarArrows(index: Int) {
        trendRightIv.isEnabled = true
        trendLeftIv.isEnabled = true
        if (index < 0) {
            trendLeftIv.isEnabled = false
        }
        if (index + VISIBLE_BAR_COUNT >= visibleCount) {
            trendRightIv.isEnabled = false
        }
    }

    /**
     * Handles the presenter's paper result. When there are at least two classes, it reorders them
     * in place with the
     * LearnAnalysisSingleSubjectCompareFragmentShowAvgCompareInlinedSortByDescendingClosure
     * comparator and then shares them as classes. When localExam has entries, it sorts the exam
     * history, builds the trend lists and dialog options, and resets the comparison class. After
     * that it refreshes the bar chart, the class values and the visible view, in that order.
     */
    override fun showAvgCompare(paper: Paper?) {
        paper?.classes?.let {
            if (it.size > 1) {
                it.sortWith(LearnAnalysisSingleSubjectCompareFragmentShowAvgCompareInlinedSortByDescendingClosure())
            }
        }
        classes = paper?.classes
        portaitGradeBeforeTv.text = "年级前${paper?.gradeTopNRankRange}名"
        checkItem.setBeforeContent("年级前${paper?.gradeTopNRankRange}名")
        val localExam = paper?.localExam
        if (!localExam.isNullOrEmpty()) {
            // The cast requires localExam to be a MutableList at runtime. It makes examsList the
            // same object, so the eventTime sort below reorders the paper's own list.
            examsList = localExam as MutableList<ExamTrend.ExamsBean>
            Collections.sort(examsList) { o1, o2 -> o1.eventTime.compareTo(o2.eventTime) }
            setSelectorBean(SubjectCompareShieldUtils.buildSubjectCompareSelector(
                examsList, myClassName
            ))
            // buildFilteredExams must run before updateExamSelector below, because
            // updateExamSelector reads the examClassesList it fills.
            buildFilteredExams(examsList)
            compareClassNames = DiagnosisClassChoiceScopeHelper.getShouldTrendExams(examsList)
            // Resets the comparison to DiagnosisClassChoiceScopeHelper.skipCompare.
            // updateExamSelector may then replace it with the first dialog entry if the name is
            // not among the entries.
            compareClassName = DiagnosisClassChoiceScopeHelper.skipCompare
            if (examClassesList.isNotEmpty()) {
                updateExamSelector()
            }
            // Applies the current selectorBean again now that the comparison class and the dialog
            // entries are settled.
            setSelectorBean(selectorBean)
            resetVisibilityFlags()
        }
        gradeTopTv.text = "年级前${paper?.gradeTopNRankRange}名"
        // Order matters here. updateClassValues computes the flags and texts the table reads and
        // ends by showing the class table. refreshData then switches to the view the toggles
        // select.
        setBarChartData(classes)
        updateClassValues()
        refreshData()
        // The right side of the || runs only when isShieldFirst is already true; whenever the
        // condition holds, the flag is set to true.
        if (!TeacherSp.isShieldFirst() || BuryingPointUtils.markPaperSubmitted(paperId ?: "-1")) {
            TeacherSp.setShieldFirst(true)
        }
    }

    /**
     * Precomputes shield flags and formatted texts for each class. The three rate flags are always
     * true under YUANSHI_SCORE; otherwise ShieldHelper decides for each value. Rates are
     * multiplied by 100 before formatHalfUp and get a trailing percent sign, so 0.5 becomes 50
     * before formatting.
     */
    private fun updateClassValues() {
        classes?.forEach {
            it.isTopNCountShied = ShieldHelper.isShielded(it.topNCount.toFloat(), subjectName, ShieldType.GRADE_RANK)
            it.isAvgShied = ShieldHelper.isShielded(it.avg, subjectName, ShieldType.CLASS_SCORE_STAT)
            it.avgText = it.avg.formatHalfUp()
            it.isExcellentRateShied = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type
                    || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                    && ShieldHelper.isShielded(it.excellentRate, subjectName, ShieldType.CLASS_SCORE_STAT)))
            it.excellentRateText = "${(it.excellentRate * 100).formatHalfUp()}%"
            it.isGoodRateShied = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type
                    || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                    && ShieldHelper.isShielded(it.goodRate, subjectName, ShieldType.CLASS_SCORE_STAT)))
            it.goodRateText = "${(it.goodRate * 100).formatHalfUp()}%"
            it.isPassRateShied = (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type
                    || (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type
                    && ShieldHelper.isShielded(it.passRate, subjectName, ShieldType.CLASS_SCORE_STAT)))
            it.passRateText = "${(it.passRate * 100).formatHalfUp()}%"
        }
        showFormTable(classes)
    }

    /**
     * Rebuilds filteredExams. Each exam is copied field by field with its class list cut down to
     * my class, and a copy is kept only if my class took part. Because the copies are new beans,
     * examsList's class lists stay unchanged. Every exam, kept or not, also passes its other
     * classes to addClassesToOptions.
     */
    private fun buildFilteredExams(list: List<ExamTrend.ExamsBean>) {
        filteredExams.clear()
        list.forEach {
            val exam = ExamTrend.ExamsBean()
            exam.allPublished = it.allPublished
            exam.eventTime = it.eventTime
            exam.examName = it.examName
            exam.grade = it.grade
            exam.paperGrade = it.paperGrade
            exam.examId = it.examId
            exam.examType = it.examType
            exam.gradeGroups = it.gradeGroups
            exam.groups = it.groups
            exam.mode = it.mode
            exam.papersAllPublished = it.papersAllPublished
            val examClasses = arrayListOf<ExamTrend.ClassesBean>()
            it.classes.forEach { clazz ->
                if (clazz.className == myClassName) {
                    examClasses.add(clazz)
                }
            }
            exam.classes = examClasses
            if (examClasses.isNotEmpty()) {
                filteredExams.add(exam)
            }
            addClassesToOptions(it)
        }
    }

    /**
     * Appends class names other than myClassName that examClassesList does not yet hold. The list
     * is not cleared here, so later paper results add only new names. Example: exams with classes
     * [A, B] and then [B, C], with A as my class, give [B, C].
     */
    private fun addClassesToOptions(exam: ExamTrend.ExamsBean) {
        val newClasses = arrayListOf<ExamTrend.ClassesBean>()
        exam.classes.forEach {
            if (it.className != myClassName && !examClassesList.contains(it.className)) {
                newClasses.add(it)
            }
        }
        newClasses.forEach {
            examClassesList.add(it.className)
        }
    }

    /**
     * Shows the table area. In standard axis mode it lists my class once per exam, newest first
     * because examsList is sorted oldest first, with one column head per exam showing its date and
     * exam type name; the list argument is not used in that mode. Otherwise it fills the class
     * table from list in its current order, unless both shields apply.
     */
    private fun showFormTable(list: List<Paper.ClassesBean>?) {
        formFl.visibility = View.VISIBLE
        chatFl.visibility = View.GONE
        formFlContains.visibility = View.VISIBLE
        formShieldIv.visibility = View.GONE
        if (isStandardAxis) {
            formLL.visibility = View.GONE
            formPortaitLL.visibility = View.VISIBLE
            columnChildHeadPortaitLl.removeAllViews()
            formAdapter.data.clear()
            for (index in examsList.size - 1 downTo 0) {
                val exam = examsList[index]
                val head = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_portait_subject_compare_form_column_head, null)
                head.findViewById<TextView>(R.id.portaitHeadContentTv).text =
                        "${DateUtils.formatDatetime(exam.eventTime, "yyyy.MM.dd")}${
                            ExamType.getEnum(exam.examType).getName()
                        }"
                columnChildHeadPortaitLl.addView(head)
                // Only entries named myClassName become rows. These are the same ClassesBean
                // objects held in examsList, and each one gets extraClassSize set to its exam's
                // class count.
                exam.classes.forEach { clazz ->
                    if (clazz.className == myClassName) {
                        clazz.extraClassSize = exam.classes.size
                        formAdapter.data.add(clazz)
                    }
                }
            }
            formAdapter.notifyDataSetChanged()
        } else {
            formLL.visibility = View.VISIBLE
            formPortaitLL.visibility = View.GONE
            // With an empty or null list this branch rebuilds nothing, so the heads and adapter
            // data built earlier stay as they were.
            if ((list?.size ?: 0) > 0) {
                if (isGradeRankAndScoreShielded()) {
                    formHsl.visibility = View.GONE
                    formLL.visibility = View.GONE
                    formShieldIv.visibility = View.VISIBLE
                } else {
                    formHsl.visibility = View.VISIBLE
                    formShieldIv.visibility = View.GONE
                    compareAdapter.setNewData(list)
                    columnChildHeadLl.removeAllViews()
                    // One column head per class, in list order. My class uses color b24 and the
                    // others b26. Only the first three positions get rank icons; later heads set
                    // the icon to INVISIBLE, which keeps the head's layout size.
                    list?.forEachIndexed { index, clazz ->
                        val head = LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_class_compare_form_column_head, null)
                        val headTv = head.findViewById<TextView>(R.id.headContentTv)
                        headTv.text = clazz.name
                        if (clazz.name == examTitle) {
                            headTv.setTextColor(
                                ContextCompat.getColor(
                                    mContext, R.color.b24
                                )
                            )
                        } else {
                            headTv.setTextColor(
                                ContextCompat.getColor(
                                    mContext, R.color.b26
                                )
                            )
                        }
                        val headIv = head.findViewById<ImageView>(R.id.headContentIv)
                        when (index) {
                            0 -> {
                                headIv.setImageResource(R.drawable.xqfx_list_first)
                            }
                            1 -> {
                                headIv.setImageResource(R.drawable.xqfx_list_second)
                            }
                            2 -> {
                                headIv.setImageResource(R.drawable.xqfx_list_third)
                            }
                            else -> {
                                headIv.visibility = View.INVISIBLE
                            }
                        }
                        columnChildHeadLl.addView(head)
                    }
                }
            }
        }
    }

    /**
     * Chooses one of four views from the two flags. Standard axis with chart applies selectorBean
     * again and resets the base fragment's visibility flags. Non-standard axis with chart calls
     * showChartView. Both table cases call showFormTable, which itself picks the exam or class
     * table.
     */
    private fun refreshData() {
        if (isStandardAxis) {
            if (isShowChartData) {
                setSelectorBean(selectorBean)
                resetVisibilityFlags()
            } else {
                showFormTable(classes)
            }
        } else {
            if (isShowChartData) {
                showChartView()
            } else {
                showFormTable(classes)
            }

        }
    }

    /**
     * Switches to the portrait trend layout. The dialog button is shown only when other classes
     * were found, after updateExamSelector refreshes the entries. With hideTrend, the chart and
     * its arrows give way to updateDefaultImage; otherwise the trend for the current comparison
     * class is drawn.
     */
    override fun loadCompareData(hideTrend: Boolean) {
        formFl.visibility = View.GONE
        chatFl.visibility = View.VISIBLE
        chartLl.visibility = View.GONE
        chartPortaitLl.visibility = View.VISIBLE
        if (examClassesList.isEmpty()) {
            choiceGradeTv.visibility = View.GONE
        } else {
            updateExamSelector()
            choiceGradeTv.visibility = View.VISIBLE
        }
        if (hideTrend) {
            trendChart.visibility = View.GONE
            updateDefaultImage()
            trendMovementLl.visibility = View.GONE
        } else {
            trendChart.visibility = View.VISIBLE
            shieldTrendChartTv.visibility = View.GONE
            trendMovementLl.visibility = View.VISIBLE
            showTrendChart(currentTrendExams())
        }
    }

    /**
     * Returns filteredExams, which holds only my class, when compareClassName is one of
     * compareClassNames. Any other name, including an empty one, rebuilds filteredExamsByClass to
     * pair my class with that class.
     */
    private fun currentTrendExams(): List<ExamTrend.ExamsBean> {
        return if (compareClassNames.contains(compareClassName)) {
            filteredExams
        } else {
            buildClassTrendExams(compareClassName)
            filteredExamsByClass
        }
    }

    /**
     * Exams without my class are skipped. Exams without the requested class are still kept,
     * holding only my class's entries. All beans are new, so examsList stays unchanged.
     */
    private fun buildClassTrendExams(compareClassName: String) {
        filteredExamsByClass.clear()
        examsList.forEach { exam ->
            val requestedClassList = exam.classes.filter {
                it.className == compareClassName
            }
            val currentClassList = exam.classes.filter {
                it.className == myClassName
            }
            if (currentClassList.isNotEmpty()) {
                val bean = ExamTrend.ExamsBean()
                bean.allPublished = exam.allPublished
                bean.papersAllPublished = exam.papersAllPublished
                bean.eventTime = exam.eventTime
                bean.examName = exam.examName
                bean.grade = exam.grade
                bean.examId = exam.examId
                bean.paperGrade = exam.paperGrade
                bean.examType = exam.examType
                bean.gradeGroups = exam.gradeGroups
                bean.groups = exam.groups
                bean.mode = exam.mode
                val list = arrayListOf<ExamTrend.ClassesBean>()
                // 这里有一个要注意的点，我们显示班级对比数据是有先后顺序的，所以
                // list 中班级的顺序绝对不能乱
                list.addAll(currentClassList)
                list.addAll(requestedClassList)
                bean.classes = list
                filteredExamsByClass.add(bean)
            }
        }
    }

    /**
     * Returns the metric selected by compareType for one exam. A group's value is used only when
     * the exam's mode equals CommonSp.getLastExamMode and compareClassName names one of its
     * groups; otherwise the grade-wide value is used. Example: groups named [G1, G2] with
     * compareClassName G2 read groups[1]. Any type other than the three named ones uses the
     * average score.
     */
    private fun compareValueOf(it: ExamTrend.ExamsBean): Double {
        val tempList = arrayListOf<String>()
        it.groups?.forEach { exam ->
            tempList.add(exam.groupName)
        }
        return when (compareType) {
            ClassCompareType.RANK_OF_AVERAGE -> {
                if (it.mode == CommonSp.getLastExamMode() && tempList.contains(compareClassName)) {
                    it.groups[tempList.indexOf(compareClassName)].avgScoreRank
                } else {
                    it.grade.avgScoreRank
                }.toDouble()
            }
            ClassCompareType.STANDARD_AVERAGE -> {
                if (it.mode == CommonSp.getLastExamMode() && tempList.contains(compareClassName)) {
                    it.groups[tempList.indexOf(compareClassName)].standardScore
                } else {
                    it.grade.standardScore
                }
            }
            ClassCompareType.TOP50_OF_GRADE -> {
                if (it.mode == CommonSp.getLastExamMode() && tempList.contains(compareClassName)) {
                    it.groups[tempList.indexOf(compareClassName)].topGrade50.toDouble()
                } else {
                    it.grade.topGrade50.toDouble()
                }
            }
            else -> {
                if (it.mode == CommonSp.getLastExamMode() && tempList.contains(compareClassName)) {
                    it.groups[tempList.indexOf(compareClassName)].avgScore
                } else {
                    it.grade.avgScore
                }.toDouble()
            }
        }
    }

    /**
     * Resets the axis minimum, the left-axis formatter, the zoom and the marker before drawing, so
     * nothing from an earlier draw carries over. The marker shows an entry's data when it is a
     * StringBuffer and an empty string otherwise. buildEntryLists returns two entry lists, read by
     * position. An empty first list shows the empty-state image instead of the chart.
     */
    private fun showTrendChart(list: List<ExamTrend.ExamsBean>) {
        adjustScrollMargin()
        trendChart.xAxis.axisMinimum = 0f
        trendChart.axisLeft.valueFormatter = YAxisValueFormatter(compareType.unit)
        trendChart.resetScale()
        trendChart.marker = null
        trendChart.marker = object : AnalysisMarkerView(mContext, trendChart) {

            override fun formatEntry(entry: Entry?): String =
                (entry?.data as? StringBuffer)?.toString().orEmpty()

        }
        val entries = buildEntryLists(list, myClassName, compareClassName)
        val xCoordinate = entries[0]
        val xCoordinate2 = entries[1]
        if (xCoordinate.size == 0) {
            formFl.visibility = View.GONE
            chatFl.visibility = View.VISIBLE
            chartPortaitLl.visibility = View.VISIBLE
            trendChart.visibility = View.GONE
            updateDefaultImage()
            trendMovementLl.visibility = View.GONE
        } else {
            setTrendChartData(list, xCoordinate, xCoordinate2)
        }
    }

    /**
     * Draws two cubic lines: set1 from xCoordinate in color b24 with its fill and value-text
     * settings, and set2 from xCoordinate2 in r23. The x labels come from list. At most three x
     * units are visible, and the view starts near the end. Example: with 6 exams it moves to 2 and
     * passes 2 to updateTrendArrows, which disables the right arrow because 2 + 3 >= 5.
     */
    private fun setTrendChartData(
        list: List<ExamTrend.ExamsBean>,
        xCoordinate: ArrayList<Entry>,
        xCoordinate2: ArrayList<Entry>
    ) {
        trendChart.xAxis.axisMinimum = 0f
        trendChart.xAxis.valueFormatter = LearnAnalysisSingleSubjectCompareFragmentSetTrendChartDataInlinedApplyLambda1(list)
        trendChart.resetScale()

        val set1 = LineDataSet(xCoordinate, "DataSet 1").apply {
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
        val set2 = LineDataSet(xCoordinate2, "DataSet 1").apply {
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

        val dataSets = arrayListOf<ILineDataSet>()
        dataSets.add(set1) // add the data sets
        dataSets.add(set2) // add the data sets

        // create a data object with the data sets
        trendChart.data = LineData(dataSets)

        trendChart.setVisibleXRangeMaximum(3f)
        trendChart.moveViewToX(list.size - 1 - 3f)
        updateTrendArrows(list.size - 1 - 3, list.size)
    }

    /**
     * Disables the left arrow at position 0 or below, and the right arrow when position + 3
     * reaches the last index, size - 1. Example: with 4 exams the start position is 0, so both
     * arrows are disabled.
     */
    private fun updateTrendArrows(position: Int, size: Int) {
        trendLeftPortaitIv.isEnabled = true
        trendRightPortaitTv.isEnabled = true
        if (position <= 0) {
            trendLeftPortaitIv.isEnabled = false
        }
        if (position + 3 >= size - 1) {
            trendRightPortaitTv.isEnabled = false
        }
    }

    /**
     * For CLASS_AVERAGE and STANDARD_AVERAGE, compareClassNames are put in front of the dialog
     * entries unless all of them are already there. For other types they are removed only when all
     * are present. The current compareClassName is kept if it is listed; otherwise the first entry
     * replaces it, or an empty string when there are no entries. Example: entries [B, C],
     * compareClassNames [G], CLASS_AVERAGE and an unlisted current name give [G, B, C] and select
     * G.
     */
    private fun updateExamSelector() {
        if (compareType == ClassCompareType.CLASS_AVERAGE
            || compareType == ClassCompareType.STANDARD_AVERAGE
        ) {
            if (!examClassesList.containsAll(compareClassNames)) {
                examClassesList.addAll(0, compareClassNames)
            }
        } else {
            if (examClassesList.containsAll(compareClassNames)) {
                examClassesList.removeAll(compareClassNames)
            }
        }
        val index = examClassesList.indexOf(compareClassName).coerceAtLeast(0)
        gridDialog?.run {
            setData(examClassesList, index)
        }
        compareClassName = if (examClassesList.size > index) {
            examClassesList[index]
        } else {
            ""
        }
    }

    override fun showNoData() {
    }

    /**
     * Dismisses the dialog if it is still showing when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        gridDialog?.takeIf { it.isShowing }?.run {
            dismiss()
        }
    }

    /**
     * Sort toggle for one table column. State 0 means unsorted, 2 means the ascending comparator
     * was applied last and 1 the descending one. sort moves from 0 or 1 to ascending and from 2 to
     * descending, so clicks alternate starting with ascending. Subclasses sort the shared list in
     * place and set their own column's icon after resetIndicators.
     */
    abstract inner class SortHelper {

        var state: Int = 0

        private fun setSortedDown() {
            state = 1
        }

        private fun setSortedUp() {
            state = 2
        }

        fun clear() {
            state = 0
        }

        /**
         * Sets all six column icons back to the neutral image, so only the column sorted next
         * shows a direction.
         */
        protected fun resetIndicators() {
            examNumIv.setImageResource(R.drawable.marking_icon_xlbgb)
            gradeTopIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgb)
            avgIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgb)
            excellentRateIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgb)
            goodRateIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgb)
            passRateIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgb)
        }

        protected abstract fun sortDown(list: List<Paper.ClassesBean>?)

        protected abstract fun sortUp(list: List<Paper.ClassesBean>?)

        /**
         * The state changes even when the list is null or empty and nothing is sorted, so the next
         * click still flips the direction.
         */
        fun sort(list: List<Paper.ClassesBean>?) {
            when (state) {
                1 -> {
                    sortUp(list)
                    setSortedUp()
                }
                2 -> {
                    sortDown(list)
                    setSortedDown()
                }
                else -> {
                    sortUp(list)
                    setSortedUp()
                }
            }
        }

        fun prepare() {
        }

    }

    /**
     * Sorts by goodRate: sortDown puts the highest first and shows the sx icon, sortUp puts the
     * lowest first and shows the xlbgc icon. Collections.sort needs the list to be mutable at
     * runtime.
     */
    inner class GoodRateSortHelper : SortHelper() {
        override fun sortDown(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o2.goodRate.compareTo(o1.goodRate) }
                resetIndicators()
                goodRateIndicatorIv.setImageResource(R.drawable.marking_icon_sx)
            }
        }

        override fun sortUp(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o1.goodRate.compareTo(o2.goodRate) }
                resetIndicators()
                goodRateIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgc)
            }
        }
    }

    /**
     * Same pattern as GoodRateSortHelper, keyed on passRate and the pass rate column icon.
     */
    inner class PassRateSortHelper : SortHelper() {
        override fun sortDown(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o2.passRate.compareTo(o1.passRate) }
                resetIndicators()
                passRateIndicatorIv.setImageResource(R.drawable.marking_icon_sx)
            }
        }

        override fun sortUp(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o1.passRate.compareTo(o2.passRate) }
                resetIndicators()
                passRateIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgc)
            }
        }
    }

    /**
     * Same pattern, keyed on excellentRate and the excellent rate column icon.
     */
    inner class ExcellentRateSortHelper : SortHelper() {
        override fun sortDown(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o2.excellentRate.compareTo(o1.excellentRate) }
                resetIndicators()
                excellentRateIndicatorIv.setImageResource(R.drawable.marking_icon_sx)
            }
        }

        override fun sortUp(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o1.excellentRate.compareTo(o2.excellentRate) }
                resetIndicators()
                excellentRateIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgc)
            }
        }
    }

    /**
     * Same pattern, keyed on avg and the average column icon.
     */
    inner class AvgSortHelper : SortHelper() {
        override fun sortDown(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o2.avg.compareTo(o1.avg) }
                resetIndicators()
                avgIndicatorIv.setImageResource(R.drawable.marking_icon_sx)
            }
        }

        override fun sortUp(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o1.avg.compareTo(o2.avg) }
                resetIndicators()
                avgIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgc)
            }
        }
    }

    /**
     * Same pattern, keyed on topNCount and the grade top-N column icon.
     */
    inner class GradeTopSortHelper : SortHelper() {

        override fun sortDown(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o2.topNCount.compareTo(o1.topNCount) }
                resetIndicators()
                gradeTopIndicatorIv.setImageResource(R.drawable.marking_icon_sx)
            }
        }

        override fun sortUp(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o1.topNCount.compareTo(o2.topNCount) }
                resetIndicators()
                gradeTopIndicatorIv.setImageResource(R.drawable.marking_icon_xlbgc)
            }
        }
    }

    /**
     * Same pattern, keyed on examNumCount and the exam count column icon.
     */
    inner class ExamNumSortHelper : SortHelper() {

        override fun sortDown(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o2.examNumCount.compareTo(o1.examNumCount) }
                resetIndicators()
                examNumIv.setImageResource(R.drawable.marking_icon_sx)
            }
        }

        override fun sortUp(list: List<Paper.ClassesBean>?) {
            if (list?.isEmpty() == false) {
                Collections.sort(list) { o1, o2 -> o1.examNumCount.compareTo(o2.examNumCount) }
                resetIndicators()
                examNumIv.setImageResource(R.drawable.marking_icon_xlbgc)
            }
        }
    }

    companion object {
        /**
         * Number of bars visible at once in the bar chart
         */
        private const val VISIBLE_BAR_COUNT = 8

        /**
         * Offset applied when moving the bar chart viewport
         */
        private const val SCROLL_OFFSET = -0.5f

        const val INDEX_FIRST = 0
        const val INDEX_SECOND = 1
        const val INDEX_THIRD = 2

        /**
         * Packs the five values into the arguments for onCreate to read back. Keys are paired by
         * position, so subjectName is stored under key_exam_id, and examId is stored under
         * key_paper_id and becomes paperId.
         */
        fun newInstance(
            subjectName: String?, examId: String?, gradeName: String?,
            examTitle: String?, scoreType: Int
        ): LearnAnalysisSingleSubjectCompareFragment {
            val fragment =
                LearnAnalysisSingleSubjectCompareFragment()
            val args = Bundle()
            args.putString("key_exam_id", subjectName)
            args.putString("key_paper_id", examId)
            args.putString("key_class_id", gradeName)
            args.putString("key_class_name", examTitle)
            args.putInt("key_score_type", scoreType)
            fragment.arguments = args
            return fragment
        }
    }
}
