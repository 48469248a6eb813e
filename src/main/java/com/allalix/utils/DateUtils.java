package com.allalix.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具：毫秒时间按格式输出、服务端时间串解析、时长格式化
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * 服务端下发的时间串（UTC，如 2021-03-01T08:00:00.000Z），以及界面上拼出的日期时间
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy年M月d日HHmm",
            "yyyy年M月d日HH:mm",
            "yyyy-MM-dd"
    };

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDatetime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String getDateStr(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * 解析时间串为毫秒：服务端 ISO 时间按 UTC 解读（调用方再加 8 小时得到北京时间），其余按本地时间；无法解析时返回 0
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            if (pattern.contains("'T'")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            format.setLenient(false);
            try {
                return format.parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static long parseMillis(String time) {
        return parseTime(time);
    }

    /**
     * 时长（毫秒）格式化为 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
