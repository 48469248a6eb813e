package com.allalix.hfs.net.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 使用在请求 YxServerAPI http service 的 interface 上的 annotation
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface HostType {
    /**
     * Picks the base URL. ServiceCreator rejects any service interface that lacks this annotation.
     */
    URLTYPE value();
}
