/*
 * Shows each string item of a list as an answer-sheet image and opens a full-screen scanner when
 * an item is tapped. At bind time the item string for that position goes to
 * MarkPaperUtils.showPaperImage together with a GlidePaperAnswerTransform built from the current
 * answer sheet, the position, the score-shield flag and the paper id. The click path hands the
 * same sheet, flag and paper id to ImageScannerActivity. Call setAnswerSheet before items are
 * bound, or the transforms and intents receive a null sheet.
 */
package com.allalix.teacher.answercard.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.utils.MarkPaperUtils
import com.allalix.common.utils.glide.GlidePaperAnswerTransform
import com.allalix.common.view.scanner.activity.ImageScannerActivity
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.utils.ShieldHelper

class AnswerCardAdapter(context: Context, examId: String?, paperId: String?)
    :BaseRecyclerAdapter<String>(context) {

    private var answerSheet: AnswerSheet? = null
    /**
     * Read once from examId when the adapter is built, so a later change to the shield setting
     * only applies to a new adapter.
     */
    private var scoreShielded:Boolean = ShieldHelper.isShielded(examId,ShieldType.STUDENT_SCORE)
    private var paperId = paperId
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.view_answer_card_item, viewGroup, false)
        )
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        val myViewHolder = holder as ViewHolder
        // The transform is given the bind index i, and the placeholder drawable is used until the
        // image is ready.
        MarkPaperUtils.showPaperImage(mContext.applicationContext,getRawItem(i),
                GlidePaperAnswerTransform.create(mContext.applicationContext,answerSheet,i,myViewHolder.itemView.findViewById<ImageView>(R.id.answerIv),scoreShielded,paperId),R.drawable.placeholder_score,myViewHolder.itemView.findViewById<ImageView>(R.id.answerIv),null)
        myViewHolder.itemView.setOnClickListener {
            val intent = Intent(mContext,ImageScannerActivity::class.java)
            // Uses adapterPosition at click time rather than the bound i, so moved items open at
            // their current index; during removal this can be RecyclerView.NO_POSITION (-1), which
            // is passed on as is.
            ImageScannerActivity.newPaperAnswerIntent(answerSheet,intent,myViewHolder.adapterPosition,scoreShielded,paperId)
            mContext.startActivity(intent)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * No notify is issued, so rows already bound keep the previous sheet until they are bound
     * again.
     */
    fun setAnswerSheet(answerSheet: AnswerSheet?){
        this.answerSheet = answerSheet
    }
}
