/*
 * Shows an exam's scores as swipeable pages under a scrollable tab strip. onCreate reads the exam,
 * class id and sort type from the arguments that newInstance packs, so both must use the same
 * keys. Once the view exists, initPager attaches the inner adapter and hands it the exam's papers.
 * Page 0 is the all-subject page, and each later page is a single-subject page for one paper.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.StudentSortType
import kotlinx.android.synthetic.main.fragment_score_list_all_container.*

class ScoreListAllContainerFragment : BaseFragment() {
    private var exam: Exam? = null
    private var classId: String? = null
    // Taken from exam in onCreate and passed to the adapter only in initPager.
    private var papers: List<Exam.PapersBean>? = null
    private lateinit var adapter: ScoreListSubjectAdapter
    private var sortType: StudentSortType? = null

    private fun initPager() {
        adapter = ScoreListSubjectAdapter(childFragmentManager)
        viewPager.adapter = adapter
        subjectTabs.setupWithViewPager(viewPager)
        // Zero is the TabLayout value for scrollable mode, so many subject tabs can scroll instead
        // of being squeezed.
        subjectTabs.tabMode = 0
        // Called after the pager and tabs are linked, so the resulting notifyDataSetChanged also
        // refreshes the tab titles.
        adapter.setData(papers)
    }

    // Returns the index of the page now shown, where 0 is the all-subject page and n is paper n-1.
    fun resetVisibilityFlags(): Int {
        return viewPager.currentItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            exam = getSerializable("exam") as? Exam
            classId = getString("key_class_id")
            papers = exam?.papers
            sortType = getSerializable(ScoreListSubjectBaseFragment.sortTypeKey) as? StudentSortType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_score_list_all_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(type: StudentSortType?,
                        exam: Exam?,
                        classId: String?) =
                ScoreListAllContainerFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_class_id", classId)
                        putSerializable("exam", exam)
                        putSerializable(ScoreListSubjectBaseFragment.sortTypeKey, type)
                    }
                }
    }

    inner class ScoreListSubjectAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * The adapter's own copy, set by setData; getCount and getPageTitle read it, while getItem
         * reads exam.papers directly.
         */
        private var papers: List<Exam.PapersBean>? = null

        override fun getItem(position: Int): Fragment {
            // With three papers there are four pages, and position 2 builds the page for
            // papers[1].
            return if (position == 0) {
                ScoreListAllSubjectFragment.newInstance(exam?.id?.toString(), classId)
            } else {
                ScoreListSingleSubjectFragment.newInstance(sortType,
                        exam?.papers?.get(position - 1)?.id,
                        exam?.papers?.get(position - 1)?.paper,
                        exam?.id.toString(),
                        classId,
                        exam?.papers?.get(position - 1)?.subject,
                        resolveGradingType(exam?.papers?.get(position - 1)?.gradingType),
                        exam?.papers?.get(position - 1)?.name
                )
            }
        }

        /**
         * A null list gives no pages at all, but an empty list still gives the single all-subject
         * page.
         */
        override fun getCount(): Int {
            return if (papers == null) {
                0
            } else {
                papers?.size!! + 1
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                "全科"
            } else {
                papers?.get(position - 1)?.subject
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            // Makes the pager rebuild every page on notifyDataSetChanged, instead of keeping pages
            // for the old list.
            return PagerAdapter.POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // 保留页面，不销毁
        }

        fun setData(list: List<Exam.PapersBean>?) {
            papers = list
            notifyDataSetChanged()
        }

        private fun resolveGradingType(integer: Int?): Int {
            // Only grading type 1 uses the version stored in CommonSp; null and every other value
            // give 0.
            return when (integer) {
                1 -> CommonSp.getVersion()
                else -> 0
            }
        }
    }
}
