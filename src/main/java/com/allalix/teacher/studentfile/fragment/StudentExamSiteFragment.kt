/*
 * Shows a student's exam papers for one subject and class in a list that does not scroll by
 * itself, and opens a detail screen when an entry is tapped. onCreate reads the arguments that
 * newInstance stored. After the activity is created, the list is set up with an empty adapter, and
 * only then is the presenter created and asked to load. The presenter's callback,
 * showExamSiteList, then fills that adapter.
 */
package com.allalix.teacher.studentfile.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteList
import com.allalix.teacher.R
import com.allalix.teacher.studentfile.activity.StudentExamSiteMasterActivity
import com.allalix.teacher.studentfile.adapter.StudentExamSiteAdapter
import com.allalix.teacher.studentfile.presenter.StudentFileContract
import com.allalix.teacher.studentfile.presenter.StudentFilePresenter
import kotlinx.android.synthetic.main.fragment_student_exam_site.*

class StudentExamSiteFragment : BaseFragment(), StudentFileContract.StudentExamSiteFraView {


    var studentId: String? = null
    var subject: String? = null
    var classId: String? = null

    var adapter: StudentExamSiteAdapter? = null

    lateinit var presenter: StudentFilePresenter

    // Keys must match those written in newInstance; a missing argument leaves the field null, and
    // the presenter receives that null as it is.
    private fun readArguments() {
        studentId = arguments?.getString("key_student_id")
        subject = arguments?.getString("key_subject")
        classId = arguments?.getString("key_class_id")
    }


    private fun initPresenter() {
        presenter = StudentFilePresenter(this)
        presenter.loadExamSites(studentId, subject, classId)
    }

    private fun initRecyclerView() {
        // Returning false from canScrollVertically stops this list from scrolling vertically on
        // its own, so it leaves vertical scrolling to the views that contain it.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.isSmoothScrollbarEnabled = false
        // Starts empty, so the list has an adapter before any data arrives.
        adapter = StudentExamSiteAdapter(context, emptyList())
        adapter?.setHeaderView(noDataTv)
        adapter?.setOnClickChildItemListener(object : StudentExamSiteAdapter.OnClickChildItemListener{
            override fun onClickChildItem(position: Int) {
                // When paper is null, every value passed on is null, and paper?.examId.toString()
                // yields the text "null" for both the screen and the log.
                val paper = adapter?.getRawItem(position) as StudentExamSiteList.PapersBean?
                StudentExamSiteMasterActivity.start(context, studentId, paper?.examId.toString(), paper?.paperid, paper?.paperId, classId)
                logOperation(5302, paper?.examId.toString())
            }
        })
        examSiteRv.apply {
            this.layoutManager = layoutManager
            this.adapter = this@StudentExamSiteFragment.adapter
        }
        // Loading starts only after the adapter exists and is attached, so showExamSiteList has an
        // adapter to fill.
        initPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A clickable root consumes touches, so they do not reach views lying underneath this
        // fragment.
        return inflater.inflate(R.layout.fragment_student_exam_site, container, false).also { it.isClickable = true }
    }

    // List setup waits until here so the inflated layout, holding examSiteRv and noDataTv, is
    // available.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecyclerView()
    }

    companion object {
        /**
         * Stores the three ids under the same keys that readArguments reads; null values are
         * stored as null.
         */
        fun newInstance(studentId: String?, subject: String?, classId: String?) =
                StudentExamSiteFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_student_id", studentId)
                        putString("key_subject", subject)
                        putString("key_class_id", classId)

                    }
                }
    }

    override fun showExamSiteList(examSiteList: StudentExamSiteList?) {
        // A null result or one with no papers leaves the adapter's current items unchanged.
        if (examSiteList != null && !examSiteList.papers.isNullOrEmpty()) {
            adapter?.setItems(examSiteList.papers)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
