package com.allalix.common.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allalix.common.R;
import com.allalix.common.view.AdvancedWebView;
import com.allalix.common.view.BrowserProgressBar;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.mIvBack, "field 'mIvBack'", ImageView.class);
        target.mTvWebviewTitle = Utils.findRequiredViewAsType(source, R.id.mTvWebviewTitle, "field 'mTvWebviewTitle'", TextView.class);
        target.mBrowserProgressBar = Utils.findRequiredViewAsType(source, R.id.mBrowserProgressBar, "field 'mBrowserProgressBar'", BrowserProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", AdvancedWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvWebviewTitle = null;
        target.mBrowserProgressBar = null;
        target.mWebView = null;
    }
}
