/*
 * A headless fragment that lets PermissionHandler receive the system permission result and the
 * host's resume events, forwarding both to whichever handler was last set on it.
 */
package com.allalix.permission;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RequestPermissionFragment extends Fragment {

    private PermissionHandler handler;

    public void setHandler(PermissionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the same instance, still holding its handler,
        // is found by tag afterwards.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (handler != null) {
            handler.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            handler.onResume();
        }
    }

    public PermissionHandler getHandler() {
        return handler;
    }

}
