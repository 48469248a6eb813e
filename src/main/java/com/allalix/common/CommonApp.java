package com.allalix.common;

import com.allalix.hfs.DataApp;

/**
 * 公共模块的 Application：登录请求所带的产品标识、客户端类型与微信 AppId
 */
public class CommonApp extends DataApp {

    public static CommonApp getInstance() {
        return (CommonApp) DataApp.getInstance();
    }

    public String getProd() {
        return "yuejuan";
    }

    public String getClientType() {
        return "android";
    }

    public String getWxAppId() {
        return "";
    }
}
