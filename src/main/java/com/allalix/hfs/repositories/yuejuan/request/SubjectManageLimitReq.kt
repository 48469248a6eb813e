package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

data class SubjectManageLimitReq(
        val checkInfos: List<CheckInfo>
) : Serializable
