/*
 * Wraps plain text as a Latex item of TEXT type, zero-sized.
 */
package com.allalix.latex

import java.io.Serializable

data class TextLatex(override val content: String) : Serializable, Latex {
    override val type: LatexType = LatexType.TEXT
    override val width: Int = 0
    override val height: Int = 0
}
