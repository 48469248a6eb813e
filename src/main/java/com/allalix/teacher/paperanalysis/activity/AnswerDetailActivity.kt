package com.allalix.teacher.paperanalysis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R
import com.allalix.teacher.paperanalysis.adapter.AnswerDetailAdapter
import com.allalix.teacher.paperanalysis.enums.AnswerFromEnums
import com.allalix.teacher.paperanalysis.fragment.PaperDetailsHolder

/**
 * 题目详情：逐题左右翻看（试卷讲评、班级诊断、我的学生），题目来自 PaperDetailsHolder
 */
class AnswerDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, position: Int, paperId: String?, paper: String?, classId: String?,
                  examId: String?, knowledgeName: String?, from: AnswerFromEnums) {
            val intent = Intent(context, AnswerDetailActivity::class.java)
            intent.putExtra("key_position", position)
            intent.putExtra("key_paper_id", paperId)
            intent.putExtra("key_paper", paper)
            intent.putExtra("key_class_id", classId)
            intent.putExtra("key_exam_id", examId)
            intent.putExtra("knowledge_name", knowledgeName)
            intent.putExtra("from", from.code)
            context.startActivity(intent)
        }
    }

    private val paperDetails = ArrayList<PaperDetail>()
    private lateinit var adapter: AnswerDetailAdapter
    private lateinit var titleTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_detail)
        paperDetails.addAll(PaperDetailsHolder.getPaperDetails())
        val position = intent.getIntExtra("key_position", 0)
        titleTv = findViewById(R.id.titleTv)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        val viewPager = findViewById<ViewPager>(R.id.answerViewPager)
        adapter = AnswerDetailAdapter(supportFragmentManager, intent.getIntExtra("from", AnswerFromEnums.PAPER_COMMENT.code),
                this, paperDetails, intent.getStringExtra("key_paper_id") ?: "", intent.getStringExtra("key_paper") ?: "",
                intent.getStringExtra("key_class_id") ?: "", intent.getStringExtra("key_exam_id") ?: "",
                intent.getStringExtra("knowledge_name") ?: "")
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showTitle(position)
            }
        })
        viewPager.currentItem = position
        showTitle(position)
    }

    private fun showTitle(position: Int) {
        if (position in paperDetails.indices) {
            titleTv.text = "${paperDetails[position].name}（${position + 1}/${paperDetails.size}）"
        }
    }

    /**
     * 调整分数区间后，用新的题目数据替换这一题
     */
    fun updatePaperDetail(position: Int, paperDetail: PaperDetail) {
        if (position in paperDetails.indices) {
            paperDetails[position] = paperDetail
        }
    }
}
