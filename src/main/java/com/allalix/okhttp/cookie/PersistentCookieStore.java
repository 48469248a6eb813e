package com.allalix.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 存在 SharedPreferences 里的 cookie，各实例读写同一份文件
 * key 为 "设置它的 host|name@domain path"，value 为 Set-Cookie 形式的 cookie
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "yx_okhttp_cookie_prefs";
    private static final String HOST_SEPARATOR = "|";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getApplicationContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    private static String cookieKey(HttpUrl url, Cookie cookie) {
        return url.host() + HOST_SEPARATOR + cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static Cookie decode(String key, Object value) {
        int index = key.indexOf(HOST_SEPARATOR);
        if (index <= 0 || !(value instanceof String)) {
            return null;
        }
        HttpUrl url = HttpUrl.parse("https://" + key.substring(0, index) + "/");
        return url == null ? null : Cookie.parse(url, (String) value);
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        Set<String> storedKeys = cookiePrefs.getAll().keySet();
        for (Cookie cookie : cookies) {
            String id = HOST_SEPARATOR + cookie.name() + "@" + cookie.domain() + cookie.path();
            for (String key : storedKeys) {
                if (key.endsWith(id)) {
                    editor.remove(key);
                }
            }
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(cookieKey(url, cookie));
            } else {
                editor.putString(cookieKey(url, cookie), cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getKey(), entry.getValue());
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(entry.getKey());
            } else {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl url, Cookie cookie) {
        String key = cookieKey(url, cookie);
        if (!cookiePrefs.contains(key)) {
            return false;
        }
        cookiePrefs.edit().remove(key).apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        cookiePrefs.edit().clear().apply();
        return true;
    }
}
