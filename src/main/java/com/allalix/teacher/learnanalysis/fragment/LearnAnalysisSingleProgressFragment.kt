/*
 * Shows the class's top improving or declining students for a single subject, as a child of
 * LearnAnalysisSingleSubjectFragment. newInstance writes the exam, class, paper and score type
 * into arguments, and onCreate reads them back, so loadData can pass them to the presenter's
 * comparison request. setRankData fills the inherited adapter and switches the rank, more and
 * empty views by list size. refreshList and the more button both follow isImproving, so the title,
 * hint, analytics event and sort order all match the current direction.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.teacher.R
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.view.ExplainTextView
import com.allalix.utils.extensions.onClick

class LearnAnalysisSingleProgressFragment : LearnAnalysisProgressFragment() {

    private var classId: String? = null
    private var paperId: String? = null
    /**
     * Defaults to 0 and is passed unchanged to loadComparisonProgress.
     */
    private var scoreType = 0

    companion object {
        /**
         * The keys here must match those read in onCreate; examId becomes the shield id instead of
         * a field.
         */
        fun newInstance(examId: String?, paperId: String?, classId: String?, scoreType: Int): LearnAnalysisSingleProgressFragment {
            val fragment = LearnAnalysisSingleProgressFragment()
            val bundle = Bundle()
            bundle.putString("key_exam_id", examId)
            bundle.putString("key_class_id", classId)
            bundle.putString("key_paper_id", paperId)
            bundle.putInt("key_score_type", scoreType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setRankData(list: MutableList<ComparisionItem>, iconList: MutableList<Int>) {
        // An empty list shows only noRankTv, sizes 1 to 4 show the rank block, and 5 or more also
        // show viewMoreStuTv; a list of 6 fills the adapter and shows both views. Each branch
        // needs the fragment's view to exist when it runs.
        if (list.size > 0) {
            if (list.size in 1..4) {
                view!!.findViewById<LinearLayout>(R.id.rankProgressLl).visibility = View.VISIBLE
                adapter.setData(list, iconList, isImproving())
            } else {
                // More than four students: also offer the full list
                adapter.setData(list, iconList, isImproving())
                view!!.findViewById<LinearLayout>(R.id.rankProgressLl).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.viewMoreStuTv).visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<TextView>(R.id.noRankTv).visibility = View.VISIBLE
        }
    }

    override fun refreshList() {
        // The title and the hint text both depend on isImproving, so this call brings both in line
        // with the current direction.
        view!!.findViewById<ExplainTextView>(R.id.classRankTv).setExplainContent(
                if (isImproving()) "班级进步前五名说明（单科）" else "班级退步前五名说明（单科）",
                ExplainTextConstants.instance.buildRankChangeTopFiveTextHint(requireContext(), isImproving()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the ids stay null, scoreType stays 0 and the shield id is left unset.
        if (null != arguments) {
            setShieldId(arguments?.getString("key_exam_id"))
            classId = arguments?.getString("key_class_id")
            paperId = arguments?.getString("key_paper_id")
            scoreType = arguments?.getInt("key_score_type") ?: 0
        }
    }

    override fun loadData() {
        // Relies on onCreate having already filled the shield id and the other ids.
        presenter.loadComparisonProgress(getShieldId(), classId, paperId, scoreType)
        // The click handler casts parentFragment to LearnAnalysisSingleSubjectFragment, so this
        // fragment only works when hosted as that fragment's child.
        view!!.findViewById<TextView>(R.id.viewMoreStuTv).onClick {
            // Each direction reports its own analytics event and picks the matching descending
            // sort.
            val sortType = if (isImproving()) {
                EventUtils.reportEvent(context, "exam_xqfx_Bckgdjbxs")
                StudentSortType.PROGRESS_DESCENDING
            } else {
                EventUtils.reportEvent(context, "exam_xqfx_Bckgdtbxs")
                StudentSortType.FALL_DESCENDING
            }
            (parentFragment as LearnAnalysisSingleSubjectFragment).openScoreList(sortType)
        }
    }
}
