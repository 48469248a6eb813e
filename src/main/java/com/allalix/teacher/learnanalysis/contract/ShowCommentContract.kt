package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.request.CommentReq

interface ShowCommentContract {
    interface View : BaseView {
        fun showComment(commentInfo: CommentInfo?)

        fun showMessage(message: String?)

        fun onSuccess()
    }

    interface Presenter {
        fun submitComment(commentId : String?, studentId: String?, comment: String?)

        fun submitComment(commentId : String?, studentId: String?, req : CommentReq?);
    }
}
