/*
 * Presenter contract that loads a course's detail and catalog by course id.
 */
package com.allalix.teacher.course.recording.contract

interface RecordingDetailPresent {
    fun loadCourseDetail(courseId: String)

    fun loadCourseCatalog(courseId: String)
}
