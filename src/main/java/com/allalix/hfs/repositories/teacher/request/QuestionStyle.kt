/*
 * Enum whose Gson form writes each constant as the quoted digit of its value, so SINGLE_CHOICE
 * becomes "1".
 */
package com.allalix.hfs.repositories.teacher.request

import com.google.gson.annotations.SerializedName

/**
 * 题型
 */
enum class QuestionStyle(val value: Int) {
    @SerializedName("1")
    SINGLE_CHOICE(1),
    @SerializedName("2")
    MULTI_CHOICE(2),
    @SerializedName("3")
    SUBJECTIVE(3)
}
