package com.allalix.teacher.classdiagnosis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.repositories.teacher.entities.ExamOverviewPapersBean
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.adapter.ExamQuestionListAdapter
import com.allalix.teacher.classdiagnosis.enum_.ScoreRateSortType
import com.allalix.teacher.classdiagnosis.presenter.ExamQuestionContract
import com.allalix.teacher.classdiagnosis.presenter.ExamQuestionPresenter

/**
 * 班级诊断：一张试卷的小题得分率（班级/年级/差值），点小题看作答详情
 */
class ExamQuestionActivity : BaseActivity(), ExamQuestionContract.ExamQuestionView {

    companion object {
        fun start(context: Context, classId: String, examId: String, id: String, paperId: String, paper: ExamOverviewPapersBean) {
            context.startActivity(Intent(context, ExamQuestionActivity::class.java).apply {
                putExtra("key_class_id", classId)
                putExtra("key_exam_id", examId)
                putExtra("key_id", id)
                putExtra("key_paper_id", paperId)
                putExtra("key_paper", paper)
            })
        }
    }

    private lateinit var adapter: ExamQuestionListAdapter
    private lateinit var sortTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_question)
        val classId = intent.getStringExtra("key_class_id") ?: ""
        val examId = intent.getStringExtra("key_exam_id") ?: ""
        val id = intent.getStringExtra("key_id") ?: ""
        val paperId = intent.getStringExtra("key_paper_id") ?: ""
        val paper = intent.getSerializableExtra("key_paper") as ExamOverviewPapersBean?

        findViewById<TextView>(R.id.titleTv).text = paper?.examName ?: "小题情况"
        sortTv = findViewById(R.id.sortTv)
        adapter = ExamQuestionListAdapter(this, id, paperId, classId, examId,
                paper?.publishStatus != PublishStatus.ALL_PUBLISHED.value)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ExamQuestionActivity)
            adapter = this@ExamQuestionActivity.adapter
        }
        updateSortText()
        sortTv.setOnClickListener {
            TeacherSp.setExamSortType(if (TeacherSp.getExamSortType() == ScoreRateSortType.SORT_BY_CLASS_SCORE.type)
                ScoreRateSortType.SORT_BY_SCORE_DIFF.type else ScoreRateSortType.SORT_BY_CLASS_SCORE.type)
            updateSortText()
            adapter.sortQuestions(TeacherSp.getExamSortType())
        }
        ExamQuestionPresenter(PaperAnalysisTask(), this).loadExamQuestions(examId, id, classId)
    }

    private fun updateSortText() {
        sortTv.text = ScoreRateSortType.values().first { it.type == TeacherSp.getExamSortType() }.typeName
    }

    override fun showPaperDetails(paperDetail: List<PaperDetail>?) {
        adapter.setItems(paperDetail)
        adapter.sortQuestions(TeacherSp.getExamSortType())
    }
}
