package com.allalix.common.web;

/**
 * 要在 H5 页面中执行的一段脚本（javascript:xxx），经事件总线送达持有 WebView 的页面
 */
public class WebJavascript {

    private final String javascript;

    public WebJavascript(String javascript) {
        this.javascript = javascript;
    }

    public String getJavascript() {
        return javascript;
    }
}
