package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class SkipAbnormalReq(
        var subjectId: String = "",
        var blockId: String = "",
        var blockVersion: String = "",
        var taskKey: String = "",
        var type: String = ""
) : Serializable
