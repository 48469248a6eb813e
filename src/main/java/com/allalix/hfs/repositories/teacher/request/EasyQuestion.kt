/*
 * A serializable question holding nested option and answer string lists plus a style.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

data class EasyQuestion(
    var id: String,
    val options: List<List<String>> = listOf(),
    val answers: List<List<String>> = listOf(),
    val style: QuestionStyle
) : Serializable
