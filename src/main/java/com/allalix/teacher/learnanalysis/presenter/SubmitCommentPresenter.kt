/*
 * Edits, loads and adds a student's comment through CommentTask, with one request per method. Each
 * call shows progress, hands its subscription to the view, and dismisses progress in doFinally
 * however the request ends. Success and failure are reported through separate view callbacks.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.impl.CommentTask
import com.allalix.hfs.repositories.teacher.request.CommentReq
import com.allalix.teacher.learnanalysis.contract.SubmitCommentContract

import io.reactivex.functions.Action

class SubmitCommentPresenter(private val task: CommentTask,
                             private val view: SubmitCommentContract.View)
    : SubmitCommentContract.Presenter {

    /**
     * Edits an existing comment via task.editComment; a failure appears as a toast, and success
     * shares onSubmitSuccess with submitComment.
     */
    override fun updateComment(examId: String?, studentId: String?, req: CommentReq?) {
        view.showProgress()
        view.addDisposable(task.editComment(examId, studentId, req)
                .doFinally(Action { view.dismissProgress() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                    override fun handleNext(result: YxHttpResult<Any>?) {
                        handleSubmitResult(result)
                    }

                    private fun handleSubmitResult(result: YxHttpResult<Any>?) {
                        // The server's data is used as the message only when it is a String; a
                        // null result passes null.
                        if (result == null || result.code != 0) {
                            view.showToast(result?.data as? String)
                        } else {
                            view.onSubmitSuccess()
                        }
                    }
                }))
    }

    override fun requestComment(examId: String?, studentId: String?, subject: String?) {
        view.showProgress()
        view.addDisposable(task.getComment(examId, studentId, subject)
                .doFinally(Action { view.dismissProgress() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<CommentInfo>>() {
                    override fun handleNext(result: YxHttpResult<CommentInfo>?) {
                        handleRequestResult(result)
                    }

                    private fun handleRequestResult(result: YxHttpResult<CommentInfo>?) {
                        // Nothing happens for a null result or a nonzero code, so the view keeps
                        // its current state; a zero code passes data even when it is null.
                        result?.run {
                            if (code == 0) {
                                view.showCommentResult(data)
                            }
                        }
                    }
                }))
    }

    /**
     * Adds a new comment via task.addComment; unlike updateComment, a failure goes to
     * showErrorMessage rather than to a toast.
     */
    override fun submitComment(examId: String?, studentId: String?, req: CommentReq?) {
        view.showProgress()
        view.addDisposable(task.addComment(examId, studentId, req)
                .doFinally(Action { view.dismissProgress() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                    override fun handleNext(result: YxHttpResult<Any>?) {
                        handleSubmitCommentResult(result)
                    }

                    private fun handleSubmitCommentResult(result: YxHttpResult<Any>?) {
                        // A null result or a nonzero code counts as failure, with the same String
                        // check on data as in the edit path.
                        if (result == null || result.code != 0) {
                            view.showErrorMessage(result?.data as? String)
                        } else {
                            view.onSubmitSuccess()
                        }
                    }
                }))
    }

}
