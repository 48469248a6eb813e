package com.allalix.teacher.learnanalysis.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.event.InviteEvent
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.ChoiceExamPopUpWindow
import com.allalix.teacher.learnanalysis.showExamChoice
import com.allalix.teacher.learnanalysis.adapter.LearnAnalysisSubjectAdapter
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisContract
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 学情分析：一次考试的全科与各科分析（首页“学情分析”、H5 jumpExamAnalysis）
 */
@Route(path = "/teacher/activity/LearnAnalysisActivity")
class LearnAnalysisActivity : BaseActivity(), LearnAnalysisContract.View {

    private var isAll = false
    private var classId: String = ""
    private var webExamId: String? = null
    private var exams: List<Exam>? = null
    private var currentExam: Exam? = null

    private lateinit var presenter: LearnAnalysisContract.Presenter
    private lateinit var subjectAdapter: LearnAnalysisSubjectAdapter
    private var choiceExamPopUpWindow: ChoiceExamPopUpWindow? = null

    private lateinit var examNameTv: TextView
    private lateinit var subjectTabLayout: TabLayout
    private lateinit var subjectViewPager: ViewPager
    private lateinit var emptyTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_analysis)
        val classes = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        classId = intent.getSerializableExtra("key_class_id") as? String
                ?: intent.getStringExtra("key_web_js_class_ids")?.split(",")?.firstOrNull()
                ?: classes?.id ?: ""
        isAll = if (intent.hasExtra("key_is_all")) intent.getBooleanExtra("key_is_all", false)
        else classes?.role == "班主任"
        webExamId = intent.getSerializableExtra("key_web_js_exam_id") as? String

        examNameTv = findViewById(R.id.examNameTv)
        subjectTabLayout = findViewById(R.id.subjectTabLayout)
        subjectViewPager = findViewById(R.id.subjectViewPager)
        emptyTv = findViewById(R.id.emptyTv)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }

        subjectAdapter = LearnAnalysisSubjectAdapter(isAll, this, supportFragmentManager, classId)
        subjectViewPager.adapter = subjectAdapter
        subjectTabLayout.setupWithViewPager(subjectViewPager)
        examNameTv.setOnClickListener { showChoiceExam() }

        presenter = LearnAnalysisPresenter(HomeTask(), this)
        presenter.loadExamList(classId)
    }

    private fun showChoiceExam() {
        choiceExamPopUpWindow = showExamChoice(choiceExamPopUpWindow, exams, examNameTv) { selectExam(it) }
    }

    private fun selectExam(exam: Exam) {
        currentExam = exam
        examNameTv.text = exam.name
        subjectAdapter.setExam(exam)
        subjectViewPager.currentItem = 0
        presenter.loadComparison(isAll, exam.id.toString(), classId, exam.papers?.firstOrNull()?.id,
                CommonSp.getCurrentScoreType())
    }

    override fun showExamList(examList: ExamList?) {
        exams = examList?.list
        val list = exams
        if (list.isNullOrEmpty()) {
            emptyTv.visibility = View.VISIBLE
            return
        }
        emptyTv.visibility = View.GONE
        selectExam(list.firstOrNull { it.id.toString() == webExamId } ?: list[0])
    }

    override fun showExamError() {
        emptyTv.visibility = View.VISIBLE
    }

    override fun showInviteState(isShowInvite: Boolean, stuNum: Int?) {
        EventBus.getDefault().post(InviteEvent(isShowInvite, stuNum))
    }
}
