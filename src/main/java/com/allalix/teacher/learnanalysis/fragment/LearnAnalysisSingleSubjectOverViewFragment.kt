package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.view.View
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.R
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisSingleOverViewPresenter
import com.allalix.teacher.view.ExplainTextView

class LearnAnalysisSingleSubjectOverViewFragment : LearnAnalysisSubjectOverViewFragment() {
    override fun loadStatistics() {
        presenter = LearnAnalysisSingleOverViewPresenter(HomeTask(), this)
        presenter.loadSubjectStatistics(examId, classId, paperId, scoreType)
    }

    fun reloadData() {
        loadStatistics()
    }

    companion object {
        fun newInstance(examId: String?, paperId: String?, longPaperId: String?, subject: String?, classId: String?,
                        exam: Exam?, selectType: Int, scoreType: Int) = LearnAnalysisSingleSubjectOverViewFragment().apply {
            arguments = Bundle().apply {
                putString("key_exam_id", examId)
                putString("key_paper_id", paperId)
                putString("key_long_paper_id", longPaperId)
                putString("key_subject", subject)
                putString("key_class_id", classId)
                putSerializable("exam", exam)
                putInt("key_select_type", selectType)
                putInt("key_score_type", scoreType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isClassMode = false
        view.findViewById<ExplainTextView>(R.id.subjectOverViewETV).setExplainContent("整体概览说明（单科）",
                ExplainTextConstants.instance.buildSubjectScoreHint(context2))
    }
}
