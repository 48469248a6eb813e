/*
 * Supplies a swipeable pager of answer-detail pages, one fragment per PaperDetail in the current
 * list, each built with the same origin code and exam, paper, class and knowledge values given at
 * construction.
 */
package com.allalix.teacher.paperanalysis.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.paperanalysis.fragment.AnswerDetailFragment

class AnswerDetailAdapter(fm: FragmentManager,
                          private var from: Int,
                          private val context: Context,
                          private var paperDetails: List<PaperDetail>?,
                          private val paperId: String,
                          private val paper: String,
                          private val classId: String,
                          private val examId: String,
                          private val knowledgeName: String
) : FragmentStatePagerAdapter(fm) {
    /**
     * Replaces the list without notifying the pager, so the new count and pages appear only after
     * a later notify call such as the one in setData.
     */
    fun setPaperDetails(paperDetails: List<PaperDetail>) {
        this.paperDetails = paperDetails
    }

    override fun getCount(): Int = paperDetails?.size ?: 0

    fun setData(data: List<PaperDetail>) {
        paperDetails = data
        notifyDataSetChanged()
    }
    override fun getItem(position: Int): Fragment =
        AnswerDetailFragment.newInstance(from, paperDetails?.get(position), position, paperId, paper, classId, examId, knowledgeName)



    /**
     * Returning POSITION_NONE makes every notify rebuild all pages from the current list instead
     * of keeping existing fragments.
     */
    override fun getItemPosition(pos: Any): Int = PagerAdapter.POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
