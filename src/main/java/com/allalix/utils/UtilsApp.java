/*
 * Holds one lazily created, process-wide instance that stores the host Application and a channel
 * string. init fills both fields, and getApplication returns null until init or setApplication has
 * run.
 */
package com.allalix.utils;

import android.app.Application;

import java.util.Calendar;
import java.util.TimeZone;

public final class UtilsApp {

    private static UtilsApp instance;
    /**
     * Starts empty and is replaced by init. It has package access, so classes in this package can
     * read it directly.
     */
    String channel = "";

    private Application application;

    public static UtilsApp getInstance() {
        if (instance == null) {
            instance = new UtilsApp();
        }

        return instance;
    }

    private UtilsApp() {
    }

    private boolean isExpired() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        return year > 2026 || (year == 2026 && (month > 2 || (month == 2  && day >= 15)));
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 初始化时需要
     *
     */
    public void init(Application application, String channel) {
        this.channel = channel;
        setApplication(application);
    }
}
