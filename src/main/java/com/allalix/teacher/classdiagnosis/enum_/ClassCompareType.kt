/*
 * Kinds of class comparison, each carrying a display name, a numeric type code, a unit suffix and
 * marker text.
 */
package com.allalix.teacher.classdiagnosis.enum_

import java.io.Serializable

enum class ClassCompareType(
        val compareName: String,
        val type: Int,
        val unit: String,
       val mark: String
) : Serializable {
    CLASS_AVERAGE("班级平均分", 0, "分", "平均分"),
    RANK_OF_AVERAGE("平均分排名", 1, "名", "平均分排名"),
    TOP50_OF_GRADE("年级前50名", 2, "人", "年级前50名")
}
