/*
 * Callback fired on denial, without saying which permissions were refused.
 */
package com.allalix.permission.callback;

public interface OnDeniedListener {

    void onDenied();
}
