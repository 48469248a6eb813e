/*
 * Handles a click on one student's comparison entry by opening ScoreReportActivity for that
 * student. It builds a ScoreReport from the comparison's student name, exam id, membership flag
 * and student id.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.teacher.scorereport.ScoreReport
import com.allalix.teacher.scorereport.activity.ScoreReportActivity

internal class LearnAnalysisAllRankDistributionFragmentSetDataInlinedApplyLambda1(private val anchor: View, private val fragment: LearnAnalysisAllRankDistributionFragment, private val comparison: AllComparison, private val layout: FlexboxLayout) : View.OnClickListener {


    override fun onClick(v: View?) {
        // A school VIP type of 0 ends the click here with no toast and no navigation.
        if (TeacherSp.getSchoolVipType() == 0) return
        // A shielded comparison shows a toast instead of opening the report.
        if (fragment.isComparisonShielded(comparison)) {
            fragment.showToast("成绩报告已屏蔽")
        } else {
            val intent = Intent(anchor.context, ScoreReportActivity::class.java)
            // The report is sent under the "score_report" extra key, so the receiving activity
            // must read that same key. The exam id is turned into a string first.
            intent.putExtra("score_report",
                    ScoreReport(
                            false,
                            comparison.studentName,
                            comparison.current.examId.toString(),
                            isMember = comparison.isMember,
                            studentId = comparison.studentId
                    ))
            anchor.context.startActivity(intent)
        }
    }

}
