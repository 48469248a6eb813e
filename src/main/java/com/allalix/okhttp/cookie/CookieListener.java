package com.allalix.okhttp.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 服务端下发 cookie 时的回调
 */
public interface CookieListener {

    void onCookiesSaved(HttpUrl url, List<Cookie> cookies);
}
