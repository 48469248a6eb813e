/*
 * Renders one card per PaperDetail in a RecyclerView, showing the item name with its full mark,
 * the class score rate with a red, yellow or green style, class and grade averages with the class
 * average colored by comparison, counts of fully right and fully wrong answers, and an answer
 * image. Tapping a card logs an event, caches the whole list in PaperDetailsHolder and then opens
 * AnswerDetailActivity at that card's position.
 */
package com.allalix.teacher.paperanalysis.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.GlideUtil
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.enums.AnswerFromEnums
import com.allalix.teacher.paperanalysis.fragment.PaperDetailsHolder
import com.allalix.utils.extensions.formatHalfUp
import com.allalix.utils.extensions.onClick

/**
 * The exam, paper, long paper and class ids are not used for display; they are forwarded unchanged
 * to AnswerDetailActivity on click.
 */
class PaperAnalysisItemAdapter(private val context: Context,
                               private val examId: String?,
                               private val paperId: String?,
                               private val longPaperId: String?,
                               private val classId: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var details: MutableList<PaperDetail> = arrayListOf()

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not reach
     * the adapter; null leaves the adapter empty, and all rows are then redrawn.
     */
    fun setData(paperDetail: MutableList<PaperDetail>?) {

        details = mutableListOf()
        if (paperDetail != null) {
            details.addAll(paperDetail)
        }
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_paper_analysis_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val detail = details[position]
        itemView.apply {
            val numTv = findViewById<TextView>(R.id.numTv)
            val scorePercentTv = findViewById<TextView>(R.id.scorePercentTv)
            val scoreAverageTv = findViewById<TextView>(R.id.scoreAverageTv)
            numTv.text = "${detail.name}(${detail.manfen})"
            // The rate is a fraction, so 0.625 becomes 62.5 before formatHalfUp and the percent
            // sign are applied.
            scorePercentTv.text = "班级得分率${(detail.classScoreRate * 100).formatHalfUp()}%"
            val text = "班级/年级平均分：${detail.avgScore}/${detail.gradeScore}  全对${detail.rightNum}人 全错${detail.wrongNum}人"
            val averge = SpannableString(text)
            // 班级平均分从第 9 个字符开始
            val end = detail.avgScore.toString().length + 9
            //按与年级平均分的比较高亮班级平均分
            if (text.length > 9&&9<end&&end<=text.length) {
                // With avgScore 85.5 the string "85.5" has four characters, so end is 13 and the
                // span covers indexes 9 to 13; the guard keeps that range inside the text. An
                // average above the grade average gets the fixed color, below it gets R.color.r17,
                // and equal averages stay uncolored.
                if (detail.avgScore > detail.gradeScore) {
                    averge.setSpan(ForegroundColorSpan(Color.parseColor("#38c3b6")), 9, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else if (detail.avgScore < detail.gradeScore) {
                    averge.setSpan( ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.r17)), 9, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            scoreAverageTv.text = averge
            applyRateStyle(scorePercentTv, detail.classScoreRate)
            // A null picture list leaves the image view as it is; an empty list shows the no-paper
            // placeholder, otherwise only the first picture is loaded with a masked crop and a
            // score placeholder.
            if (detail.pictures != null) {
                if (detail.pictures.isNotEmpty()) GlideUtil.loadMaskedCrop(itemView.context, detail.pictures[0], ContextCompat.getColor(itemView.context, R.color.c13_a93), R.drawable.placeholder_score, findViewById<ImageView>(R.id.answerPagerIv))
                else findViewById<ImageView>(R.id.answerPagerIv).setImageResource(R.drawable.placeholder_no_paper)
            }
            // The listener reads holder.adapterPosition at tap time rather than the position this
            // row was bound with, and passes an empty string in the argument after examId.
            itemView.onClick {
                EventUtils.reportEvent(itemView.context, "exam_sjjp_Bdtxq")
                // The whole list, not just the tapped item, is cached before the activity starts;
                // an empty list shows a retry toast instead.
                if (details.isNotEmpty()) {
                    PaperDetailsHolder.cachePaperDetails(details)
                    AnswerDetailActivity.start(itemView.context, holder.adapterPosition, paperId, longPaperId, classId, examId, "",AnswerFromEnums.PAPER_COMMENT)

                } else {
                    val toast = Toast.makeText(itemView.context, "数据异常，请稍后重试！", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

        }
    }

    override fun getItemCount(): Int = details.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Maps the rate fraction to text color and background: below 0.45 red, 0.45 through 0.75
     * inclusive yellow, anything else green, so 0.75 is yellow and 0.76 green.
     */
    private fun applyRateStyle(v: TextView, rate: Float) {
        val r = rate.toDouble()
        when {
            r < 0.45 -> {
                v.setTextColor(ContextCompat.getColor(v.context, R.color.r01))
                v.setBackgroundResource(R.drawable.conmment_img_red)
            }
            r in 0.45..0.75 -> {
                v.setTextColor(ContextCompat.getColor(v.context, R.color.y07))
                v.setBackgroundResource(R.drawable.conmment_img_yellow)
            }
            else -> {
                v.setTextColor(ContextCompat.getColor(v.context, R.color.g01))
                v.setBackgroundResource(R.drawable.conmment_img_green)
            }
        }
    }
}
