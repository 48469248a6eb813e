/*
 * Turns Retrofit service interfaces into clients by reading their HostType annotation and passing
 * a base URL to YxServerAPI. It also maps each URLTYPE to the base URL it should use.
 * createService takes the URL from the annotated type. create(service, host) and
 * createServiceWithUrl let the caller supply the URL, and they are the only route for CUSTOM_HOST
 * interfaces. getBaseUrl is a separate lookup that also honours the gray-release flag from the app
 * config.
 */
package com.allalix.hfs.net.core;

import com.allalix.hfs.DataApp;

import java.lang.annotation.AnnotationFormatError;

public class ServiceCreator {
    public static String baseUrl = "http://api-docs.example/";

    /**
     * Throws for null and for CUSTOM_HOST. Returns null for any URLTYPE not listed in the switch.
     */
    public static String getBaseUrl(URLTYPE type) {
        if (type == null) {
            throw new IllegalArgumentException("baseUrl 匹配错误");
        }
        String url = null;
        switch (type) {
            case PAPER_BIZ:
            case PAPER_JIAO_YAN:
            case FEN_XI:
            case CROSS_MOBILE:
            case IMAGE:
                // These types use their release URL rather than getUrl().
                url = type.getReleaseUrl();
                break;
            case TEACHER:
                // When the app config marks a gray release, TEACHER points to the fixed gray host
                // instead of its own URL.
                url = (DataApp.getInstance()
                        .getAppConfig()
                        .isGrayRelease()) ? "https://gray-teacher.example" : type.getUrl();
                break;
            case CUSTOM_HOST:
                throw new IllegalArgumentException("custom host 不允许调用 baseUrl");
            case YUEJUAN:
                url = type.getUrl();
                break;
            case SCAN_REQUEST_LOGIN:
                url = type.getUrl();
                break;
            case AUTH_WAN_LOGIN:
                url = type.getUrl();
                break;
            case GG_URL:
            case MOCK_URL:
            case ZUOYE:
            case CHECKVERSION:
                url = type.getUrl();
                break;
            case WEB_URL:
                url = type.getUrl();
                break;
            default:
                break;
        }
        return url;
    }


    public static <T> T createService(final Class<T> service) {
        HostType hostType = service.getAnnotation(HostType.class);
        if (hostType == null) {
            throw new AnnotationFormatError(service.getName() + " need HostType annotation");
        }
        if (hostType.value() == URLTYPE.CUSTOM_HOST) {
            throw new AnnotationFormatError(service.getName() + " please use @ServiceCreator.create(class, host)");
        }
        // The annotation's URLTYPE supplies the base URL. CUSTOM_HOST was rejected above because
        // such services must name their host through create(service, host).
        return YxServerAPI.getInstance().createRetrofitService(service, hostType.value().getUrl());
    }

    public static <T> T create(final Class<T> service) {
        return createService(service);
    }

    public static <T> T create(final Class<T> service, String host) {
        return createServiceWithUrl(service, host);
    }

    /**
     * The annotation is still required here even though its value is not read. The given baseUrl
     * is used as is.
     */
    public static <T> T createServiceWithUrl(final Class<T> service, String baseUrl) {
        HostType hostType = service.getAnnotation(HostType.class);
        if (hostType == null) {
            throw new AnnotationFormatError(service.getName() + " need HostType annotation");
        }
        return YxServerAPI.getInstance().createRetrofitService(service, baseUrl);
    }
}
