package com.allalix.teacher.paperanalysis.enums

/**
 * 题目详情的来源页面
 */
enum class AnswerFromEnums(val code: Int) {
    CLASS_DIAGNOSE(1),
    PAPER_COMMENT(2),
    MY_STUDENT(3)
}
