package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class SubjectStatusReq(
        /**
         * 试卷ID
         */
        var subjectId: Long = 0
) : Serializable
