package com.allalix.hfs.net.core;

/**
 * 与后端的code对应
 */

public class YueJuanCodeMessage extends CodeMessage {

    /**
     * Same value as YxHttpResult.COMMON_ERROR and the code set by defaultResult().
     */
    public static final int CODE_MINUS_1 = -1;
    /**
     * CODE_02 and CODE_12 repeat the inherited CODE_0 and CODE_1 values.
     */
    public static final int CODE_02 = 0;
    public static final int CODE_12 = 1;
    public static final int CODE_2000 = 2000;
    public static final int CODE_1000 = 1000;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;
    public static final int CODE_3007 = 3007;
    public static final int CODE_3008 = 3008;
    public static final int CODE_3009 = 3009;
    public static final int CODE_3010 = 3010;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3012 = 3012;
    public static final int CODE_3013 = 3013;
    public static final int CODE_3014 = 3014;
    public static final int CODE_3015 = 3015;
    public static final int CODE_3016 = 3016;
    public static final int CODE_3017 = 3017;
    public static final int CODE_3018 = 3018;
    public static final int CODE_3022 = 3022;
    public static final int CODE_3026 = 3026;
    public static final int CODE_3027 = 3027;

    /**
     * Matches the code YxHttpResult.yJServerError() sets for server maintenance.
     */
    public static final int CODE_MINUS_1000 = -1000;

    public static final int CODE_3036 = 3036;
    public static final int CODE_3040 = 3040;
}
