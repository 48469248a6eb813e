/*
 * Shows the statistics for one objective question from a PaperDetail passed in through the
 * fragment arguments. newInstance packs the arguments, onCreate unpacks them into fields, and
 * onViewCreated calls initView once the layout exists. initView fills the score-rate,
 * score-difference and average lines, coloring the class figure by whether it is above or below
 * the grade figure, then sums the option pickers and draws a bar chart of how many students chose
 * each option. The chartReady flag makes the chart configuration run once per view, and
 * onDestroyView clears it so a recreated view is configured again.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R
import com.allalix.teacher.paperanalysis.activity.StudentObjectiveAnswerActivity
import com.allalix.teacher.paperanalysis.enums.AnswerFromEnums
import com.allalix.utils.ListUtils
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.fragment_objective.*

import java.util.Collections

/**
 * Needs its arguments set through newInstance, because every field is filled from them; with no
 * PaperDetail, initView leaves the layout untouched.
 */
class ObjectiveFragment : BaseFragment() {
    companion object {
        /**
         * The keys written here must match the ones read in onCreate. paperId is stored as a
         * Serializable and read back with getString, which works because the value is a String.
         */
        fun newInstance(from: Int, paperDetail: PaperDetail?, paperId: String, paper: String,
                        classId: String, examId: String): ObjectiveFragment {
            val fragment = ObjectiveFragment()
            val args = Bundle()
            args.putSerializable("paperDetail", paperDetail)
            args.putSerializable("key_paper_id", paperId)
            args.putString("key_paper", paper)
            args.putString("key_class_id", classId)
            args.putString("key_exam_id", examId)
            args.putInt("from", from)
            fragment.arguments = args
            return fragment
        }
    }

    private var paperDetail: PaperDetail? = null
    /**
     * Holds the same list object as paperDetail.options, so the in-place sort in initView also
     * reorders the list that is later handed to StudentObjectiveAnswerActivity.
     */
    private var options: List<PaperDetail.Options>? = null
    /**
     * Set after the chart's axes and formatters are configured, so that repeated data updates skip
     * that setup.
     */
    private var chartReady = false
    /**
     * Sum of students across all options. It is the denominator for the percentage in each bar
     * label; while it is zero, no bar labels are drawn.
     */
    private var totalStudents: Int = 0
    /**
     * Compared against AnswerFromEnums codes to choose how the question is presented; it is 0 when
     * the argument is absent.
     */
    private var source: Int = 0

    private var paperId = ""
    private var paper = ""
    private var classId = ""
    private var examId = ""


