package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 分页请求参数
 */
data class PageRequest(val p: Int,
                       val s: Int):Serializable
