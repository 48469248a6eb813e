package com.allalix.teacher.classdiagnosis.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.common.view.DefaultView
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Subject
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.fragment.ClassDiagnosisAllSubjectFragment
import com.allalix.teacher.classdiagnosis.fragment.ClassDiagnosisSingleSubjectFragment
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisContract
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisPresenter

/**
 * 班级诊断：全科（班主任）与各科的考试趋势、小题与考点情况（首页“班级诊断”、H5 jumpClassDiagnosis）
 */
class ClassDiagnosisActivity : BaseActivity(), ClassDiagnosisContract.View {

    private var classId = ""
    private var className = ""
    private var roles: List<String>? = null

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var noDataView: DefaultView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_diagnosis)
        // H5 入口不带参数：取当前班级
        val classes = JsonUtils.fromJson<Classes>(TeacherSp.getClassInfo(), Classes::class.java)
        classId = intent.getStringExtra("key_class_id") ?: classes?.id ?: ""
        className = intent.getStringExtra("key_class_name") ?: classes?.name ?: ""
        roles = intent.getStringArrayListExtra("key_role") ?: classes?.roles

        findViewById<TextView>(R.id.titleTv).text = "班级诊断"
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        noDataView = findViewById(R.id.noDataView)
        tabLayout.setupWithViewPager(viewPager)

        ClassDiagnosisPresenter(this).loadSubjects(classId)
    }

    override fun showSubjects(subjects: List<Subject>?) {
        val isHeadTeacher = roles?.any { it.contains("班主任") } ?: true
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        if (isHeadTeacher) {
            titles.add("全科")
            fragments.add(ClassDiagnosisAllSubjectFragment.newInstance(classId, className))
        }
        subjects?.filter { subject ->
            isHeadTeacher || roles?.any { it.contains(subject.subjectName) } == true
        }?.forEach {
            titles.add(it.subjectName)
            fragments.add(ClassDiagnosisSingleSubjectFragment.newInstance(it, classId, className))
        }
        if (fragments.isEmpty()) {
            showLoadError()
            return
        }
        noDataView.visibility = View.GONE
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
    }

    override fun showLoadError() {
        noDataView.visibility = View.VISIBLE
    }
}
