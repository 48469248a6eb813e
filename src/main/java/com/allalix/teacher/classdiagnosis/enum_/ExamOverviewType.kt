/*
 * Two exam overview modes, each carrying its display name.
 */
package com.allalix.teacher.classdiagnosis.enum_

import java.io.Serializable

enum class ExamOverviewType(val typeName: String) : Serializable {
    QUESTION_STAT("小题"),
    KNOWLEDGE_STAT("考点");

}
