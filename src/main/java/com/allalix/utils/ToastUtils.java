/*
 * Shows short or long toasts from a string or a string resource through ToastCompat, with each
 * public method choosing a duration and whether to centre. A gravity of -1 keeps the default
 * position; any other value centres the toast, because only Gravity.CENTER is ever applied.
 */
package com.allalix.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

/**
 * 功能：Toast封装类
 */
public class ToastUtils {

    /**
     * Passing -1 keeps the system's default toast position.
     */
    public static void showLong(Context context, String text) {
        showToast(context, text, -1,Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, @StringRes int resId) {
        showToast(context, resId, -1,Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String text) {
        showToast(context, text, -1,Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, @StringRes int resId) {
        showToast(context, resId, -1,Toast.LENGTH_SHORT);
    }

    public static void showCenteredLong(Context context, String text) {
        showToast(context, text, Gravity.CENTER,Toast.LENGTH_LONG);
    }

    public static void showCenteredLong(Context context, @StringRes int resId) {
        showToast(context, resId,Gravity.CENTER, Toast.LENGTH_LONG);
    }

    public static void showCenteredShort(Context context, String text) {
        showToast(context, text, Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showCenteredShort(Context context, @StringRes int resId) {
        showToast(context, resId,Gravity.CENTER, Toast.LENGTH_SHORT);
    }


    private static void showToast(Context context, String text, int gravity, int duration) {
        ToastCompat toast = ToastCompat.makeText(context, text, duration);
        // gravity is only checked against -1, so any other passed value still results in
        // Gravity.CENTER.
        if (gravity != -1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    private static void showToast(Context context, @StringRes int resId, int gravity, int duration) {
        // Same steps as the String overload; the resource id is resolved to text by makeText.
        Toast toast = ToastCompat.makeText(context, resId, duration);
        if (gravity != -1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
