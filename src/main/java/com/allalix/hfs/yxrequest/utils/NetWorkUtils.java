/*
 * Reports whether the device's active network is usable, as seen by the system
 * ConnectivityManager.
 */
package com.allalix.hfs.yxrequest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    /**
     * True only when there is an active network that reports itself available and is in the
     * CONNECTED state; a null context or a missing ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null
                && networkInfo.isAvailable()
                && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static NetworkInfo getActiveNetworkInfo(final Context context) {
        if (context == null) {
            return null;
        }
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }
}
