/*
 * Shows a course's description, teacher name and teacher self-introduction inside a scroll view.
 * The course detail, which may be null, is passed through the argument bundle. onActivityCreated
 * reads it back after the view is inflated and then fills the text views. getScrollableView
 * exposes the scroll view to the enclosing scroll helper.
 */
package com.allalix.teacher.course.recording.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allalix.common.base.BaseFragment
import com.allalix.common.view.scrolllayout.ScrollableHelper
import com.allalix.hfs.repositories.teacher.entities.CourseDetail
import com.allalix.teacher.R
import kotlinx.android.synthetic.main.fragment_recording_introduce.*

class RecordingIntroduceFragment : BaseFragment(), ScrollableHelper.ScrollableContainer {
    private var courseDetail: CourseDetail? = null

    companion object {

        const val ARG_COURSE_DETAIL = "key_course_detail"

        /**
         * Creates a fragment that shows the introduction of the given course.
         */
        fun newInstance(courseDetail: CourseDetail?): RecordingIntroduceFragment {
            val frag = RecordingIntroduceFragment()
            val arguments = Bundle()
            // A null detail is allowed here and is read back as null.
            arguments.putSerializable(ARG_COURSE_DETAIL, courseDetail)
            frag.arguments = arguments
            return frag
        }
    }

    private fun resetVisibilityFlags() {
        // Every access is null-safe, so a missing detail or teacher leaves the matching text empty
        // instead of failing.
        introduceTv.text = courseDetail?.courseDescription
        teacherNameTv.text = courseDetail?.teacher?.liveTeacherName
        teacherSelfIntroTv.text = courseDetail?.teacher?.selfIntro
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recording_introduce, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Nullable cast, so a missing argument leaves courseDetail null rather than throwing.
        courseDetail = arguments?.getSerializable(ARG_COURSE_DETAIL) as CourseDetail?
        resetVisibilityFlags()
    }

    override fun getScrollableView(): View {
        return scrollview
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
