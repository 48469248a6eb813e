/*
 * Serializable request pairing a subjectId with a banjis string list; both default to zero or
 * empty.
 */
package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class DivideSubjectStatusReq(
        /**
         * 试卷ID
         */
        var subjectId:Long = 0,
        var banjis:List<String> = listOf()
):Serializable
