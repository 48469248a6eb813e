package com.allalix.teacher.paperanalysis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.R
import com.allalix.teacher.answercard.adapter.AnswerCardAdapter
import com.allalix.teacher.answercard.presenter.AnswerCardContract
import com.allalix.teacher.answercard.presenter.AnswerCardPresenter
import com.allalix.teacher.paperanalysis.fragment.PaperDetailsHolder

/**
 * 班级答卷：本班作答了这份试卷的学生，点学生看他的答题卡原卷
 */
class ClassAnswerScanActivity : BaseActivity(), AnswerCardContract.View {

    companion object {
        fun start(context: Context, examId: String?, paperId: String?, paper: String?, classId: String?) {
            val intent = Intent(context, ClassAnswerScanActivity::class.java)
            intent.putExtra("key_exam_id", examId)
            intent.putExtra("key_paper_id", paperId)
            intent.putExtra("key_paper", paper)
            intent.putExtra("key_class_id", classId)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: AnswerCardContract.Presenter
    private lateinit var adapter: AnswerCardAdapter
    private lateinit var studentNameTv: TextView
    private var examId: String? = null
    private var paperId: String? = null
    private var classId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_answer_scan)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        examId = intent.getStringExtra("key_exam_id")
        paperId = intent.getStringExtra("key_paper_id")
        classId = intent.getStringExtra("key_class_id")
        studentNameTv = findViewById(R.id.studentNameTv)
        presenter = AnswerCardPresenter(HomeTask(), this)
        adapter = AnswerCardAdapter(this, examId, paperId)
        val answerRv = findViewById<RecyclerView>(R.id.answerRv)
        answerRv.layoutManager = LinearLayoutManager(this)
        answerRv.adapter = adapter

        val studentsLl = findViewById<LinearLayout>(R.id.studentsLl)
        classStudents(PaperDetailsHolder.getPaperDetails()).forEach { student ->
            val item = layoutInflater.inflate(R.layout.item_student_answer, studentsLl, false) as TextView
            item.text = student.studentName
            item.setOnClickListener {
                studentNameTv.text = student.studentName
                presenter.loadAnswerSheet(examId, paperId, student.studentId, classId)
            }
            studentsLl.addView(item)
        }
    }

    /**
     * 各题选项与分数段里的学生合起来，就是作答了这份试卷的学生
     */
    private fun classStudents(details: List<PaperDetail>): List<PaperDetail.Student> {
        val students = LinkedHashMap<String, PaperDetail.Student>()
        details.forEach { detail ->
            detail.options?.forEach { option -> option.students?.forEach { students[it.studentId] = it } }
            detail.scores?.forEach { band -> band.students?.forEach { students[it.studentId] = it } }
        }
        return students.values.sortedBy { it.studentName }
    }

    override fun showAnswerSheet(answerSheet: AnswerSheet?) {
        adapter.setAnswerSheet(answerSheet)
        adapter.setData(answerSheet?.answerSheets ?: emptyList())
    }

    override fun showLoadFailed() {
        adapter.setData(emptyList())
        showToast("答题卡加载失败")
    }
}
