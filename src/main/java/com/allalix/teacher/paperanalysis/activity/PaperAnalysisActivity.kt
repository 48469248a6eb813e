package com.allalix.teacher.paperanalysis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.ChoiceExamPopUpWindow
import com.allalix.teacher.learnanalysis.showExamChoice
import com.allalix.teacher.paperanalysis.adapter.PaperAnalysisPaperAdapter
import com.allalix.teacher.paperanalysis.presenter.PaperAnalysisExamContract
import com.allalix.teacher.paperanalysis.presenter.PaperAnalysisExamPresenter

/**
 * 试卷讲评：一次考试各科试卷的逐题得分率（首页“试卷讲评”、H5 jumpPaperEvaluation）
 */
@Route(path = "/teacher/activity/PaperAnalysisActivity")
class PaperAnalysisActivity : BaseActivity(), PaperAnalysisExamContract.View {

    companion object {
        fun launch(context: Context, classId: String?) {
            val intent = Intent(context, PaperAnalysisActivity::class.java)
            intent.putExtra("key_class_id", classId)
            context.startActivity(intent)
        }
    }

    private var classId: String = ""
    private var webExamId: String? = null
    private var exams: List<Exam>? = null

    private lateinit var presenter: PaperAnalysisExamContract.Presenter
    private lateinit var paperAdapter: PaperAnalysisPaperAdapter
    private var choiceExamPopUpWindow: ChoiceExamPopUpWindow? = null

    private lateinit var examNameTv: TextView
    private lateinit var paperTabLayout: TabLayout
    private lateinit var paperViewPager: ViewPager
    private lateinit var emptyTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_analysis)
        val classes: Classes? = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        classId = intent.getStringExtra("key_class_id")?.takeIf { it.isNotEmpty() }
                ?: intent.getStringExtra("key_web_js_class_ids")?.split(",")?.firstOrNull()
                ?: classes?.id ?: ""
        webExamId = intent.getStringExtra("key_web_js_exam_id")

        examNameTv = findViewById(R.id.examNameTv)
        paperTabLayout = findViewById(R.id.paperTabLayout)
        paperViewPager = findViewById(R.id.paperViewPager)
        emptyTv = findViewById(R.id.emptyTv)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }

        paperAdapter = PaperAnalysisPaperAdapter(supportFragmentManager, classId)
        paperViewPager.adapter = paperAdapter
        paperTabLayout.setupWithViewPager(paperViewPager)
        examNameTv.setOnClickListener { showChoiceExam() }

        presenter = PaperAnalysisExamPresenter(PaperAnalysisTask(), this)
        presenter.loadExam(classId)
    }

    private fun showChoiceExam() {
        choiceExamPopUpWindow = showExamChoice(choiceExamPopUpWindow, exams, examNameTv) { selectExam(it) }
    }

    private fun selectExam(exam: Exam) {
        examNameTv.text = exam.name
        paperAdapter.setExam(exam)
        paperViewPager.currentItem = 0
    }

    override fun showExamList(examList: ExamList?) {
        exams = examList?.list
        val list = exams
        if (list.isNullOrEmpty()) {
            showLoadError()
            return
        }
        emptyTv.visibility = View.GONE
        selectExam(list.firstOrNull { it.id.toString() == webExamId } ?: list[0])
    }

    override fun showLoadError() {
        emptyTv.visibility = View.VISIBLE
    }
}
