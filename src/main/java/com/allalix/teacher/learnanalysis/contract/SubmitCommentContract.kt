/*
 * Declares the view and presenter pair for a comment screen. The presenter can load, submit or
 * update a comment keyed by ids. The view exposes callbacks for a loaded CommentInfo, an error
 * text and a successful submit.
 */
package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.request.CommentReq

interface SubmitCommentContract {

    interface View : BaseView {
        fun showCommentResult(commentInfo: CommentInfo?)

        fun showErrorMessage(str: String?)

        fun onSubmitSuccess()
    }

    interface Presenter {
        fun updateComment(commentId: String?, cid: String?, comment: CommentReq?)

        fun submitComment(sid: String?, cid: String?, comment: CommentReq?)

        fun requestComment(sid: String?, cid: String?, subject: String?)
    }

}
