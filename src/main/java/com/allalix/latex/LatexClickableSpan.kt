/*
 * Clickable span bound to one Latex item; a tap passes that item to the given listener.
 */
package com.allalix.latex

import android.text.style.ClickableSpan
import android.view.View

class LatexClickableSpan(private val latexClickListener: LatexClickListener, private val latex: Latex): ClickableSpan() {
    override fun onClick(view: View) {
        latexClickListener.onLatexClick(latex)
    }
}
