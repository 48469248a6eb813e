package com.allalix.teacher.paperanalysis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R

/**
 * 客观题：每个选项有哪些学生选了
 */
class StudentObjectiveAnswerActivity : BaseActivity() {

    companion object {
        fun start(context: Context, options: List<PaperDetail.Options>?, answer: String?, from: Int) {
            val intent = Intent(context, StudentObjectiveAnswerActivity::class.java)
            intent.putExtra("key_options", ArrayList(options ?: emptyList()))
            intent.putExtra("key_answer", answer)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_objective_answer)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.rightAnswerTv).text = "正确答案：${intent.getStringExtra("key_answer") ?: ""}"
        @Suppress("UNCHECKED_CAST")
        val options = intent.getSerializableExtra("key_options") as? ArrayList<PaperDetail.Options> ?: arrayListOf()
        val optionsLl = findViewById<LinearLayout>(R.id.optionsLl)
        options.forEach { option ->
            val item = layoutInflater.inflate(R.layout.item_student_answer_group, optionsLl, false)
            val students = option.students ?: emptyList()
            item.findViewById<TextView>(R.id.groupTv).text =
                    "${option.option}${if (option.isRight) "（正确）" else ""}：${students.size}人"
            item.findViewById<TextView>(R.id.studentsTv).text = students.joinToString("、") { it.studentName ?: "" }
            optionsLl.addView(item)
        }
    }
}
