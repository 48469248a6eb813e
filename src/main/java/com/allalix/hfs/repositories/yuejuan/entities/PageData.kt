package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 页面数据
 */
data class PageData(
        val item: List<Item>,
        val offset: Int,
        val page: Int,
        val pageRequest: PageRequest,
        val size: Int,
        val total: Int,
        val totalPage: Int
): Serializable
