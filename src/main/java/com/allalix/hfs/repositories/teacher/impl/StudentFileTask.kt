/*
 * Gives the student profile screens exam trends, exam-site lists and details, defeat rates, follow
 * status and class subjects through StudentService, ClassService and ConfigService. The three
 * services are created at construction but can be replaced through setters, and every later call
 * uses whichever instance is current. Both trend methods also fetch the exam configuration in
 * parallel, store it in TeacherSp when that call succeeds, and still emit only the trend result,
 * so calling them also updates shared cached state.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent
import com.allalix.hfs.repositories.teacher.entities.DefeatRate
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteDetail
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteList
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend
import com.allalix.hfs.repositories.teacher.service.ClassService
import com.allalix.hfs.repositories.teacher.service.ConfigService
import com.allalix.hfs.repositories.teacher.service.StudentService

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class StudentFileTask {
    /**
     * These fields are vars so the setters below can swap in other implementations after
     * construction.
     */
    private var studentService: StudentService = ServiceCreator.create(StudentService::class.java)
    private var classService: ClassService = ServiceCreator.create(ClassService::class.java)
    private var configService: ConfigService = ServiceCreator.create(ConfigService::class.java);

    fun setStudentService(studentService: StudentService) {
        this.studentService = studentService
    }

    fun getExamTrends(examStatus: String?, concernType: String?, studentId: String?): Flowable<YxHttpResult<StudentExamTrend>> {
        // zip waits for one emission from each source before pairing them, so an error from either
        // request fails the whole stream, while a config response that is not successful only
        // skips the caching step.
        return Flowable.zip(studentService.getExamTrend(examStatus, concernType, studentId), configService.getExamConfig(),
                BiFunction { examResult, configResult ->
                    if (configResult.isSuccess) {
                        // This write to TeacherSp is a side effect of fetching trends and happens
                        // before the trend result reaches the subscriber.
                        TeacherSp.setExamConfig(configResult.data)
                    }
                    examResult
                })
                .flatMap { examListYxHttpResult -> Flowable.just(examListYxHttpResult) }
    }

    fun getConfigService(): ConfigService {
        return configService
    }

    fun getStudentService(): StudentService {
        return studentService
    }

    fun getClassService(): ClassService {
        return classService
    }

    fun getExamSiteList(studentId: String?, subject: String?, classId: String?): Flowable<YxHttpResult<StudentExamSiteList>> {
        // All three filters are nullable and are passed through unchanged.
        return studentService.getStudentExamSiteList(studentId, subject, classId);
    }

    fun setClassService(classService: ClassService) {
        this.classService = classService
    }

    fun setConfigService(configService: ConfigService) {
        this.configService = configService
    }

    fun getSubjectExamTrends(examStatus: String?, course: String?, subjectCourse: String?, concernType: String?): Flowable<YxHttpResult<StudentSubjectExamTrend>> {
        // configService.examConfig calls the same getExamConfig() as getExamTrends; note that
        // concernType is passed to the service before course and subjectCourse.
        return Flowable.zip(studentService.getSubjectExamTrend(examStatus, concernType, course, subjectCourse), configService.examConfig, BiFunction { result, configResult ->
            if (configResult.isSuccess) {
                TeacherSp.setExamConfig(configResult.data)
            }
            result
        })
                .flatMap { result -> Flowable.just(result) }
    }

    fun getDefeatRates(examId: String?, classId: String?, scoreType: String?): Flowable<YxHttpResult<List<DefeatRate>>> {
        // The third service argument is always null here.
        return studentService.getDefeatRate(examId, classId, null, scoreType)
    }

    fun updateConcernedStatus(studentId: String?, concerned: Concerned?): Flowable<YxHttpResult<ConcernedStudent>> {
        // Sends the student id and the Concerned value in one request; the response carries a
        // ConcernedStudent.
        return studentService.concernedStatus(studentId, concerned)
    }

    fun getClassSubjects(classId: String?): Flowable<YxHttpResult<List<String>>> {
        return classService.getSubjects(classId)
    }

    fun getStudentExamSiteDetails(studentId: String?, examId: String?, paperId: String?, classId: String?): Flowable<YxHttpResult<List<StudentExamSiteDetail>>> {
        // The four identifiers are forwarded unchanged, in the same order.
        return studentService.getStudentExamSiteDetail(studentId, examId, paperId, classId);
    }
}
