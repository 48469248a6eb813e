/*
 * View contract that receives a loaded course detail, possibly null, or an empty-state signal.
 */
package com.allalix.teacher.course.recording.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.CourseDetail

interface RecordingDetailView : BaseView {
    fun showCourseDetail(courseDetail: CourseDetail?)

    fun showEmpty()
}
