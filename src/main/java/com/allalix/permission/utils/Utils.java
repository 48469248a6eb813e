package com.allalix.permission.utils;

import android.os.Looper;

public class Utils {

    /**
     * Throws NullPointerException with the given message when obj is null.
     */
    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Both a null array and a zero-length array are rejected.
     */
    public static void checkNotEmpty(String[] value, String message) {
        if (value == null || value.length == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the current thread is the main thread. If it is we return silently, if it's not
     * we throw an {@link IllegalThreadStateException}.
     *
     * @param name The message of the exception thrown when not called from the main thread.
     */
    public static void checkMainThread(String name) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException(name);
        }
    }

}
