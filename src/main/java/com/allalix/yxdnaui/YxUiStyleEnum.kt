package com.allalix.yxdnaui

/**
 * Chosen through YxUi.setStyle; YxUi defaults to STUDENT.
 */
enum class YxUiStyleEnum {
    //学生版主题
    STUDENT,

    //家长版主题
    PARENT
}
