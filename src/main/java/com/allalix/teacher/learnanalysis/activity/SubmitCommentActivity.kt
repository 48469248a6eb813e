package com.allalix.teacher.learnanalysis.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.impl.CommentTask
import com.allalix.hfs.repositories.teacher.request.CommentReq
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.contract.SubmitCommentContract
import com.allalix.teacher.learnanalysis.presenter.SubmitCommentPresenter

/**
 * 写（或修改）学生这张试卷的点评（成绩单单科“考试点评”、查看点评页的“编辑”）
 */
class SubmitCommentActivity : BaseActivity(), SubmitCommentContract.View {

    private lateinit var presenter: SubmitCommentContract.Presenter
    private lateinit var commentEt: EditText
    private var examId: String? = null
    private var paperId: String? = null
    private var studentId: String? = null
    private var isEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_comment)
        examId = intent.getStringExtra("key_exam_id")
        paperId = intent.getStringExtra("key_paper_id") ?: intent.getStringExtra("key_long_paper_id")
        studentId = intent.getStringExtra("key_student_id")
        isEdit = intent.getBooleanExtra("key_is_edit", false)
        findViewById<TextView>(R.id.examNameTv).text = intent.getStringExtra("student_name")
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        commentEt = findViewById(R.id.commentEt)
        findViewById<View>(R.id.submitTv).setOnClickListener { submit() }

        presenter = SubmitCommentPresenter(CommentTask(), this)
        if (isEdit) {
            presenter.requestComment(examId, paperId, studentId)
        }
    }

    private fun submit() {
        val content = commentEt.text.toString().trim()
        if (content.isEmpty()) {
            showToast(getString(R.string.comment_empty))
            return
        }
        val req = CommentReq()
        req.studentId = studentId
        req.content = content
        CommonSp.setLocalCommentContent(content)
        if (isEdit) {
            presenter.updateComment(examId, paperId, req)
        } else {
            presenter.submitComment(examId, paperId, req)
        }
    }

    override fun showCommentResult(commentInfo: CommentInfo?) {
        commentEt.setText(commentInfo?.content)
    }

    override fun showErrorMessage(str: String?) {
        CommonSp.setLocalCommentContent("")
        showToast(str ?: getString(R.string.comment_failed))
    }

    override fun onSubmitSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
