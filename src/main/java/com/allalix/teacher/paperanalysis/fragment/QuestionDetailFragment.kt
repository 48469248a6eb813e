/*
 * Shows one question-bank question: a numbered stem that is always visible, plus a section
 * (`extrall`) holding options, answers, explanations, knowledge points, solutions and comments,
 * which a tap on `open` shows or hides. newInstance packs the question and its index into the
 * arguments, and onActivityCreated reads them back. onActivityCreated then builds the stem and
 * wires the toggle, and bindQuestionContent fills every view in the hidden section once. The
 * `expanded` flag is the only state the click handler keeps, and it starts false, so the first tap
 * always shows the section.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.repositories.teacher.request.KbLatex
import com.allalix.hfs.repositories.teacher.request.TeacherKbQuestion
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextView
import com.allalix.latex.TextLatex
import com.allalix.latex.toLatexList
import com.allalix.teacher.R
import com.allalix.utils.extensions.click
import com.allalix.utils.extensions.setDrawableRes
import kotlinx.android.synthetic.main.fragment_question_detail.*

class QuestionDetailFragment: BaseFragment() {

    companion object {
        /**
         * The question may be null, and then only the number is shown; questionIndex is
         * zero-based.
         */
        fun newInstance(question: TeacherKbQuestion?, questionIndex:Int=0): QuestionDetailFragment{
            val fragment = QuestionDetailFragment()
            fragment.arguments = Bundle().apply {
                // These keys must match the ones read back in onActivityCreated.
                putSerializable("question", question)
                putInt("questionIndex", questionIndex)
            }
            return fragment
        }
    }

    private var question: TeacherKbQuestion? = null
    private var expanded = false
    private var questionIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With the nullable cast, a missing argument gives null instead of throwing.
        question = arguments?.getSerializable("question") as TeacherKbQuestion?
        questionIndex = arguments?.getInt("questionIndex") ?: 0
        // 题干
        val stemLatexList = arrayListOf<Latex>().apply {
            // The number goes at position 0, ahead of the stems, so index 2 renders as "3、".
            this.add(0, KbLatex("", "${questionIndex + 1}、"))
            // If the question or its stems are null, the stem view holds only the number.
            question?.displayQuestionStems?.let { questionStems ->
                questionStems.forEach { latex ->
                    this.add(latex)
                }
            }
        }
        stemTv.setLatexs(stemLatexList)
        // 展开解析
        open.click {
            if (expanded) {
                extrall.visibility = View.GONE
                open.text = "展开解析"
                open.setDrawableRes(R.drawable.test_icon_zhankai)
            } else {
                extrall.visibility = View.VISIBLE
                open.text = "收起解析"
                open.setDrawableRes(R.drawable.test_icon_zhankais)
            }
            // Flipped after the branch, so each tap reverses the state the branch just read.
            expanded = !expanded
        }

        bindQuestionContent()

    }

    private fun bindQuestionContent() {

        // 展开之后的数据
        // 选择题构造选项
        val choiceLatexList = arrayListOf<Latex>()
        // Options come only from the first stem; an entry with key A becomes "A ", its latex, then
        // a newline, one option per line.
        question?.stems?.firstOrNull()?.options?.sortedOptions
            ?.forEach { entry ->
                choiceLatexList.add(TextLatex("${entry.key} "))
                choiceLatexList.addAll(entry.value)
                choiceLatexList.add(TextLatex("\n"))
            }
        // 选项
        choicesTv.setLatexs(choiceLatexList)

        // 答案
        val answers = arrayListOf<String>()
        // Answers are nested lists; every content string is flattened into one list in iteration
        // order.
        question?.answers?.forEach { subAnswers ->
            subAnswers.forEach { originAnswers ->
                if (!originAnswers.isEmpty()) {
                    originAnswers.forEach { originAnswer ->
                        answers.add(originAnswer.content)
                    }
                }
            }
        }
        // 解答题解题说明
        question?.explanations?.toLatexList()?.let {
            explanationsLtv.setLatexs(it)
        }

        // 考点
        question?.displayKnowledges?.let { knowledge ->
            checkPointLtv.setLatexs(listOf(TextLatex(knowledge)))
        }
        // 解题思路
        question?.solutions?.toLatexList()?.let {
            solutionLtv.setLatexs(it)
        }
        // 答案

        answerLtv.setLatexs(listOf(TextLatex(answers.joinToString())))
        // 点评
        question?.comment?.let { comment ->
            commentsLtv.setLatexs(comment)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
