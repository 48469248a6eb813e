/*
 * One content fragment implementing Latex, which Gson fills from the short JSON keys t, v, h and
 * w.
 */
package com.allalix.hfs.repositories.teacher.request

import com.google.gson.annotations.SerializedName
import com.allalix.latex.Latex
import com.allalix.latex.LatexType

import java.io.Serializable

data class KbLatex(
    @SerializedName("t")
    private val typeStr: String = "",
    @SerializedName("v")
    override val content: String = "",
    @SerializedName("h")
    override val height: Int = 0,
    @SerializedName("w")
    override val width: Int = 0
) : Serializable, Latex {

    // Unknown type strings fall back to plain text
    override val type: LatexType
        get() {
            // The private typeStr is mapped on every read and matched exactly, so a case change
            // like "Image" yields TEXT.
            return when(typeStr) {
                "image" -> LatexType.IMAGE
                "table" -> LatexType.TABLE
                "latex" -> LatexType.LATEX
                else -> LatexType.TEXT
            }
        }
}
