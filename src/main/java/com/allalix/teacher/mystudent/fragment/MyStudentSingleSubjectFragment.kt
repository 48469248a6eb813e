/*
 * Shows one class's students for one paper as two stacks of inflated rows: students marked as
 * concerned and all others. loadData asks the presenter for comparisons, passing this fragment as
 * the view. showComparisons splits the comparisons by concern status and by ranking bucket, builds
 * a rank-ordered list and an improvement-ordered list, then renders them. refreshList filters
 * those same lists by a name search, and the sort popup, the hide checkbox and the class-rank
 * shield decide which list fills the lower stack. A follow change from the lower stack goes
 * through the presenter, and on success the whole list is reloaded.
 */
package com.allalix.teacher.mystudent.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.mystudent.presenter.MyStudentContract
import com.allalix.teacher.mystudent.presenter.MyStudentPresenter
import com.allalix.teacher.studentfile.activity.StudentFileActivity
import com.allalix.teacher.utils.ShieldHelper
import kotlinx.android.synthetic.main.fragment_my_student_subject.*
import kotlinx.android.synthetic.main.view_my_student.view.*
import java.util.Collections
import kotlin.math.abs

/**
 * Shared state such as searchText, pending, enabled, classId, examId and presenter comes from the
 * base fragment. This class reads and writes that state but does not own it.
 */
class MyStudentSingleSubjectFragment : MyStudentSubjectBaseFragment(), MyStudentContract.MyStudentSingleView {

    /**
     * Each showComparisons call clears and rebuilds these lists. Every student lands in either
     * concernedList or unconcernedList. Both rankList and improveList hold every student, in
     * different orders.
     */
    private val concernedList: MutableList<Comparison> = ArrayList()
    private val rankList: MutableList<Comparison> = ArrayList()
    private val improveList: MutableList<Comparison> = ArrayList()
    /**
     * These filtered lists hold the search hits taken from the matching full lists. Only
     * refreshList rebuilds them, and it clears them first on every call.
     */
    private val filteredConcernedList: MutableList<Comparison> = ArrayList()
    private val filteredRankList: MutableList<Comparison> = ArrayList()
    private val filteredImproveList: MutableList<Comparison> = ArrayList()


    private var paperId: String? = null

    private var scoreType = CommonSp.getScoreType()

    internal var classRankShielded = false

    /**
     * unconcernedList holds the students who are not concerned. When the class rank is shielded,
     * it is sorted by name and replaces the ranked list in the lower stack.
     */
    internal var unconcernedList: MutableList<Comparison> = ArrayList()
    private val filteredUnconcernedList: MutableList<Comparison> = ArrayList()

    /**
     * sortByRank receives this comparator for all three ranking buckets.
     */
    private val compare: (Comparison, Comparison) -> Int = MyStudentSingleSubjectFragmentCompareClosure

