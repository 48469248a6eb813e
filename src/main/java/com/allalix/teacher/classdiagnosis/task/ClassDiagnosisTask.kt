/*
 * Builds the RxJava streams behind the class diagnosis screens, each emitting a YxHttpResult from
 * services made by ServiceCreator. The two trend calls zip the trend request with an exam config
 * fetch, so the config is stored through TeacherSp on the way, and then pass the trend result on
 * unchanged. getClassSubject zips the class's subject names with its exam list and merges them
 * into Subject objects in buildSubjectList. The remaining methods return the service streams
 * directly.
 */
package com.allalix.teacher.classdiagnosis.task

import android.text.TextUtils
import com.allalix.hfs.yxrequest.common.ServiceCreator
import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.Subject
import com.allalix.hfs.yxrequest.teacher.entity.ExamList
import com.allalix.hfs.yxrequest.teacher.entity.ExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.KnowledgeOverview
import com.allalix.hfs.yxrequest.teacher.entity.KnowledgePoint
import com.allalix.hfs.yxrequest.teacher.entity.QuestionOverview
import com.allalix.hfs.yxrequest.teacher.entity.SubjectExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.config.ConfigService
import com.allalix.hfs.yxrequest.teacher.entity.exam.KnowledgeContent
import com.allalix.hfs.yxrequest.teacher.service.ClassService
import com.allalix.hfs.yxrequest.teacher.service.KnowledgeBaseService
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class ClassDiagnosisTask {
    var mClassService: ClassService = ServiceCreator.create(ClassService::class.java)
    private var mKnowledgeBaseService: KnowledgeBaseService =
        ServiceCreator.create(KnowledgeBaseService::class.java)
    private var mConfigService: ConfigService = ServiceCreator.create(ConfigService::class.java)

    /**
     * zip emits only after both requests have emitted, so the trend result waits for the config
     * fetch, and an error from either request ends the stream with that error; the flatMap
     * re-emits the same result.
     */
    fun getExamTrend(classId: String): Flowable<YxHttpResult<ExamTrend>> {
        return Flowable.zip(mClassService.getExamTrends(classId), mConfigService.fetchExamConfig(), ExamTrendConfigApplier())
            .flatMap(ExamTrendToFlowable)
    }

    /**
     * Same pairing as getExamTrend, applied to the trend of one paper within an exam.
     */
    fun getSubjectExamTrend(classId: String, examId: String, paperId: String): Flowable<YxHttpResult<List<SubjectExamTrend>>> {
        return Flowable.zip(mClassService.getPaperTrends(classId, examId, paperId), mConfigService.fetchExamConfig(), SubjectExamTrendConfigApplier())
            .flatMap(SubjectExamTrendToFlowable)
    }

    fun getQuestionOverview(classId: String, subject: String): Flowable<YxHttpResult<QuestionOverview>> {
        return mClassService.getSubjectQuestionStat(classId, subject)
    }

    fun getKnowledgeOverview(classId: String, subject: String): Flowable<YxHttpResult<KnowledgeOverview>> {
        return mClassService.getSubjectKnowledgeStat(classId, subject)
    }

    fun getKnowledgePoints(classId: String, examId: String, paperId: String): Flowable<YxHttpResult<List<KnowledgePoint>>> {
        return mClassService.getKnowledgePoints(classId, examId, paperId)
    }

    fun getKnowledgeContent(knowledgeId: String): Flowable<YxHttpResult<KnowledgeContent>> {
        return mKnowledgeBaseService.getKnowledgeContent(knowledgeId)
    }

    fun getClassSubject(classId: String): Flowable<YxHttpResult<List<Subject>>> {

        // The BiFunction only forwards to buildSubjectList; zip pairs the first emission of each
        // request, and the flatMap re-emits the merged result unchanged.
        return Flowable.zip(mClassService.listSubjects(classId), mClassService.listExams(classId), object : BiFunction<YxHttpResult<List<String>>, YxHttpResult<ExamList>, YxHttpResult<List<Subject>>> {
            override fun apply(listYxHttpResult: YxHttpResult<List<String>>, examListYxHttpResult: YxHttpResult<ExamList>): YxHttpResult<List<Subject>> {
                return buildSubjectList(listYxHttpResult, examListYxHttpResult)
            }
        }).flatMap(ClassSubjectToFlowable);
    }

    /**
     * Example: subjects math and physics, where exam 7 holds a math paper p1, give math with
     * paperId p1 and examId "7", and physics with no ids set.
     */
    internal fun buildSubjectList(result: YxHttpResult<List<String>>, result1: YxHttpResult<ExamList>?): YxHttpResult<List<Subject>> {
        var result2: YxHttpResult<List<Subject>> = YxHttpResult<List<Subject>>()

        result2.code = result.code
        result2.message = result.message
        result2.msg = result.msg
        // A non-zero code counts as failure; the copied code and messages come back with no data
        // set.
        if (result.code != 0) {
            return result2
        }
        // An empty or null subject list also returns without setting data, so callers do not get
        // an empty list here.
        if (result.data == null || result.data.isEmpty()) {
            return result2
        }
        val subjects: MutableList<Subject> = ArrayList<Subject>()
        for (loop in result.data) {
            val subject = Subject()
            subject.subjectName = loop
            subjects.add(subject)
        }
        if (null == result1 || result1.code != 0) {
            return result2
        }

        // Take each subject's paper and exam ids from the first exam that has a paper for it
        var data = result1.data
        if (data != null && null != data.list && data.list.size > 0) {
            val list = data.list
            for (sub in subjects) {
                // A Subject that already has a paperId is left as it is.
                if (!TextUtils.isEmpty(sub.paperId)) {
                    continue
                }
                for (loop in list) {
                    if (loop == null || loop.papers == null || loop.papers.size <= 0) {
                        continue
                    }
                    for (paper in loop.papers) {
                        // Matching is by exact subject name; a paper with an empty id is passed
                        // over so a later paper or exam can supply the id.
                        if (paper.subject == sub.subjectName && !TextUtils.isEmpty(paper.id)) {
                            sub.paperId = paper.id
                            sub.examId = loop.id.toString()
                            break
                        }
                    }
                    // The break above leaves only the paper loop; this check stops the scan of
                    // later exams, so the earliest matching exam in list order wins.
                    if (!TextUtils.isEmpty(sub.paperId)) {
                        break
                    }
                }
            }
        }
        // Subjects with no matching paper stay in the list with their ids unset.
        result2.data = subjects
        return result2
    }
}
