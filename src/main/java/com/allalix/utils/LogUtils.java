/*
 * Logging facade whose level methods accept a message, a format with arguments, or a Throwable,
 * though none of them writes to android.util.Log. Some overloads only record the calling method's
 * file, method name and line into static fields through setCallerInfo. Those fields are shared by
 * all threads and overwritten by each such call, so getLocationTag reflects whichever call ran
 * last. formatMessage and formatArray turn a format and its arguments into a string tagged with
 * the thread id.
 */
package com.allalix.utils;

import android.util.Log;

public class LogUtils {

    /**
     * These are compile-time constants. isDebugEnabled returns false regardless of DEBUG.
     */
    public static final boolean DEBUG = false;
    public static final int LOG_LEVEL = Log.WARN;
    /**
     * The last caller location recorded by setCallerInfo, overwritten without synchronization.
     */
    static String fileName;
    static String methodName;
    static int lineNumber;

    private static String formatArray(final String[] arr) {
        // An empty array gives "[]"; otherwise ["a", "b"] gives "[a, b]", and null elements print
        // as "null".
        if(arr.length == 0) return "[]";
        StringBuilder sb = new StringBuilder("[");
        final int size = arr.length;
        for (int i = 0; i < size - 1; ++i) {
            sb.append(arr[i]);
            sb.append(", ");
        }
        sb.append(arr[size-1]);
        sb.append("]");
        return sb.toString();
    }


    private static String formatMessage(String msg, Object... args) {
        // String[] arguments are replaced in the caller's varargs array by their bracketed text,
        // because String.format would otherwise print an array reference. The formatted text is
        // then prefixed with the thread id, as in "[12] ".
        for (int i = 0; i < args.length; ++i) {
            if (args[i] instanceof String[]) {
                args[i] = formatArray((String[])args[i]);
            }
        }

        String logMessage = String.format(msg, args);
        logMessage = "[" + Thread.currentThread().getId() + "] " + logMessage;
        return logMessage;
    }

    public static void verbose(String msg) {
    }

    public static void debug(String msg) {
        // Element 0 of a freshly created Throwable's trace is this method, so element 1, which
        // setCallerInfo reads, is the code that called debug.
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void info(String msg) {
    }

    public static void warn(String msg) {
    }

    public static void warn2(String msg) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void error(String msg) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static void verbose(String format, Object... args) {
    }

    public static void debug(String format, Object... args) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void info(String format, Object... args) {
    }

    public static void warn(String format, Object... args) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void warn2(String format, Object... args) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void error(String format, Object... args) {
    }

    public static void verbose(String format, Throwable fault) {
    }

    public static void debug(String format, Throwable fault) {
        // Overloads that take a fault use its trace instead, so element 1 is the caller of the
        // method where the fault was created, not the caller of this method.
        setCallerInfo(fault.getStackTrace());
    }

    public static void info(String format, Throwable fault) {
    }

    public static void warn(String format, Throwable fault) {
    }

    public static void warn2(String format, Throwable fault) {
        setCallerInfo(fault.getStackTrace());
    }

    public static void error(String format, Throwable fault) {
        setCallerInfo(fault.getStackTrace());
    }

    public static void verbose(String format, String msg) {
    }

    public static void debug(String format, String msg) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void info(String format, String msg) {
    }

    public static void warn(String format, String msg) {
    }

    public static void warn2(String format, String msg) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void error(String format, String msg) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void verbose(String format, String msg, Object... args) {
    }

    public static void debug(String format, String msg, Object... args) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void info(String format, String msg, Object... args) {
    }

    public static void warn(String format, String msg, Object... args) {
    }

    public static void warn2(String format, String msg, Object... args) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void error(String format, String msg, Object... args) {
        setCallerInfo(new Throwable().getStackTrace());
    }

    public static void verbose(String format, String msg, Throwable fault) {
    }

    public static void debug(String format, String msg, Throwable fault) {
        setCallerInfo(fault.getStackTrace());
    }

    public static void info(String format, String msg, Throwable fault) {
    }

    public static void warn(String format, String msg, Throwable fault) {
    }

    public static void warn2(String format, String msg, Throwable fault) {
        setCallerInfo(fault.getStackTrace());
    }

    public static void error(String format, String msg, Throwable fault) {
        setCallerInfo(fault.getStackTrace());
    }

    private static String getLocationTag() {
        // Builds a prefix such as "[onCreate|42] " from the last recorded caller.
        return "[" + LogUtils.methodName + "|" + LogUtils.lineNumber + "] ";
    }

    /**
     * 获取运行时类名、方法名、行数
     * @param caller caller
     */
    private static void setCallerInfo(StackTraceElement[] caller) {
        // Reads element 1, so the array needs at least two entries or
        // ArrayIndexOutOfBoundsException is thrown.
        LogUtils.fileName = caller[1].getFileName();
        LogUtils.methodName = caller[1].getMethodName();
        LogUtils.lineNumber = caller[1].getLineNumber();
    }
}
