/*
 * Pins the activity to landscape or reverse landscape from raw sensor angles. Only angles within
 * about ten degrees of 0, 90, 180 or 270 change the request, so readings in between leave the
 * current orientation as it is. Callbacks arrive only after enable() is called on the listener.
 */
package com.allalix.yj.homepage.listener;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class ScreenOrientationListener extends OrientationEventListener {
    private Activity activity;

    public ScreenOrientationListener(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // 设置反向横屏
        if (rotation != ORIENTATION_UNKNOWN && (rotation < 10 || rotation > 350)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        // 设置反向横屏
        else if (((rotation > 80) && (rotation < 100))) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        // 设置横屏
        else if (((rotation > 170) && (rotation < 190))) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (((rotation > 260) && (rotation < 280))) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
