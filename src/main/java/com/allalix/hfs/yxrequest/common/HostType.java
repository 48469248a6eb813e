/*
 * Runtime-retained annotation whose urlType tells ServiceCreator which URLTYPE base URL a service
 * interface uses.
 */
package com.allalix.hfs.yxrequest.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe: 对应域名获取
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface HostType {

    URLTYPE urlType();

}
