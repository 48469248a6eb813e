/*
 * Holds one serializable question record and builds display values from its raw fields.
 * questionType is parsed from the types strings. displayQuestionStems uses questionType to choose
 * between the combined stems and only the first stem, then joins the description ahead of the
 * result.
 */
package com.allalix.hfs.repositories.teacher.request

import android.text.TextUtils
import com.allalix.latex.Latex
import com.allalix.latex.combineLatexSentence
import com.allalix.latex.concat
import com.allalix.latex.flattenWith
import java.io.Serializable

data class TeacherKbQuestion(
    val comment: KbComment = KbComment(),
    val promotionQuestionId: Long = 0,
    val solutions: List<KbSubSolution> = emptyList(),
    val stems: List<KbSubStem> = emptyList(),
    var answers: List<KbSubAnswer> = emptyList(),
    val explanations: List<KbSubExplanation> = emptyList(),
    val knowledges: List<KbKnowledgePoint> = emptyList(),
    val description: KbDescription = KbDescription(),
    private val types: List<String> = emptyList()
) : Serializable {
    val allStemContent: List<Latex>
        get() {
            // Each stem gives its contentAndOptions, and combineLatexSentence merges these
            // per-stem lists into one list.
            return stems.map { it.contentAndOptions }.combineLatexSentence()
        }

    val displayKnowledges: String
        get() = knowledges.joinToString(separator = ",") { it.name }

    val displayQuestionStems: List<Latex>
        get() {
            val stem = when (questionType) {
                QuestionType.TYPE_CHOICE_SINGLE, QuestionType.TYPE_CHOICE_MULTIPLE -> {
                    // A choice question with exactly one stem shows only that stem's content,
                    // without options. Two or more stems use every stem's content and options.
                    if (stems.size > 1) {
                        allStemContent
                    } else {
                        firstStemContent
                    }
                }
                else -> {
                    allStemContent
                }
            }
            return description.concat(stem)
        }

    val firstStemContent: List<Latex>
        get() {
            return stems.firstOrNull()?.content ?: emptyList()
        }

    val questionType: QuestionType
        get() {
            // The first parsed type is null only when types is empty. In that case
            // types.firstOrNull() is also null, so the fallback always calls fromTypeName with "".
            return questionTypes.firstOrNull()
                ?: QuestionType.fromTypeName(if (TextUtils.isEmpty(types.firstOrNull())) "" else types[0])
        }

    val questionTypes: List<QuestionType>
        get() = types.map { QuestionType.fromTypeName(it) }
}
