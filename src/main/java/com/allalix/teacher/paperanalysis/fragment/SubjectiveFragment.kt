/*
 * Shows one subjective question of an analysed paper. onCreate reads the arguments that
 * newInstance packs into fields, and once the view exists bindPaperData lays out the page by
 * fromSource, colours the class-versus-grade average and score-rate lines, loads the answer images
 * and draws a bar chart of students per score band. The chart is built in two steps:
 * initClassContrastChart runs only while chartInitialized is false and copies the non-empty bands
 * into classScores, then drawClassScoreChart turns classScores into bars. When the presenter
 * delivers a new PaperDetail, showSubjectiveDetail clears the chart, resets chartInitialized so
 * the bands are rebuilt, and hands the detail to the hosting AnswerDetailActivity.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.allalix.common.base.BaseFragment
import com.allalix.common.utils.GlideUtil
import com.allalix.common.view.scanner.activity.ImageScannerActivity
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.activity.StudentSubjectiveAnswerActivity
import com.allalix.teacher.paperanalysis.enums.AnswerFromEnums
import com.allalix.teacher.paperanalysis.presenter.SubjectiveFragmentPresenter
import com.allalix.teacher.paperanalysis.presenter.SubjectiveFragmentView
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.fragment_subjective.*
import java.util.concurrent.atomic.AtomicReference

/**
 * 主观题
 */
class SubjectiveFragment : BaseFragment(), SubjectiveFragmentView {

    /**
     * Set from the arguments in onCreate and replaced by showSubjectiveDetail; the click handlers
     * read it at click time, so they always see the latest detail.
     */
    internal var paperDetail: PaperDetail? = null
    /**
     * Index into the sorted xbAnswerInfos of the sample answer on screen; it is used only after a
     * check that the list is not empty.
     */
    internal var answerIndex: Int = 0

    /**
     * Chosen in updateLayoutByFrom (classAvg for MY_STUDENT, avgScore otherwise), which must run
     * before bindPaperData builds the average text.
     */
    private var classAverage = 0f
    internal var popupWindow: PopupWindow? = null
    internal var presenter: SubjectiveFragmentPresenter? = null
    /**
     * Read from "key_position" and passed back to AnswerDetailActivity.updatePaperDetail so the
     * host replaces the right entry.
     */
    private var position: Int = 0
    internal var paperId = ""
    internal var paperName = ""
    internal var classId = ""
    internal var examId = ""
    /**
     * Compared against AnswerFromEnums codes; it is 0 when the "from" argument is missing.
     */
    internal var fromSource = 0
    /**
     * The excellentFlag value that marks an excellent answer. Such answers are sorted first and
     * get the excellent icon in showScoreMark.
     */
    private val excellentMark = 1
    /**
     * Set to "10" when the full mark is at least 30 and to "5" otherwise.
     */
    internal var scoreStep = ""
    /**
     * Total students over all score bands, recomputed on every bind. It divides the bar labels,
     * which stay empty while it is 0.
     */
    internal var studentCount = 0
    /**
     * Filled by initClassContrastChart with only the non-empty bands, in reversed order; bar i on
     * the chart shows classScores[i].
     */
    internal var classScores: MutableList<PaperDetail.Scores>? = null // 每个等级对应的学生人数
    /**
     * Guards initClassContrastChart. showSubjectiveDetail and onDestroyView clear it so that the
     * axes and classScores are rebuilt for new data or a new view.
     */
    private var chartInitialized = false

    /**
     * Splits the answers into excellent and other ones and replaces null pics with an empty list,
     * so later code can index pics without a null check. Each group with more than one item is
     * sorted with ByScoreDescending. Null input yields an empty list. Example: flags [0,1,0,1]
     * give the two flagged answers first, then the two others.
     */
    private fun sortAnswers(xbAnswerInfos: List<PaperDetail.XbAnswerInfos>?): List<PaperDetail.XbAnswerInfos> {
        val xbAnswerInfos1: MutableList<PaperDetail.XbAnswerInfos> = ArrayList()
        val xbAnswerInfos2: MutableList<PaperDetail.XbAnswerInfos> = ArrayList()
        xbAnswerInfos?.let {

            it.forEach {
                if (it.pics == null)
                    it.pics = arrayListOf()
                if (it.excellentFlag == excellentMark) {
                    xbAnswerInfos1.add(it)
                } else {
                    xbAnswerInfos2.add(it)
                }
            }
            if (xbAnswerInfos1.size > 1)
                xbAnswerInfos1.sortWith(ByScoreDescending())
            if (xbAnswerInfos2.size > 1)
                xbAnswerInfos2.sortWith(ByScoreDescending())
        }
        // Appending the other group keeps every excellent answer ahead of every other answer,
        // whatever their scores.
        xbAnswerInfos1.addAll(xbAnswerInfos2)
        return xbAnswerInfos1

    }


