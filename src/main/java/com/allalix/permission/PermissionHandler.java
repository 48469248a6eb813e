/*
 * Drives one runtime-permission request for a fixed set of permissions and reports the outcome
 * through listener callbacks. Each setListeners overload stores its callbacks and starts the flow.
 * If everything is already granted, the granted listener fires at once; otherwise a headless
 * RequestPermissionFragment is attached and asks the system. The fragment relays the system result
 * to onPermissionsResult and its own resume to onResume, which rechecks grants after the user
 * returns from the app settings screen. The requesting flag keeps a single request in flight, and
 * completed stops resume rechecks once the granted path has run.
 */
package com.allalix.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.allalix.permission.callback.OnDeniedListener;
import com.allalix.permission.callback.OnDeniedListener2;
import com.allalix.permission.callback.OnGrantedListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandler {


    private RequestPermissionFragment fragment;

    private OnGrantedListener grantedListener;
    private OnDeniedListener deniedListener;
    private OnDeniedListener2 deniedListener2;
    private AlertDialog settingsDialog;
    private Activity activity;

    private static final String PACKAGE_SCHEME = "package:";

    private static final int REQUEST_CODE = 200;
    private static final String FRAGMENT_TAG = "com.allalix.permission.fragment";

    /**
     * When true, a denial opens the settings dialog instead of reporting straight to the denied
     * listeners; the constructor sets it to true.
     */
    private boolean showDialog;
    /**
     * Stays true from the system request until the granted path, the denied path or openSettings
     * clears it, so repeated resumes do not issue overlapping requests.
     */
    private boolean requesting = false;
    /**
     * Set only by notifyGranted; once true, onResume does nothing.
     */
    private boolean completed = false;
    private String[] permissions;

    PermissionHandler(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.showDialog = true;
    }

    private void startRequest() {
        // Reset so that calling setListeners again after a grant rechecks permissions instead of
        // being ignored on resume.
        completed = false;
        if (allGranted()) {
            notifyGranted();
        } else {
            if (fragment == null) {
                fragment = obtainFragment();
            }
            requestPermissions(permissions);
        }
    }

    private RequestPermissionFragment obtainFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Reuses a fragment already registered under the tag, for example one retained across a
        // configuration change, and rebinds it to this handler.
        RequestPermissionFragment fragment = (RequestPermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestPermissionFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Attaches the fragment immediately, because requestPermissions on a fragment that is
            // not yet attached throws.
            fragmentManager.executePendingTransactions();
        }
        fragment.setHandler(this);
        return fragment;
    }

    private void removeFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = null;
    }

    private void openSettings() {
        // Clearing the flag lets the resume check issue a new request if the user returns from
        // settings without granting everything.
        requesting = false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(PACKAGE_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    String[] getPermissions() {
        return permissions;
    }

    /**
     * Runs on each fragment resume, including the return from settings: if all permissions are now
     * granted it takes the granted path, otherwise it asks again unless a request is still
     * pending.
     */
    void onResume() {
        if (!completed) {
            if (allGranted()) {
                notifyGranted();
            } else {
                requestPermissions(permissions);
            }
        }
    }


    void notifyGranted() {
        requesting = false;
        completed = true;
        // The grant may arrive through a resume recheck while the dialog is still visible, so the
        // dialog is closed first.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        removeFragment();
        if (grantedListener != null) {
            grantedListener.onGranted();
        }
    }


    /**
     * Built once and then reused; it cannot be cancelled, so the user must choose either the
     * negative button, which reports the denial, or the positive one, which opens settings.
     */
    private void showSettingsDialog(final List<String> deniedPermissions) {
        if (settingsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("授权失败");
            builder.setMessage("当前应用缺少必要权限。\n\n请到应用详情-权限-打开相关的权限。\n\n授权成功后返回即可。");
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    notifyDenied(deniedPermissions);
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openSettings();
                }
            });
            builder.setCancelable(false);
            settingsDialog = builder.create();
        }
        settingsDialog.show();
    }

    void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Rechecks this handler's own permission list rather than relying on grantResults.
        if (requestCode == REQUEST_CODE && allGranted()) {
            notifyGranted();
        } else {
            int permCount = grantResults.length;

            List<String> deniedPermissions = new ArrayList<>();
            // Collects each permission whose result is not granted; for example, results granted
            // and denied for A and B give the list [B]. An empty grantResults yields an empty
            // list.
            for (int i = 0; i < permCount; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (showDialog) {
                showSettingsDialog(deniedPermissions);
            } else {
                notifyDenied(deniedPermissions);
            }
        }
    }

    public void setListeners(OnGrantedListener listener) {
        this.grantedListener = listener;
        startRequest();
    }

    public void setListeners(OnGrantedListener listener, OnDeniedListener deniedListener) {
        this.grantedListener = listener;
        this.deniedListener = deniedListener;
        startRequest();
    }

    public void setListeners(OnGrantedListener listener, OnDeniedListener2 deniedListener2) {
        this.grantedListener = listener;
        this.deniedListener2 = deniedListener2;
        startRequest();
    }


    /**
     * Returns this so it can be chained before a setListeners call.
     */
    public PermissionHandler setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    boolean allGranted() {
        // Below API 23 permissions are granted at install time, so the check passes without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first permission that is not granted.
        for (String permission : permissions) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);

            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike notifyGranted, this leaves completed false. Removing the fragment means no further
     * resume rechecks reach this handler. If both denied listeners are set, the list-based one
     * fires first.
     */
    void notifyDenied(List<String> deniedPermissions) {
        requesting = false;
        removeFragment();
        if (deniedListener2 != null) {
            deniedListener2.onDeniedPermissions(deniedPermissions);
        }
        if (deniedListener != null) {
            deniedListener.onDenied();
        }
    }


    /**
     * Lint is suppressed because both callers reach this only after allGranted returned false,
     * which never happens below API 23.
     */
    @SuppressLint("NewApi")
    private void requestPermissions(String[] permissions) {
        if (requesting) {
            return;
        }
        requesting = true;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

}
