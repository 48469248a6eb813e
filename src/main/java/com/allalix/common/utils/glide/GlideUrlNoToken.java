/*
 * Glide URL model whose cache key ignores the Expires, authorization, Signature and KSSAccessKeyId
 * query parameters, so differently signed URLs for one resource share a cache key while only
 * getCacheKey is overridden.
 */
package com.allalix.common.utils.glide;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.allalix.utils.LogUtils;

import java.net.URL;

public class GlideUrlNoToken extends GlideUrl {
    public GlideUrlNoToken(String url) {
        super(url);
    }

    public GlideUrlNoToken(URL url) {
        super(url);
    }

    public GlideUrlNoToken(String url, Headers headers) {
        super(url, headers);
    }

    public GlideUrlNoToken(URL url, Headers headers) {
        super(url, headers);
    }

    @Override
    public String getCacheKey() {
        // 去掉 Expires、authorization、Signature、KSSAccessKeyId 参数后作为缓存 key
        String url = super.getCacheKey();
        try {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            if (query == null) {
                return url;
            }
            String query1 = uri.getEncodedQuery();
            String baseUrl = url.replace(query1, "");
            StringBuilder builder = new StringBuilder(baseUrl);
            int i = 0;
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals("Expires") && !name.equals("authorization") && !name.equals("Signature")
                        && !name.equals("KSSAccessKeyId")) {
                    // Each kept name is written once with its decoded first value, so repeated
                    // names collapse into one.
                    String query2 = name + "=" + uri.getQueryParameter(name);
                    if (i == 0) {
                        builder.append(query2);
                    } else {
                        builder.append("&");
                        builder.append(query2);
                    }
                    i++;
                }
            }

            LogUtils.verbose(GlideUrlNoToken.class.getSimpleName(), "getCacheKey: " + builder.toString());
            return builder.toString();
        } catch (Exception e) {

        }
        // If parsing fails, the key falls back to the unmodified URL.
        return url;
    }
}
