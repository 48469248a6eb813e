package com.allalix.hfs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 数据层的 Application：持有全局 Context 与版本信息
 */
public class DataApp extends Application {

    private static DataApp instance;

    private String versionName = "";

    public static DataApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public String getVersionName() {
        return versionName;
    }
}
