/*
 * Serializable request pairing a string question id with an interval value.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

data class ScoreIntervalReq(
        val questionId: String,
        val intervalValue: Long
) : Serializable
