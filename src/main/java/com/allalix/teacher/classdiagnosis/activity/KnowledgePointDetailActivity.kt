package com.allalix.teacher.classdiagnosis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeContent
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisContract
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisPresenter
import com.allalix.teacher.classdiagnosis.view.ExamAverageRate5YearView
import com.allalix.teacher.classdiagnosis.view.ExamFrequency5YearView

/**
 * 考点详情：近5年的考查次数与平均分值占比
 */
class KnowledgePointDetailActivity : BaseActivity(), ClassDiagnosisContract.KnowledgeContentView {

    companion object {
        fun start(context: Context, knowledgeId: String, knowledgeName: String?) {
            context.startActivity(Intent(context, KnowledgePointDetailActivity::class.java).apply {
                putExtra("key_knowledge_id", knowledgeId)
                putExtra("key_knowledge_name", knowledgeName)
            })
        }
    }

    private lateinit var frequencyView: ExamFrequency5YearView
    private lateinit var averageRateView: ExamAverageRate5YearView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge_point_detail)
        findViewById<TextView>(R.id.titleTv).text = intent.getStringExtra("key_knowledge_name") ?: ""
        frequencyView = findViewById(R.id.examFrequencyView)
        averageRateView = findViewById(R.id.examAverageRateView)
        ClassDiagnosisPresenter(this).loadKnowledgeContent(intent.getStringExtra("key_knowledge_id") ?: "")
    }

    override fun showKnowledgeContent(knowledgeContent: KnowledgeContent?) {
        frequencyView.setYears(knowledgeContent?.years ?: emptyList())
        averageRateView.bindData(knowledgeContent?.years, knowledgeContent?.regions)
    }
}
