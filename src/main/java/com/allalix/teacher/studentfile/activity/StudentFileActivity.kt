package com.allalix.teacher.studentfile.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent
import com.allalix.teacher.R
import com.allalix.teacher.studentfile.fragment.StudentFileFragment
import com.allalix.teacher.studentfile.presenter.StudentFileContract
import com.allalix.teacher.studentfile.presenter.StudentFilePresenter

/**
 * 学生档案：全科与本班各科的成绩趋势、历次考试、考点情况；可关注/取消关注该学生（我的学生点学生进入）
 */
class StudentFileActivity : BaseActivity(), StudentFileContract.StudentFileView {

    private var studentId: String? = null
    private var studentName: String? = null
    private var classId: String? = null
    private var concerned = false
    private var isMember = false
    private var isPublish = true

    private lateinit var presenter: StudentFilePresenter
    private lateinit var tabLayout: TabLayout
    private lateinit var attentionTv: TextView
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_file)
        studentId = intent.getStringExtra("studentId")
        studentName = intent.getStringExtra("studentName")
        classId = intent.getStringExtra("classId")
        concerned = intent.getBooleanExtra("concerned", false)
        isMember = intent.getBooleanExtra("isMember", false)
        isPublish = intent.getBooleanExtra("isPublish", true)

        findViewById<TextView>(R.id.titleTv).text = studentName
        attentionTv = findViewById(R.id.attentionTv)
        tabLayout = findViewById(R.id.tabLayout)
        updateAttention()
        attentionTv.setOnClickListener {
            presenter.loadConcernedStudent(studentId, Concerned().apply {
                classId = this@StudentFileActivity.classId
                concernedStatus = if (concerned) 2 else 1
            })
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, fragments[tab.position])
                        .commitAllowingStateLoss()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        presenter = StudentFilePresenter(this)
        // 本班的学科
        presenter.loadStudentFiles(classId)
    }

    private fun updateAttention() {
        attentionTv.text = if (concerned) "已关注" else "关注"
    }

    override fun showStudentNames(list: List<String>?) {
        fragments.clear()
        tabLayout.removeAllTabs()
        val subjects = arrayListOf("全科")
        list?.let { subjects.addAll(it) }
        subjects.forEach {
            fragments.add(StudentFileFragment.newInstance(studentId, it, classId, isMember, studentName, isPublish))
            tabLayout.addTab(tabLayout.newTab().setText(it), false)
        }
        tabLayout.getTabAt(0)?.select()
    }

    override fun showConcernedStudent(concernedResult: YxHttpResult<ConcernedStudent>) {
        if (concernedResult.code != 0) {
            showToast(concernedResult.message)
            return
        }
        concerned = concernedResult.data?.concernedStudents?.contains(studentId) == true
        updateAttention()
        // 我的学生列表据此刷新
        setResult(200)
    }
}
