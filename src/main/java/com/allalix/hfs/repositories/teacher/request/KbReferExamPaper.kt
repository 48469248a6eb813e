/*
 * Serializable reference to a source exam paper, displayed by its name only.
 */
package com.allalix.hfs.repositories.teacher.request

import com.allalix.latex.Latex
import com.allalix.latex.TextLatex

import java.io.Serializable

data class KbReferExamPaper(
        val id: Long = 0L,
        val region: String = "",
        val year: Int = 0,
        val name: String = "",
        val category: String = "") : Serializable {

        /**
         * This is rebuilt on each read. For example, the name "Final" yields one TextLatex
         * "（Final）\n".
         */
        val referExamPagerLatex: List<Latex>
                get() = listOf(
                        TextLatex("（$name）\n")
                )

}
