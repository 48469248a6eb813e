package com.allalix.common.web;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.allalix.common.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * H5 与原生的桥（注入名 HFS，同 WebViewActivity.JS_BRIDGE_NAME）：各页面共用的方法，页面按需继承扩展
 */
public class WebJs {

    private final WeakReference<BaseActivity> activityReference;

    protected WebView webView;

    public WebJs(BaseActivity activity, WebView webView) {
        this.activityReference = new WeakReference<>(activity);
        this.webView = webView;
    }

    public WeakReference<BaseActivity> getActivityReference() {
        return activityReference;
    }

    public WeakReference<BaseActivity> getActivityRef() {
        return activityReference;
    }

    /**
     * 页面内返回：有历史则后退
     */
    @JavascriptInterface
    public void goBack(String jsonStr) {
        BaseActivity activity = activityReference.get();
        if (activity == null || webView == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
    }

    /**
     * 在新的网页页面中打开地址
     */
    @JavascriptInterface
    public void openURL(String url) {
        BaseActivity activity = activityReference.get();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.allalix.common.web.WebViewActivity");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * H5 请求更换头像，由持有页面处理
     */
    @JavascriptInterface
    public void changeAvatar(String avatar) {
    }
}
