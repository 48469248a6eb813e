/*
 * Integer result codes shared as constants and extended by the more specific code classes.
 */
package com.allalix.hfs.net.core;

/**
 * 与后端的code对应
 */

public class CodeMessage {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_1_ALT = 1;
}
