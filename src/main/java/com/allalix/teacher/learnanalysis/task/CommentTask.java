/*
 * Posts and reads comments for one student in one exam through StudentService. Each returned
 * Flowable is passed through .a with YxSchedulers.applySchedulers() before it is handed to the
 * caller.
 */
package com.allalix.teacher.learnanalysis.task;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.CommentInfo;
import com.allalix.hfs.yxrequest.teacher.request.CommentReq;
import com.allalix.hfs.yxrequest.teacher.service.StudentService;

import io.reactivex.Flowable;

import java.util.List;

public class CommentTask {
    /**
     * The proxy is created once for each CommentTask instance and shared by both methods.
     */
    StudentService studentService = ServiceCreator.create(StudentService.class);

    public Flowable<YxHttpResult> submitComment(String examId, String studentId, CommentReq commentInfo) {
        return studentService.postComment(examId, studentId, commentInfo).a(YxSchedulers.applySchedulers());
    }

    public Flowable<YxHttpResult<List<CommentInfo>>> getComments(String examId, String studentId) {
        return studentService.getComments(examId, studentId).a(YxSchedulers.applySchedulers());
    }

}
