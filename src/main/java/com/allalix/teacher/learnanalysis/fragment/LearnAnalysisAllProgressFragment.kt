/*
 * Shows the top rank-change list, covering all subjects, for one class and one exam, on top of a
 * shared progress fragment. newInstance stores the ids in the arguments, and onCreate reads them
 * back, so loadData depends on onCreate having run first. loadData asks the presenter for the
 * comparison, and results arrive through setRankData, which switches view visibility. refreshList
 * sets the explanation text for the improving or falling mode.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.view.View
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.fragment_learn_analysis_progress.*

class LearnAnalysisAllProgressFragment : LearnAnalysisProgressFragment(){

    // Stays null if the fragment was created without arguments.
    private var classId: String? = null

    companion object {
        fun newInstance(examId: String?, classId: String?): LearnAnalysisAllProgressFragment {
            val f = LearnAnalysisAllProgressFragment()
            val args = Bundle()
            // These keys must match the ones read in onCreate.
            args.putString("key_exam_id", examId)
            args.putString("key_class_id", classId)
            f.arguments = args
            return f
        }
    }

    override fun loadData() {
        presenter.loadAllComparisonProgress(getShieldId(), classId, CommonSp.getCurrentScoreType())
        // The parent must be a LearnAnalysisAllSubjectFragment, or the cast below throws.
        viewMoreStuTv.onClick {
            val sortType: StudentSortType
            // Improving mode sorts by largest gain, and otherwise the list sorts by largest drop.
            // A different event is reported for each mode.
            if (isImproving()) {
                EventUtils.reportEvent(context, "exam_xqfx_Bckgdjbxs")
                sortType = StudentSortType.PROGRESS_DESCENDING
            } else {
                EventUtils.reportEvent(context, "exam_xqfx_Bckgdtbxs")
                sortType = StudentSortType.FALL_DESCENDING
            }
            (parentFragment as LearnAnalysisAllSubjectFragment).openScoreList(sortType)
        }
    }

    override fun refreshList() {
        classRankTv.setExplainContent("班级${if (isImproving()) "进步" else "退步"}前五名说明（全科）",
                ExplainTextConstants.instance.buildRankChangeTopFiveHint(requireContext(), isImproving()))
    }

    override fun setRankData(list: MutableList<ComparisionItem>, iconList: MutableList<Int>) {
        // Rank changes are not shown for raw-score mode; only a notice appears.
        if (CommonSp.getCurrentScoreType() == ScoreType.YUANSHI_SCORE.type) {
            rankProgressLl.visibility = View.GONE
            noShowProgressTv.visibility = View.VISIBLE
        } else {
            noShowProgressTv.visibility = View.GONE
            // An empty list shows the "no rank" text, and the list container keeps its previous
            // visibility.
            if (list.size <= 0) {
                noRankTv.visibility = View.VISIBLE
            } else {
                // For example, 3 items show the list without "view more", while 7 items also
                // reveal "view more". This branch never hides that button.
                if (1 <= list.size && 4 >= list.size) {
                    rankProgressLl.visibility = View.VISIBLE
                    //不到5条不显示查看更多 ，否则显示
                    adapter.setData(list, iconList, isImproving())

                } else {
                    adapter.setData(list, iconList, isImproving())
                    rankProgressLl.visibility = View.VISIBLE
                    viewMoreStuTv.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The exam id goes through setShieldId, which is what loadData later passes to the
            // presenter.
            setShieldId(it.getString("key_exam_id"))
            classId = it.getString("key_class_id")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
