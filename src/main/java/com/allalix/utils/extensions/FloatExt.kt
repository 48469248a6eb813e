/*
 * Rounds a Float to a given number of decimals through BigDecimal, either half-up or half-down;
 * infinite or NaN values give an empty string.
 */
package com.allalix.utils.extensions

import java.math.BigDecimal

fun Float.formatHalfUp(scale: Int = 2): String {
    return if (this.isInfinite() || this.isNaN()) {
        ""
    } else {
        val f = BigDecimal(this.toDouble()).setScale(scale, BigDecimal.ROUND_HALF_UP).toFloat()
        val it = f.toInt()
        // Whole results drop the fraction: 3.004 at scale 2 becomes 3.0 and prints "3", while
        // 2.456 prints "2.46".
        if (0f == f - it) {
            "$it"
        } else {
            "$f"
        }
    }
}

fun Float.formatHalfDown(scale: Int = 2): String {
    return if (this.isInfinite() || this.isNaN()) {
        ""
    } else {
        val f = BigDecimal(this.toDouble()).setScale(scale, BigDecimal.ROUND_HALF_DOWN).toFloat()
        val it = f.toInt()
        if (0f == f - it) {
            "$it"
        } else {
            "$f"
        }
    }
}
