/*
 * Holds a login check's result; by default both captcha and phone codes are required.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class LoginVerifyResult(var  needCaptchaCode : Boolean = true, var needPhoneCode : Boolean = true,
    var bindPhone : ArrayList<String> = ArrayList(),
    var authorization : String = ""
, var mobileCode : String = ""):Serializable{
    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString ignore these
     * two fields.
     */
    var needChangePwd: Boolean = false
    var verifyTime: Int  = 20
}
