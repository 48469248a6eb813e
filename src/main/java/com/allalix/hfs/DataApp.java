package com.allalix.hfs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.allalix.hfs.cache.SpHelp;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.net.interceptors.DebugUrlInterceptor;
import com.allalix.okhttp.cookie.PersistentCookieStore;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 数据层的 Application：持有全局 Context 与版本信息、登录状态
 */
public class DataApp extends Application {

    private static DataApp instance;

    private String versionName = "";

    private final SpHelp spHelp = new SpHelp();

    private final AppConfig appConfig = new AppConfig();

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

    public SpHelp getSpHelp() {
        return spHelp;
    }

    public SpHelp getAccount() {
        return spHelp;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * 给各个域名种同一个 cookie，存进网络请求所用的 cookie 库
     *
     * @param expires 过期时间（毫秒时间戳），不大于 0 时为会话 cookie
     */
    public void setCookie(String name, String value, long expires, URLTYPE... types) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(getContext());
        for (URLTYPE type : types) {
            HttpUrl url = DebugUrlInterceptor.rewriteUrl(HttpUrl.get(type.getUrl()));
            Cookie.Builder builder = new Cookie.Builder()
                    .name(name)
                    .value(value)
                    .hostOnlyDomain(url.host())
                    .path("/");
            if (expires > 0) {
                builder.expiresAt(expires);
            }
            cookieStore.add(url, Collections.singletonList(builder.build()));
        }
    }

    /**
     * 退出登录：清掉登录数据与 cookie
     */
    public void clearData() {
        CommonSp.resetCommonSettings();
        TeacherSp.clearTeacherData();
        YueJuanSp.resetUserData();
        new PersistentCookieStore(getContext()).removeAll();
    }

    public static class AppConfig {

        /**
         * 是否灰度
         */
        public boolean isGrayRelease() {
            return CommonSp.isHuidu();
        }
    }
}
