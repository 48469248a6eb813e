/*
 * Hosts a RecordingListFragment in its contentFl container. onCreateView inflates the layout.
 * onActivityCreated then looks up the child in fragmentManager by container id, so a fragment
 * already present there is shown again instead of a second one being added.
 */
package com.allalix.teacher.course.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.allalix.common.base.BaseFragment
import com.allalix.teacher.R
import com.allalix.teacher.course.recording.fragment.RecordingListFragment

/**
 * 课程
 */
@Route(path = "/teacher/fragment/CourseFragment")
class CourseFragment : BaseFragment() {
    var recordingListFragment: RecordingListFragment?= null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (recordingListFragment==null) {
            recordingListFragment = fragmentManager?.findFragmentById(R.id.contentFl) as? RecordingListFragment
        }
        // If fragmentManager is null, the new fragment is created and kept in the field but never
        // added, because every transaction call is skipped by the ?. operator.
        if (recordingListFragment==null) {
            recordingListFragment = RecordingListFragment()
            fragmentManager?.beginTransaction()?.add(R.id.contentFl, recordingListFragment!!)?.commit()
        } else {
            fragmentManager?.beginTransaction()?.show(recordingListFragment!!)?.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
