/*
 * Turns a no-argument function call into a call to the wrapped OnGrantedListener's onGranted.
 */
package com.allalix.teacher.home.fragment

import com.allalix.permission.callback.OnGrantedListener

class HomeFragmentScanIconOnClickMethodClosure1x1(private val onGrantedListener: OnGrantedListener): () -> Unit {
    override fun invoke() {
        onGrantedListener.onGranted()
    }
}
