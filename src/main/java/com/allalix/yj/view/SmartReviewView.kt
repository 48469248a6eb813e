/*
 * Shows an automatic essay-marking result in a panel, or a fallback message when no result can be
 * used. Callers use one of three entry points: setSmartReviewData for a structured EssayAIResult,
 * setMultiQueTypeAIResult for plain text, or setExceptionView for an error code. Each entry point
 * first toggles the title, the scroll area and the error block. For a structured result,
 * setSmartReviewResult inserts numbered markers into the recognized text, colours the marked
 * ranges and picks a layout from the model and task fields; setSmartReviewComment then lists the
 * message for each marker. Every visibility change plays a show or dismiss animation, and the
 * close icon forwards to the listener.
 */
package com.allalix.yj.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.scwang.smartrefresh.layout.util.DensityUtil
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask.EssayAIResult
import com.allalix.yj.R
import kotlinx.android.synthetic.main.view_smart_review.view.*

/**
 * @desc  智能阅卷
 */

class SmartReviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    // Both animations are lateinit and are loaded in init, so setVisibility must not use them
    // before initAnimations has run.
    private lateinit var showAnim: Animation
    private lateinit var dismissAnim: Animation

    var view: View? = null

    var listener: OnCloseClickListener? = null

    init {
        // Inflating with attachToRoot true puts the layout's children inside this view, which the
        // synthetic view references below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_smart_review, this, true)
        initAnimations()
        closeIv.setOnClickListener {
            listener?.onClose()
        }

        // The content area is 291dp tall in landscape marking mode and 470dp otherwise, converted
        // to pixels.
        contentLl.layoutParams.height = DensityUtil.dp2px(if (CommonSp.isYueJuanLandscape()) 291f else 470f)
    }

    //异常情况下的缺省页
    fun setExceptionView(exceptionCode: Int) {
        titleTv.visibility = View.INVISIBLE
        contentSV.visibility = View.GONE
        smartReviewErrorLl.visibility = View.VISIBLE
        // Code 1 means illegible handwriting and code 2 means content too short; any other code,
        // including 0, shows the "not yet reviewed" message.
        when (exceptionCode) {
            1 -> smartReviewErrorTv.text = "字迹潦草，请使用人工打分~～"
            2 -> smartReviewErrorTv.text = "内容太短，请使用人工打分~～"
            else -> smartReviewErrorTv.text = "尚未评阅，请使用人工打分~～"
        }
    }

    // Called only for the "dianxin" model; task values other than "en-app" and "cn" leave the view
    // unchanged apart from the comment text.
    private fun bindTaskResult(result: EssayAIResult) {
        tvComment.text = result.comment
        when (result.task) {
            "en-app" -> {//英语智能阅卷
                groupEn.visibility = View.VISIBLE
                tvImproveArticle.text = result.improveArticle
            }
            "cn" -> {//语文智能阅卷
                tvDetailTip.visibility = View.GONE
                groupCn.visibility = View.VISIBLE
                smartReviewCommentTv.visibility = View.GONE
                smartReviewResultTv.visibility = View.GONE
                startTopic.setStartNum(result.topicScore)
                startContent.setStartNum(result.contentScore)
                startStructure.setStartNum(result.structureScore)
                startLanguage.setStartNum(result.languageScore)
            }
            else -> {
            }
        }
    }

    // Called only for the "ayx" model; it overrides the default visibilities set in
    // setSmartReviewResult.
    private fun applyTaskVisibility(result: EssayAIResult) {
        when (result.task) {
            "en-app" -> {//英语智能阅卷
                tvDetailTip.visibility = View.VISIBLE
                smartReviewCommentTv.visibility = View.VISIBLE
            }
            "cn" -> {//语文智能阅卷
                tvDetailTip.visibility = View.GONE
                smartReviewCommentTv.visibility = View.GONE
                layoutDx.visibility = View.VISIBLE
                groupCn.visibility = View.GONE
                groupEn.visibility = View.GONE
                // An empty or null comment is shown as "无".
                tvComment.text = if (TextUtils.isEmpty(result.comment)) "无"
                else result.comment
            }
            else -> {
            }
        }
    }

    fun setSmartReviewData(essayAIResult: EssayAIResult) {
        titleTv.visibility = View.VISIBLE
        contentSV.visibility = View.VISIBLE
        smartReviewErrorLl.visibility = View.GONE
        // The result must be rendered before the comment list, and both read the same grammar_mark
        // entries.
        setSmartReviewResult(essayAIResult)
        setSmartReviewComment(essayAIResult)
    }

    fun setOnCloseClickListener(listener: OnCloseClickListener) {
        this.listener = listener
    }

    private fun initAnimations() {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.anim_operation_search_input_board_in)
        dismissAnim = AnimationUtils.loadAnimation(context, R.anim.anim_operation_search_input_board_out)
    }

    // Every call restarts an animation, so both INVISIBLE and GONE play the dismiss animation.
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            startAnimation(showAnim)
        } else {
            startAnimation(dismissAnim)
        }
    }

    private fun setSmartReviewComment(essayAIResult: EssayAIResult) {
        val commentStr = StringBuffer()
        essayAIResult.grammar_mark.forEach {
            // i pairs each marker number with the message at the same position, so an "error"
            // entry needs at least as many messages as index values.
            var i = 0
            it.index.forEach { index ->
                commentStr.append("$index、")
                if (it.type == "error") {
                    commentStr.append(it.message[i])
                    commentStr.append("\n")
                } else if (it.type == "excellent") {
                    commentStr.append("高分词汇，用得很棒！")
                    commentStr.append("\n")
                }
                i++
            }

        }
        // With no entries, or none that produce text, the list shows "无".
        smartReviewCommentTv.text = if (TextUtils.isEmpty(commentStr)) "无" else commentStr
    }

    private fun setSmartReviewResult(essayAIResult: EssayAIResult) {
//        获取到原文识图内容
        val post_text = essayAIResult.post_text
//        设置排序信息到原来文章当中 需要两遍遍历,内循环是对index的多次插入
        val content = StringBuffer(post_text ?: "")
        // Total length of markers inserted so far; it shifts every later entry's offsets, so
        // entries are expected in ascending start order.
        var indexInputLength = 0
        essayAIResult.grammar_mark.forEach {
            // Entries that start beyond the current text are skipped and keep their old indexStart
            // and indexEnd.
            if (it.start + indexInputLength > content.length) return@forEach
            // The mark's length is clamped to the text that remains; an empty or reversed range is
            // skipped.
            val index = Math.min(it.end - it.start, content.length - it.start - indexInputLength)
            if (index <= 0) return@forEach
//            产生文章排序id集合
            val indexStr = StringBuffer()
            it.index.forEach { indexNum ->
                indexStr.append("$indexNum、")
            }
//            获得错字 好词好句在全文中的位置
            it.indexStart = it.start + indexInputLength
            // The end includes the marker, because the marker goes in at indexStart. For example,
            // start=4, end=7 and marker "1、" with nothing inserted earlier give the range 4..9,
            // which covers "1、" and the three original characters.
            it.indexEnd = it.end + indexInputLength + indexStr.length
            val front = content.substring(0, Math.min(it.indexStart, content.length))
//            按前文中的换行符数量修正位置
            val addStart = front.length - front.replace("\n", "").length
            it.indexStart += addStart
            it.indexEnd += addStart
            // Inserting past the end of the buffer would throw, so such entries are not marked.
            if (it.indexStart > content.length) return@forEach
//            插入角标id
            content.insert(it.indexStart, indexStr)
            indexInputLength += indexStr.length
        }
        val orangeContentSpan = SpannableString(content)
//        遍历文章拼写信息显示
        essayAIResult.grammar_mark.forEach {
            // A range that runs past the text would make setSpan throw, so it is skipped.
            if (it.indexEnd > orangeContentSpan.length) return@forEach
            when (it.type) {
                "excellent" -> {
                    // Marks of type "excellent" are coloured g03 and "error" marks r17, and both
                    // are underlined; other types stay unstyled.
                    orangeContentSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.g03)), it.indexStart, it.indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    orangeContentSpan.setSpan(UnderlineSpan(), it.indexStart, it.indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                "error" -> {
                    orangeContentSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.r17)), it.indexStart, it.indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    orangeContentSpan.setSpan(UnderlineSpan(), it.indexStart, it.indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        smartReviewResultTv.text = orangeContentSpan
        smartReviewResultTv.visibility = View.VISIBLE
        // These defaults apply to every model; a model other than "ayx" or "dianxin" keeps them.
        tvDetailTip.visibility = View.VISIBLE
        smartReviewCommentTv.visibility = View.VISIBLE
        layoutDx.visibility = View.GONE
        when (essayAIResult.model) {
            "ayx" -> {
                applyTaskVisibility(essayAIResult)
            }
            "dianxin" -> {
                layoutDx.visibility = View.VISIBLE
                groupCn.visibility = View.GONE
                groupEn.visibility = View.GONE
                bindTaskResult(essayAIResult)
            }
        }
    }

    //设置多题型批语
    fun setMultiQueTypeAIResult(multiQueTypeAIResult: String) {
        // The text is shown plainly, with no markers or spans, and the detail tip and comment list
        // stay hidden.
        titleTv.visibility = View.VISIBLE
        contentSV.visibility = View.VISIBLE
        smartReviewErrorLl.visibility = View.GONE
        smartReviewResultTv.visibility = View.VISIBLE
        smartReviewResultTv.text = multiQueTypeAIResult
        tvDetailTip.visibility = View.GONE
        smartReviewCommentTv.visibility = View.GONE
    }

    // Receives the close-icon tap; if no listener is set, the tap does nothing.
    interface OnCloseClickListener {
        fun onClose()
    }
}
