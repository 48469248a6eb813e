/*
 * Kinds of Latex item: TEXT is rendered as HTML, and the others as images.
 */
package com.allalix.latex

enum class LatexType {
    TEXT, IMAGE, TABLE, LATEX
}
