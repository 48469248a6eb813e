/*
 * Callback that receives the Latex item whose clickable span was tapped.
 */
package com.allalix.latex

interface LatexClickListener {
    fun onLatexClick(latex: Latex)
}
