/*
 * Models a knowledge-base question and turns it into display content and an EasyQuestion. The
 * question type is taken from the blocks first, falling back to the top-level type string. That
 * type decides how stems are gathered, which prefix is shown and whether answers are exported.
 * Display stems run in the order source, type prefix, description, then stem content, and the
 * tutoring variant appends the first stem's labelled options.
 */
package com.allalix.hfs.repositories.teacher.request

import com.google.gson.annotations.SerializedName
import com.allalix.latex.Latex
import com.allalix.latex.LatexConst
import com.allalix.latex.TextLatex
import com.allalix.latex.concat
import com.allalix.latex.flattenWith
import java.io.Serializable

/**
 * Every property has a default, so a payload missing fields still builds an instance with empty
 * lists, empty strings and zeros.
 */
data class KbQuestion(
    val comment: KbComment = KbComment(),
    val description: KbDescription = KbDescription(),
    val promotionQuestionId: Long = 0L,
    val knowledges: List<KbKnowledgePoint> = emptyList(),
    val period: String = "",
    @SerializedName("refer_exampapers") val referExamPapers: List<KbReferExamPaper> = emptyList(),
    val subject: String = "",
    val type: String = "",
    val difficulty: Int = 0,
    val blocks: KbQuestionBlocks = KbQuestionBlocks()
) : Serializable {
    /**
     * 获取显示知识点
     */
    fun getDisplayKnowledges() = knowledges.joinToString(",") { it.name }

    /**
     * 获取来源，取第一份引用试卷
     */
    fun getSourceFrom(): List<Latex> =
        if (referExamPapers.isEmpty()) listOf(TextLatex("")) else referExamPapers[0].referExamPagerLatex

    /**
     * 获取显示的题干内容，包含题目类型等
     * 规则为：来源 + 题型 + 描述 + 题干部分
     */
    fun getDisplayQuestionStems(): List<Latex> {
        val questionType = getQuestionType()
        // Only the two choice types can drop to the first stem.
        val stemContent = when (questionType) {
            // 单选/多选：有多个小题时显示全部题干，否则只显示第一个题干
            QuestionType.TYPE_CHOICE_SINGLE,
            QuestionType.TYPE_CHOICE_MULTIPLE -> {
                // With one stem, only its bare content is used, without options. With two or more
                // stems, each stem's content and options are combined.
                if (blocks.stems.size > 1) {
                    blocks.getAllStemContent()
                } else {
                    blocks.getFirstStemContent()
                }
            }
            else -> {
                blocks.getAllStemContent()
            }
        }

        // With no referenced papers this yields one empty TextLatex, so the source part is never
        // an empty list.
        val source = getSourceFrom()

        val prefixLatexs = questionType.prefixLatexs
        val descriptionAndStemContent = description.concat(stemContent)

        return source + prefixLatexs + descriptionAndStemContent

    }

    /**
     * 获取引用试卷名称，以换行分隔
     */
    fun getDisplayReferExams(): String {
        return referExamPapers.joinToString("\n") { it.name }
    }

    /**
     * 获取问题类型
     */
    fun getQuestionType(): QuestionType {
        // Types listed in blocks win over the top-level type field.
        return blocks.getQuestionTypes().firstOrNull() ?: QuestionType.fromTypeName(this.type)
    }

    /**
     * 展示富文本选项
     */
    private val displayOptionsForFudao
        get() = blocks.stems.firstOrNull()
            ?.options
            ?.sortedOptions
            ?.fold(listOf()) { acc: List<Latex>, entry ->
                acc + TextLatex("(${entry.key})") + entry.value + LatexConst.doubleSpace
            }
            ?: listOf()

    /**
     * 获取大富文本展示内容
     */
    fun getDisplayQuestionForFudao() = getDisplayQuestionStems().concat(displayOptionsForFudao)

    /**
     * 转化为[EasyQuestion]
     */
    fun convertToEasyQuestion(): EasyQuestion {
        // The default id of 0 becomes "0".
        val questionId = promotionQuestionId.toString()
        val questionOptions = mutableListOf<List<String>>()
        val answers = mutableListOf<List<String>>()
        val questionType =
            when (getQuestionType()) {
                QuestionType.TYPE_CHOICE_SINGLE -> QuestionStyle.SINGLE_CHOICE
                QuestionType.TYPE_CHOICE_MULTIPLE -> QuestionStyle.MULTI_CHOICE
                QuestionType.TYPE_SUBJECTIVE -> QuestionStyle.SUBJECTIVE
            }

        // Stems without options add nothing, so entries in questionOptions need not line up with
        // stem positions.
        this.blocks.stems.forEach { stems ->
            if (stems.options.sortedOptions.isNotEmpty()) {
                questionOptions.add(stems.options.sortedOptions.map { it.key })
            }
        }

        // Subjective questions leave answers empty. Choice questions add exactly one entry: the
        // content strings of all non-empty answer groups, flattened in order.
        if (questionType != QuestionStyle.SUBJECTIVE) {
            answers.add(blocks.answers.flatMap {
                it.filter { item -> item.isNotEmpty() }.flatMap {
                    it.map { it.content }
                }
            })
        }
        return EasyQuestion(questionId, questionOptions, answers, questionType)
    }
}
