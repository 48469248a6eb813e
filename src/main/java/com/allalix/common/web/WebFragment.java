package com.allalix.common.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.view.AdvancedWebView;

/**
 * 承载 H5 页面的 Fragment：子类设置 url 与 webJs 后调用 loadWebContent()
 */
public class WebFragment extends BaseFragment {

    protected AdvancedWebView webView;

    protected String url;

    protected WebJs webJs;

    public AdvancedWebView getMWebView() {
        return webView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        if (webView == null) {
            webView = new AdvancedWebView(inflater.getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setCookiesEnabled(true);
            webView.setThirdPartyCookiesEnabled(true);
            webView.setMixedContentAllowed(true);
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        } else if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    /**
     * 注入 JS 桥并加载 url
     */
    protected void loadWebContent() {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (webJs != null) {
            webView.addJavascriptInterface(webJs, "HFS");
        }
        WebViewActivity.syncCookies(getContext(), webView);
        webView.loadUrl(url);
    }

    /**
     * 页面不可见时是否仍让网页继续运行（如后台导出），默认随页面暂停
     */
    protected boolean resetVisibilityFlags() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null && !resetVisibilityFlags()) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.release();
            webView = null;
        }
        super.onDestroy();
    }
}
