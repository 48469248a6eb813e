/*
 * Declares one method that sends a code using a phone, captcha, type and operation.
 */
package com.allalix.yj.mvp.contract

interface SafetyCheckPresent {
    fun sendCode(bindPhone: String, captcha: String, captchaType: String, operation: String)
}
