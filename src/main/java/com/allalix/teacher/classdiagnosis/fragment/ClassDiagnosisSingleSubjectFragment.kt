/*
 * Shows one subject's class diagnosis: an exam trend chart plus a per-paper overview list that
 * switches between question and knowledge-point statistics. newInstance packs the arguments,
 * onCreate unpacks them and calls loadData, which starts three presenter requests whose results
 * come back through showExamsBeans, showQuestionOverview and showKnowledgeOverview. Both paper
 * lists are cached, so switching tabs only rebinds the adapter. The overview callbacks use
 * overviewAdapter, which is only assigned in onViewCreated, so their results must arrive after the
 * view is built.
 */
package com.allalix.teacher.classdiagnosis.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.ExamOverviewPapersBean
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.KnowledgeOverview
import com.allalix.hfs.repositories.teacher.entities.QuestionOverview
import com.allalix.hfs.repositories.teacher.entities.Subject
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.DiagnosisClassChoiceScopeHelper
import com.allalix.teacher.classdiagnosis.adapter.ExamOverviewAdapter
import com.allalix.teacher.classdiagnosis.enum_.ExamOverviewType
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisContract
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisPresenter
import kotlinx.android.synthetic.main.fragment_class_rank_single.*
import kotlin.properties.Delegates

