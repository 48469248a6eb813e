/*
 * Fetches score comparisons for a class. getAllComparison covers a whole exam and
 * getSingleComparison covers one paper of it. Both pass their arguments, nullable ids included,
 * straight to ClassService and return its Flowable unchanged.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.service.ClassService
import io.reactivex.Flowable

class MyStudentTask {

    private val classService = ServiceCreator.create(ClassService::class.java)

    /**
     * scoreType is supplied by the caller here, whereas ClassDiagnosisTask reads it from CommonSp.
     */
    fun getAllComparison(classId: String?, examId: String?, scoreType: Int): Flowable<YxHttpResult<List<AllComparison>>> {
        return classService.getExamComparison(classId, examId, scoreType)
    }

    fun getSingleComparison(classId: String?, examId: String?, paperId: String?, scoreType: Int): Flowable<YxHttpResult<List<Comparison>>> {
        return classService.getPaperComparison(classId, examId, paperId, scoreType)
    }

}