    override fun initData() {
        paperId = arguments?.getString("key_paper_id")
        arguments?.let {
            // If the argument is missing, this falls back to the same CommonSp value the field
            // initializer already used.
            scoreType = it.getInt("key_score_type", CommonSp.getScoreType())
        }
        // This depends on examId having been set before initData runs. It is read once, so a later
        // change to the shield takes effect only when initData runs again.
        classRankShielded =
            ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)
    }

    override fun initRank() {
        // These handlers replace any listeners the base class set on the two popup labels. pending
        // records which order is active, and refreshList and the hide checkbox read it later.
        super.initRank()
        sortByRankPopLabelTv.setOnClickListener {
            rankLabelTv.text = "排名"
            pending = false
            // These handlers render the full, unfiltered list for the chosen order and then close
            // the popup.
            renderNormalList(rankList)
            popView.visibility = View.GONE
            EventUtils.reportEvent(
                context2,
                "wdxs_qhplsx_Bpmcgdd"
            )
        }

        sortByImprovePopLabelTv.setOnClickListener {
            rankLabelTv.text = "进步"
            pending = true
            renderNormalList(improveList)
            popView.visibility = View.GONE
            EventUtils.reportEvent(
                context2,
                "wdxs_qhplsx_Bjbcgdd"
            )
        }
    }

    override fun loadData() {
        // The presenter is created lazily, so repeated reloads reuse the same instance.
        if (presenter == null) {
            presenter = MyStudentPresenter(this)
        }
        presenter?.loadSingleSubjectComparisons(classId, examId, paperId, scoreType)
    }

    override fun refreshList() {
        filteredConcernedList.clear()
        filteredRankList.clear()
        filteredImproveList.clear()
        filteredUnconcernedList.clear()

        // The base property is copied into a local so the null/empty check and the later contains
        // calls all see one value.
        val searchText = searchText
        if (searchText.isNullOrEmpty()) {
            attentionNoSearchDataView.visibility = View.GONE
            normalNoSearchDataView.visibility = View.GONE

            // With no search text, this branch restores the full lists and hides both no-match
            // views.
            setAttentionList(concernedList)
            if (classRankShielded) {
                renderNormalList(unconcernedList)
            } else {
                renderNormalList(if (pending) improveList else rankList)
            }
        } else {
            // The match is a case-sensitive substring test on studentName. For example, the text
            // "an" matches the name "Jiang".
            for (comparison in concernedList) {
                if (comparison.studentName.contains(searchText!!)) {
                    filteredConcernedList.add(comparison)
                }
            }
            for (comparison in rankList) {
                if (comparison.studentName.contains(searchText)) {
                    filteredRankList.add(comparison)
                }
            }
            // 屏蔽班级排名
            for (comparison in unconcernedList) {
                if (comparison.studentName.contains(searchText)) {
                    filteredUnconcernedList.add(comparison)
                }
            }
            for (comparison in improveList) {
                if (comparison.studentName.contains(searchText)) {
                    filteredImproveList.add(comparison)
                }
            }
            // The upper stack has three outcomes. It shows the hits, or a no-match view when
            // concerned students exist but none match, or the empty-state row when there are no
            // concerned students at all.
            if (filteredConcernedList.size > 0) {
                attentionNoSearchDataView.visibility = View.GONE
                setAttentionList(filteredConcernedList)
            } else {
                if (concernedList.size > 0) {
                    myAttentionStudentLl.removeAllViews()
                    attentionNoSearchDataView.visibility = View.VISIBLE
                } else {
                    myAttentionStudentLl.removeAllViews()
                    attentionNoSearchDataView.visibility = View.GONE
                    val view = LayoutInflater.from(context2)
                        .inflate(R.layout.view_my_student_no_student, myAttentionStudentLl, false)
                    myAttentionStudentLl.addView(view)
                }
            }
            // The no-match decision for the lower stack looks only at filteredRankList. Because
            // rankList holds every student, it stands for "anyone matched". The shielded name list
            // is used only when it has hits of its own.
            if (filteredRankList.size > 0) {
                normalNoSearchDataView.visibility = View.GONE
                if (classRankShielded && filteredUnconcernedList.size > 0) {
                    renderNormalList(filteredUnconcernedList)
                } else {
                    renderNormalList(if (pending) filteredImproveList else filteredRankList)
                }
            } else {
                normalStudentLl.removeAllViews()
                normalNoSearchDataView.visibility = View.VISIBLE
            }
        }
    }

    override fun showNetworkError() {
        showNetworkError2()
    }

    override fun showComparisons(list: List<Comparison>?) {
        // A null or empty response shows noDataView and leaves the previous lists and rows
        // untouched.
        if (list.isNullOrEmpty()) {
            noDataView.visibility = View.VISIBLE
        } else {
            noDataView.visibility = View.INVISIBLE

            concernedList.clear()
            rankList.clear()
            improveList.clear()
            unconcernedList.clear()

            val rankedNormalList = ArrayList<Comparison>()
            val rankedAbsentList = ArrayList<Comparison>()
            val unRankedList = ArrayList<Comparison>()
            // The buckets are decided in order. A current classRank of -1 is treated as absent. A
            // previous classRank of at least 1 counts as normally ranked. Anything else, including
            // no previous result, is unranked. For example, current 5 with previous 0 is unranked.
            list.forEach {
                when {
                    it.current.classRank == -1 -> rankedAbsentList.add(it)
                    it.previous != null && it.previous.classRank >= 1 -> rankedNormalList.add(it)
                    else -> unRankedList.add(it)
                }

                if (it.isConcerned) {
                    concernedList.add(it)
                } else {
                    unconcernedList.add(it)
                }
            }

            if (classRankShielded) {
                // The cast relies on unconcernedList still being the ArrayList it was created as.
                sortByName(unconcernedList as ArrayList<Comparison>)
            }

            sortByRank(rankedNormalList, compare)
            sortByRank(rankedAbsentList, compare)
            sortByRank(unRankedList, compare)

            // The rank order puts normally ranked students first, then unranked students, then
            // absent students. Each group is already sorted by compare.
            rankList.addAll(rankedNormalList)
            rankList.addAll(unRankedList)
            rankList.addAll(rankedAbsentList)

            val searchText = searchText
            if (searchText.isNullOrEmpty()) {
                setAttentionList(concernedList)
                if (classRankShielded) {
                    renderNormalList(unconcernedList)
                } else {
                    renderNormalList(rankList)
                }
            } else {
                refreshList()
            }

            // The two flags tell updateShieldNotice whether any concerned students exist and
            // whether any students exist at all.
            updateShieldNotice(concernedList.size > 0, rankList.size > 0)

            // addAll copied references into rankList above, so sorting the buckets in place here
            // changes only the order that improveList receives.
            sortRankDiff(rankedNormalList)
            sortRankDiff(unRankedList)
            sortRankDiff(rankedAbsentList)
            improveList.addAll(rankedNormalList)
            improveList.addAll(unRankedList)
            improveList.addAll(rankedAbsentList)

            // This listener is set again on every successful load. It stores the checkbox state in
            // enabled, which renderNormalList reads to skip absent students, and then re-renders
            // the list chosen by the sort mode, search text and shield flag.
            hideCheckBox.setOnCheckedChangeListener { _, isChecked ->
                enabled = isChecked
                val showList = if (pending) {
                    if (this@MyStudentSingleSubjectFragment.searchText.isNullOrEmpty()) {
                        if (classRankShielded) unconcernedList else improveList
                    } else {
                        filteredImproveList
                    }
                } else {
                    if (this@MyStudentSingleSubjectFragment.searchText.isNullOrEmpty()) {
                        if (classRankShielded) unconcernedList else rankList
                    } else {
                        if (classRankShielded) filteredUnconcernedList else filteredRankList
                    }
                }
                renderNormalList(showList)
            }

            // initRank runs after each load so that the popup handlers point at the freshly built
            // lists.
            initRank()

        }
    }

    override fun showComparisonFailure(result: YxHttpResult<List<Comparison>>?) {
        // When the failure carries no data, the fragment falls back to showFirstPage. Otherwise
        // the server message is shown in the empty view.
        if (result?.data == null) {
            showFirstPage()
        } else {
            noDataView.visibility = View.VISIBLE
            noDataView.setMessage(result.message)
            noDataView.setIcon(R.drawable.home_img_empty)
        }
    }

    private fun sortByName(list: ArrayList<Comparison>) {
        // String.compareTo orders names by UTF-16 code unit, not by any locale collation.
        list.sortWith(Comparator { o1, o2 -> o1.studentName.compareTo(o2.studentName) })
    }

    private fun sortRankDiff(list: ArrayList<Comparison>) {
        // larger rank improvement first; students without a previous rank count as no change
        list.sortWith(Comparator { o1, o2 ->
            val diff1 = if (o1.previous != null) o1.previous.classRank - o1.current.classRank else 0
            // For example, previous 10 and current 4 give 6, while previous 3 and current 5 give
            // -2. Returning diff2 - diff1 therefore puts the student with 6 ahead of the one with
            // -2.
            val diff2 = if (o2.previous != null) o2.previous.classRank - o2.current.classRank else 0
            diff2 - diff1
        })
    }

    override fun showConcernedStatus(result: YxHttpResult<ConcernedStudent>) {
        // Any non-zero code shows the server message. Success reloads from the presenter so that
        // both stacks are rebuilt with the new status.
        if (result.code != 0) {
            showToast(result.message)
        } else {
            loadData()
        }
    }

    internal fun updateConcernedStatus(comparison: Comparison) {
        val concerned = Concerned().apply {
            classId = this@MyStudentSingleSubjectFragment.classId
            // The status sent depends on the current flag: 2 when the student is already concerned
            // and 1 otherwise, so each call flips the state.
            concernedStatus = if (comparison.isConcerned) 2 else 1
        }
        presenter?.singleSubjectConcernedStatus(comparison.studentId, concerned)
    }

    private fun setAttentionList(list: List<Comparison>) {
        myAttentionStudentLl.removeAllViews()
        // The list is sorted in place even though the parameter type is read-only, so callers pass
        // concernedList or filteredConcernedList, which are both mutable.
        Collections.sort(list, MyStudentSingleSubjectFragmentSetAttentionListClosure())
        if (list.size > 0) {
            list.forEach { comparison ->
                val view = LayoutInflater.from(context2)
                    .inflate(R.layout.view_my_student, myAttentionStudentLl, false)

                view.studentNameTv.text = comparison.studentName
                view.attentionTv.text = "已关注"
                view.attentionTv.background = ContextCompat.getDrawable(
                    context2,
                    R.drawable.selector_yx_btn_d08
                )
                view.attentionTv.setTextColor(
                    ContextCompat.getColor(
                        context2,
                        R.color.my_student_attention_btn_color
                    )
                )
                view.isMemberIv.visibility = if (comparison.isMember) View.VISIBLE else View.INVISIBLE
                // A student counts as absent when any of classRank, gradeRank or score is -1. In
                // that case the row shows the absent text and no arrow.
                if (comparison.current.classRank == -1 || comparison.current.gradeRank == -1 || comparison.current.score.toInt() == -1) {
                    view.scoreTv.text = "缺考"
                    view.rankUpDownIv.visibility = View.INVISIBLE
                } else {
                    view.rankUpDownIv.visibility = View.VISIBLE
                    view.scoreTv.text = "${comparison.current.scoreS}分"
                    view.rankTv.text = comparison.current.classRankS
                    if (comparison.previous == null || comparison.previous.classRank < 1) {
                        view.rankUpDownTv.visibility = View.INVISIBLE
                        view.rankUpDownIv.visibility = View.INVISIBLE
                    } else {
                        // For example, previous rank 8 and current rank 3 give diff 5, so the row
                        // shows "5名" with the green up icon. A diff of 0 also gets the up icon.
                        val diff = comparison.previous.classRank - comparison.current.classRank
                        view.rankUpDownTv.text = abs(diff).toString() + "名"
                        if (diff >= 0) {
                            view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_up_green)
                        } else {
                            view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_down_red)
                        }
                    }
                }
                // updateScoreRank receives the score views together with the raw score, the class
                // rank and whether a previous rank above 1 exists.
                updateScoreRank(
                    view.scoreTv,
                    view.rankLl,
                    view.rankUpDownIv,
                    comparison.current.score,
                    comparison.current.classRank,
                    comparison.previous != null && comparison.previous.classRank > 1
                )
                view.studentNameTv.setOnClickListener {
                    // When the school VIP type is 0, tapping the name does nothing. Otherwise it
                    // opens StudentFileActivity with request code 1, passing the student's
                    // identity, concern flag, membership and invite flags.
                    if (TeacherSp.getSchoolVipType() == 0) {
                        return@setOnClickListener
                    }
                    val intent = Intent(activity, StudentFileActivity::class.java)
                    intent.putExtra("studentId", comparison.studentId)
                    intent.putExtra("studentName", comparison.studentName)
                    intent.putExtra("concerned", comparison.isConcerned)
                    intent.putExtra("classId", classId)
                    intent.putExtra("isMember", comparison.isMember)
                    intent.putExtra("isShowInvite", comparison.isShowInvite)

                    startActivityForResult(intent, 1)
                }
                // In the upper stack, the attention button is handled by
                // MyStudentSingleSubjectFragmentCancelAttentionClick, which is built with this
                // fragment and the row's comparison.
                view.attentionTv.setOnClickListener(MyStudentSingleSubjectFragmentCancelAttentionClick(this, comparison))
                myAttentionStudentLl.addView(view)
            }

        } else {
            val view = LayoutInflater.from(context2)
                .inflate(R.layout.view_my_student_no_student, myAttentionStudentLl, false)
            myAttentionStudentLl.addView(view)
        }
    }

    private fun renderNormalList(list: List<Comparison>) {
        // All rows are rebuilt on each call, so every render reflects the list it is given.
        normalStudentLl.removeAllViews()
        list.forEach { comparison ->
            if (enabled) {
                if (comparison.current.classRank == -1 || comparison.current.gradeRank == -1 || comparison.current.score.toInt() == -1) {
                    return@forEach
                }
            }
            val view = LayoutInflater.from(context2)
                .inflate(R.layout.view_my_student, normalStudentLl, false)

            view.studentNameTv.text = comparison.studentName
            view.attentionTv.text = "关注"

            view.isMemberIv.visibility = if (comparison.isMember) View.VISIBLE else View.INVISIBLE

            if (comparison.current.classRank == -1 || comparison.current.gradeRank == -1 || comparison.current.score.toInt() == -1) {
                view.scoreTv.text = "缺考"
                view.rankUpDownIv.visibility = View.INVISIBLE
            } else {
                view.scoreTv.text = "${comparison.current.scoreS}分"
                view.rankTv.text = comparison.current.classRankS
                if (comparison.previous == null || comparison.previous.classRank < 1) {
                    view.rankUpDownTv.visibility = View.INVISIBLE
                    view.rankUpDownIv.visibility = View.INVISIBLE
                } else {
                    val diff = comparison.previous.classRank - comparison.current.classRank
                    view.rankUpDownTv.text = abs(diff).toString() + "名"
                    if (diff >= 0) {
                        view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_up_green)
                    } else {
                        view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_down_red)
                    }
                }
            }
            updateScoreRank(
                view.scoreTv,
                view.rankLl,
                view.rankUpDownIv,
                comparison.current.score,
                comparison.current.classRank,
                comparison.previous != null && comparison.previous.classRank > 1
            )
            view.studentNameTv.setOnClickListener {
                if (TeacherSp.getSchoolVipType() == 0) {
                    return@setOnClickListener
                }
                val intent = Intent(activity, StudentFileActivity::class.java)
                intent.putExtra("studentId", comparison.studentId)
                intent.putExtra("studentName", comparison.studentName)
                intent.putExtra("concerned", comparison.isConcerned)
                intent.putExtra("classId", classId)
                intent.putExtra("isMember", comparison.isMember)
                intent.putExtra("isShowInvite", comparison.isShowInvite)
                startActivityForResult(intent, 1)
            }
            // The follow button reports an event and then sends a toggle request for this row. The
            // list refreshes only after showConcernedStatus sees success.
            view.attentionTv.setOnClickListener {
                EventUtils.reportEvent(context2, "exam_wdxs_Bgz")
                updateConcernedStatus(comparison)
            }
            normalStudentLl.addView(view)
        }
    }

    companion object {
        /**
         * The fragment reads key_paper_id and key_score_type in initData. The class and exam keys
         * are not read in this class.
         */
        fun newInstance(
            classId: String?,
            examId: String?,
            paperId: String?,
            scoreType: Int
        ): MyStudentSingleSubjectFragment {
            val fragment = MyStudentSingleSubjectFragment()
            val bundle = Bundle()
            bundle.putString("key_class_id", classId)
            bundle.putString("key_exam_id", examId)
            bundle.putString("key_paper_id", paperId)
            bundle.putInt("key_score_type", scoreType)

            fragment.arguments = bundle
            return fragment
        }
    }

}