class ClassDiagnosisSingleSubjectFragment : BaseClassDiagnosisFragment(),
    ClassDiagnosisContract.ClassDiagnosisSubjectView {

    companion object {
        /**
         * With a null subject, the exam and paper ids are stored as null and the score type as 0,
         * so onCreate skips those keys and keeps the empty-string defaults.
         */
        fun newInstance(subject: Subject?, classId: String, className: String): ClassDiagnosisSingleSubjectFragment {
            val fragment = ClassDiagnosisSingleSubjectFragment()
            val bundle = Bundle().apply {
                putSerializable("single_subject", subject)
                putString("key_class_id", classId)
                putString("key_class_name", className)
                putString("key_exam_id", subject?.examId)
                putString("key_paper_id", subject?.paperId)
                putInt("key_score_type", subject?.gradingType ?: 0)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var subjectName = ""
    private var examId = ""
    private var paperId = ""
    private var scoreType = 0
    /**
     * Holds the trend exams sorted by ascending eventTime once showExamsBeans has run; it stays
     * null until then.
     */
    private var sortedExamList: MutableList<ExamTrend.ExamsBean>? = null

    /**
     * Cached papers for each tab; refreshTabs hands one of them to the adapter, and the presenter
     * callbacks replace their contents.
     */
    private val knowledgePapers by lazy { mutableListOf<ExamOverviewPapersBean>() }
    private val questionPapers by lazy { mutableListOf<ExamOverviewPapersBean>() }

    private lateinit var overviewAdapter:ExamOverviewAdapter

    /**
     * Assigning the value the property already holds, for example tapping the tab that is already
     * selected, triggers nothing; only a real change redraws the tabs and the empty state.
     */
    private var examOverviewType by Delegates.observable(ExamOverviewType.QUESTION_STAT){
        _,old, new ->
        if(old != new){
            refreshTabs()
            updateEmptyState()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_class_rank_single

    /**
     * A nonzero score type from the arguments is replaced by CommonSp.getCurrentScoreType(), while
     * 0 is sent unchanged. For example, gradingType 2 sends the stored preference, and 0 sends 0.
     */
    override fun loadData() {
        val presenter = ClassDiagnosisPresenter(this)
        presenter.loadSubjectExamTrend(
            gradeName, examId, paperId,
            if (scoreType != 0)
                CommonSp.getCurrentScoreType() else scoreType
        )
        presenter.loadQuestionOverview(gradeName, subjectName)
        presenter.loadKnowledgeOverview(gradeName, subjectName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already false while the base class runs its
        // own onCreate.
        allSubjects = false
        super.onCreate(savedInstanceState)
        arguments?.apply {
            getString("key_class_name")?.let {
                ownClassName = it
            }
            getString("key_class_id")?.let {
                // The class id from the arguments is stored in gradeName, and every presenter call
                // and the adapter receive it from there.
                gradeName = it
            }
            getSerializable("single_subject")?.let {
                subjectName = (it as Subject).subjectName
            }
            getString("key_exam_id")?.let {
                examId = it
            }
            getString("key_paper_id")?.let {
                paperId = it
            }
            // getInt returns 0 when the key is absent, which matches the default for a null
            // subject.
            getInt("key_score_type").let {
                scoreType = it
            }
        }
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        examOverviewRv.apply {
            // Vertical scrolling is turned off, so the list never scrolls by itself.
            layoutManager = object :LinearLayoutManager(context2){
                override fun canScrollVertically(): Boolean = false
            }
            // The adapter starts empty and is filled later by refreshTabs.
            overviewAdapter = ExamOverviewAdapter(gradeName,context2,emptyList())
            adapter = overviewAdapter
        }
        smallQuestionTv.setOnClickListener {
            EventUtils.reportEvent(activity,"exam_bjzd_Bqhdxt")
            examOverviewType = ExamOverviewType.QUESTION_STAT
        }
        examPointTv.setOnClickListener {
            EventUtils.reportEvent(activity,"exam_bjzd_Bqhdkd")
            examOverviewType = ExamOverviewType.KNOWLEDGE_STAT
        }
    }

    override fun showQuestionOverview(overview: QuestionOverview?) {
        overview?.papers?.let {
            questionPapers.clear()
            questionPapers.addAll(it)
        }
        refreshTabs()
        updateEmptyState()
    }

    override fun showKnowledgeOverview(overview: KnowledgeOverview?) {
        overview?.papers?.let {
            knowledgePapers.clear()
            // For 英语 and 语文 the knowledge list is cleared but never refilled, so that tab stays
            // empty and updateEmptyState shows the unsupported message.
            if(subjectName != "英语" && subjectName != "语文"){
                knowledgePapers.addAll(it)
            }
        }
        refreshTabs()
        updateEmptyState()
    }

    override fun showExamsBeans(examsBeans: List<ExamTrend.ExamsBean>?) {
        // A null or empty result only shows noDataView; the chart and class choices keep whatever
        // they showed before.
        if (examsBeans.isNullOrEmpty()) {
            noDataView.visibility = View.VISIBLE
        } else {
            // The cast does not copy, so the list is sorted in place, and loadExamsBeans receives
            // the same sorted list as sortedExamList.
            sortedExamList = examsBeans as MutableList<ExamTrend.ExamsBean>
            sortedExamList?.apply {
                if (size > 1) {
                    sortBy {
                        it.eventTime
                    }
                }
            }
            noDataView.visibility = View.INVISIBLE
            loadExamsBeans(examsBeans)
            // Class choices are built from the sorted list, and compareClassName is read from the
            // helper only after that call.
            classNames = DiagnosisClassChoiceScopeHelper.getChoiceClassList(sortedExamList)
            compareClassName = DiagnosisClassChoiceScopeHelper.compareClassName
            updateClassChoices()
            refreshTrendChart(getFilteredExams())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds the selected tab's cached list and swaps the button styles: the selected button gets
     * the select drawable and color c01, the other gets the unselect drawable and color b24.
     */
    private fun refreshTabs() {
        if (examOverviewType == ExamOverviewType.KNOWLEDGE_STAT) {
            overviewAdapter.setNewData(knowledgePapers)

            smallQuestionTv.setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            smallQuestionTv.setTextColor(ContextCompat.getColor(context2, R.color.b24))

            examPointTv.setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            examPointTv.setTextColor(ContextCompat.getColor(context2, R.color.c01))

        } else {
            overviewAdapter.setNewData(questionPapers)

            smallQuestionTv.setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            smallQuestionTv.setTextColor(ContextCompat.getColor(context2, R.color.c01))

            examPointTv.setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            examPointTv.setTextColor(ContextCompat.getColor(context2, R.color.b24))
        }
    }

    /**
     * Depends on the adapter's item count, so it must run after refreshTabs has set the data;
     * every caller calls them in that order.
     */
    private fun updateEmptyState(){
        if (overviewAdapter.itemCount <= 0) {
            noExamOverview.visibility = View.VISIBLE
            examOverviewRv.visibility = View.GONE
            // The title uses the current type's typeName, so the empty message names whichever tab
            // is showing.
            titlePaperTv.text = "试卷${examOverviewType.typeName}情况"
            contentTv.text = "暂无数据"
            if((examOverviewType == ExamOverviewType.KNOWLEDGE_STAT)
                &&(subjectName=="英语"|| subjectName == "语文")){
                contentTv.text = "本科目暂不支持考点展示"
            }
        }else{
            noExamOverview.visibility = View.GONE
            examOverviewRv.visibility = View.VISIBLE
        }
    }
}
