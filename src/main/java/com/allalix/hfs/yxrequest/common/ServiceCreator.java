/*
 * Builds Retrofit service proxies for interfaces marked with HostType and takes the base URL
 * either from their URLTYPE or from an explicit host. The work goes to the YxServerAPI singleton,
 * which caches one Retrofit per base URL.
 */
package com.allalix.hfs.yxrequest.common;

import java.lang.annotation.AnnotationFormatError;

/**
 * Describe: 各个模块域名，返回对应的 service proxy
 */
public class ServiceCreator {

    /**
     * 根据 URL 类型取 baseUrl
     */
    static String baseUrlOf(URLTYPE type) {
        if (type == null) {
            throw new IllegalArgumentException("baseUrl 匹配错误");
        }
        String baseUrl = null;
        // Four types return their own url and CUSTOM_HOST throws; any constant that has no case
        // leaves null.
        switch (type) {
            case CHECKVERSION:
                baseUrl = type.getUrl();
                break;
            case IMAGE:
                baseUrl = type.getUrl();
                break;
            case YUEJUAN:
                baseUrl = type.getUrl();
                break;
            case TEACHER:
                baseUrl = type.getUrl();
                break;
            case CUSTOM_HOST:
                throw new IllegalArgumentException("custom host 不允许调用 baseUrl");
        }
        return baseUrl;
    }

    public static <T> T create(final Class<T> service) {
        HostType hostType = service.getAnnotation(HostType.class);
        if (hostType == null) {
            throw new AnnotationFormatError(service.getName() + " need HostType annotation");
        } else if (hostType.urlType() == URLTYPE.CUSTOM_HOST) {
            throw new AnnotationFormatError(service.getName() + " please " +
                    "use @ServiceCreator.create(class, host)");
        }
        return YxServerAPI.getInstance().createService(service, hostType.urlType().getUrl());
    }

    /**
     * The annotation must be present, but its urlType is ignored; host is used as given, including
     * the scheme.
     */
    public static <T> T createWithHost(final Class<T> service, String host) {
        HostType hostType = service.getAnnotation(HostType.class);
        if (hostType == null) {
            throw new AnnotationFormatError(service.getName() + " need HostType annotation");
        }
        return YxServerAPI.getInstance().createService(service, host);
    }

}
