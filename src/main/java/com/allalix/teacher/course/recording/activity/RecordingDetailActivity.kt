package com.allalix.teacher.course.recording.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.allalix.common.base.BaseActivity
import com.allalix.common.base.BaseFragment
import com.allalix.common.utils.GlideUtil
import com.allalix.hfs.repositories.teacher.entities.CourseDetail
import com.allalix.teacher.R
import com.allalix.teacher.course.recording.adapter.MyPagerAdapter
import com.allalix.teacher.course.recording.contract.RecordingDetailView
import com.allalix.teacher.course.recording.fragment.RecordingDirectoryFragment
import com.allalix.teacher.course.recording.fragment.RecordingIntroduceFragment
import com.allalix.teacher.course.recording.presenter.RecordingDetailPresenter
import kotlinx.android.synthetic.main.activity_recording_detail.*

/**
 * 录播课详情：封面、课程名，介绍与目录两页
 */
class RecordingDetailActivity : BaseActivity(), RecordingDetailView {

    companion object {
        const val KEY_COURSE_ID = "course_id"

        fun start(context: Context?, courseId: String) {
            context?.startActivity(Intent(context, RecordingDetailActivity::class.java)
                    .putExtra(KEY_COURSE_ID, courseId))
        }
    }

    private lateinit var presenter: RecordingDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recording_detail)
        backIv.setOnClickListener { finish() }
        presenter = RecordingDetailPresenter(this)
        presenter.loadCourseDetail(intent.getStringExtra(KEY_COURSE_ID) ?: "")
    }

    override fun showCourseDetail(courseDetail: CourseDetail?) {
        if (courseDetail == null) {
            showEmpty()
            return
        }
        emptyTv.visibility = View.GONE
        GlideUtil.loadImage(this, courseDetail.courseCover, coverIv)
        titleTv.text = courseDetail.courseName
        learnNumTv.text = getString(R.string.course_study_count, courseDetail.studyCount)
        val fragments = arrayListOf<BaseFragment>(RecordingIntroduceFragment.newInstance(courseDetail),
                RecordingDirectoryFragment.newInstance(courseDetail.sessionsInfos))
        val titles = arrayListOf(getString(R.string.course_tab_introduce), getString(R.string.course_tab_directory))
        viewPager.adapter = MyPagerAdapter(supportFragmentManager, fragments, titles)
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun showEmpty() {
        emptyTv.visibility = View.VISIBLE
    }
}
