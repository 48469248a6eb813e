package com.allalix.okhttp.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 CookieJar：cookie 存在给定的 CookieStore 里
 */
public class OkHttpCookieManager implements CookieJar {

    private final CookieStore cookieStore;
    private CookieListener cookieListener;

    public OkHttpCookieManager(CookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    public void setCookieListener(CookieListener cookieListener) {
        this.cookieListener = cookieListener;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
        if (cookieListener != null) {
            cookieListener.onCookiesSaved(url, cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
