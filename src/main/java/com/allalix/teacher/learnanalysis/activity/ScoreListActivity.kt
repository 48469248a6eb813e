package com.allalix.teacher.learnanalysis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.fragment.ScoreListAllContainerFragment
import com.allalix.teacher.learnanalysis.fragment.ScoreListSingleSubjectFragment

/**
 * 成绩单：全科（各科分页）或单科，按 sortType 排序（学情分析各处“查看成绩单/查看更多”）
 */
class ScoreListActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, sortType: StudentSortType, isAll: Boolean, paperId: String?, longPaperId: String?,
                  examId: String?, subject: String?, classId: String?, exam: Exam?, scoreType: Int, paperName: String?) {
            context ?: return
            val intent = Intent(context, ScoreListActivity::class.java)
            intent.putExtra("key_sort_type", sortType)
            intent.putExtra("key_is_all", isAll)
            intent.putExtra("key_paper_id", paperId)
            intent.putExtra("key_long_paper_id", longPaperId)
            intent.putExtra("key_exam_id", examId)
            intent.putExtra("key_subject", subject)
            intent.putExtra("key_class_id", classId)
            intent.putExtra("exam", exam)
            intent.putExtra("key_score_type", scoreType)
            intent.putExtra("key_paper_name", paperName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_list)
        val sortType = intent.getSerializableExtra("key_sort_type") as? StudentSortType
        val exam = intent.getSerializableExtra("exam") as? Exam
        val classId = intent.getStringExtra("key_class_id")
        val subject = intent.getStringExtra("key_subject")
        findViewById<TextView>(R.id.examNameTv).text = if (subject.isNullOrEmpty()) exam?.name else subject
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            val fragment = if (intent.getBooleanExtra("key_is_all", false)) {
                ScoreListAllContainerFragment.newInstance(sortType, exam, classId)
            } else {
                ScoreListSingleSubjectFragment.newInstance(sortType, intent.getStringExtra("key_paper_id"),
                        intent.getStringExtra("key_long_paper_id"), intent.getStringExtra("key_exam_id"), classId,
                        subject, intent.getIntExtra("key_score_type", 0), intent.getStringExtra("key_paper_name"))
            }
            supportFragmentManager.beginTransaction().replace(R.id.scoreListContainerFl, fragment).commit()
        }
    }

    /**
     * 体验版学校（vip 类型 0）不能查看学生的成绩报告等数据
     */
    fun isNonTrialSchool(): Boolean = TeacherSp.getSchoolVipType() != 0

    fun canViewData(): Boolean = isNonTrialSchool()
}
