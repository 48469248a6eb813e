/*
 * Reports whether the device has an active, usable network, using ConnectivityManager.
 */
package com.allalix.hfs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>网络相关工具类。</p>
 * <p>
 * 1. 判断网络是否可用
 */

final public class NetWorkUtils {
    private NetWorkUtils() {
    }

    /**
     * Returns null when context is null or the connectivity service is missing; otherwise returns
     * the active network, which can itself be null.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return null;
        }
        return mConnectivityManager.getActiveNetworkInfo();
    }

    /**
     * True only when an active network exists, is available and is in the CONNECTED state; a
     * connecting or suspended network counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo mNetworkInfo = getNetworkInfo(context);
        return mNetworkInfo != null
                && mNetworkInfo.isAvailable()
                && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
}
