/*
 * Wraps the comment calls of StudentService for one exam paper. Each method forwards its arguments
 * to the matching service call and composes the result so the request is subscribed on the io
 * scheduler and emits on the Android main thread. Callers can therefore subscribe from the UI and
 * update views in their callbacks without switching threads themselves.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.CommentInfo;
import com.allalix.hfs.repositories.teacher.request.CommentReq;
import com.allalix.hfs.repositories.teacher.service.StudentService;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentTask {

    /**
     * Built at construction through ServiceCreator and shared by all four methods.
     */
    StudentService studentService = ServiceCreator.createService(StudentService.class);
    StudentService studentServiceAlt;

    public Flowable<YxHttpResult> addComment(String examId, String paperId, CommentReq params) {

        // subscribeOn(Schedulers.io()) moves the network work off the calling thread, and
        // observeOn(mainThread) delivers results and errors on the UI thread.
        return studentService.createPaperComment(examId, paperId, params).compose(flowable -> flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    public Flowable<YxHttpResult> editComment(String examId, String paperId, CommentReq params) {

        return studentService.updatePaperComment(examId, paperId, params).compose(flowable -> flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    public Flowable<YxHttpResult> deleteComment(String examId, String paperId, CommentReq params) {
        return studentService.deletePaperComment(examId, paperId, params).compose(flowable -> flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * qid and sid go to getPaperComment in the same order they arrive.
     */
    public Flowable<YxHttpResult<CommentInfo>> getComment(String examId, String qid, String sid) {
        return studentService.getPaperComment(examId, qid,sid)
                .compose(flowable -> flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }
}
