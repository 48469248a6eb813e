/*
 * Builds a student's exam page from arguments stored by newInstance. onCreate reads them,
 * onCreateView inflates the root only once and reuses it, and onViewCreated adds child fragments
 * and starts the presenter only the first time. The subject argument sets the mode: the literal
 * "全科" loads the exam trend without a subject and, when published, adds a
 * SituationSubjectFragment, while any other value loads that subject's trend and adds a
 * StudentExamSiteFragment. The presenter answers through showExamTrend or showSubjectExamTrend,
 * which fill the list newest first or record that no data came. updateContentVisibility switches
 * between the list and the scroll view, and getScrollableView reports the visible one to the
 * scroll helper.
 */
package com.allalix.teacher.studentfile.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseFragment
import com.allalix.common.view.scrolllayout.ScrollableHelper
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.studentfile.adapter.AllSubjectExamAdapter
import com.allalix.teacher.studentfile.adapter.SingleSubjectExamAdapter
import com.allalix.teacher.studentfile.presenter.StudentFileContract
import com.allalix.teacher.studentfile.presenter.StudentFilePresenter
import kotlinx.android.synthetic.main.fragment_student_file.*

class StudentFileFragment : BaseFragment(), StudentFileContract.StudentFileFraView,
        ScrollableHelper.ScrollableContainer {

    companion object {
        /**
         * Argument keys shared by newInstance and onCreate; the other keys are literals repeated
         * in both places and must be kept in step.
         */
        const val MEMBER_KEY = "isMember"
        const val PUBLISH_KEY = "isPublish"

        fun newInstance(studentId: String?, subject: String, classId: String?, isMember: Boolean?, studentName: String?, isPublish: Boolean) =
                StudentFileFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_student_id", studentId)
                        putString("key_subject", subject)
                        putString("key_class_id", classId)
                        // A null isMember is stored as false.
                        putBoolean(MEMBER_KEY, isMember ?: false)
                        putString("student_name", studentName)
                        putBoolean(PUBLISH_KEY, isPublish)
                    }
                }
    }

    var studentId: String? = null
    var subject: String? = null
    var classId: String? = null
    var member: Boolean? = null
    var studentName: String? = null
    var isPublish: Boolean = true

    // Kept after onDestroyView, so the same inflated layout, with its filled list, is returned
    // again when the view comes back.
    private  var rootView : View? = null
    private var viewCreated = false
    // Set when a load returns no exams; updateContentVisibility reads it to decide whether
    // noDataView is shown.
    private var hasNoExamData = false

    lateinit var presenter: StudentFilePresenter
    private lateinit var studentScoreTrendFragment: StudentScoreTrendFragment
    private lateinit var situationSubjectFragment: SituationSubjectFragment

    private fun initPresenter() {
        presenter = StudentFilePresenter(this)
        // A null subject does not equal the literal, so it takes the subject-specific load with a
        // null subject.
        if (subject.equals("全科")) {
            presenter.loadExamTrend(studentId, classId, CommonSp.getScoreType().toString())
        } else {
            presenter.loadSubjectExamTrend(studentId, classId, CommonSp.getScoreType().toString(), subject)
        }
    }

    private fun initFragments() {
        // The score trend fragment is added in every mode; in the subject mode the site fragment
        // is added to the same scoreContainerLl after it.
        studentScoreTrendFragment = StudentScoreTrendFragment.newInstance(studentId, subject, classId)
        childFragmentManager.beginTransaction().apply {
            add(R.id.scoreContainerLl, studentScoreTrendFragment)
            if (subject.equals("全科")) {
                // When not published, the literal-subject mode adds no fragment to
                // radarContainerLl.
                if (isPublish) {
                    situationSubjectFragment = SituationSubjectFragment.newInstance(studentId, classId)
                    add(R.id.radarContainerLl, situationSubjectFragment)
                }
            } else {
                val siteFragment = StudentExamSiteFragment.newInstance(studentId, subject, classId)
                add(R.id.scoreContainerLl, siteFragment)
            }
        }.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        studentId = arguments?.getString("key_student_id")
        subject = arguments?.getString("key_subject")
        classId = arguments?.getString("key_class_id")
        // getBoolean returns false for a missing key, so member is null only when there are no
        // arguments at all.
        member = arguments?.getBoolean(MEMBER_KEY)
        studentName = arguments?.getString("student_name")
        // The fallback to true applies only when arguments is null; a bundle without the key
        // yields false.
        isPublish = arguments?.getBoolean(PUBLISH_KEY) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only on the first call; later calls, after the view was destroyed, return the
        // same root and leave viewCreated as it is.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_student_file, container, false)
            viewCreated = false
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only for the first view, because the reused root keeps the child fragments'
        // containers and the list filled earlier; running it again would add fragments and load a
        // second time.
        if(!viewCreated) {
            initFragments()
            initPresenter()
            viewCreated = true
        }
    }

    override fun showExamTrend(examTrend: StudentExamTrend?) {
        if (examTrend != null && !examTrend.exams.isNullOrEmpty()) {
            // A new adapter and layout manager are attached for each result; the listener forwards
            // each child action's code and parameter to logOperation.
            val adapter = AllSubjectExamAdapter(context, studentId, studentName, member)
            adapter.setOnItemChildListener { code, param -> logOperation(code, param) }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@StudentFileFragment.context)
                this.adapter = adapter
            }
            // Sorting works on a copy, leaving examTrend.exams in its order; for times 5 and 9 the
            // comparator returns 1 on (5, 9), so 9 comes first.
            val exams = ArrayList<StudentExamTrend.ExamsBean>()
            exams.addAll(examTrend.exams)
            // newest exams first
            exams.sortWith(Comparator { o1, o2 -> if (o1.time < o2.time) 1 else -1 })

            adapter.setItems(exams)
        } else {
            // The list is not touched; only the flag records the empty result for
            // updateContentVisibility.
            hasNoExamData = true
        }
    }

    override fun showSubjectExamTrend(examTrend: StudentSubjectExamTrend?) {
        if (examTrend != null && !examTrend.exams.isNullOrEmpty()) {
            // Unlike the all-subject adapter, this one also receives classId.
            val adapter = SingleSubjectExamAdapter(context, studentId, studentName, member,classId)
            adapter.setOnItemChildListener { code, param -> logOperation(code, param) }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@StudentFileFragment.context)
                this.adapter = adapter
            }
            // Same copy-then-sort as in showExamTrend, so later times come first.
            val exams = ArrayList<StudentSubjectExamTrend.ExamsBean>()
            exams.addAll(examTrend.exams)
            // newest exams first
            exams.sortWith(Comparator { o1, o2 -> if (o1.time < o2.time) 1 else -1 })
            adapter.setItems(exams)
        } else {
            hasNoExamData = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScrollableView(): View? {
        // The list wins when both are visible; if neither view is found or visible, null is
        // returned.
        return if (recyclerView != null
                && (recyclerView).visibility === View.VISIBLE) {
            recyclerView
        } else if (scrollView != null
                && (scrollView).visibility === View.VISIBLE) {
            scrollView
        } else {
            null
        }
    }

    fun updateContentVisibility(yearSelectedType: Int) {
        // Does nothing while the view lookups return null, that is, before the view exists or
        // after it is gone.
        if (recyclerView != null && scrollView != null) {
            // type 1 shows the scroll view, any other type the exam list
            if (yearSelectedType == 1) {
                recyclerView.setVisibility(View.GONE)
                noDataView.setVisibility(View.GONE)
                scrollView.setVisibility(View.VISIBLE)
            } else {
                recyclerView.setVisibility(View.VISIBLE)
                // With yearSelectedType 0, for example, the list is shown and noDataView appears
                // only if a load has set hasNoExamData.
                noDataView.setVisibility(if (hasNoExamData) View.VISIBLE else View.GONE)
                scrollView.setVisibility(View.GONE)
            }
        }
    }
}
