/*
 * Supplies the device and app fields that LogWrapper joins into the base log line. Brand, model
 * and OS release come from android.os.Build, the device id and version codes are read through
 * CommonUtils with the stored context, and the other fields return fixed literals. Each getter
 * works its value out again on every call, and nothing is cached.
 */
package com.allalix.log.wrapper;

import android.content.Context;
import android.os.Build;

import com.allalix.log.CommonUtils;

public class DefaultBaseLogTemplate implements BaseLogTemplate {

    /**
     * Only the CommonUtils lookups use this; the Build-based getters and the literal fields do not
     * need it.
     */
    private Context context;

    public DefaultBaseLogTemplate(Context context) {
        this.context = context;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceId() {
        return CommonUtils.getDeviceId(context);
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppVersionCode() {
        // The CommonUtils result is turned into text with String.valueOf so that it fits the
        // all-String template; getSdkVersionCode does the same.
        return String.valueOf(CommonUtils.getAppVersionCode(context));
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getSdkVersionCode() {
        return String.valueOf(CommonUtils.getSdkVersionCode(context));
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public String getProductId() {
        return "100";
    }

    @Override
    public String getExtra() {
        // Empty values such as this one, getUserId and getToken come out as the "@" placeholder
        // when LogWrapper builds the line.
        return "";
    }

    @Override
    public String getAppKey() {
        return "123";
    }

    @Override
    public String getPackageName() {
        return "com.allalix.hfs.debug";
    }

    @Override
    public String getChannelId() {
        return "123";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getDeviceType() {
        return "phone";
    }

    @Override
    public String getSecret() {
        return "123456";
    }
}
