/*
 * This pager shows one page per paper of an exam. When isAll is true, an extra overview page for
 * all subjects is placed at position 0, which shifts every paper page by one. setExam stores the
 * exam and its papers and then notifies the pager. Because getItemPosition returns POSITION_NONE,
 * every page is rebuilt after each setExam.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisAllSubjectFragment
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisNewSingleSubjectFragment

/**
 * classId is passed only to the single-subject pages.
 */
class LearnAnalysisSubjectAdapter(var isAll: Boolean, private val context: Context, fm: FragmentManager?, private val classId: String?)
    : FragmentStatePagerAdapter(fm) {
    private var papers: List<Exam.PapersBean>? = null
    private var exam: Exam? = null
    fun setExam(exam: Exam?) {
        this.exam = exam
        this.papers = exam?.papers
        notifyDataSetChanged()
    }

    /**
     * With 3 papers, all-subjects mode gives 4 pages and single mode gives 3. A null papers list
     * gives 0 pages in both modes. An empty list still gives the overview page in all-subjects
     * mode.
     */
    override fun getCount(): Int {
        return if (isAll) {
            papers?.let {
                return it.size + 1
            } ?: 0
        } else {
            papers?.size ?: 0
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (isAll) {
            // Page 0 is titled "全科". Each later title is the subject of the paper one position
            // before it.
            if (position == 0) {
                "全科"
            } else papers?.get(position - 1)?.subject
        } else {
            papers?.get(position)?.subject
        }
    }

    override fun getItem(position: Int): Fragment {
        // in all-subjects mode the first page is the overview of all subjects
        if (isAll && position == 0) {
            // The overview takes its class name from the first paper's name. It falls back to ""
            // when the list is empty, which can happen because an empty, non-null list still
            // yields page 0.
            val className = if (papers.isNullOrEmpty()) "" else papers?.get(0)?.name
            return LearnAnalysisAllSubjectFragment.newInstance(exam?.id.toString(), "", "", "", exam, className)
        }

        // In all-subjects mode, position 2 maps to papers[1].
        var index = position
        if (isAll) {
            index -= 1
        }
        val paper = papers?.get(index)
        // When the paper or its fields are null, selectType defaults to 1 and gradingType defaults
        // to 0.
        return LearnAnalysisNewSingleSubjectFragment.newInstance(exam?.id.toString(), paper?.id, paper?.paper, paper?.subject, exam, paper?.selectType ?: 1, paper?.gradingType ?: 0, paper?.name, classId)
    }

    // forces all pages to be recreated on notifyDataSetChanged
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

}
