/*
 * Declares the teacher-host course endpoints: a paged list of live and recorded courses, a detail
 * lookup by id, and a UV report post.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.CourseDetail
import com.allalix.hfs.repositories.teacher.entities.RecordingList
import com.allalix.hfs.repositories.teacher.request.ReportUVReq
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@HostType(URLTYPE.TEACHER)
interface CourseService {

    /**
     * 直播课，录播课列表
     */
    @GET("/v3/app/course/teacher/list")
    fun listTeacherCourses(
        @Query("page") page: Int, @Query("pageSize") pageSize: Int
    ): Flowable<YxHttpResult<RecordingList>>

    /**
     * 课程详情
     */
    @GET("/v3/app/course/teacher/{courseId}")
    fun getCourseDetail(
        @Path("courseId") courseId: String
    ): Flowable<YxHttpResult<CourseDetail>>

    /**
     * 上报UV
     */
    @POST("/v3/app/course/teacher/uv")
    fun reportUv(@Body req: ReportUVReq): Flowable<YxHttpResult<Any>>
}
