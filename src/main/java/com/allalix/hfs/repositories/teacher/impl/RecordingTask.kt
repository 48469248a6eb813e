/*
 * Wraps CourseService for recorded courses: a paged list of the teacher's courses, one course's
 * detail, and a UV report for a course. Each method returns the service's Flowable without extra
 * handling.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.CourseDetail
import com.allalix.hfs.repositories.teacher.entities.RecordingList
import com.allalix.hfs.repositories.teacher.request.ReportUVReq
import com.allalix.hfs.repositories.teacher.service.CourseService
import io.reactivex.Flowable

class RecordingTask {
    val courseService = ServiceCreator.create(CourseService::class.java)

    fun reportUV(courseId: String): Flowable<YxHttpResult<Any>> {
        // courseId is set once through the constructor and again in apply, so the request carries
        // it either way.
        return courseService.reportUv(ReportUVReq(courseId)
                .apply { this.courseId = courseId })
    }

    /**
     * pageNum and pageSize go to the service unchecked.
     */
    fun getRecordingList(pageNum: Int, pageSize: Int): Flowable<YxHttpResult<RecordingList>> {
        return courseService.listTeacherCourses(pageNum, pageSize)
    }

    fun getCourseDetail(courseId: String): Flowable<YxHttpResult<CourseDetail>> {
        return courseService.getCourseDetail(courseId)
    }

}
