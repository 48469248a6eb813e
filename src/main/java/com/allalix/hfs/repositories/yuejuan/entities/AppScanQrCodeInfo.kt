package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 获取二维码信息 接口返回类
 */
data class AppScanQrCodeInfo(
        val type: String = "",
        val key: String = ""
) : Serializable
