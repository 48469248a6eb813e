/*
 * Loads class-diagnosis data through ClassService, KnowledgeBaseService and ConfigService. The two
 * trend methods zip their request with the exam-config request, store a successful config in
 * TeacherSp as a side effect, and emit only the trend result. getClassSubject zips the subject
 * names with the exam list and merges them in combineSubjects, which gives each subject the first
 * matching paper. The remaining methods forward to a service unchanged.
 */
package com.allalix.hfs.repositories.teacher.impl

import android.text.TextUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.KnowledgeOverview
import com.allalix.hfs.repositories.teacher.entities.KnowledgePoint
import com.allalix.hfs.repositories.teacher.entities.QuestionOverview
import com.allalix.hfs.repositories.teacher.entities.Subject
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeContent
import com.allalix.hfs.repositories.teacher.service.ClassService
import com.allalix.hfs.repositories.teacher.service.ConfigService
import com.allalix.hfs.repositories.teacher.service.KnowledgeBaseService
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * 班级重点_任务类
 *
 */

class ClassDiagnosisTask {

    private val classService = ServiceCreator.create(ClassService::class.java)
    private val knowledgeBaseService = ServiceCreator.create(KnowledgeBaseService::class.java)
    private val configService = ServiceCreator.create(ConfigService::class.java)

    fun getExamTrend(classId: String): Flowable<YxHttpResult<ExamTrend>> {
        // Flowable.zip emits only once both requests have emitted, and an error from either one,
        // the config request included, fails the whole stream; the score type is read from
        // CommonSp at call time.
        return Flowable.zip(classService.getExamTrends(classId, CommonSp.getScoreType()),
                configService.examConfig,
                BiFunction { examResult, configResult ->
                    if (configResult.isSuccess){
                        TeacherSp.setExamConfig(configResult.data)
                    }
                    examResult
                }).flatMap(Function<YxHttpResult<ExamTrend>, Publisher<YxHttpResult<ExamTrend>>> {
            Flowable.just(it)
        })
    }

    fun getKnowledgeContent(knowledgeId: String): Flowable<YxHttpResult<KnowledgeContent>> {
        return knowledgeBaseService.getKnowledgeContent(knowledgeId)
    }

    fun getSubjectExamTrend(classId: String, examId: String, paperId: String, knowId: Int): Flowable<YxHttpResult<List<ExamTrend.ExamsBean>>> {
        // Same pattern as getExamTrend, with the trend request narrowed by exam, paper and knowId.
        return Flowable.zip(classService.getPaperTrends(classId, examId, paperId, knowId),
                configService.examConfig,
                BiFunction { examResult, configResult ->
                    if (configResult.isSuccess){
                        TeacherSp.setExamConfig(configResult.data)
                    }
                    examResult
                }).flatMap(Function<YxHttpResult<List<ExamTrend.ExamsBean>>, Publisher<YxHttpResult<List<ExamTrend.ExamsBean>>>> {
            Flowable.just(it)
        })
    }

    fun getQuestionOverview(classId: String, subject: String): Flowable<YxHttpResult<QuestionOverview>> {
        return classService.getQuestionOverview(classId, subject)
    }

    fun getKnowledgeOverview(classId: String, subject: String): Flowable<YxHttpResult<KnowledgeOverview>> {
        return classService.getKnowledgeOverview(classId, subject)
    }

    fun getKnowledgePoints(classId: String, examId: String, paperId: String): Flowable<YxHttpResult<List<KnowledgePoint>>> {
        return classService.getKnowledgePoints(classId, examId, paperId)
    }

    fun getClassSubject(classId: String): Flowable<YxHttpResult<List<Subject>>> {
        // Each subjects emission is paired with one exam-list emission, and combineSubjects merges
        // the pair.
        return Flowable.zip<YxHttpResult<List<String>>, YxHttpResult<ExamList>, YxHttpResult<List<Subject>>>(classService.getSubjects(classId),
                classService.getExamList(classId), { subjects, examResult ->
            combineSubjects(subjects, examResult)
        }).flatMap(Function<YxHttpResult<List<Subject>>, Publisher<YxHttpResult<List<Subject>>>> {
            Flowable.just(it)
        })
    }

    /**
     * 合并科目和试卷信息
     */
    private fun combineSubjects(result: YxHttpResult<List<String>>, result1: YxHttpResult<ExamList>?): YxHttpResult<List<Subject>> {
        val subjectsResult = YxHttpResult<List<Subject>>()
        // Code and messages come only from the subject request, so the merged result reports that
        // request's status, never the exam list's.
        subjectsResult.code = result.code
        subjectsResult.message = result.message
        subjectsResult.msg = result.msg
        if (result.code != 0) {
            return subjectsResult
        }
        val subjects = result.getData()
        // A successful but null or empty subject list yields code 0 with no data.
        if (null == subjects || subjects.isEmpty()) {
            return subjectsResult
        }
        val subjectList = ArrayList<Subject>()
        for (subjectName in subjects) {
            val subject = Subject()
            subject.subjectName = subjectName
            subjectList.add(subject)
        }
        // 填入对应的paperId
        if (null != result1 && result1.code == 0 && null != result1.data) {
            val paperList = result1.getData().list
            if (null != paperList && paperList.size > 0) {
                for (subject in subjectList) {
                    if (TextUtils.isEmpty(subject.paperId)) {
                        for (exam in paperList) {
                            if (null != exam && null != exam.papers && exam.papers.size > 0) {
                                var isBreak = false
                                for (paper in exam.papers) {
                                    if (paper.subject == subject.subjectName
                                            && !TextUtils.isEmpty(paper.id)) {
                                        subject.paperId = paper.id
                                        subject.examId = exam.id.toString()
                                        subject.gradingType = paper.gradingType
                                        isBreak = true
                                        break
                                    }
                                }
                                // isBreak carries the inner match outward so that later exams are
                                // not searched for this subject.
                                if (isBreak) {
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        // 试卷列表请求失败时不返回科目
        if (null != result1 && result1.code == 0) {
            subjectsResult.data = subjectList
        }
        return subjectsResult
    }
}
