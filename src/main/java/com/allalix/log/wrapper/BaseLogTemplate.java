package com.allalix.log.wrapper;

/**
 * 日志公共头（base:）各字段的取值
 */
public interface BaseLogTemplate {

    String getDeviceId();

    String getChannelId();

    String getDeviceType();

    String getPlatform();

    String getOsVersion();

    String getAppVersionCode();

    String getSdkVersionCode();

    String getBrand();

    String getModel();

    String getSecret();

    String getAppKey();

    String getPackageName();

    String getToken();

    String getExtra();

    String getUserId();

    String getProductId();

    /** 日志文件名中的版本段 */
    default String getAppVersion() {
        return getAppVersionCode();
    }

    default String getAppId() {
        return getAppKey();
    }

    /** 日志文件名中的事件码段 */
    default String getEventCode() {
        return getProductId();
    }
}
