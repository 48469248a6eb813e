/*
 * A shared do-nothing handler that silently ignores any String it receives.
 */
package com.allalix.teacher.learnanalysis.adapter

internal object NoInviteClick : (String) -> Unit {
    override fun invoke(p1: String) {}
}
