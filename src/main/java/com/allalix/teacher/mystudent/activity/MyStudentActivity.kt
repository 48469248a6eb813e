package com.allalix.teacher.mystudent.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.common.view.DefaultView
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.enums.ScoreType
import com.allalix.teacher.R
import com.allalix.teacher.mystudent.fragment.MyStudentAllSubjectFragment
import com.allalix.teacher.mystudent.fragment.MyStudentSingleSubjectFragment

/**
 * 我的学生：本班学生在一次考试中的成绩、排名及变化（班主任看全科与各科，科任老师看所教学科）
 */
open class MyStudentActivity : BaseActivity() {

    protected var classId: String? = null
    protected var examId: String? = null
    protected var role: String? = null
    protected var paperId: String? = null
    protected var scoreType = CommonSp.getScoreType()

    private val fragments = ArrayList<Fragment>()
    private lateinit var tabLayout: TabLayout
    private lateinit var noDataView: DefaultView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_student)
        findViewById<TextView>(R.id.titleTv).text = "我的学生"
        tabLayout = findViewById(R.id.tabLayout)
        noDataView = findViewById(R.id.noDataView)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showFragment(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        initClass()
    }

    /**
     * 首页入口带着班级、考试、角色
     */
    protected open fun initClass() {
        classId = intent.getStringExtra("key_class_id")
        examId = intent.getStringExtra("key_exam_id")
        role = intent.getStringExtra("key_role")
        paperId = intent.getStringExtra("key_paper_id")
        scoreType = intent.getIntExtra("key_score_type", CommonSp.getScoreType())
        loadExam()
    }

    /**
     * 取本班的考试列表，找到当前考试的各科试卷
     */
    protected fun loadExam() {
        addDisposable(HomeTask().getExamList(classId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ExamList>>() {
                    override fun handleNext(result: YxHttpResult<ExamList>?) {
                        val exams = result?.data?.list
                        val exam = exams?.firstOrNull { it.id.toString() == examId } ?: exams?.firstOrNull()
                        if (exam == null) {
                            noDataView.visibility = View.VISIBLE
                        } else {
                            examId = exam.id.toString()
                            initFragments(exam)
                        }
                    }
                }))
    }

    private fun initFragments(exam: Exam) {
        fragments.clear()
        tabLayout.removeAllTabs()
        val titles = ArrayList<String>()
        val papers = exam.papers ?: emptyList()
        if (role?.contains("班主任") == true) {
            titles.add("全科")
            fragments.add(MyStudentAllSubjectFragment.newInstance(classId, examId))
            papers.forEach {
                titles.add(it.subject)
                fragments.add(MyStudentSingleSubjectFragment.newInstance(classId, examId, it.id, scoreTypeOf(it)))
            }
        } else {
            papers.filter { paperId.isNullOrEmpty() || it.id == paperId }.forEach {
                titles.add(it.subject)
                fragments.add(MyStudentSingleSubjectFragment.newInstance(classId, examId, it.id, scoreTypeOf(it)))
            }
        }
        if (fragments.isEmpty()) {
            noDataView.visibility = View.VISIBLE
            return
        }
        noDataView.visibility = View.GONE
        titles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it), false) }
        setCurrentFragment(0)
    }

    private fun scoreTypeOf(paper: Exam.PapersBean): Int {
        return if (paper.gradingType == 0) ScoreType.SHIJI_SCORE.type else scoreType
    }

    private fun showFragment(index: Int) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragments[index])
                .commitAllowingStateLoss()
    }

    fun setCurrentFragment(index: Int) {
        if (index < fragments.size) {
            tabLayout.getTabAt(index)?.select()
        }
    }
}
