/*
 * Callback fired once every requested permission is granted.
 */
package com.allalix.permission.callback;

public interface OnGrantedListener {

    void onGranted();
}
