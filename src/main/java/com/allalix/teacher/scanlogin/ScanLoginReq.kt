/*
 * Bundles a nullable key with a nullable Data payload, both mutable.
 */
package com.allalix.teacher.scanlogin

import java.io.Serializable

data class ScanLoginReq(var key: String?, var data: Data?) : Serializable
