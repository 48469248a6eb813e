package com.allalix.common.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.allalix.common.base.BaseActivity;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.net.interceptors.DebugUrlInterceptor;

import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;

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
     * 是否为本应用各域名（URLTYPE，及按 yx.server.url 改写后的地址）下的页面：只有这些页面在应用内打开、可调用本桥，
     * 外站页面交给系统浏览器
     */
    public static boolean isOwnPage(String url) {
        HttpUrl page = HttpUrl.parse(url);
        if (page == null) {
            return false;
        }
        for (URLTYPE type : URLTYPE.values()) {
            HttpUrl host = HttpUrl.parse(type.getUrl());
            if (host != null && (page.host().equals(host.host())
                    || page.host().equals(DebugUrlInterceptor.rewriteUrl(host).host()))) {
                return true;
            }
        }
        return false;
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
        if (!isOwnPage(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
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
