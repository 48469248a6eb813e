/*
 * Supplies the pager's pages of score lists for one exam: one page per paper, with an optional
 * all-subjects page at position 0. setData stores the exam, class and sort type, then refreshes
 * the pager. When allSubjects is true, the page count, titles and fragments all shift the paper
 * index by one. setAllSubjects does not refresh the pager, so a later refresh call is needed
 * before it takes effect.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.fragment.ScoreListAllSubjectFragment
import com.allalix.teacher.learnanalysis.fragment.ScoreListSingleSubjectFragment

class NewScoreListSubjectAdapter(isAll: Boolean, private val context: Context, fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

    private var exam: Exam? =null
    private var examName: String? = null
    private var classId: String? = null
    private var sortType: StudentSortType? = null
    private var allSubjects: Boolean = isAll
    /**
     * Starts as null because exam is still null here, and stays null until setData runs.
     */
    private var papers = exam?.papers

    fun setData(exam: Exam?,examName: String?, classId: String?, sortType: StudentSortType?) {
        this.exam = exam
        this.examName = examName
        this.papers = exam?.papers
        this.classId = classId
        this.sortType = sortType
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return when {
            // For example, 3 papers give 4 pages, while null papers give 0 pages, so there is no
            // all-subjects page either.
            allSubjects -> papers?.size?.plus(1)?:0 //加"全科"页
            else -> papers?.size?:0
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (allSubjects){//加"全科"页
            if (position == 0) "全科" else papers?.get(position-1)?.subject
        }else{
            papers?.get(position)?.subject
        }
    }

    fun setAllSubjects(allSubjects: Boolean) {
        this.allSubjects = allSubjects
    }

    override fun getItem(position: Int): Fragment {
        return if (allSubjects){//加"全科"页
            if (position == 0) ScoreListAllSubjectFragment.newInstance(exam?.id?.toString(), classId)
            else ScoreListSingleSubjectFragment.newInstance(sortType, exam?.papers?.get(position - 1)?.id, exam?.papers?.get(position-1)?.paper, exam?.id.toString(), classId, exam?.papers?.get(position-1)?.subject, resolveGradingType(exam?.papers?.get(position - 1)?.gradingType), exam?.papers?.get(position - 1)?.name)
        }else{
            val paper = exam?.papers?.get(position)
            // If exam or its id is null, Kotlin's toString on null passes the string "null".
            ScoreListSingleSubjectFragment.newInstance(sortType, paper?.id, paper?.paper, exam?.id.toString(), classId, paper?.subject
                ,resolveGradingType(paper?.gradingType),paper?.name)
        }
    }

    /**
     * Grading type 1 maps to the score type stored in CommonSp; any other value, including null,
     * maps to 0.
     */
    private fun resolveGradingType(gradingType: Int?): Int {
        return if (gradingType != null) {
             if(gradingType==1) CommonSp.getCurrentScoreType() else 0
        }else{
            0
        }
    }

    /**
     * POSITION_NONE makes the pager rebuild every page after each notifyDataSetChanged, so pages
     * reflect the new exam.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