    /**
     * Missing string arguments become empty strings, and a PaperDetail of the wrong type becomes
     * null instead of throwing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val paperDetail = it.getSerializable("paperDetail") as? PaperDetail
            options = paperDetail?.options
            this.paperDetail = paperDetail
            paperId = it.getString("key_paper_id") ?: ""
            paper = it.getString("key_paper") ?: ""
            classId = it.getString("key_class_id") ?: ""
            examId = it.getString("key_exam_id") ?: ""
            source = it.getInt("from", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_objective, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initView() {
        paperDetail?.let {
            val yourBabyAvgScore: Float

            // In the MY_STUDENT case the first average is classAvg and the answer line compares
            // this student's answer with the correct one. The other two cases use avgScore, and
            // only the last one shows the knowledge section.
            if (source == AnswerFromEnums.MY_STUDENT.code) {
                yourBabyAvgScore = it.classAvg
                knowledgeLl.visibility = View.GONE
                showAnswerComparison(it)
            } else if (source == AnswerFromEnums.CLASS_DIAGNOSE.code) {
                yourBabyAvgScore = it.avgScore
                knowledgeLl.visibility = View.GONE
                val knowledges = joinKnowledgeNames(it.knowledges)
                knowledgePointTv.text = knowledges
                rightAnswerTv.text = "正确作答: ${it.answer}"
            } else {
                yourBabyAvgScore = it.avgScore
                knowledgeLl.visibility = View.VISIBLE
                // The knowledge row appears if the question has knowledge points or if
                // PaperDetailsHolder finds promotion questions for this question id.
                knowledgeRl.visibility =
                    if (it.knowledges.isNotEmpty() ||
                        PaperDetailsHolder.getPaperDetailByQuestionId(it.questionId).question.promotionQuestions.isNotEmpty()
                    ) View.VISIBLE else View.GONE
                val knowledges = joinKnowledgeNames(it.knowledges)
                knowledgePointTv.text = knowledges
                rightAnswerTv.text = "正确作答: ${it.answer}"
            }

            // Only the class percentage is colored. Its span runs from the end of the label prefix
            // for the length of ttHpb, which is rebuilt with the same formatting so the lengths
            // agree. When the two rates are equal, no span is set.
            val hpbStr = "班级/年级得分率：${(it.classScoreRate * 100).formatHalfUp()}%/${(it.gradeScoreRate * 100).formatHalfUp()}%"
            val spannableString = SpannableString(hpbStr)
            val ttHpb = "${(it.classScoreRate * 100).formatHalfUp()}%"
            val startIndex = "班级/年级得分率：".length
            val endIndex = startIndex + ttHpb.length
            // setSpan throws on an out-of-range index, so the span is set only when the computed
            // range lies inside the string.
            if (hpbStr.length > startIndex &&
                startIndex < endIndex &&
                endIndex <= hpbStr.length
            ) {
                if (it.classScoreRate > it.gradeScoreRate) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#38c3b6")),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else if (it.classScoreRate < it.gradeScoreRate) {
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(getHostContext(), R.color.r17)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            gradeScoreTv.text = spannableString
            // Colors everything after the full-width colon, which appears once in this text. Equal
            // rates use the neutral b27 color instead of being left uncolored as above.
            val hpbDiff = "得分率差值：${((it.classScoreRate - it.gradeScoreRate) * 100).formatHalfUp()}%"
            val scoreDiff = scoreDifferenceTv
            val spannableString2 = SpannableString(hpbDiff)
            val foregroundColorSpan =
                if (it.classScoreRate > it.gradeScoreRate) {
                    ForegroundColorSpan(Color.parseColor("#38c3b6"))
                } else if (it.classScoreRate == it.gradeScoreRate) {
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.b27))
                } else {
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.r17))
                }
            spannableString2.setSpan(
                foregroundColorSpan,
                hpbDiff.indexOf("：") + 1,
                hpbDiff.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            scoreDiff.text = spannableString2

            // Uses yourBabyAvgScore as the first average, so the MY_STUDENT case shows classAvg
            // here. Only that first number is colored, by comparing it with gradeScore; the counts
            // of fully right and fully wrong students follow uncolored.
            val scoreStr = "班级/年级平均分：${(yourBabyAvgScore).formatHalfUp()}/${(it.gradeScore).formatHalfUp()} " +
                "全对${it.rightNum}人 全错${it.wrongNum}人"
            val spannableString1 = SpannableString(scoreStr)
            val startIndex1 = "班级/年级平均分：".length
            val endIndex1 = startIndex1 + (yourBabyAvgScore).formatHalfUp().length
            if (scoreStr.length > startIndex1 &&
                startIndex1 < endIndex1 &&
                endIndex1 <= scoreStr.length
            ) {
                if (yourBabyAvgScore > it.gradeScore) {
                    spannableString1.setSpan(
                        ForegroundColorSpan(Color.parseColor("#38c3b6")),
                        startIndex1,
                        endIndex1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else if (yourBabyAvgScore < it.gradeScore) {
                    spannableString1.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(getHostContext(), R.color.r17)),
                        startIndex1,
                        endIndex1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

            }
            statisticAnswerTv.text = spannableString1

            // Reset before summing so that running initView again on a recreated view does not add
            // to the old total. For example, options with 3, 5 and 2 students give 10.
            totalStudents = 0
            for (i in it.options.indices) {
                totalStudents += it.options[i].students.size
            }
            // The sort happens before the chart is built, so bar x-positions and axis labels both
            // index the same sorted list. For example, A, C, B become C, B, A, and bar 0 is
            // labeled C.
            options?.let {
                // Options are sorted in descending order of their label
                Collections.sort(it) { o1, o2 -> o2.option.compareTo(o1.option) }
                setClassContrastChart(options!!)
            }

            initListener()
        }
    }

    /**
     * Opens the per-student answer screen with the options, now in sorted order, the correct
     * answer and the same source code.
     */
    private fun initListener() {
        toStudentAnswerTv.onClick {
            paperDetail?.let {
                StudentObjectiveAnswerActivity.start(requireContext(), it.options, it.answer, source)
            }
        }
    }

