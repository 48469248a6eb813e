/*
 * An Operate request naming an exam id, with org defaulting to 1.
 */
package com.allalix.hfs.repositories.teacher.request

data class ExamOperate(
    var examid: String = "",  //考试ID
    val org: Int = 1
) : Operate()
