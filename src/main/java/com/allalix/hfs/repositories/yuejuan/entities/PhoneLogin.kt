package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * @property authorization String
 * @property captchaValue String
 * @property phone String
 * @property mobileCode String
 * @property platform String
 * @property prod String
 * @constructor
 */
data class PhoneLogin( var authorization: String ="" ,  var captchaValue :String="" , var phone: String="",  var mobileCode : String = "", val platform : String = ""
 , var prod : String ) : Serializable{
}
