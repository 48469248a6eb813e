/*
 * Defines the view and presenter roles for loading and updating a student's exam comment.
 */
package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.request.CommentReq

interface ShowCommentContract {
    interface View : BaseView {
        /**
         * commentInfo is nullable, so implementations must handle the case where no comment is
         * passed.
         */
        fun showComment(commentInfo: CommentInfo?)

        fun onCommentUpdateFailed(message: String?)

        /**
         * The success counterpart to onCommentUpdateFailed, which carries a nullable message.
         */
        fun onCommentUpdated()
    }

    interface Presenter {
        fun loadComment(examId: String?, studentId: String?, subject: String?)

        /**
         * examId, studentId and req are all nullable.
         */
        fun updateComment(examId: String?, studentId: String?, req: CommentReq?)
    }
}
