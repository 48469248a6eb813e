package com.allalix.teacher.learnanalysis.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.CommentInfo
import com.allalix.hfs.repositories.teacher.impl.CommentTask
import com.allalix.hfs.repositories.teacher.request.CommentReq
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.contract.ShowCommentContract
import com.allalix.teacher.learnanalysis.presenter.ShowCommentPresenter

/**
 * 查看学生这张试卷的点评，可编辑或删除（成绩单单科“查看点评”）
 */
class ShowCommentActivity : BaseActivity(), ShowCommentContract.View {

    private lateinit var presenter: ShowCommentContract.Presenter
    private var examId: String? = null
    private var paperId: String? = null
    private var studentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_comment)
        examId = intent.getStringExtra("key_exam_id")
        paperId = intent.getStringExtra("key_paper_id") ?: intent.getStringExtra("key_long_paper_id")
        studentId = intent.getStringExtra("key_student_id")
        findViewById<TextView>(R.id.examNameTv).text = intent.getStringExtra("student_name")
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        findViewById<View>(R.id.editCommentTv).setOnClickListener {
            val edit = Intent(this, SubmitCommentActivity::class.java)
            edit.putExtras(intent)
            edit.putExtra("key_is_edit", true)
            startActivityForResult(edit, 1)
        }
        findViewById<View>(R.id.deleteCommentTv).setOnClickListener {
            val req = CommentReq()
            req.studentId = studentId
            presenter.updateComment(examId, paperId, req)
        }
        presenter = ShowCommentPresenter(CommentTask(), this)
        presenter.loadComment(examId, paperId, studentId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.loadComment(examId, paperId, studentId)
        }
    }

    override fun showComment(commentInfo: CommentInfo?) {
        findViewById<TextView>(R.id.commentContentTv).text = commentInfo?.content
        findViewById<TextView>(R.id.commentTeacherTv).text = commentInfo?.teacherName
        CommonSp.setLocalCommentContent(commentInfo?.content ?: "")
    }

    override fun onCommentUpdateFailed(message: String?) {
        showToast(message ?: getString(R.string.comment_failed))
    }

    override fun onCommentUpdated() {
        CommonSp.setLocalCommentContent("")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
