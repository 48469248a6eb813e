/*
 * Click handler that reloads the captcha image by running the given refresh function.
 */
package com.allalix.yuejuan.login.activity

import android.view.View

internal class VerifyCaptchaImageClick(private val refreshFunc: () -> Unit) : (View) -> Unit {
    override fun invoke(it: View) = refreshFunc.invoke()
}
