package com.allalix.teacher.scorereport.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseActivity
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.teacher.R
import com.allalix.teacher.lostanalysis.activity.ExamLostAnalysisActivity
import com.allalix.teacher.rankanalysis.RankAnalysisActivity
import com.allalix.teacher.scorereport.ScoreReport
import com.allalix.teacher.subjectanalysis.ExamSubjectAnalysisActivity

/**
 * 学生的成绩报告：一次考试（全科）或一科的得分、班级排名，及排名分析、学科优劣势、勋章说明与 H5 个人报告
 */
class ScoreReportActivity : BaseActivity() {

    private var scoreReport: ScoreReport? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_report)
        val report = intent.getSerializableExtra("score_report") as? ScoreReport
        scoreReport = report
        TeacherSp.setReportNeedStudentId(report?.studentId)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.examNameTv).text = report?.studentName
        findViewById<TextView>(R.id.reportExamNameTv).text =
                if (report?.subjectType == true) "${report.examName ?: ""} ${report.subjectName ?: ""}" else report?.examName
        val scoreTv = findViewById<TextView>(R.id.reportScoreTv)
        val rankTv = findViewById<TextView>(R.id.reportClassRankTv)
        if (report?.score != null && (report.manFen ?: 0f) > 0f) {
            scoreTv.text = "${report.score}/${report.manFen}"
        } else {
            scoreTv.visibility = View.GONE
        }
        if ((report?.classRank ?: -1) > 0) {
            rankTv.text = "班级排名：${report?.classRank}"
        } else {
            rankTv.visibility = View.GONE
        }

        findViewById<View>(R.id.rankAnalysisTv).setOnClickListener {
            val intent = Intent(this, RankAnalysisActivity::class.java)
            intent.putExtra(RankAnalysisActivity.EXTRA_EXAM_ID, report?.examId)
            intent.putExtra(RankAnalysisActivity.EXTRA_SUBJECT_TYPE, report?.subjectType ?: false)
            intent.putExtra(RankAnalysisActivity.EXTRA_PAPER_ID, report?.paperId)
            startActivity(intent)
        }
        val subjectAnalysisTv = findViewById<View>(R.id.subjectAnalysisTv)
        if (report?.subjectType == true) {
            subjectAnalysisTv.visibility = View.GONE
        } else {
            subjectAnalysisTv.setOnClickListener {
                val intent = Intent(this, ExamSubjectAnalysisActivity::class.java)
                intent.putExtra(ExamSubjectAnalysisActivity.KEY_EXAM_ID, report?.examId)
                startActivity(intent)
            }
        }
        val lostAnalysisTv = findViewById<View>(R.id.lostAnalysisTv)
        if (report?.subjectType == true) {
            lostAnalysisTv.setOnClickListener {
                val intent = Intent(this, ExamLostAnalysisActivity::class.java)
                intent.putExtra(ExamLostAnalysisActivity.EXTRA_EXAM_ID, report.examId)
                intent.putExtra(ExamLostAnalysisActivity.EXTRA_PAPER_ID, report.paperId)
                intent.putExtra(ExamLostAnalysisActivity.EXTRA_SUBJECT, report.subjectName)
                intent.putExtra(ExamLostAnalysisActivity.EXTRA_SUBJECT_TYPE, true)
                startActivity(intent)
            }
        } else {
            lostAnalysisTv.visibility = View.GONE
        }
        findViewById<View>(R.id.examEvaluationTv).setOnClickListener {
            startActivity(Intent(this, ExamEvaluationActivity::class.java))
        }
        findViewById<View>(R.id.studentReportTv).setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "${CommonConstants.getStudentReportUrl(CommonSp.getUnifyToken())}&stuid=${report?.studentId}&eid=${report?.examId}&pid=${report?.paperId ?: ""}&name=${report?.studentName}")
            startActivity(intent)
        }
    }
}
