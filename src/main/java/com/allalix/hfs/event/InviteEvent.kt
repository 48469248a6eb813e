/*
 * Mutable serializable holder for an invite visibility flag and an optional stuNum.
 */
package com.allalix.hfs.event

import java.io.Serializable

data class InviteEvent(
        var isShowInvite: Boolean = false,
        var stuNum: Int? = null
) : Serializable
