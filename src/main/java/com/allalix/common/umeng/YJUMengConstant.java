/*
 * Static String event ids for the marking screens; each value repeats its field name and starts
 * with yj_. As compile-time constants they are copied into reading classes when those compile, and
 * nothing here depends on an instance.
 */
package com.allalix.common.umeng;

/**
 * 阅卷自定义页面事件command
 */
public class YJUMengConstant {
    //添加考试
    public static final String yj_kslb_Bjryj = "yj_kslb_Bjryj";
    //添加题目
    public static final String yj_tklb_Ptklb = "yj_tklb_Ptklb";
    /**
     * If a value here changes, every class that reads it must be recompiled, or it keeps sending
     * the old literal.
     */
    public static final String yj_tklb_Byjjd = "yj_tklb_Byjjd";
    public static final String yj_tklb_Bdfrk = "yj_tklb_Bdfrk";
    public static final String yj_tklb_Bhpjc = "yj_tklb_Bhpjc";
    public static final String yj_df_Byjdf = "yj_df_Byjdf";
    public static final String yj_df_Bxjpqd = "yj_df_Bxjpqd";
    public static final String yj_df_Bxrwtj = "yj_df_Bxrwtj";
    public static final String yj_df_Bxrwhj = "yj_df_Bxrwhj";
    public static final String yj_hp_Btj = "yj_hp_Btj";
    /**
     * These six ids differ only inside the final segment between B and qd. Each caller must use
     * the exact one it means, since any of them is a valid-looking id.
     */
    public static final String yj_cygf_B1qd = "yj_cygf_B1qd";
    public static final String yj_cygf_B2qd = "yj_cygf_B2qd";
    public static final String yj_cygf_B3qd = "yj_cygf_B3qd";
    public static final String yj_cygf_B4qd = "yj_cygf_B4qd";
    public static final String yj_cygf_B5qd = "yj_cygf_B5qd";
    public static final String yj_cygf_B0d5qd = "yj_cygf_B0d5qd";
    public static final String yj_dfsz_Byjdf = "yj_dfsz_Byjdf";
    public static final String yj_dfsz_Bkjdf = "yj_dfsz_Bkjdf";
    public static final String yj_dfsz_Btjbc = "yj_dfsz_Btjbc";
    public static final String yj_df_Bkjdf = "yj_df_Bkjdf";
    public static final String yj_df_Bkjjf = "yj_df_Bkjjf";
    public static final String yj_df_Bkjkf = "yj_df_Bkjkf";
    public static final String yj_kslb_Byjjk = "yj_kslb_Byjjk";
    public static final String yj_zjsy_Byjzl = "yj_zjsy_Byjzl";
    public static final String yj_zjsy_Bckjd = "yj_zjsy_Bckjd";
    public static final String yj_tkjd_Bxxjd = "yj_tkjd_Bxxjd";
    public static final String yj_xxjd_Btkjd = "yj_xxjd_Btkjd";
    /**
     * The Bskj, Bmkj and Bkj groups each end in df, jf and kf. Every value is distinct, so each is
     * recorded separately, and a daily send of one never blocks another.
     */
    public static final String yj_df_Bskjdf = "yj_df_Bskjdf";
    public static final String yj_df_Bskjjf = "yj_df_Bskjjf";
    public static final String yj_df_Bskjkf = "yj_df_Bskjkf";
    public static final String yj_df_Bmkjdf = "yj_df_Bmkjdf";
    public static final String yj_df_Bmkjjf = "yj_df_Bmkjjf";
    public static final String yj_df_Bmkjkf = "yj_df_Bmkjkf";
    public static final String yj_df_Bhptj = "yj_df_Bhptj";
    public static final String yj_df_Bsptj = "yj_df_Bsptj";

}
