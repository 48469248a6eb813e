/*
 * Groups a student's record queries over StudentService, ClassService and ConfigService. Five
 * methods return the service Flowable untouched. The two trend methods zip the trend request with
 * an exam config fetch, hand a successful config to TeacherSp, and emit only the trend result.
 */
package com.allalix.teacher.studentfile.task

import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.yxrequest.common.ServiceCreator
import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.entity.Concerned
import com.allalix.hfs.yxrequest.teacher.entity.ConcernedStudent
import com.allalix.hfs.yxrequest.teacher.entity.DefeatRate
import com.allalix.hfs.yxrequest.teacher.entity.StudentExamSiteDetail
import com.allalix.hfs.yxrequest.teacher.entity.StudentExamSiteList
import com.allalix.hfs.yxrequest.teacher.entity.StudentExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.StudentSubjectExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.config.ConfigService
import com.allalix.hfs.yxrequest.teacher.entity.config.entity.ExamConfigList
import com.allalix.hfs.yxrequest.teacher.service.ClassService
import com.allalix.hfs.yxrequest.teacher.service.StudentService
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class StudentFileTask {

    /**
     * These are public vars created once per instance. Reassigning one changes the client that
     * every method using it calls.
     */
    var studentService = ServiceCreator.create(StudentService::class.java)

    var classService = ServiceCreator.create(ClassService::class.java)

    var configService = ServiceCreator.create(ConfigService::class.java)

    /**
     * Flowable.zip emits only once both requests have emitted, and pairs their items in order. An
     * error from either source, including the config fetch, ends the stream with that error
     * instead of a trend.
     */
    fun getExamTrends(studentId: String?, term: String?): Flowable<YxHttpResult<StudentExamTrend>> {
        // The exam config is fetched alongside and cached when it succeeds; only the trend result is passed on
        return Flowable.zip(studentService.getExamTrend(studentId, term),
                configService.fetchExamConfig(),
                BiFunction { t1: YxHttpResult<StudentExamTrend>, t2: YxHttpResult<ExamConfigList> ->
                    if (t2.isSuccess) {
                        // A failed config result is not stored and raises no error.
                        TeacherSp.put(t2.data)
                    }
                    // The trend result is passed on as received, even when it reports failure, so
                    // callers must check its own isSuccess.
                    return@BiFunction t1
                }).flatMap { t2 ->
            Flowable.just(t2 as YxHttpResult<StudentExamTrend>)
        }
    }

    /**
     * This uses the same zip as getExamTrends, with examType added to the trend request.
     */
    fun getSubjectExamTrends(studentId: String?, term: String?, examType: String?): Flowable<YxHttpResult<StudentSubjectExamTrend>> {
        // The exam config is fetched alongside and cached when it succeeds; only the trend result is passed on
        return Flowable.zip(studentService.getSubjectExamTrend(studentId, term, examType),
                configService.fetchExamConfig(),
                BiFunction { t1: YxHttpResult<StudentSubjectExamTrend>, t2: YxHttpResult<ExamConfigList> ->
                    if (t2.isSuccess) {
                        TeacherSp.put(t2.data)
                    }
                    return@BiFunction t1
                }).flatMap { t2 ->
            Flowable.just(t2 as YxHttpResult<StudentSubjectExamTrend>)
        }
    }

    fun getDefeatRate(studentId: String?, classId: String?): Flowable<YxHttpResult<List<DefeatRate>>> {
        // The service's third argument is always null here, so only studentId and classId vary.
        return studentService.getDefeatRate(studentId, classId, null)
    }


    /**
     * A null concerned is forwarded to the service unchanged.
     */
    fun getConcernedStudent(studentId: String?, concerned: Concerned?): Flowable<YxHttpResult<ConcernedStudent>> {
        return studentService.concernedStatus(studentId, concerned)
    }

    fun getClassSubject(classId: String?): Flowable<YxHttpResult<List<String>>> {
        return classService.getClassSubject(classId)
    }


    fun getStudentExamSites(studentId: String?, subject: String?, classId: String?): Flowable<YxHttpResult<StudentExamSiteList>> {
        return studentService.getStudentExamSites(studentId, subject, classId)
    }

    fun getStudentExamSiteDetails(studentId: String?, examId: String?, paperId: String?, classId: String?): Flowable<YxHttpResult<List<StudentExamSiteDetail>>> {
        return studentService.getStudentExamSiteDetails(studentId, examId, paperId, classId)
    }
}
