/*
 * Forwards the update library's cancel event to a caller-supplied lambda.
 */
package com.allalix.yuejuan.login.activity

import com.zalnenia.checkupdate.callback.OnCancelListener

internal class UpdateCancelCallback(
        private val callback: () -> Unit
) : OnCancelListener {
    override fun onCancel() = callback.invoke()
}
