/*
 * Lists the class comparison modes a chart can show, each with a display name, a numeric code and
 * a unit label.
 */
package com.allalix.teacher.learnanalysis.enum_

import java.io.Serializable

/**
 * The numeric type codes do not follow declaration order: STANDARD_AVERAGE is 3 and TOP50_OF_GRADE
 * is 2. Look values up by type, never by ordinal.
 */
enum class ClassCompareType(
        val compareName: String,
        val type: Int,
        val unit: String,
        val mark: String) : Serializable {// 班级平均分

    /**
     * Unit "分" means points, so this value is read as a score.
     */
    CLASS_AVERAGE(
            compareName = "班级平均分",
            type = 0,
            unit = "分",
            mark = "平均分"),

    // 平均分排名
    RANK_OF_AVERAGE(
            compareName = "平均分排名",
            type = 1,
            unit = "名",
            mark = "平均分排名"),

    // 班级标准分
    STANDARD_AVERAGE(
            compareName = "班级标准分",
            type = 3,
            unit = "分",
            mark = "班级标准分"),

    // 年级前50名
    TOP50_OF_GRADE(
            compareName = "年级前50名",
            type = 2,
            unit = "人",
            mark = "年级前50名")

}
