/*
 * Enum that gives each question kind a numeric code, the LaTeX prefix shown before it, and a
 * lookup from Chinese type names; the codes are not ordinals.
 */
package com.allalix.hfs.repositories.teacher.request

import com.allalix.latex.Latex
import com.allalix.latex.LatexConst

enum class QuestionType(val value: Int) {

    TYPE_CHOICE_SINGLE(0),
    TYPE_CHOICE_MULTIPLE(3),
    TYPE_SUBJECTIVE(2);

    /**
     * Single and multiple choice each get one LaTeX marker, while subjective questions get an
     * empty list that adds nothing when prepended.
     */
    val prefixLatexs: List<Latex>
        get() = when (this) {
            TYPE_CHOICE_SINGLE -> listOf(
                    LatexConst.singleChoice
            )
            TYPE_CHOICE_MULTIPLE -> listOf(
                    LatexConst.multiChoice
            )
            else -> emptyList()
        }

    /**
     * Returns the numeric code rather than the name, so TYPE_CHOICE_MULTIPLE interpolates as "3".
     */
    override fun toString(): String = value.toString()

    companion object {
        // Unrecognised names fall back to TYPE_SUBJECTIVE, and the two-option choice name counts
        // as multiple choice.
        fun fromTypeName(type: String): QuestionType {
            return when (type) {
                "单项选择题" -> TYPE_CHOICE_SINGLE
                "双项选择题" -> TYPE_CHOICE_MULTIPLE
                "单选题" -> TYPE_CHOICE_SINGLE
                "多选题" -> TYPE_CHOICE_MULTIPLE
                "选择题" -> TYPE_CHOICE_SINGLE
                "多项选择题" -> TYPE_CHOICE_MULTIPLE
                else -> TYPE_SUBJECTIVE
            }
        }
    }
}
