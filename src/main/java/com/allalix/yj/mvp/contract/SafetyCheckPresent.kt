package com.allalix.yj.mvp.contract

interface SafetyCheckPresent {
    fun checkSafety(token: String, code: String, verificationId: String, vt: String)
}
