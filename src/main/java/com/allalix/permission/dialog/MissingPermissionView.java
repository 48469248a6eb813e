/*
 * Contract for a view shown when permissions are missing, with show, hide, retry and dismiss
 * hooks.
 */
package com.allalix.permission.dialog;

public interface MissingPermissionView {

    void show();

    void hide();

    void onRetry();

    void onDismiss();
}
