/*
 * Validates that it gets a non-null activity and is called on the main thread, then hands out a
 * fresh PermissionHandler for each non-empty permission list passed to request.
 */
package com.allalix.permission;

import android.app.Activity;

import com.allalix.permission.utils.Utils;

public class Granter {

    private Activity activity;

    private Granter(Activity activity) {
        this.activity = activity;
    }

    public static Granter create2(Activity activity) {
        Utils.checkNotNull(activity, "activity can't be null");
        Utils.checkMainThread("create() must be in the main thread");
        return new Granter(activity);
    }

    /**
     * Nothing is requested yet; the flow starts only when one of the handler's setListeners
     * methods is called.
     */
    public PermissionHandler request(String... permissions) {
        Utils.checkNotEmpty(permissions, "permissions cant't be null or empty");
        return new PermissionHandler(activity, permissions);
    }
}
