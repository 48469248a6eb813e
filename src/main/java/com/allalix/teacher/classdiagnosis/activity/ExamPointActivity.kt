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
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeScore
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.adapter.ExamPointListAdapter
import com.allalix.teacher.classdiagnosis.enum_.ScoreRateSortType
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisContract
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisPresenter

/**
 * 班级诊断：一张试卷的考点得分率（班级/年级/差值），点考点看考点详情
 */
class ExamPointActivity : BaseActivity(), ClassDiagnosisContract.KnowledgePointView {

    companion object {
        fun start(context: Context, classId: String, examId: String, paperId: String, paper: ExamOverviewPapersBean) {
            context.startActivity(Intent(context, ExamPointActivity::class.java).apply {
                putExtra("key_class_id", classId)
                putExtra("key_exam_id", examId)
                putExtra("key_paper_id", paperId)
                putExtra("key_paper", paper)
            })
        }
    }

    private lateinit var adapter: ExamPointListAdapter
    private lateinit var sortTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_question)
        val classId = intent.getStringExtra("key_class_id") ?: ""
        val examId = intent.getStringExtra("key_exam_id") ?: ""
        val paperId = intent.getStringExtra("key_paper_id") ?: ""
        val paper = intent.getSerializableExtra("key_paper") as ExamOverviewPapersBean?

        findViewById<TextView>(R.id.titleTv).text = paper?.examName ?: "考点情况"
        sortTv = findViewById(R.id.sortTv)
        adapter = ExamPointListAdapter(this, paper?.publishStatus != PublishStatus.ALL_PUBLISHED.value)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ExamPointActivity)
            adapter = this@ExamPointActivity.adapter
        }
        updateSortText()
        sortTv.setOnClickListener {
            TeacherSp.setExamPointSortType(if (TeacherSp.getExamPointSortType() == ScoreRateSortType.SORT_BY_CLASS_SCORE.type)
                ScoreRateSortType.SORT_BY_SCORE_DIFF.type else ScoreRateSortType.SORT_BY_CLASS_SCORE.type)
            updateSortText()
            adapter.sortKnowledges(TeacherSp.getExamPointSortType())
        }
        ClassDiagnosisPresenter(this).loadKnowledgePoints(classId, examId, paperId)
    }

    private fun updateSortText() {
        sortTv.text = ScoreRateSortType.values().first { it.type == TeacherSp.getExamPointSortType() }.typeName
    }

    override fun showKnowledgeScore(knowledgeScore: KnowledgeScore) {
        adapter.setItems(knowledgeScore.knowledges)
        adapter.sortKnowledges(TeacherSp.getExamPointSortType())
    }
}
