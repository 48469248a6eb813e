/*
 * Shows the detail for one paper question. onCreate reads the question and its context from the
 * arguments. Once the view exists, bindPaperData sets the title and loads the question picture,
 * which opens a full-screen scanner when tapped. It then nests a subjective or objective child
 * fragment in containerFl. newInstance writes the same string keys that onCreate reads, so the two
 * must stay in step.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.common.base.BaseFragment
import com.allalix.common.utils.GlideUtil
import com.allalix.common.view.scanner.activity.ImageScannerActivity
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.paperanalysis.enums.AnswerFromEnums
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.extensions.onClick

class AnswerDetailFragment : BaseFragment() {
    private var paperDetail: PaperDetail? = null
    private var position = 0
    private var from = 0
    private var paperId = ""
    private var paper = ""
    private var classId = ""
    private var examId = ""
    private var knowledgeName = ""

    /**
     * Dereferences view with !!, so it must run only after onCreateView has returned a view;
     * onViewCreated is its only caller.
     */
    private fun bindPaperData() {
        initView()
        val pictures = paperDetail?.pictures
        view!!.findViewById<TextView>(R.id.problemNumTv).text = paperDetail?.name
        val problemIv: ImageView = view!!.findViewById(R.id.problemIv)
        problemIv.onClick {
            // A tap does nothing when there is no detail or no picture list.
            if (paperDetail != null && paperDetail?.pictures != null) {
                val intent = Intent(requireContext(), ImageScannerActivity::class.java)
                // Opens the scanner at picture index 0 and passes whether student scores are
                // shielded for this exam.
                ImageScannerActivity.newAnswerDetailIntent(
                        null, paperDetail?.pictures, intent, 0,
                        ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE))
                startActivity(intent)
            }
        }
        // More than one picture loads a marked bitmap whose disposable is tracked through
        // addDisposable. Exactly one picture loads a zoomed image with a placeholder. An empty
        // list yields null, as a null list does, so the elvis branch shows the placeholder.
        pictures?.run {
            if (pictures.size > 1) {
                addDisposable(GlideUtil.loadMarkedBitmap(requireContext(), problemIv, pictures, null, null, false))
            } else if (pictures.size == 1) {
                GlideUtil.loadZoomed(activity, pictures[0], ContextCompat.getColor(requireContext(), R.color.c13_a93), R.drawable.placeholder_score, problemIv)
            } else {
                null
            }

        }?: problemIv.setImageResource(R.drawable.placeholder_score)

        //根据题目类型显示不同fragment
        if (childFragmentManager.findFragmentById(R.id.containerFl) != null) return
        // Reached only when containerFl is still empty, so recreating the view does not stack a
        // second child fragment.
        val transaction = childFragmentManager.beginTransaction()
        // Type 1 goes to SubjectiveFragment, which also takes position. Any other type, including
        // a null detail, goes to ObjectiveFragment.
        if (paperDetail?.type == 1) {//主观题
            transaction.add(R.id.containerFl, SubjectiveFragment.newInstance(from, paperDetail, position, paperId, paper, classId, examId))
        } else {//客观题
            transaction.add(R.id.containerFl, ObjectiveFragment.newInstance(from, paperDetail, paperId, paper, classId, examId))
        }
        transaction.commit()
    }

    /**
     * Only the three listed from codes change nameTv. Any other code leaves the visibility set by
     * the layout.
     */
    private fun initView() {
        if (from == AnswerFromEnums.CLASS_DIAGNOSE.code) {
            view!!.findViewById<TextView>(R.id.nameTv).visibility = View.GONE
        } else if (from == AnswerFromEnums.PAPER_COMMENT.code) {
            view!!.findViewById<TextView>(R.id.nameTv).visibility = View.GONE
        }else if(from == AnswerFromEnums.MY_STUDENT.code){
            view!!.findViewById<TextView>(R.id.nameTv).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.nameTv).text = knowledgeName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            from = it.getInt("from")
            // The cast yields null when the key is absent, and the later code allows for that.
            paperDetail = it.getSerializable(PAPER_DETAIL_KEY) as PaperDetail?
            position = it.getInt("key_position")
            // Missing strings fall back to "", so these fields are never null.
            paperId = it.getString("key_paper_id") ?: ""
            paper = it.getString("key_paper") ?: ""
            classId = it.getString("key_class_id") ?: ""
            examId = it.getString("key_exam_id") ?: ""
            knowledgeName = it.getString("knowledge_name") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_answer_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding here, not in onCreateView, ensures view is set before bindPaperData reads it.
        bindPaperData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val PAPER_DETAIL_KEY = "paperDetail"

        /**
         * Every key written here must match the key onCreate reads. A mismatch silently leaves
         * that field at its default.
         */
        @JvmStatic
        fun newInstance(from: Int, paperDetail: PaperDetail?, position: Int, paperId: String, paper: String, classId: String, examId: String, knowledgeName: String): AnswerDetailFragment {
            val fragment = AnswerDetailFragment()
            val bundle = Bundle()
            bundle.putInt("from", from)
            bundle.putSerializable(PAPER_DETAIL_KEY, paperDetail)
            bundle.putInt("key_position", position)
            bundle.putString("key_paper_id", paperId)
            bundle.putString("key_paper", paper)
            bundle.putString("key_class_id", classId)
            bundle.putString("key_exam_id", examId)
            bundle.putString("knowledge_name", knowledgeName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
