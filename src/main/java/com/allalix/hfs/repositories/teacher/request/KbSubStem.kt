/*
 * Sub-question stem model: Gson fills content from the JSON field "stem", and contentAndOptions
 * flattens stem and options into one LaTeX list for display.
 */
package com.allalix.hfs.repositories.teacher.request

import com.google.gson.annotations.SerializedName
import com.allalix.latex.Latex
import com.allalix.latex.TextLatex

import java.io.Serializable

data class KbSubStem(
        var options: KbStemOptions = KbStemOptions(),

        @SerializedName("stem")
        var content: KbStemContent = KbStemContent()
) : Serializable {

    val contentAndOptions: List<Latex>
        get() {
            val list = mutableListOf<Latex>()
            list.addAll(content)
            // Options come out sorted by key, each as its key, its pieces, then a newline. With no
            // options, only the stem content is returned.
            if (options.sortedOptions.isNotEmpty()) {
                options.sortedOptions.forEach { (key, value) ->
                    list.add(TextLatex(key))
                    list.addAll(value)
                    list.add(TextLatex("\n"))
                }
            }
            return list
        }
}
