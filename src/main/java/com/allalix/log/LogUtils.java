package com.allalix.log;

import android.util.Log;

/**
 * 日志模块自身的调试输出，仅在 YxLogger 以调试模式初始化时打印
 */
public class LogUtils {

    private static final String TAG = "YxLogger";

    public static boolean isDebug() {
        return YxLogger.getInstance().debug;
    }

    public static void log(String msg) {
        if (isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void info(String msg) {
        if (isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
