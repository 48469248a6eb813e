/*
 * Serializable request holding one mutable course id string.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

data class ReportUVReq(
        // 课程Id
        var courseId:String
):Serializable {
}
