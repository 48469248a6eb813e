/*
 * Holds a named item with a rank and a diff, ordered so that larger diffs sort first.
 */
package com.allalix.teacher.learnanalysis.contract

import java.io.Serializable

data class ComparisionItem(var name:String,var currentRank:Int, var diff:Int):Serializable,Comparable<ComparisionItem> {

    override fun compareTo(other: ComparisionItem): Int {
        return if(diff - other.diff == 0){
            currentRank - other.currentRank
        } else{
            // The order is reversed: diff 5 against 2 gives 2-5 = -3, so 5 comes first. Equal
            // diffs fall back to the lower currentRank.
            other.diff - diff
        }
    }
}
