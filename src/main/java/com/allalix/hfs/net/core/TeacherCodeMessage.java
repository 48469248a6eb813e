/*
 * Adds the result codes of the teacher backend to the shared CodeMessage codes, grouped by numeric
 * range.
 */
package com.allalix.hfs.net.core;

/**
 *
 * 与后端的code对应
 */
public class TeacherCodeMessage extends CodeMessage {
    /**
     * Each constant's value equals the number in its name, so a code read from a response can be
     * compared directly, e.g. 1001 == CODE_1001.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1005 = 1005;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3101 = 3101;
    public static final int CODE_3102 = 3102;
    public static final int CODE_3103 = 3103;

    public static final int CODE_10199 = 10199;
    public static final int CODE_103001 = 103001;
    public static final int CODE_103002 = 103002;
    public static final int CODE_103003 = 103003;

    /**
     * The six-digit 103xxx codes come in blocks starting at 103001, 103101 and 103201.
     */
    public static final int CODE_103101 = 103101;
    public static final int CODE_103102 = 103102;
    public static final int CODE_103103 = 103103;
    public static final int CODE_103104 = 103104;
    public static final int CODE_103105 = 103105;

    public static final int CODE_103201 = 103201;
    public static final int CODE_103202 = 103202;
    public static final int CODE_103203 = 103203;
    public static final int CODE_103204 = 103204;
    public static final int CODE_103205 = 103205;

}
