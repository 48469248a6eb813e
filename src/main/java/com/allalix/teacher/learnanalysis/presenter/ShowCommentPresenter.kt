/*
 * Shows a submitted comment and sends changes to it through CommentTask, with a progress indicator
 * shown around each request.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.impl.CommentTask
import com.allalix.hfs.repositories.teacher.request.CommentReq
import com.allalix.teacher.learnanalysis.contract.ShowCommentContract

import io.reactivex.functions.Action

/**
 *  已提交评语显示逻辑
 */
class ShowCommentPresenter(private val task: CommentTask,
                           private val view: ShowCommentContract.View)
    : ShowCommentContract.Presenter {

    override fun loadComment(examId: String?, studentId: String?, subject: String?) {
        // Progress is shown before the request and dismissed in doFinally, which runs after
        // completion, error or disposal, so the indicator is not left on screen.
        view.showProgress()
        view.addDisposable(task.getComment(examId, studentId, subject)
                .doFinally(Action {
                    view.dismissProgress()
                }).subscribeWith(object : YxSubscriber<YxHttpResult<CommentInfo>>() {
                    override fun handleNext(result: YxHttpResult<CommentInfo>?) {
                        handleCommentResult(result)
                    }

                    private fun handleCommentResult(result: YxHttpResult<CommentInfo>?) {
                        // Only a zero code shows the comment; any other outcome leaves the view
                        // unchanged, and the data shown may still be null.
                        if (result != null && result.code == 0) {
                            view.showComment(result.data)
                        }
                    }
                }))
    }

    override fun updateComment(examId: String?, studentId: String?, req: CommentReq?) {
        view.showProgress()
        // The update is sent through task.deleteComment with the same examId, studentId and
        // request.
        view.addDisposable(task.deleteComment(examId, studentId, req)
                .doFinally(Action {
                    view.dismissProgress()
                }).subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                    override fun handleNext(result: YxHttpResult<Any>?) {
                        handleUpdateResult(result)
                    }

                    private fun handleUpdateResult(result: YxHttpResult<Any>?) {
                        // On a null result or a nonzero code, the view receives data as the
                        // message only when it is a String; otherwise it receives null.
                        when (result == null || result.code != 0) {
                            true -> {
                                view.onCommentUpdateFailed(result?.data as? String)
                            }
                            else -> {
                                view.onCommentUpdated()
                            }
                        }
                    }
                }))
    }
}
