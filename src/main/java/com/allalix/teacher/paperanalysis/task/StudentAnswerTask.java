/*
 * Fetches the remark on one student's answer to one question by passing the exam, school, student
 * and question ids unchanged to getQuestionBrief and returning its Flowable for the caller to
 * subscribe to.
 */
package com.allalix.teacher.paperanalysis.task;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.Remark;
import com.allalix.hfs.yxrequest.teacher.service.StudentService;

import io.reactivex.Flowable;

public class StudentAnswerTask {

    StudentService studentService = ServiceCreator.create(StudentService.class);

    public Flowable<YxHttpResult<Remark>> getRemark(String examId,final String schoolCode,String studentId,String
            questionId){
        return studentService.getQuestionBrief(examId,schoolCode,studentId,questionId);
    }

}
