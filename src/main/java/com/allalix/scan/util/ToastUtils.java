/*
 * Shows short or long toasts through ToastCompat, from either a plain string or a string resource
 * id, optionally centered on the screen. Every public method forwards to one of two private
 * showToast overloads. Each passes -1 for default placement or Gravity.CENTER for centering, and 0
 * or 1 as the duration, which are the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
 */
package com.allalix.scan.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtils {

    public static void showShort(Context context, String msg) {
        showToast(context, msg, -1, 0);
    }

    public static void showShort(Context context, @StringRes int msg) {
        showToast(context, msg, -1, 0);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, -1, 1);
    }

    public static void showLong(Context context, @StringRes int msg) {
        showToast(context, msg, -1, 1);
    }

    public static void showShortCentered(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER, 0);
    }

    public static void showLongCentered(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER, 1);
    }

    public static void showShortCentered(Context context, @StringRes int msg) {
        showToast(context, msg, Gravity.CENTER, 0);
    }

    public static void showLongCentered(Context context, @StringRes int msg) {
        showToast(context, msg, Gravity.CENTER, 1);
    }

    /**
     * Any gravity other than -1 centers the toast with zero offsets, so the gravity value itself
     * is used only for that check; the string overload below does the same.
     */
    private static void showToast(Context context, @StringRes int msg, int gravity, int duration) {
        Toast toast = ToastCompat.makeText(context, msg, duration);
        if (gravity != -1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    private static void showToast(Context context, String msg, int gravity, int duration) {

        ToastCompat toast = ToastCompat.makeText(context, msg, duration);
        if (gravity != -1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
