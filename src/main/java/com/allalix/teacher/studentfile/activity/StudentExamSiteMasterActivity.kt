package com.allalix.teacher.studentfile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteDetail
import com.allalix.teacher.R
import com.allalix.teacher.studentfile.presenter.StudentFileContract
import com.allalix.teacher.studentfile.presenter.StudentFilePresenter
import com.allalix.utils.extensions.formatHalfUp

/**
 * 学生档案（单科）：一场考试中各考点的得分率与班级得分率，及考点下的小题
 */
class StudentExamSiteMasterActivity : BaseActivity(), StudentFileContract.StudentExamSiteMasterView {

    companion object {
        fun start(context: Context?, studentId: String?, examId: String?, paperid: String?, paperId: String?, classId: String?) {
            context?.startActivity(Intent(context, StudentExamSiteMasterActivity::class.java).apply {
                putExtra("key_student_id", studentId)
                putExtra("key_exam_id", examId)
                putExtra("key_paperid", paperid)
                putExtra("key_paper_id", paperId)
                putExtra("key_class_id", classId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_exam_site_master)
        findViewById<TextView>(R.id.titleTv).text = "考点掌握情况"
        StudentFilePresenter(this).loadExamSiteDetails(intent.getStringExtra("key_student_id"),
                intent.getStringExtra("key_exam_id"), intent.getStringExtra("key_paper_id"),
                intent.getStringExtra("key_class_id"))
    }

    override fun showExamSiteDetails(list: List<StudentExamSiteDetail>?) {
        val contentLl = findViewById<LinearLayout>(R.id.contentLl)
        contentLl.removeAllViews()
        list?.sorted()?.forEach { site ->
            contentLl.addView(TextView(this).apply {
                text = "${site.name}  得分率${(site.scoringRate * 100).formatHalfUp()}%  班级${(site.classScoringRate * 100).formatHalfUp()}%"
            })
            site.questions?.forEach { question ->
                contentLl.addView(TextView(this).apply {
                    text = "    ${question.name}（满分${question.manfen.formatHalfUp()}分）"
                })
            }
        }
    }
}
