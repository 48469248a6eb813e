/*
 * Feeds a tabbed pager with one PaperAnalysisPaperFragment per paper of the exam given to setExam,
 * using each paper's subject as the tab title; the class id from the constructor goes to every
 * page.
 */
package com.allalix.teacher.paperanalysis.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.teacher.paperanalysis.fragment.PaperAnalysisPaperFragment

class PaperAnalysisPaperAdapter(fm: FragmentManager, private val classId: String?) : FragmentStatePagerAdapter(fm) {

    private var papers: MutableList<Exam.PapersBean>? = null
    private var exam: Exam? = null
    fun setExam(exam:Exam?) {
        this.exam = exam
        papers = exam?.papers
        notifyDataSetChanged()
    }

    override fun getCount(): Int = papers?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? = papers?.let {
        it[position]?.subject
    }

    /**
     * Each page gets the exam id as a string, the paper's id and its paper field, any of which may
     * be null.
     */
    override fun getItem(position: Int): Fragment {
        val examId =exam?.id?.toString()
        val paperId = papers?.get(position)?.id
        val longPaperId = papers?.get(position)?.paper
        return PaperAnalysisPaperFragment.newInstance(examId, paperId, longPaperId, classId)
    }

    /**
     * POSITION_NONE makes every setExam rebuild all tabs from the new papers.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
