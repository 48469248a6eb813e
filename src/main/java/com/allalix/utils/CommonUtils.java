package com.allalix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 通用工具：分数与小数格式化、数字/手机号/密码校验、设备与应用信息
 */
public class CommonUtils {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^\\d+$");
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(?=.*[\\W_])[0-9a-zA-Z\\W_]{8,20}$");

    /**
     * 保留至多 digits 位小数（四舍五入），去掉末尾多余的 0
     */
    private static String format(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP);
        String text = decimal.stripTrailingZeros().toPlainString();
        return "-0".equals(text) ? "0" : text;
    }

    public static String formatScore(float score) {
        return format(score, 2);
    }

    public static String formatScore(double score) {
        return format(score, 2);
    }

    public static String formatScore(float score, int digits) {
        return format(score, digits);
    }

    public static String formatScore(double score, int digits) {
        return format(score, digits);
    }

    public static String formatDecimal(float value) {
        return format(value, 2);
    }

    public static String formatDecimal(double value) {
        return format(value, 2);
    }

    public static String formatDecimal(float value, int digits) {
        return format(value, digits);
    }

    public static String formatDecimal(double value, int digits) {
        return format(value, digits);
    }

    public static String formatNumber(float value) {
        return format(value, 2);
    }

    public static String formatNumber(double value) {
        return format(value, 2);
    }

    public static String formatNumber(float value, int digits) {
        return format(value, digits);
    }

    public static String formatNumber(double value, int digits) {
        return format(value, digits);
    }

    public static String formatFloat(float value) {
        return format(value, 2);
    }

    public static String formatFloat(double value) {
        return format(value, 2);
    }

    public static String formatFloat(float value, int digits) {
        return format(value, digits);
    }

    public static String formatFloat(double value, int digits) {
        return format(value, digits);
    }

    /**
     * 平均分固定保留两位小数
     */
    public static String formatAverage(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 是否为数字（可带负号与小数）
     */
    public static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && NUMBER_PATTERN.matcher(text).matches();
    }

    /**
     * 是否为非负整数
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && NUMERIC_PATTERN.matcher(text).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE_PATTERN.matcher(phone).matches();
    }

    /**
     * 密码 8-20 位，须同时含数字、字母与符号
     */
    public static boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static String digest(String text) {
        return MD5Utils.md5(text);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
