/*
 * Narrows the subject overview to all-subject mode by replacing how statistics are loaded and how
 * the explanation text reads. newInstance packs the exam, paper, class and select-type arguments
 * into a bundle for the base fragment. loadStatistics builds a fresh presenter on each call and
 * requests subject statistics with an empty second argument, the class id and the current score
 * type from CommonSp. The parent screen calls it again from its refreshData. onViewCreated turns
 * on class mode and sets the all-subject explanation.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.view.View
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.R
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisAllOverViewPresenter
import com.allalix.teacher.view.ExplainTextView

class LearnAnalysisAllSubjectOverViewFragment : LearnAnalysisSubjectOverViewFragment() {
    override fun loadStatistics() {
        // A new presenter replaces the previous one on every load, so each refresh starts from a
        // fresh instance.
        presenter = LearnAnalysisAllOverViewPresenter(HomeTask(), this)
        presenter.loadSubjectStatistics(examId, "", classId, CommonSp.getCurrentScoreType())
    }

    companion object {
        fun newInstance(examId: String?, paperId: String?, longPaperId: String?, subject: String?, classId: String?,
                        exam: Exam?, selectType: Int) = LearnAnalysisAllSubjectOverViewFragment().apply {
            arguments = Bundle().apply {
                putString("key_exam_id", examId)
                putString("key_paper_id", paperId)
                putString("key_long_paper_id", longPaperId)
                putString("key_subject", subject)
                putString("key_class_id", classId)
                putSerializable("exam", exam)
                putInt("key_select_type", selectType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super returns, so anything the base runs inside its own onViewCreated still
        // sees the earlier value.
        isClassMode = true
        // The explanation title is fixed, and the body comes from the shared exam-count hint
        // builder.
        view.findViewById<ExplainTextView>(R.id.subjectOverViewETV).setExplainContent("整体概览说明（全科）",
                ExplainTextConstants.instance.buildExamCountHint(context2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
