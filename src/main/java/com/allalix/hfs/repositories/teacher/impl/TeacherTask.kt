/*
 * Fetches the data for an exam's classes from TeacherService, which the task creates once and
 * exposes publicly.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ExamClassData
import com.allalix.hfs.repositories.teacher.service.TeacherService

import io.reactivex.Flowable

class TeacherTask {


    val teacherService: TeacherService = ServiceCreator.create(TeacherService::class.java)



    /**
     * 获取考试班级数据信息
     *
     */
    fun getExamClassesData(examId: String, classIds: String): Flowable<YxHttpResult<ExamClassData>> {
        // classIds is sent as a single String, so joining several ids is left to the caller.
        return teacherService.getExamClassData(examId, classIds)
    }

}
