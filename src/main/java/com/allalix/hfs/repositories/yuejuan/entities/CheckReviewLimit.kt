/*
 * Serializable review check whose no-argument default has canReview true; both fields are
 * reassignable.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class CheckReviewLimit(
    var canReview: Boolean = true,
    var ip: String = "",
) : Serializable
