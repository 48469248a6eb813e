package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * 扫码登陆接口 按照 二维码id 登陆
 */
data class AppScanLoginReq(
        val appId: String = "",
        val key: String = ""
) : Serializable
