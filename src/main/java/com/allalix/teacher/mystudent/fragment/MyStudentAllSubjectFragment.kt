/*
 * Shows one exam's students of a class across all subjects in two sections: followed students, and
 * a second section holding every student. It also lets the teacher follow or unfollow a student
 * and open a student's file. loadData asks the presenter for the comparison list.
 * showAllComparisons splits that list into shared member lists: followed, rank order, rank-change
 * order and not followed. It then renders both sections from them. refreshList, the rank/progress
 * switch wired in initRank and the hide checkbox all re-render from those lists, choosing
 * search-filtered copies, the not-followed list when class rank is shielded, or the progress order
 * when pending is true. A follow change goes through sendConcernedUpdate, and a successful reply
 * reloads everything through loadData.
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
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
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
import java.util.regex.Pattern
import kotlin.math.abs

class MyStudentAllSubjectFragment : MyStudentSubjectBaseFragment(),
        MyStudentContract.MyStudentAllSbjView {
    /**
     * Read again from ShieldHelper at the start of every showAllComparisons. While true, the lower
     * section shows nonConcernedList sorted by name instead of a rank order, except where
     * refreshList renders a search result.
     */
    private var classRankShielded: Boolean = false

    /**
     * Applied separately to each rank group before the groups are joined into normalList.
     */
    private val comparator: (p0: AllComparison, p1: AllComparison) -> Int = MyStudentAllSubjectFragmentCompareClosure
    /**
     * Items whose isConcerned is true; rebuilt on each successful load and rendered in the upper
     * section.
     */
    private val concernedList = mutableListOf<AllComparison>()
    /**
     * Holds every loaded item, followed or not, in group order: previous rank known, then no
     * usable previous rank, then current class rank -1.
     */
    private val normalList = mutableListOf<AllComparison>()
    /**
     * Same items as normalList, but each group is reordered by sortRankDiff; shown in the lower
     * section while pending is true.
     */
    private val rankDiffList = mutableListOf<AllComparison>()


    companion object {
        // Puts both ids, which may be null, into the arguments bundle under the keys
        // "key_class_id" and "key_exam_id".
        fun newInstance(classId: String?, examId: String?): MyStudentAllSubjectFragment {
            val fragment = MyStudentAllSubjectFragment()
            val bundle = Bundle()
            bundle.putString("key_class_id", classId)
            bundle.putString("key_exam_id", examId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Orders by class-rank gain, largest first, where gain is previous rank minus current rank. A
     * missing previous rank counts as a gain of 0. Example: 10→3 gives 7, no previous gives 0, 2→5
     * gives -3, so the order is 7, 0, -3.
     */
    private fun sortRankDiff(rankDiffList: MutableList<AllComparison>) {
        rankDiffList.sortWith(Comparator<AllComparison> { o1, o2 ->
            val diff1 = (o1.previous?.classRank ?: o1.current.classRank) - o1.current.classRank
            val diff2 = (o2.previous?.classRank ?: o2.current.classRank) - o2.current.classRank
            diff2.compareTo(diff1)
        })
    }

    /**
     * Rebuilds the followed section from scratch, one inflated row per item, each styled as
     * already followed.
     */
    private fun renderAttentionList(list: MutableList<AllComparison>) {
        myAttentionStudentLl.removeAllViews()
        // Sorts the caller's list in place, so concernedList or filteredConcernedList keeps this
        // order after rendering.
        Collections.sort(list, MyStudentAllSubjectFragmentSetAttentionListClosure())
        if (list.size > 0) {
            for (allComparison in list) {
                val view = LayoutInflater.from(context2).inflate(
                        R.layout.view_my_student, myAttentionStudentLl, false)

                view.studentNameTv.text = allComparison.studentName

                view.attentionTv.text = "已关注"
                view.attentionTv.background = ContextCompat.getDrawable(context2,
                        R.drawable.selector_yx_btn_d08)
                view.attentionTv.setTextColor(ContextCompat.getColorStateList(context2,
                        R.color.my_student_attention_btn_color))

                view.isMemberIv.visibility = if (allComparison.isMember) View.VISIBLE else View
                        .INVISIBLE
                // A row counts as absent when class rank, grade rank or the integer part of the
                // score is -1. Absent rows get the 缺考 label and no rank text or arrow.
                if (allComparison.current.classRank == -1
                        || allComparison.current.gradeRank == -1
                        || allComparison.current.score.toInt() == -1) {
                    view.scoreTv.text = "缺考"
                    view.rankUpDownIv.visibility = View.INVISIBLE
                } else {
                    view.rankUpDownIv.visibility = View.VISIBLE
                    view.scoreTv.text = allComparison.current.scoreS + "分"
                    // 设置名次
                    view.rankTv.text = allComparison.current.classRankS

                    // 设置上升下降
                    if (allComparison.previous != null && allComparison.previous.classRank >= 1) {
                        val rankUpDown = allComparison.previous.classRank -
                                allComparison.current.classRank

                        view.rankUpDownTv.text = "${abs(rankUpDown)}名"
                        if (rankUpDown >= 0) {
                            view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_up_green)
                        } else {
                            view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_down_red)
                        }
                    } else {
                        view.rankUpDownTv.visibility = View.INVISIBLE
                        view.rankUpDownIv.visibility = View.INVISIBLE
                    }
                }
                // Uses a stricter test (> 1) than the arrow branch above (>= 1). A student whose
                // previous rank was exactly 1 passes show = false to updateScoreRank.
                val show = (allComparison.previous?.classRank ?: 0) > 1
                updateScoreRank(view.scoreTv, view.rankLl, view.rankUpDownIv,
                        allComparison.current.score, allComparison.current.classRank, show)
                // Placed after updateScoreRank, so this hide is the last change made to rankLl for
                // the row.
                if (CommonSp.isLastExamIsNewExam() && CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE
                                .type) {
                    view.rankLl.visibility = View.INVISIBLE
                }
                val click = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A school VIP type of 0 makes the name tap do nothing; any other value
                        // opens the student file.
                        if (TeacherSp.getSchoolVipType() == 0) {
                            return
                        }
                        val intent = Intent(activity, StudentFileActivity::class.java)
                        intent.putExtra("studentId", allComparison.studentId)
                        intent.putExtra("studentName", allComparison.studentName)
                        intent.putExtra("concerned", allComparison.isConcerned)
                        intent.putExtra("classId", classId)
                        intent.putExtra("isMember", allComparison.isMember)
                        intent.putExtra("isShowInvite", allComparison.isShowInvite)
                        intent.putExtra("isPublish", allComparison.current
                                .allPublished == AllPublishedStatus.ALL_PUBLISHED.value)
                        // Request code 1 identifies this launch if a result is handled elsewhere.
                        startActivityForResult(intent, 1)
                    }
                }

                view.studentNameTv.setOnClickListener(click)

                // 关注取消关注
                view.attentionTv.setOnClickListener(MyStudentAllSubjectFragmentCancelAttentionClick(this,
                        allComparison))

                myAttentionStudentLl.addView(view)

            }
        } else {
            // An empty list shows a single placeholder row instead of student rows.
            val view = LayoutInflater.from(context2).inflate(R.layout.view_my_student_no_student,
                    myAttentionStudentLl, false)
            myAttentionStudentLl.addView(view)
        }
    }

    /**
     * Renders rows in the order given, without sorting and without removing followed students; the
     * caller picks the list and its order.
     */
    private fun renderNormalStudents(list: List<AllComparison>) {
        normalStudentLl.removeAllViews()
        for (allComparison in list) {
            // enabled follows the hide checkbox. While it is set, absent rows (the same -1 test as
            // below) are skipped entirely.
            if (enabled && (allComparison.current.classRank == -1
                            || allComparison.current.gradeRank == -1
                            || allComparison.current.score.toInt() == -1)) {
                continue
            }
            val view = LayoutInflater.from(context2).inflate(R.layout.view_my_student,
                    normalStudentLl, false)
            view.studentNameTv.text = allComparison.studentName

            view.attentionTv.text = "关注"

            view.isMemberIv.visibility = if (allComparison.isMember) View.VISIBLE else View
                    .INVISIBLE

            if (allComparison.current.classRank == -1
                    || allComparison.current.gradeRank == -1
                    || allComparison.current.score.toInt() == -1) {
                view.scoreTv.text = "缺考"
                view.rankUpDownIv.visibility = View.INVISIBLE
            } else {
                view.scoreTv.text = allComparison.current.scoreS + "分"
                // 设置名次
                view.rankTv.text = allComparison.current.classRankS

                // Same rise/fall rule as the followed rows: previous rank minus current rank, with
                // green for zero or a rise and red for a fall.
                if (allComparison.previous != null && allComparison.previous.classRank >= 1) {
                    // 设置上升下降
                    val rankUpDown = allComparison.previous.classRank -
                            allComparison.current.classRank
                    view.rankUpDownTv.text = "${abs(rankUpDown)}名"
                    if (rankUpDown >= 0) {
                        view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_up_green)
                    } else {
                        view.rankUpDownIv.setImageResource(R.drawable.cjd_icon_down_red)
                    }
                } else {
                    view.rankUpDownTv.visibility = View.INVISIBLE
                    view.rankUpDownIv.visibility = View.INVISIBLE
                }
            }
            // Same > 1 threshold as in renderAttentionList.
            val show = (allComparison.previous?.classRank ?: 0) > 1
            updateScoreRank(view.scoreTv, view.rankLl, view.rankUpDownIv,
                    allComparison.current.score, allComparison.current.classRank, show)
            if (CommonSp.isLastExamIsNewExam() && CommonSp.getScoreType() == ScoreType.YUANSHI_SCORE
                            .type) {
                view.rankLl.visibility = View.INVISIBLE
            }
            val click = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (TeacherSp.getSchoolVipType() == 0) {
                        return
                    }
                    val intent = Intent(activity, StudentFileActivity::class.java)
                    intent.putExtra("studentId", allComparison.studentId)
                    intent.putExtra("studentName", allComparison.studentName)
                    intent.putExtra("concerned", allComparison.isConcerned)
                    intent.putExtra("classId", classId)
                    intent.putExtra("isMember", allComparison.isMember)
                    intent.putExtra("isShowInvite", allComparison.isShowInvite)
                    intent.putExtra("isPublish", allComparison.current
                            .allPublished == AllPublishedStatus.ALL_PUBLISHED.value)
                    startActivityForResult(intent, 1)
                }
            }

            view.studentNameTv.setOnClickListener(click)
            // 关注取消关注
            view.attentionTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reports the tap and logs operation 5012 before sending the update, so both
                    // happen even if the request later fails.
                    EventUtils.reportEvent(context2, "exam_wdxs_Bgz")
                    logOperation(5012)
                    // The status sent is taken from the item's current isConcerned, not from the
                    // section the row sits in.
                    sendConcernedUpdate(allComparison)
                }
            })

            normalStudentLl.addView(view)

        }
    }

    /**
     * Wires the rank/progress switch; pending records which order the lower section uses and is
     * read by refreshList, showAllComparisons and the checkbox listener.
     */
    override fun initRank() {
        super.initRank()
        sortByRankPopLabelTv.setOnClickListener {
            rankLabelTv.text = "排名"
            pending = false
            // Renders the whole normalList directly, without the search filter or the shielded
            // nonConcernedList that refreshList would pick.
            renderNormalStudents(normalList)
            popView.visibility = View.GONE
            EventUtils.reportEvent(context2, "wdxs_qhplsx_Bpmcgdd")
        }

        sortByImprovePopLabelTv.setOnClickListener {
            rankLabelTv.text = "进步"
            pending = true
            renderNormalStudents(rankDiffList)
            popView.visibility = View.GONE
            EventUtils.reportEvent(context2, "wdxs_qhplsx_Bjbcgdd")
        }
    }

    /**
     * Items whose isConcerned is false; rendered, sorted by name, only while class rank is
     * shielded.
     */
    private var nonConcernedList = mutableListOf<AllComparison>()
    private val pendingList = mutableListOf<AllComparison>()
    /**
     * Search results rebuilt by refreshList; the checkbox listener reads them when search text is
     * set.
     */
    private val filteredConcernedList = mutableListOf<AllComparison>()
    private val filteredNormalList = mutableListOf<AllComparison>()
    private val filteredRankDiffList = mutableListOf<AllComparison>()
    /**
     * Creates the presenter on first use only, then requests the data with the stored class id,
     * exam id and current score type. showAllComparisons and showAllComparisonFailure are the view
     * methods that take the outcome.
     */
    override fun loadData() {
        if (presenter == null) {
            presenter = MyStudentPresenter(this)
        }
        presenter?.loadAllSubjectComparisons(classId, examId, CommonSp.getScoreType())
    }

    /**
     * Re-renders both sections from the already loaded lists. It applies the search text when one
     * is set; no network call is made.
     */
    override fun refreshList() {
        filteredConcernedList.clear()
        filteredNormalList.clear()
        filteredRankDiffList.clear()
        pendingList.clear()
        // Matching is a case-sensitive substring test on studentName.
        if (!searchText.isNullOrEmpty()) {
            concernedList.filterTo(filteredConcernedList) {
                it.studentName.contains(searchText!!)
            }
            normalList.filterTo(filteredNormalList) {
                it.studentName.contains(searchText!!)
            }
            rankDiffList.filterTo(filteredRankDiffList) {
                it.studentName.contains(searchText!!)
            }
            // Three outcomes for the followed section: matches are rendered; followed students
            // exist but none match, which shows the no-search-result view; or nobody is followed,
            // which shows the no-student placeholder.
            if (filteredConcernedList.size > 0) {
                attentionNoSearchDataView.visibility = View.GONE
                renderAttentionList(filteredConcernedList)
            } else if (concernedList.size > 0) {
                myAttentionStudentLl.removeAllViews()
                attentionNoSearchDataView.visibility = View.VISIBLE
            } else {
                myAttentionStudentLl.removeAllViews()
                attentionNoSearchDataView.visibility = View.GONE
                val view = LayoutInflater.from(context2).inflate(R.layout
                        .view_my_student_no_student, myAttentionStudentLl, false)
                myAttentionStudentLl.addView(view)
            }
            // normalList and rankDiffList hold the same items, so this size check also covers
            // filteredRankDiffList when pending is true.
            if (filteredNormalList.size > 0) {
                normalNoSearchDataView.visibility = View.GONE
                renderNormalStudents(if (pending) filteredRankDiffList else filteredNormalList)
            } else {
                normalStudentLl.removeAllViews()
                normalNoSearchDataView.visibility = View.VISIBLE
            }
        } else {
            normalNoSearchDataView.visibility = View.GONE
            attentionNoSearchDataView.visibility = View.GONE
            renderAttentionList(concernedList)
            // Without search text, shielded class rank overrides the pending choice.
            if (classRankShielded) {
                renderNormalStudents(nonConcernedList)
            } else {
                renderNormalStudents(if (pending) rankDiffList else normalList)
            }
        }
    }


    override fun initData() {

    }

    override fun showNetworkError() {
        showNetworkError2()
    }

    /**
     * A null result or null data falls back to showFirstPage. Otherwise the server message is
     * shown in noDataView.
     */
    override fun showAllComparisonFailure(result: YxHttpResult<List<AllComparison>>?) {
        if (result?.data == null) {
            showFirstPage()
        } else {
            noDataView.visibility = View.VISIBLE
            noDataView.setMessage(result.message)
            noDataView.setIcon(R.drawable.home_img_empty)
        }
    }

    /**
     * Rebuilds all shared lists from a fresh response and renders them. It then re-creates the
     * checkbox listener and rank switch so they use the new lists.
     */
    override fun showAllComparisons(data: List<AllComparison>?) {
        classRankShielded = ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)
        // On null or empty data the lists are not cleared, so earlier contents stay for later
        // refreshList calls.
        if (data.isNullOrEmpty()) {
            noDataView.visibility = View.VISIBLE
        } else {
            noDataView.visibility = View.INVISIBLE
            concernedList.clear()
            normalList.clear()
            rankDiffList.clear()
            nonConcernedList.clear()

            val ranks = mutableListOf<AllComparison>()
            val gaoKaos = mutableListOf<AllComparison>()
            val notRanks = mutableListOf<AllComparison>()
            for (allComparison in data) {
                // Rank groups: current class rank -1 goes last. Otherwise the item is placed by
                // whether a previous class rank of 1 or more exists.
                if (allComparison.current.classRank == -1) {
                    gaoKaos.add(allComparison)
                } else {
                    if (allComparison.previous != null && allComparison.previous.classRank >=
                            1) {
                        ranks.add(allComparison)
                    } else {
                        notRanks.add(allComparison)
                    }
                }
                // Follow status is split independently of the rank groups, so each item lands in
                // one rank group and in either concernedList or nonConcernedList.
                if (allComparison.isConcerned) {
                    concernedList.add(allComparison)
                } else {
                    nonConcernedList.add(allComparison)
                }
            }

            ranks.sortWith(comparator)
            gaoKaos.sortWith(comparator)
            notRanks.sortWith(comparator)

            // Example: with A (ranked), B (no previous rank) and C (class rank -1), normalList
            // becomes A, B, C regardless of scores.
            normalList.addAll(ranks)
            normalList.addAll(notRanks)
            normalList.addAll(gaoKaos)

            // 隐藏班排名时，非关注分组按照姓名升序排序
            if (classRankShielded) {
                // The cast relies on mutableListOf producing a java.util.ArrayList, which holds on
                // the JVM.
                sortByName(nonConcernedList as ArrayList<AllComparison>)
            }

            // Runs after the addAll calls above, which copied the elements. Re-sorting the group
            // lists here therefore leaves normalList in comparator order.
            sortRankDiff(ranks)
            sortRankDiff(notRanks)
            sortRankDiff(gaoKaos)
            rankDiffList.addAll(ranks)
            rankDiffList.addAll(notRanks)
            rankDiffList.addAll(gaoKaos)

            // With search text active, refreshList applies the filter instead of rendering the
            // full lists.
            if (searchText.isNullOrEmpty()) {
                renderAttentionList(concernedList)
                if (classRankShielded) {
                    renderNormalStudents(nonConcernedList)
                } else {
                    renderNormalStudents(if (pending) rankDiffList else normalList)
                }
            } else {
                refreshList()
            }
            // Uses normalList, not nonConcernedList, as the second flag, so it is true whenever
            // any data was loaded.
            updateShieldNotice(concernedList.size > 0, normalList.size > 0)

            // Chooses the list matching the current pending, search and shield state, then
            // re-renders only the lower section. Changing enabled does not touch the followed
            // section.
            hideCheckBox.setOnCheckedChangeListener { _, b ->
                enabled = b
                val curList = if (pending) {
                    if (searchText.isNullOrEmpty()) {
                        if (classRankShielded) {
                            nonConcernedList
                        } else {
                            rankDiffList
                        }
                    } else {
                        filteredRankDiffList
                    }
                } else {
                    if (searchText.isNullOrEmpty()) {
                        if (classRankShielded) {
                            nonConcernedList
                        } else {
                            normalList
                        }
                    } else {
                        if (classRankShielded) {
                            nonConcernedList.filter { it.studentName.contains(searchText!!) }
                        } else {
                            filteredNormalList
                        }
                    }
                }
                renderNormalStudents(curList)
            }
            // Called on every successful load, so the switch listeners are set again each time.
            initRank()
        }
    }

    /**
     * Compares names by their first character only. Ties keep their earlier relative order because
     * sortWith is stable.
     */
    private fun sortByName(list: ArrayList<AllComparison>) {
        list.sortWith(Comparator<AllComparison> { o1, o2 ->
            val name1 = o1.studentName
            val name2 = o2.studentName
            // Matches any run of characters other than ASCII digits, ASCII letters and CJK
            // ideographs U+4E00 to U+9FA5.
            val rule = "[^0-9a-zA-Z\\u4e00-\\u9fa5]+"
            val pattern = Pattern.compile(rule)
            val matcher1 = pattern.matcher(name1)
            val matcher2 = pattern.matcher(name2)
            // Direct first-character comparison applies only when neither name has such a
            // character, both are non-blank, and both start with a digit or both start with a
            // non-digit. Example: "Amy" vs "Bob" gives -1.
            if (!matcher1.find() && !matcher2.find() && name1.isNotBlank() && name2.isNotBlank() &&
                    name1?.get(0)?.isDigit() == name2?.get(0)?.isDigit() && name1 != null &&
                    name2 != null) {
                if (name1[0] > name2[0]) {
                    1
                } else if (name1[0] == name2[0]) {
                    0
                } else {
                    -1
                }
            } else if (!name1.isNullOrBlank() && !name2.isNullOrBlank()) {
                // Otherwise only digit-first versus non-digit-first is ordered, with digits first.
                // Example: "3A" vs "Li_Lei" gives -1, while "Li_Lei" vs "Tom" gives 0.
                if (name1?.get(0)?.isDigit() == true && name2?.get(0)?.isDigit() == false) {
                    -1
                } else if (name1?.get(0)?.isDigit() == false && name2?.get(0)?.isDigit() == true) {
                    1
                } else {
                    0
                }
            } else {
                // A blank name compares equal to anything.
                0
            }
        })
    }

    /**
     * A non-zero code shows the server message. Success reloads all data, so the student moves
     * between sections only after the server confirms.
     */
    override fun showConcernedStatus(result: YxHttpResult<ConcernedStudent>) {
        if (result.code != 0) {
            showToast(result.message)
        } else {
            loadData()
        }
    }

    /**
     * Sends status 2 when the item is currently followed and 1 otherwise, together with the
     * fragment's class id.
     */
    internal fun sendConcernedUpdate(allComparison: AllComparison) {
        val concerned = Concerned()
        concerned.classId = classId

        concerned.concernedStatus = if (allComparison.isConcerned) 2 else 1
        presenter?.allConcernedStatus(allComparison.studentId, concerned)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
