/*
 * Turns a captcha response into a Bitmap by Base64-decoding its img field. Every path calls the
 * callback with the bitmap or null, the given key and the response code.
 */
package com.allalix.yuejuan.login.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64

import com.allalix.common.base.BaseView
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.ImageVerifyResult

/**
 * 解析验证码图片
 */
internal class VerifyCaptchaCodeSubscriber(
        private val callback: (Bitmap?, String, Int) -> Unit,
        private val key: String,
        private val view: BaseView) : YxSubscriber<YxHttpResult<ImageVerifyResult>>() {


    override fun handleNext(res: YxHttpResult<ImageVerifyResult>) {
        // A non-zero code, missing data or empty image yields null and a toast of the server
        // message.
        if (res.code != 0 || res.data == null || TextUtils.isEmpty(res.data!!.img)) {
            callback(null, key, res.code)
            view.showToast(res.msg)
        } else {
            try {
                val bytes = Base64.decode(res.data!!.img, Base64.DEFAULT)
                // decodeByteArray returns null for bytes that are not an image, so code 0 can
                // still arrive with null.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                callback(bitmap, key, res.code)
            } catch (ex: Exception) {
                callback(null, key, res.code)
                view.showToast(ex.message ?: "")
            }
        }
    }
}
