/*
 * Score-rate sort orders, each with a display name and numeric code.
 */
package com.allalix.teacher.classdiagnosis.enum_

enum class ScoreRateSortType(val typeName: String,val type:Int) {
    SORT_BY_SCORE_DIFF("得分率差",0),
    SORT_BY_CLASS_SCORE("班级得分率",1);
}
