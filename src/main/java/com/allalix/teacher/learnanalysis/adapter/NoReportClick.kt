/*
 * A shared do-nothing handler that silently ignores any Int passed in.
 */
package com.allalix.teacher.learnanalysis.adapter

internal object NoReportClick : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
