/*
 * Shows a class's score list for one subject. newInstance packs paper, exam, class, subject, score
 * type and sort type into the arguments, and onCreate copies them into fields, so setupAdapter and
 * loadData depend on onCreate having run first. setupAdapter builds the list adapter and wires a
 * text view that toggles the popView, while loadData hands the class and paper to the presenter. A
 * comment position and text kept in CommonSp drive a one-row refresh after request 1 returns, and
 * onDestroy resets both.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.allalix.common.CommonConstants
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.share.YxShareUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.adapter.ScoreListSingleSubjectAdapter
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.view.PopUpView
import com.allalix.utils.LogUtils

class ScoreListSingleSubjectFragment : ScoreListSubjectBaseFragment() {

    private var paperName: String? = null

    private var shareUtils: YxShareUtils? = null

    private var paperId: String? = null

    private var longPaperId: String? = null

    private var classId: String? = null

    private var subject: String? = null

    /**
     * Stays 0 when the arguments lack key_score_type, because Bundle.getInt defaults to 0.
     */
    private var scoreType: Int = 0

    override fun setupAdapter() {
        // Without an attached activity no adapter is built and the header views are left
        // untouched.
        val compatActivity = activity ?: return
        // shieldTargetValue holds the key_exam_id argument; row clicks log the position against
        // it, and student callbacks open that student's web page.
        val adapter = ScoreListSingleSubjectAdapter(
            compatActivity,
            shieldTargetValue,
            classId,
            subject,
            longPaperId,
            paperName,
            { position -> logOperation(position, shieldTargetValue) },
            { studentId -> openStudentPage(studentId) }
        )
        // Answer-card taps log with the exam id the adapter supplies, not shieldTargetValue.
        adapter.checkOnAnswerCardListener { position, examId -> logOperation(position, examId) }
        this.adapter = adapter
        // Runs after the field assignment because it is called through this.adapter.
        this.adapter.assignFragment(this)
        // requireView throws if the fragment's view does not exist yet, so this must run after the
        // view is created.
        val hfsScoreHeadView = requireView().findViewById<PopUpView>(R.id.popView)
        hfsScoreHeadView.visibility = View.GONE
        val tv = requireView().findViewById<TextView>(R.id.rankTypeChoiceTv)
        tv.visibility = View.VISIBLE
        // Each tap reports the event and flips the popView between GONE and VISIBLE; it starts
        // hidden.
        tv.setOnClickListener {
            EventUtils.reportEvent(activity, "exam_cjd_Bpmpx")
            if (hfsScoreHeadView.visibility == View.GONE) {
                hfsScoreHeadView.visibility = View.VISIBLE
            } else {
                hfsScoreHeadView.visibility = View.GONE
            }
        }
    }

    private fun openStudentPage(studentId: String) {
        // The url extra is built from classId, the fixed arguments 0 and 1, and the tapped
        // student's id.
        var intent = Intent(context2, WebViewActivity::class.java)
        intent.putExtra(
            "url",
            CommonConstants.buildUrl(classId,
                0,
                studentId,
                1)
        )
        context2.startActivity(intent)
    }

    override fun loadData() {
        // With no classId the presenter is never called and the empty or network state is shown; a
        // null paperId is passed through as is.
        classId?.let {
            presenter.loadComparisonList(shieldTargetValue, it, paperId, scoreType)
        } ?: showEmptyOrNetworkState()
    }

    override fun refreshSummary() {
        // Only the rank-choice text view is hidden or shown here; the popView keeps whatever
        // visibility the toggle last gave it.
        if (classRankShielded) {
            val tv = requireView().findViewById<TextView>(R.id.rankTypeChoiceTv)
            tv.visibility = View.GONE
        } else {
            val tv = requireView().findViewById<TextView>(R.id.rankTypeChoiceTv)
            tv.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * The keys written here must match the ones onCreate reads back.
         */
        fun newInstance(type: StudentSortType?,
                        paperId: String?,
                        longPaperId: String?,
                        examId: String?,
                        classId: String?,
                        subject: String?,
                        scoreType: Int,
                        paperName: String?): ScoreListSingleSubjectFragment {

            val args = Bundle()
                .apply {
                    putString("key_paper_id", paperId)
                    putString("key_long_paper_id", longPaperId)
                    putString("key_exam_id", examId)
                    putString("key_class_id", classId)
                    putString("key_subject", subject)
                    putSerializable(ScoreListSubjectBaseFragment.sortTypeKey, type)
                    putInt("key_score_type", scoreType)
                    putString("key_paper_name", paperName)
                }

            return ScoreListSingleSubjectFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default; sortType changes only when a serialized
        // value is present.
        arguments?.let {
            it.getSerializable(ScoreListSubjectBaseFragment.sortTypeKey)?.let { either ->
                sortType = either as StudentSortType
            }
            paperId = it.getString("key_paper_id")
            longPaperId = it.getString("key_long_paper_id")
            shieldTargetValue = it.getString("key_exam_id")
            classId = it.getString("key_class_id")
            subject = it.getString("key_subject")
            scoreType = it.getInt("key_score_type")
            paperName = it.getString("key_paper_name")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.info("SingleSubjectFragment",
            "resultCode == $resultCode" + " , requestCode == $requestCode")
        // With no rows there is nothing to refresh, so the result is ignored.
        val mItems = adapter.getItems()
        if (mItems.isEmpty()) {
            return
        }
        // Refresh the item whose locally stored comment may have changed
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) &&
            requestCode == 1
        ) {
            // -1 means no stored position; the size check stops a stale position from indexing
            // past the list, e.g. position 5 with 3 rows is skipped.
            val commentPosition: Int = CommonSp.getLocalCommentPosition()
            if (commentPosition != -1 && commentPosition < mItems.size) {
                // The row is flagged when the stored comment text is non-empty, then only that row
                // is redrawn.
                mItems[commentPosition].hasPaperComment = !TextUtils.isEmpty(CommonSp.getLocalCommentContent())
                adapter.notifyItemChanged(commentPosition)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared values stops a later screen from applying this screen's comment to a
        // different row.
        CommonSp.setLocalCommentContent("")
        CommonSp.setLocalCommentPosition(-1)
    }

    override fun renderItems(list: List<ScoreListItem>) {
        // The whole list is replaced, not merged.
        adapter.replaceItems(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
