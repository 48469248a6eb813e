package com.allalix.teacher.paperanalysis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.common.view.scanner.activity.ImageScannerActivity
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.entities.Remark
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.paperanalysis.presenter.StudentAnswerContract
import com.allalix.teacher.paperanalysis.presenter.StudentAnswerPresenter
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.extensions.formatHalfUp

/**
 * 主观题：各分数段的学生，点学生看他这道题的作答与批改
 */
class StudentSubjectiveAnswerActivity : BaseActivity(), StudentAnswerContract.StudentAnswerView {

    companion object {
        fun start(context: Context, questionId: String?, classId: String?, paper: String?, examId: String?,
                  scores: List<PaperDetail.Scores>?, manfen: Float, from: Int) {
            val intent = Intent(context, StudentSubjectiveAnswerActivity::class.java)
            intent.putExtra("key_question_id", questionId)
            intent.putExtra("key_class_id", classId)
            intent.putExtra("key_paper", paper)
            intent.putExtra("key_exam_id", examId)
            intent.putExtra("key_scores", ArrayList(scores ?: emptyList()))
            intent.putExtra("key_manfen", manfen)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: StudentAnswerContract.Presenter
    private var examId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_subjective_answer)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        presenter = StudentAnswerPresenter(this)
        examId = intent.getStringExtra("key_exam_id") ?: ""
        val paper = intent.getStringExtra("key_paper") ?: ""
        val questionId = intent.getStringExtra("key_question_id") ?: ""
        val manfen = intent.getFloatExtra("key_manfen", 0f)
        findViewById<TextView>(R.id.manfenTv).text = "满分：${manfen.formatHalfUp()}分"
        @Suppress("UNCHECKED_CAST")
        val scores = intent.getSerializableExtra("key_scores") as? ArrayList<PaperDetail.Scores> ?: arrayListOf()
        val scoresLl = findViewById<LinearLayout>(R.id.scoresLl)
        scores.forEach { band ->
            val students = band.students ?: emptyList()
            val group = layoutInflater.inflate(R.layout.item_student_answer_group, scoresLl, false)
            group.findViewById<TextView>(R.id.groupTv).text = if (band.min == band.max) {
                "${band.max.formatHalfUp()}分：${students.size}人"
            } else {
                "(${band.min.formatHalfUp()},${band.max.formatHalfUp()}]分：${students.size}人"
            }
            group.findViewById<TextView>(R.id.studentsTv).visibility = View.GONE
            scoresLl.addView(group)
            students.forEach { student ->
                val item = layoutInflater.inflate(R.layout.item_student_answer, scoresLl, false) as TextView
                item.text = "${student.studentName ?: ""}  ${student.score.formatHalfUp()}分"
                item.setOnClickListener { presenter.fetchRemark(examId, paper, student.studentId, questionId) }
                scoresLl.addView(item)
            }
        }
    }

    override fun showRemark(remark: Remark?) {
        if (remark?.answers.isNullOrEmpty()) {
            showToast("暂无作答")
            return
        }
        val intent = Intent(this, ImageScannerActivity::class.java)
        ImageScannerActivity.newAnswerDetailIntent(remark, null, intent, 0,
                ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE))
        startActivity(intent)
    }

    override fun showNoNetwork() {
        showToast(getString(R.string.no_net_text))
    }

    override fun showError(result: YxHttpResult<*>?) {
        showToast(result?.msg ?: "")
    }
}
