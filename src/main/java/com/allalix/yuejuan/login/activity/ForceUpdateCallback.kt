/*
 * Forwards the update library's force-update event to a caller-supplied lambda, unchanged.
 */
package com.allalix.yuejuan.login.activity

import com.zalnenia.checkupdate.callback.ForceUpdateListener

internal class ForceUpdateCallback(
        private val callback: () -> Unit
) : ForceUpdateListener {
    override fun onForceUpdate() = callback.invoke()
}