    /**
     * Runs only when both the correct answer and the student's answer are non-empty; otherwise
     * rightAnswerTv keeps its layout text. A correct answer such as "A-2" is cut at the first
     * hyphen to "A".
     */
    private fun showAnswerComparison(mPaperDetail: PaperDetail) {
        if (!TextUtils.isEmpty(mPaperDetail.answer)
            && !TextUtils.isEmpty(mPaperDetail.myAnswer)
        ) {
            val siteAnswer = if (mPaperDetail.answer.contains("-")) {
                mPaperDetail.answer.substring(
                    0, mPaperDetail.answer.indexOf("-")
                )
            } else {
                mPaperDetail.answer
            }
            var unify = getString(R.string.my_student_exam_site_answer, siteAnswer, mPaperDetail.myAnswer)

            val tv = rightAnswerTv
            val style = SpannableString(unify)
            val ssIt1 = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.g03))
            val ssIt2 = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.r01))
            // The first span starts after the first full-width colon and covers the answer plus
            // one more character. The second span runs from after the last full-width colon to the
            // end of the text.
            val idx1 = unify.indexOf("：") + 1
            val idx2 = unify.lastIndexOf("：") + 1
            val endIndex1 = idx1 + siteAnswer.length + 1
            style.setSpan(ssIt1, idx1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(ssIt2, idx2, unify.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = style
        }
    }

    /**
     * Joins the names with a full-width semicolon, so three names become "n1；n2；n3". A null or
     * empty list gives "无".
     */
    private fun joinKnowledgeNames(knowledges: List<PaperDetail.Knowledges>?): String {
        var knowledgeStr = "无"
        if (knowledges.isNullOrEmpty()) {
            knowledgeStr = "无"
        } else if (knowledges.size == 1) {
            knowledgeStr = knowledges[0].name
        } else {
            var othersKnowledge = ""
            for (index in 1 until knowledges.size) {
                othersKnowledge += "；${knowledges[index].name}"
            }
            knowledgeStr = knowledges[0].name + othersKnowledge
        }
        return knowledgeStr
    }

    /**
     * Turns off zoom, the legend and the right axis. The left axis is disabled but still styled
     * and kept at a minimum of 0, with 30 percent headroom above the tallest bar. The x axis has
     * granularity 1, so each integer position maps to one option.
     */
    private fun setupClassContrastChart(optionList: List<PaperDetail.Options>) {
        val chart = classContrastChart
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)

        val description = Description()
        description.text = ""
        chart.description = description

        chart.setNoDataText("暂无数据")
        chart.setMaxVisibleValueCount(60)

        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        chart.setScaleEnabled(false)
        chart.setDrawMarkers(true)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val legend = chart.legend
        legend.isEnabled = false

        val leftAxis = chart.axisLeft
        leftAxis.isEnabled = false
        leftAxis.setTextSize(9f)
        leftAxis.textColor = ContextCompat.getColor(requireContext(), R.color.b27)
        leftAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
        leftAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.c19)
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawAxisLine(true)
        leftAxis.axisLineWidth = 1f
        leftAxis.gridLineWidth = 0.5f
        leftAxis.setDrawGridLines(true)
        leftAxis.spaceTop = 30f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.axisMinimum = 0f

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setTextSize(9f)
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.b27)
        xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
        xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.c19)
        xAxis.axisLineWidth = 1f
        xAxis.gridLineWidth = 0.5f
        xAxis.setDrawAxisLine(true)
        xAxis.granularity = 1f
        xAxis.setDrawGridLines(false)
        // The formatter captures the optionList from the first setup. Because setup runs once per
        // view, later calls keep using that list for labels until onDestroyView resets chartReady.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // value.toInt() truncates. With three options, 1.0 maps to index 1, while negative
                // values or values of 3 or more get a blank label.
                return if (value < 0 || ListUtils.isEmpty(optionList) || optionList.size <= value) {
                    ""
                } else {
                    optionList[value.toInt()].option
                }
            }
        }
        chartReady = true
    }

    /**
     * Builds one BarEntry per option, with x as the option's index and y as the number of students
     * who chose it, all in the b32 color.
     */
    private fun setClassContrastChart(optionList: List<PaperDetail.Options>) {
        // The chart itself is configured only once
        if (!chartReady) {
            setupClassContrastChart(optionList)
        }

        val colors = ArrayList<Int>()
        val values = ArrayList<BarEntry>()
        for (it in optionList.indices) {
            colors.add(ContextCompat.getColor(requireContext(), R.color.b32))
            values.add(BarEntry(it.toFloat(), optionList[it].students.size.toFloat()))
        }

        val set1: BarDataSet
        set1 = BarDataSet(values, "DataSet")
        set1.setDrawValues(true)
        set1.valueTextColor = ContextCompat.getColor(requireContext(), R.color.b27)
        set1.valueFormatter = object : ValueFormatter() {
            // With y = 12 and totalStudents = 40, the label is 12人 followed by 占比 and the
            // formatted value of 12 * 100 / 40 = 30, then %. Bars with zero students get an empty
            // label.
            override fun getBarLabel(barEntry: BarEntry?): String {
                var value = ""
                if (barEntry != null
                    && barEntry.y != 0f
                    && totalStudents != 0
                ) {
                    value = "${barEntry.y.toInt()}人 占比${(barEntry.y * 100 / totalStudents).formatHalfUp()}%"
                }
                return value
            }
        }
        set1.isHighlightEnabled = true
        // Highlighting stays enabled, but an alpha of 0 makes the highlight overlay invisible.
        set1.highLightAlpha = 0
        set1.setColors(colors)
        set1.axisDependency = YAxis.AxisDependency.LEFT

        val chart = classContrastChart
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        // Bars sit one x unit apart, so a width of 0.78 leaves a gap of 0.22 between neighbors.
        data.barWidth = .78f
        chart.data = data
        // Redraws the chart with the data just assigned.
        classContrastChart.invalidate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view has a new chart instance, so it must go through setupClassContrastChart
        // again.
        chartReady = false
    }

}
