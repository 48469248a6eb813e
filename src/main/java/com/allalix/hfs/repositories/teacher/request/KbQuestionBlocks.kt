/*
 * Holds a question's stems, type names, answers, explanations and solutions, and extracts from
 * them the type list, stem content and choice answers. Reads of the first stem or answer fall back
 * to an empty list or string when none exists.
 */
package com.allalix.hfs.repositories.teacher.request

import com.allalix.latex.Latex
import com.allalix.latex.combineLatexSentence
import java.io.Serializable

/**
 * 题目内容信息
 */
data class KbQuestionBlocks(
    val stems: List<KbSubStem> = emptyList(),
    private val types: List<String> = emptyList(),
    var answers: List<KbSubAnswer> = emptyList(),
    val explanations: List<KbSubExplanation> = emptyList(),
    val solutions: List<KbSubSolution> = emptyList()
) : Serializable {
    /**
     * 获取问题类型列表
     */
    fun getQuestionTypes(): List<QuestionType> {
        return types.map { QuestionType.fromTypeName(it) }
    }

    /**
     * 获取第一个题干
     */
    fun getFirstStemContent(): List<Latex> {
        // Returns only the content, not the options.
        return stems.firstOrNull()?.content ?: listOf()
    }

    /**
     * 获取所有题干内容
     */
    fun getAllStemContent(): List<Latex> {
        // Each stem contributes its content together with its options, and the per-stem lists are
        // merged by combineLatexSentence.
        return stems.map { it.contentAndOptions }.combineLatexSentence()
    }

    /**
     * 获取第一个选择存在的答案内容
     */
    fun getFirstChoiceAnswerLatexs(): List<Latex> {
        // Only the first answer is used, and no answers gives an empty list.
        return answers.firstOrNull()?.flatten() ?: listOf()
    }
    /**
     * 获取选择题答案
     */
    fun getFirstChoiceAnswer(): String {
        // An empty string is returned when there are no answers.
        return answers.firstOrNull()?.displayAnswerForChoice ?: ""
    }

}
