/*
 * Presenter contract: a single call that starts loading the privacy agreement.
 */
package com.allalix.yuejuan

interface MainActivityPresent {

    fun loadPrivacyAgree()
}
