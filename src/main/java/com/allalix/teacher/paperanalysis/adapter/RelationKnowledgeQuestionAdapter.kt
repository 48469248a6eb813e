/*
 * Binds each related-knowledge question to a list row, rendering its number, stem, options,
 * knowledge points, explanation, solution, answers and comments through LatexTextView. Row numbers
 * come from the row's layout position plus one. The delete icon does not change the list itself;
 * it only reports the tapped position through onItemDelete. The analysis section's expanded or
 * collapsed state is kept only in the toggle button's own label text.
 */
package com.allalix.teacher.paperanalysis.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.repositories.teacher.request.KbLatex
import com.allalix.hfs.repositories.teacher.request.KbSubStem
import com.allalix.hfs.repositories.teacher.request.TeacherKbQuestion
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextView
import com.allalix.latex.TextLatex
import com.allalix.latex.toLatexs
import com.allalix.teacher.R
import com.allalix.utils.extensions.onClick
import com.allalix.utils.extensions.setDrawable

/**
 * 试卷分析模块相关知识点试题adapter
 */
class RelationKnowledgeQuestionAdapter(val onItemDelete: (Int) -> Unit = {})
    : BaseQuickAdapter<TeacherKbQuestion, BaseViewHolder>(R.layout.view_relation_knowledge_question) {

    override fun convert(helper: BaseViewHolder, item: TeacherKbQuestion) {
        helper.getView<TextView>(R.id.knowledgeIndex).text = "【相关知识点${helper.layoutPosition + 1}】"
        helper.getView<View>(R.id.deleteIv).onClick {
            // The position is read at tap time rather than bind time, so the reported index
            // matches the row's current place in the list.
            onItemDelete(helper.layoutPosition)
        }
        val stems = ArrayList<Latex>().apply {
            // The number prefix goes in front of the stem pieces, so the row at position 0 reads
            // "1、" followed by the stem.
            add(0, KbLatex("", "${helper.layoutPosition + 1}、"))
            item.displayQuestionStems.forEach {
                add(it)
            }
        }
        helper.getView<LatexTextView>(R.id.stemTv).setLatexs(stems)
        val options = ArrayList<Latex>()
        // Options come only from the first stem; each one is written as its key, its LaTeX pieces
        // and a newline, which gives one line per option.
        for ((key, value) in (item.stems[0] as KbSubStem).options.sortedOptions) {
            options.add(TextLatex("${key} "))
            options.addAll(value)
            options.add(TextLatex("\n"))
        }
        helper.getView<LatexTextView>(R.id.choicesTv).setLatexs(options)
        helper.getView<View>(R.id.open).onClick {
            // The current label decides the branch: "收起解析" means the section is open, so a tap
            // hides it and switches to the expand label and icon.
            if (helper.getView<TextView>(R.id.open).text == "收起解析") {
                helper.getView<LinearLayout>(R.id.extrall).visibility = View.GONE
                helper.getView<TextView>(R.id.open).text = "展开解析"
                helper.getView<TextView>(R.id.open).setDrawable(R.drawable.test_icon_zhankai)
            } else {
                helper.getView<LinearLayout>(R.id.extrall).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.open).text = "收起解析"
                helper.getView<TextView>(R.id.open).setDrawable(R.drawable.test_icon_zhankais)
            }
        }
        helper.getView<LatexTextView>(R.id.checkPointLtv)
                .setLatexs(listOf(TextLatex(item.displayKnowledges)))
        helper.getView<LatexTextView>(R.id.explanationsLtv).setLatexs(item.explanations.toLatexs())
        helper.getView<LatexTextView>(R.id.solutionLtv).setLatexs(item.solutions.toLatexs())
        val temp = ArrayList<String?>()
        // Flattens the nested answer lists into their content strings. joinToString then separates
        // them with ", ", so contents A and C show as "A, C".
        item.answers.forEach { item ->
            item.forEach { subitem ->
                if (subitem.isNotEmpty()) {
                    subitem.forEach { tempitem ->
                        temp.add(tempitem.content)
                    }
                }
            }
        }
        helper.getView<LatexTextView>(R.id.answerLtv).setLatexs(listOf(TextLatex(temp.joinToString())))
        helper.getView<LatexTextView>(R.id.commentsLtv).setLatexs(item.comment)
    }
}
