/*
 * Forwards class comparison queries, for all papers or for one paper of an exam, to the
 * ClassService client built by ServiceCreator. The Flowable comes back unchanged, so the caller
 * handles threading and errors.
 */
package com.allalix.teacher.mystudent.task

import com.allalix.hfs.yxrequest.common.ServiceCreator
import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.entity.AllComparison
import com.allalix.hfs.yxrequest.teacher.entity.Comparison
import com.allalix.hfs.yxrequest.teacher.service.ClassService
import io.reactivex.Flowable

class MyStudentTask {
  private val classService = ServiceCreator.create(ClassService::class.java)
  fun getAllComparison(classId:String?,examId:String?): Flowable<YxHttpResult<List<AllComparison>>> {
    return classService.getAllComparison(classId, examId)
  }
  /**
   * This is the same query as getAllComparison, narrowed by paperId. Null ids are passed to the
   * service as they are.
   */
  fun getSingleComparison(classId:String?,examId:String?,paperId:String?): Flowable<YxHttpResult<List<Comparison>>>{
    return classService.getSingleComparison(classId,examId,paperId)
  }
}
