/*
 * Shared status constants; SUCCESS is 0 and both failure constants are 1.
 */
package com.allalix.hfs.yxrequest.common;

public class CodeMessage {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;//出现错误类型:1
    public static final int FAILURE_ALT = 1;//另一种错误类型
}
