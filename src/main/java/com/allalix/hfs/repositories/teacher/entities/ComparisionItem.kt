/*
 * Serializable ranking entry with mutable fields and a natural sort order.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ComparisionItem(
      var name: String,
      var currentRank: Int,
      var diff: Int
): Serializable,
        Comparable<ComparisionItem> {
    /**
     * Larger diff sorts first, and ties go to the lower currentRank; for example, diff 5 comes
     * before diff 2.
     */
    override fun compareTo(other: ComparisionItem): Int {
        return if (this.diff - other.diff == 0) this.currentRank - other.currentRank else other.diff - this.diff
    }
}