    /**
     * Called at the end of bindPaperData, even when paperDetail is null, because each handler
     * checks paperDetail only when it is clicked.
     */
    private fun initListener() {
        toStudentAnswerTv.onClick {
            paperDetail?.let {
                val context = requireContext()
                val paperId = it.id
                val studentScores = it.scores
                val realScore = it.manfen

                // Passes the question's score bands and its full mark, along with the ids held by
                // the fragment.
                StudentSubjectiveAnswerActivity.start(context, paperId, classId, paperName, examId, studentScores, realScore, fromSource)
            }
        }
        answerIv.onClick {
            paperDetail?.let {
                // answerIndex indexes xbAnswerInfos, so the list must not be empty. The scanner
                // gets a flag telling whether student scores are shielded for this exam.
                if (it.xbAnswerInfos.isNotEmpty()) {
                    val intent = Intent(requireContext(), ImageScannerActivity::class.java)
                    ImageScannerActivity.newAnswerDetailIntent(null, it.xbAnswerInfos[answerIndex].pics,
                            intent, 0, ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE))
                    startActivity(intent)
                }
            }
        }
        studentAnswerIv.onClick {
            paperDetail?.let {
                val intent = Intent(requireContext(), ImageScannerActivity::class.java)
                ImageScannerActivity.newAnswerDetailIntent(null, it.myAnswerPics,
                        intent, 0, ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE))
                startActivity(intent)
            }
        }
    }

    /**
     * updateLayoutByFrom must run first: it sets classAverage and sorts xbAnswerInfos, and both
     * are used below.
     */
    private fun bindPaperData() {
        updateLayoutByFrom()
        paperDetail?.let {
            // Range setting is offered only when the full mark is above 10. Otherwise the view is
            // made INVISIBLE and still keeps its space.
            if (it.manfen > 10) {
                setRangeSettingDialog()
            } else {
                rangeSettingTv.visibility = View.INVISIBLE
            }
            // The fixed prefix "班级/年级平均分：" is 9 characters long, so the class average value starts
            // at index 9.
            val string = "班级/年级平均分：${classAverage.formatHalfUp()}/${it.gradeScore.formatHalfUp()} 全对" + "${it.rightNum}人 全错${it.wrongNum}人"
            val span = SpannableString(string)
            // If formatHalfUp gives "85.5", the span covers indices 9 to 13, which is exactly that
            // value.
            val valueLength = classAverage.formatHalfUp().length
            val startIndex = 9
            val endIndex = startIndex + valueLength
            // The bounds check keeps setSpan inside the string.
            if (string.length > startIndex && startIndex < endIndex && endIndex <= string.length) {
                // A higher class average gets the first colour, a lower one R.color.r17, and an
                // equal one keeps the default colour.
                if (classAverage > it.gradeScore) {
                    span.setSpan(ForegroundColorSpan(Color.parseColor("#38c3b6")), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else if (classAverage < it.gradeScore) {
                    span.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragmentContext(), R.color.r17)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

            }


            scoreAverageTv.text = span
            // Reset before summing so that repeated binds do not add up.
            studentCount = 0

            for (index in 0 until it.scores.size) {
                studentCount += it.scores[index].students.size
            }
            // showNewAnswerMode is true whenever there is at least one sample answer; then marked
            // bitmaps are loaded instead of zoomed images.
            if (showNewAnswerMode(it)) {
                showTwoPointZero(it)
            } else {
                showImage(it)
            }
            // Rates are fractions scaled by 100. Example: 0.756 becomes 75.6 before formatting.
            val gradeRate = "班级/年级得分率：${(it.classScoreRate * 100).formatHalfUp()}%/${(it.gradeScoreRate * 100).formatHalfUp()}%"
            val gradeRateSpan = SpannableString(gradeRate)
            val gradeRateLength = gradeRate.length
            val gradeRateStartIndex = 9
            // The end index also counts the "%" sign, so the sign gets the same colour as the
            // class rate.
            val gradeRateEndIndex = gradeRateStartIndex + (it.classScoreRate * 100).formatHalfUp().length + "%".length
            if (gradeRateLength > gradeRateStartIndex && gradeRateStartIndex < gradeRateEndIndex && gradeRateEndIndex <= gradeRateLength) {
                if (it.classScoreRate > it.gradeScoreRate) {
                    gradeRateSpan.setSpan(ForegroundColorSpan(Color.parseColor("#38c3b6")), gradeRateStartIndex, gradeRateEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else if (it.classScoreRate < it.gradeScoreRate) {
                    gradeRateSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragmentContext(), R.color.r17)), gradeRateStartIndex, gradeRateEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

            }
            gradeScoreTv.text = gradeRateSpan
            // Difference of the scaled rates. Example: 0.70 against 0.75 gives -5 before
            // formatting.
            val differenceRate = "得分率差值：${((it.classScoreRate - it.gradeScoreRate) * 100).formatHalfUp()}%"

            scoreDifferenceTv.apply {
                val span = SpannableString(differenceRate)
                // The span runs from just after the full-width colon to the end. Equal rates use
                // R.color.b27; otherwise the colours match the lines above.
                span.setSpan(if (it.classScoreRate > it.gradeScoreRate) {
                    ForegroundColorSpan(Color.parseColor("#38c3b6"))
                } else if (it.classScoreRate == it.gradeScoreRate) {
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.b27))
                } else {
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.r17))
                }, differenceRate.indexOf("：") + 1, differenceRate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = span
            }
            // Drawn last, after studentCount is known, because the bar labels divide by it.
            drawClassScoreChart(it)
        }

        initListener()
    }

    private fun setRangeSettingDialog() {
        rangeSettingTv.visibility = View.VISIBLE
        // Shows the range control and gives the closure this fragment to act on.
        rangeSettingTv.onClick(SubjectiveFragmentSetRangeSettingDialogClosure(this))

    }

    private fun updateLayoutByFrom() {
        paperDetail?.let {
            // MY_STUDENT uses classAvg, shows the exam answer area and hides the knowledge area.
            if (fromSource == AnswerFromEnums.MY_STUDENT.code) {

                classAverage = it.classAvg
                knowledgeLl.visibility = View.GONE
                examAnswerLl.visibility = View.VISIBLE
            } else if (fromSource == AnswerFromEnums.CLASS_DIAGNOSE.code) {

                // CLASS_DIAGNOSE hides both areas but still fills the knowledge text.
                classAverage = it.avgScore
                examAnswerLl.visibility = View.GONE
                knowledgeLl.visibility = View.GONE
                knowledgePointTv.text = joinKnowledgeNames(it.knowledges)

            } else {
                classAverage = it.avgScore
                knowledgeLl.visibility = View.VISIBLE
                // knowledgeRl is hidden only when there are no knowledge points and the question
                // looked up by questionId in PaperDetailsHolder has no promotion questions.
                knowledgeRl.visibility = if (it.knowledges.isEmpty() &&
                        PaperDetailsHolder.getPaperDetailByQuestionId(it.questionId).question.promotionQuestions.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                knowledgePointTv.text = joinKnowledgeNames(it.knowledges)
                examAnswerLl.visibility = View.GONE
            }
            // Example: a full mark of 30 gives "10", and 29 gives "5".
            scoreStep = if (it.manfen >= 30) {
                "10"
            } else {
                "5"
            }
            // The sorted list is written back, so answerIndex and the click handlers refer to the
            // sorted order.
            it.xbAnswerInfos = sortAnswers(it.xbAnswerInfos)
        }
    }

    /**
     * Returns "无" for a null or empty list, the single name for one item, and otherwise the names
     * joined by a full-width semicolon. Example: [A,B,C] gives "A；B；C".
     */
    private fun joinKnowledgeNames(list: List<PaperDetail.Knowledges>?): String {
        return if (list == null || list.isNullOrEmpty()) {
            "无"
        } else if (list.size == 1) {
            list[0].name

        } else {
            var builder = ""
            for (index in 1 until list.size) {
                builder += "；" + list[index].name
            }
            list[0].name + builder
        }
    }

    /**
     * Presenter callback. On data it stores the new detail, empties the chart, dismisses the range
     * popup and clears chartInitialized, so drawClassScoreChart rebuilds classScores and the axis
     * maximum from the new scores. It then reports the detail to the host and marks
     * PaperDetailsHolder as initialized. Without data it shows the result message instead.
     */
    override fun showSubjectiveDetail(result: YxHttpResult<PaperDetail>) {
        if (result.haveData()) {
            paperDetail = result.data
            showToast("分数区间调整成功")
            classContrastChart.clear()
            classContrastChart.data = BarData(ArrayList<IBarDataSet>())
            classContrastChart.invalidate()
            popupWindow?.dismiss()
            chartInitialized = false
            paperDetail?.let {
                drawClassScoreChart(it)
            }
            // The host must be AnswerDetailActivity; otherwise the cast throws.
            val answerDetailActivity = activity as AnswerDetailActivity
            paperDetail?.let {
                answerDetailActivity.updatePaperDetail(this.position, it)
            }
            PaperDetailsHolder.setInitialized(true)
        } else {
            showToast(result.msg)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match the ones written in newInstance.
        arguments?.apply {

            paperDetail = getSerializable("paperDetail") as PaperDetail
            this@SubjectiveFragment.position = getInt("key_position")
            // A missing string becomes an empty string.
            paperId = getString("key_paper_id") ?: ""
            paperName = getString("key_paper") ?: ""
            classId = getString("key_class_id") ?: ""
            examId = getString("key_exam_id") ?: ""
            fromSource = getInt("from", 0)
        }
        // The presenter gets this fragment as its view for callbacks such as showSubjectiveDetail.
        presenter = SubjectiveFragmentPresenter(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subjective, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        popupWindow?.let {
            popupWindow = null
        }
    }

    /**
     * Binding waits until the layout is inflated, because the synthetic view references need it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPaperData()
    }

    /**
     * Runs the one-time chart setup when needed, then makes one bar per entry of classScores. Each
     * bar has x equal to its index, height equal to the band's student count, and the colour
     * R.color.b32. If classScores is null the data set is empty.
     */
    private fun drawClassScoreChart(paperDetail: PaperDetail) {
        // 初始化班级对比图表
        if (!chartInitialized) {
            initClassContrastChart(paperDetail)
        }

        // 准备数据
        val colors = ArrayList<Int>()
        val entries = ArrayList<BarEntry>()

        classScores?.let {
            for (index in 0 until it.size) {
                colors.add(ContextCompat.getColor(requireContext(), R.color.b32))
                entries.add(BarEntry(index.toFloat(), it[index].students.size.toFloat()))
            }
        }


        val barDataSet = BarDataSet(entries, "DataSet")
        barDataSet.setDrawValues(true) // 显示每个条柱上的数字
        barDataSet.valueTextColor = ContextCompat.getColor(requireContext(), R.color.b27) // 设置数字的颜色
        barDataSet.valueFormatter = object : ValueFormatter() { // 在每个条柱上显示的数字
            override fun getBarLabel(barEntry: BarEntry?): String {
                // Example: a bar of 6 students with studentCount 40 gives 6 * 100 / 40 = 15 before
                // formatting. Empty bars and a zero total get no label, which also avoids dividing
                // by zero.
                return if (barEntry == null || barEntry.y == 0f || studentCount == 0) {
                    ""
                } else {
                    "${barEntry.y.toInt()}人 占比${(barEntry.y * 100 / studentCount).formatHalfUp()}%"
                }
            }

        }

        // Highlighting stays enabled but with alpha 0, so a tap marks the bar without tinting it.
        barDataSet.highLightAlpha = 0
        barDataSet.isHighlightEnabled = true // 点击时是否重绘背景
        barDataSet.colors = colors
        barDataSet.axisDependency = YAxis.AxisDependency.LEFT

        // 设置数据
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(barDataSet)
        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        // With x granularity 1, each bar fills 0.78 of the space between neighbouring bars.
        data.barWidth = 0.78f // 宽度
        classContrastChart.data = data
        classContrastChart.invalidate()      // 刷新图表
    }



    /**
     * 初始化班级对比图表
     */
    private fun initClassContrastChart(paperDetail: PaperDetail) {

        classContrastChart.setDrawBarShadow(false)
        classContrastChart.setDrawValueAboveBar(true)
        val desc = Description()
        desc.text = ""
        classContrastChart.description = desc
        classContrastChart.setNoDataText("暂无数据")
        classContrastChart.setMaxVisibleValueCount(60)
        classContrastChart.setHighlightPerTapEnabled(true)   // 是否允许点击
        classContrastChart.setTouchEnabled(true)
        classContrastChart.setScaleEnabled(false)            // 是否支持缩放
        classContrastChart.setDrawMarkers(true)    // 点击后的标记框
        classContrastChart.setPinchZoom(false)           //设置x轴和y轴能否同时缩放。默认是否
        classContrastChart.setDrawGridBackground(false)
        // 各分数段中的最多人数，与 x 轴标签格式化器共享
        val maxLevelCount = AtomicReference<Int?>(0)
        val xAxis = classContrastChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 9f
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.b27)
        xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
        xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.c19)
        xAxis.axisLineWidth = 1f
        xAxis.gridLineWidth = 0.5f
        xAxis.setDrawAxisLine(true)
        xAxis.granularity = 1f
        xAxis.setDrawGridLines(false)
        // Works on the scores after a JSON round trip using ClassScoresType, rather than on
        // paperDetail.scores directly.
        val data = JsonUtils.fromJson<MutableList<PaperDetail.Scores>>(JsonUtils.toJson(paperDetail.scores),
                ClassScoresType().type)
        classScores = arrayListOf()
        data.forEach {
            // Empty bands are dropped, so there can be fewer bars than bands. Example: band sizes
            // [0,3,7,2] keep three bands, and maxLevelCount ends at 7.
            if (it.students.isNotEmpty()) {
                classScores?.add(it)
                if (it.students.size > maxLevelCount.get()!!)
                    maxLevelCount.set(it.students.size)
            }
        }
        // Reversed, so bar 0 shows the last non-empty band of the scores.
        classScores?.reverse()


        // One x label per bar.
        xAxis.setLabelCount(classScores?.size ?: 0)
        // The formatter gets the shared maxLevelCount holder, this fragment and the detail.
        xAxis.valueFormatter = ScoreRangeAxisFormatter(maxLevelCount, this, paperDetail)
        val leftYAxis = classContrastChart.axisLeft
        leftYAxis.isEnabled = false
        leftYAxis.textSize = 9f
        leftYAxis.textColor = ContextCompat.getColor(requireContext(), R.color.b27)
        leftYAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.c18)
        leftYAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.c19)
        leftYAxis.axisMinimum = 0f  //设置y轴的最小值
        leftYAxis.setDrawAxisLine(true)
        leftYAxis.axisLineWidth = 1f
        leftYAxis.gridLineWidth = 0.5f
        leftYAxis.setDrawGridLines(true)
        leftYAxis.spaceTop = 30f
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftYAxis.axisMinimum = 0f
        // Example: a largest band of 7 gives a maximum of 9.8, leaving room for the value labels
        // above the bars. When every band is empty the maximum is 0.
        leftYAxis.axisMaximum = (maxLevelCount.get()!! * 1.4).toFloat()

        val rightYAxis = classContrastChart.axisRight
        rightYAxis.isEnabled = false
        // 不显示图例
        val l = classContrastChart.legend
        l.isEnabled = false
        // Set last, so drawClassScoreChart skips this setup until it is cleared again.
        chartInitialized = true
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view has a fresh chart, so the setup has to run again.
        chartInitialized = false
    }


    companion object {

        /**
         * Packs the arguments under the keys that onCreate reads.
         */
        fun newInstance(from: Int, detail: PaperDetail?, position: Int, paperId: String,
                        paper: String, classId: String, examId: String): SubjectiveFragment {
            val fragment = SubjectiveFragment()
            val data = Bundle().apply {
                putSerializable("paperDetail", detail)
                putInt("key_position", position)
                putSerializable("key_paper_id", paperId)
                putString("key_paper", paper)
                putString("key_class_id", classId)
                putString("key_exam_id", examId)
                putInt("from", from)
            }
            fragment.arguments = data
            return fragment
        }

    }

    /**
     * Returns true as soon as xbAnswerInfos has any element, and false when it is null or empty.
     */
    private fun showNewAnswerMode(it: PaperDetail): Boolean {
        it.xbAnswerInfos?.forEach {
            it.pics.size
            return true
        }
        return false

    }


    /**
     * Internal so the click closures can refresh the mark after changing answers. Excellent
     * answers get the icon on the right, sized to its minimum bounds. A score of -1 clears the
     * text. Otherwise it shows the score and the full mark. Example: 8 and 10 give
     * "(得分:8…分/满分:10…分)", with formatHalfUp formatting.
     */
    internal fun showScoreMark(it: PaperDetail.XbAnswerInfos, manFen: Float) {
        val drawable = ContextCompat.getDrawable(fragmentContext(), R.drawable.icon_excellent)
        drawable?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        if (it.excellentFlag == excellentMark)
            scoreMarkTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        else
            scoreMarkTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (it.score != -1f) {
            scoreMarkTv.setText("(得分:${it.score.formatHalfUp()}分/满分:${manFen.formatHalfUp()}" +
                    "分)")
        } else {
            scoreMarkTv.text = null
        }

    }

    /**
     * Zoomed-image path. It loads the first student picture if there is one and the first picture
     * of the selected sample answer. It wires the change button to a closure that gets the detail
     * and this fragment. When there are no sample answers the change button is hidden.
     */
    private fun showImage(it: PaperDetail) {
        if (it.myAnswerPics != null && it.myAnswerPics.isNotEmpty()) {
            GlideUtil.loadZoomed(requireContext(), it.myAnswerPics[0],
                    ContextCompat.getColor(requireContext(), R.color.c13_a93),
                    R.drawable.placeholder_score, studentAnswerIv)

        }

        if (it.xbAnswerInfos.isNotEmpty()) {

            showAnswerImage(it.xbAnswerInfos[answerIndex].pics)
            changeAnswerIv.onClick(SubjectiveFragmentShowImageInlinedWithLambda1(it, this, it))
            showScoreMark(it.xbAnswerInfos[answerIndex], it.manfen)
        } else {
            changeAnswerIv.visibility = View.GONE
        }


    }

    /**
     * Null shows the placeholder. An empty list leaves the current image unchanged. Otherwise the
     * first image is loaded zoomed.
     */
    internal fun showAnswerImage(answerImages: List<String>?) {
        if (answerImages == null) {
            answerIv.setImageDrawable(ContextCompat.getDrawable(fragmentContext(), R.drawable.placeholder_score))
        } else {
            if (answerImages.isEmpty()) return
                GlideUtil.loadZoomed(requireContext(), answerImages[0],
                        ContextCompat.getColor(requireContext(), R.color.c13_a93),
                        R.drawable.placeholder_score, answerIv)
        }

    }

    /**
     * Marked-bitmap path with the same structure as showImage. Each load is registered with
     * addDisposable, and the student's pictures are passed without an emptiness check.
     */
    private fun showTwoPointZero(it: PaperDetail) {


        addDisposable(GlideUtil.loadMarkedBitmap(requireContext(), studentAnswerIv, it.myAnswerPics, null, null, false))
        if (it.xbAnswerInfos.isNotEmpty()) {
            addDisposable(GlideUtil.loadMarkedBitmap(requireContext(), answerIv, it.xbAnswerInfos[answerIndex].pics, null, null, false))
            changeAnswerIv.onClick(SubjectiveFragmentShowTwoPointZeroInlinedWithLambda1(it, this, it))
            showScoreMark(it.xbAnswerInfos[answerIndex], it.manfen)
        } else {
            changeAnswerIv.visibility = View.GONE
        }
    }
}
