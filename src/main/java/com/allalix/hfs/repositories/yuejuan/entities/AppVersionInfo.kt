package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 版本检查结果：是否需要更新、是否强制更新、下载地址、更新文案
 */
data class AppVersionInfo(
        var needUpdate: Boolean = false,
        var forceUpgrade: Boolean = false,
        var url: String? = null,
        var copy: String? = null,
        var version: String? = null
) : Serializable
