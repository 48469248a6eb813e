package com.allalix.teacher.learnanalysis.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.allalix.common.base.BaseActivity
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
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.adapter.NewScoreListSubjectAdapter
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisContract
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 成绩单（H5 首页 jumpScoreReport）：按考试列出全科与各科成绩单
 */
@Route(path = "/teacher/activity/NewScoreListActivity")
class NewScoreListActivity : BaseActivity(), LearnAnalysisContract.View {

    private var classId: String = ""
    private var webExamId: String? = null
    private var exams: List<Exam>? = null

    private lateinit var presenter: LearnAnalysisContract.Presenter
    private lateinit var subjectAdapter: NewScoreListSubjectAdapter
    private var choiceExamPopUpWindow: ChoiceExamPopUpWindow? = null

    private lateinit var examNameTv: TextView
    private lateinit var subjectViewPager: ViewPager
    private lateinit var emptyTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_analysis)
        val classes = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        classId = intent.getStringExtra("key_web_js_class_ids")?.split(",")?.firstOrNull()
                ?: classes?.id ?: ""
        webExamId = intent.getStringExtra("key_web_js_exam_id")

        examNameTv = findViewById(R.id.examNameTv)
        subjectViewPager = findViewById(R.id.subjectViewPager)
        emptyTv = findViewById(R.id.emptyTv)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }

        subjectAdapter = NewScoreListSubjectAdapter(classes?.role == "班主任", this, supportFragmentManager)
        subjectViewPager.adapter = subjectAdapter
        findViewById<TabLayout>(R.id.subjectTabLayout).setupWithViewPager(subjectViewPager)
        examNameTv.setOnClickListener { showChoiceExam() }

        presenter = LearnAnalysisPresenter(HomeTask(), this)
        presenter.loadExamList(classId)
    }

    private fun showChoiceExam() {
        choiceExamPopUpWindow = showExamChoice(choiceExamPopUpWindow, exams, examNameTv) { selectExam(it) }
    }

    private fun selectExam(exam: Exam) {
        examNameTv.text = exam.name
        subjectAdapter.setData(exam, exam.name, classId, StudentSortType.CLASS_SORT_BY)
        subjectViewPager.currentItem = 0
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

    /**
     * 体验版学校（vip 类型 0）不能查看学生的成绩报告等数据
     */
    fun isNonTrialSchool(): Boolean = TeacherSp.getSchoolVipType() != 0
}
