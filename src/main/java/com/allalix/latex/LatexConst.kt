/*
 * Shared TextLatex fragments for line breaks, spacing and question-type markers; the getters
 * return the same instances each time, and concat and combineLatexSentence reuse the newline.
 */
package com.allalix.latex

object LatexConst {

    val newline: TextLatex
        get() = NEWLINE
    val singleChoice: TextLatex
        get() = SINGLE_CHOICE
    val multiChoice: TextLatex
        get() = MULTI_CHOICE
    val doubleSpace: TextLatex
        get() = DOUBLE_SPACE

    private val NEWLINE = TextLatex("\n")
    private val DOUBLE_SPACE = TextLatex("  ")
    // 选择题标记，后接一个空格
    private val SINGLE_CHOICE = TextLatex("[单选题] ")
    private val MULTI_CHOICE = TextLatex("[多选题] ")

}
