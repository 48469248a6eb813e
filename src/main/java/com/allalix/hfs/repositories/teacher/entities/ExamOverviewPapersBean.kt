/*
 * Mutable, open Serializable bean for one exam paper overview; as a plain class it gets no
 * generated equals or copy.
 */
package com.allalix.hfs.repositories.teacher.entities

import com.allalix.hfs.enums.PublishStatus
import java.io.Serializable

open class ExamOverviewPapersBean(var id: String="",
                                  var examId: Long =0, // 考试id
                                  var paperId: String="", // 试卷id
                                  var examName: String="" ,//： 考试名称
                                  var publishStatus: Int =PublishStatus.ALL_PUBLISHED.value
        ):Serializable
