/*
 * Fetches a student's remark for one question by forwarding to StudentService.getQuestionBrief.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.Remark;
import com.allalix.hfs.repositories.teacher.service.StudentService;

import io.reactivex.Flowable;

public class StudentAnswerTask {
    StudentService studentService = ServiceCreator.createService(StudentService.class);

    public Flowable<YxHttpResult<Remark>> getRemark(String examId, String paperId, String questionId, String studentId) {
        // The service takes paperId, questionId and studentId first and examId last, unlike this
        // method's parameter order.
        return studentService.getQuestionBrief(paperId, questionId, studentId, examId);
    }
}
