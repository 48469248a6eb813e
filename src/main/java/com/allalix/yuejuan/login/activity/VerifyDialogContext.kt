package com.allalix.yuejuan.login.activity

import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyResult

/**
 * 验证码弹窗里各个回调共用的外部状态
 */
internal class VerifyDialogContext(
        val activity: LoginActivity,
        val result: LoginVerifyResult,
        val platform: String
)
