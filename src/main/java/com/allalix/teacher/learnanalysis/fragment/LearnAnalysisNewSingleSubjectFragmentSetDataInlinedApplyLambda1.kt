/*
 * Click handler that opens a student's report page in WebViewActivity. It builds the report URL
 * from the unified token plus the comparison's student id, exam id, paper id and student name. A
 * school VIP type of 0 makes the click do nothing.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Intent
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.allalix.common.CommonConstants
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.Comparison

internal class LearnAnalysisNewSingleSubjectFragmentSetDataInlinedApplyLambda1(private val hostView: View,
                                     private val comparison: Comparison,
                                     private val layout: FlexboxLayout) : View.OnClickListener {


    override fun onClick(v: View) {
        // With VIP type 0 the handler returns early, and no activity is started.
        if (TeacherSp.getSchoolVipType() == 0){
            return
        }
        // If comparison.current is null, the string templates put the text null into eid and pid.
        val url = "${CommonConstants.getStudentReportUrl(CommonSp.getUnifyToken())}&stuid=${comparison.studentId}&eid=${comparison.current?.examId}&pid=${comparison.current?.paperid}&name=${comparison.studentName}"
        // Launched through hostView's context, with the URL and a title-hiding flag passed as
        // extras.
        hostView.context.startActivity(Intent(hostView.context, WebViewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("KEY_HIDDEN_TITLE", true)
        })
    }


}
