/*
 * Callback for a denial that receives the permissions whose result was not granted.
 */
package com.allalix.permission.callback;

import java.util.List;

public interface OnDeniedListener2 {

    void onDeniedPermissions(List<String> deniedPermissions);
}
