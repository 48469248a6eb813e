/*
 * Holds only static String event ids for the teacher pages, grouped under the Chinese section
 * comments. Each value repeats its field name. They are compile-time constants, so classes that
 * read them embed the literal when compiled and must be recompiled after a value changes. When
 * passed to EventUtils, the string itself is what MobclickAgent receives and what the once-per-day
 * check keys on.
 */
package com.allalix.common.umeng;

/**
 * 老师自定义页面事件command
 */
public class TeacherUMengConstant {
    /**
     * Throws even when reached through reflection or a subclass constructor, so the class never
     * yields an instance and every member is used statically.
     */
    private TeacherUMengConstant() {
        throw new IllegalStateException(
                "TeacherUMengConstant class,which are collections of static members, are not meant to be instantiated.");
    }

    //登录注册
    public static final String uc_dl_Bdl = "uc_dl_Bdl";
    /**
     * Renaming a field leaves behaviour unchanged only if its string stays the same. Changing the
     * string changes the id that MobclickAgent receives.
     */
    public static final String uc_dl_Bzhqc = "uc_dl_Bzhqc";


    //首页概览及导航
    public static final String kf_zdh_Bsy = "kf_zdh_Bsy";
    /**
     * reportEventOncePerDay keys its daily record by this text. Two constants with the same value
     * would suppress each other after the first send of the day, so keep each value distinct.
     */
    public static final String kf_zdh_Byj = "kf_zdh_Byj";
    public static final String kf_zdh_Bwd = "kf_zdh_Bwd";
    public static final String kf_sy_Bbjqh = "kf_sy_Bbjqh";
    public static final String kf_sy_Bxqfx = "kf_sy_Bxqfx";
    public static final String kf_sy_Bsjjp = "kf_sy_Bsjjp";
    public static final String kf_sy_Bwdxs = "kf_sy_Bwdxs";
    public static final String kf_sy_Bbjpm = "kf_sy_Bbjpm";
    public static final String kf_sy_Bgg = "kf_sy_Bgg";
    public static final String kf_sy_Bglbj = "kf_sy_Bglbj";

    /**
     * These ids use lowercase segments rather than the capital-letter final segment of the
     * neighbouring ids. The text is sent exactly as written, so its case must be kept.
     */
    public static final String smdl_dlqr_qrdl_click = "smdl_dlqr_qrdl_click";
    public static final String smdl_dlqr_self_show = "smdl_dlqr_self_show";
    //我的
    public static final String kf_wd_Bsz = "kf_wd_Bsz";
    public static final String kf_wd_sz_Btc = "kf_wd_sz_Btc";
    public static final String kf_wd_Bzhqx = "kf_wd_Bzhqx";
    public static final String kf_wd_Bxgmm = "kf_wd_Bxgmm";
    public static final String kf_xgmm_Bqr = "kf_xgmm_Bqr";
    public static final String kf_wd_Bcjwt = "kf_wd_Bcjwt";
    public static final String kf_wd_Bwytc = "kf_wd_Bwytc";

    public static final String smsz_wd_sm_click = "smsz_wd_sm_click";

    //班级概览
    public static final String exam_xqfx_Bqhks = "exam_xqfx_Bqhks";
    public static final String exam_xqfx_Bqhkm = "exam_xqfx_Bqhkm";
    public static final String exam_ztgl_Bqhdnj = "exam_ztgl_Bqhdnj";

    //学情分析
    public static final String exam_xqfx_bjjb_Bcjd = "exam_xqfx_bjjb_Bcjd";
    public static final String exam_xqfx_pjf_Bdbpjf = "exam_xqfx_pjf_Bdbpjf";
    public static final String exam_cjd_Bpmpx = "exam_cjd_Bpmpx";
    public static final String exam_cjd_Bdtk = "exam_cjd_Bdtk";
    public static final String exam_cjd_Bcjbg = "exam_cjd_Bcjbg";
    public static final String exam_cjd_Bdp = "exam_cjd_Bdp";
    public static final String exam_cjd_Bckdp = "exam_cjd_Bckdp";
    public static final String exam_cjd_dp_Bfbcg = "exam_cjd_dp_Bfbcg";

    //提分•试卷集评
    public static final String exam_sjjp_Bqhks = "exam_sjjp_Bqhks";
    public static final String exam_sjjp_Bqhkm = "exam_sjjp_Bqhkm";
    public static final String exam_sjjp_Bdtyl = "exam_sjjp_Bdtyl";
    public static final String exam_sjjp_dty_Bdjth = "exam_sjjp_dty_Bdjth";
    public static final String exam_sjjp_Bthpx = "exam_sjjp_Bthpx";
    public static final String exam_sjjp_Bdtxq = "exam_sjjp_Bdtxq";

    //答题详情
    public static final String exam_dtxq_Bdtmd = "exam_dtxq_Bdtmd";
    public static final String exam_dtxq_dtqk_Bckdtk = "exam_dtxq_dtqk_Bckdtk";

    //我的学生
    public static final String exam_wdxs_Bxsda = "exam_wdxs_Bxsda";
    public static final String exam_wdxs_xsda_Bgzxs = "exam_wdxs_xsda_Bgzxs";
    public static final String exam_wdxs_xsda_Bqxgz = "exam_wdxs_xsda_Bqxgz";
    public static final String exam_sy_Pwdxs = "exam_sy_Pwdxs";
    public static final String exam_wdxs_Bgz = "exam_wdxs_Bgz";
    public static final String exam_wdxs_Bygz = "exam_wdxs_Bygz";
    public static final String exam_wdxs_Bqhplsx = "exam_wdxs_Bqhplsx";

    //学生档案
    public static final String exam_xsda_xqfd_Bqhkm = "exam_xsda_xqfd_Bqhkm";
    public static final String exam_xsda_xqqs_Bqhnj = "exam_xsda_xqqs_Bqhnj";
    public static final String exam_xsda_Blcks = "exam_xsda_Blcks";
    public static final String exam_xsda_lcks_Bqhkm = "exam_xsda_lcks_Bqhkm";
    public static final String exam_xsda_lcks_Bcjbg = "exam_xsda_lcks_Bcjbg";
    public static final String exam_xsda_lcks_Bdtk = "exam_xsda_lcks_Bdtk";
    public static final String exam_xsda_xqfd_Bkkd = "exam_xsda_xqfd_Bkkd";
    public static final String exam_grkdzw_Bdytm = "exam_grkdzw_Bdytm";

    //班级排名
    public static final String exam_bjpm_Bqhkm = "exam_bjpm_Bqhkm";
    public static final String exam_bjpm_Bpjfpm = "exam_bjpm_Bpjfpm";
    public static final String exam_bjpm_Bqwsm = "exam_bjpm_Bqwsm";
    public static final String exam_bjpm_Bdbbj = "exam_bjpm_Bdbbj";

    //报告
    public static final String exam_xqfx_Bckgdjbxs = "exam_xqfx_Bckgdjbxs";
    public static final String exam_xqfx_Bckgdtbxs = "exam_xqfx_Bckgdtbxs";

    //家长通行证
    public static final String uc_sy_Byqjzzc = "uc_sy_Byqjzzc";
    public static final String uc_yqzc_Pyqzc = "uc_yqzc_Pyqzc";
    public static final String uc_yqzc_Bksyq = "uc_yqzc_Bksyq";
    public static final String uc_yqzc_Pxzbjtc = "uc_yqzc_Pxzbjtc";
    public static final String uc_yqzc_xzbjtc_Bqd = "uc_yqzc_xzbjtc_Bqd";
    public static final String uc_yqzc_Pwxtstc = "uc_yqzc_Pwxtstc";
    public static final String uc_yqzc_wxtstc_Bfxdwx = "uc_yqzc_wxtstc_Bfxdwx";
    public static final String uc_yqzc_wxtstc_Bfxdqq = "uc_yqzc_wxtstc_Bfxdqq";

    /**
     * These ids sit after the 家长通行证 block without a section comment of their own. Grouping has no
     * effect on behaviour, because each field is an independent constant.
     */
    public static final String exam_xqfx_Bcssz = "exam_xqfx_Bcssz";
    public static final String exam_xqfx_szcstc_Bqd = "exam_xqfx_szcstc_Bqd";
    public static final String exam_xqfx_szcstc_Bqx = "exam_xqfx_szcstc_Bqx";

    //大数据排行榜
    public static final String exam_xqfx_Bqhdjb = "exam_xqfx_Bqhdjb";
    public static final String exam_xqfx_Bqhdtb = "exam_xqfx_Bqhdtb";

    //快报
    public static final String kf_sy_Bbjzd = "kf_sy_Bbjzd";
    public static final String exam_bjzd_Bqhdxt = "exam_bjzd_Bqhdxt";
    public static final String exam_bjzd_Bqhdkd = "exam_bjzd_Bqhdkd";
    public static final String exam_bjzd_xt_Bxq = "exam_bjzd_xt_Bxq";
    public static final String exam_bjzd_kd_Bxq = "exam_bjzd_kd_Bxq";
    public static final String exam_ktqk_Bxq = "exam_ktqk_Bxq";
    public static final String exam_kdqk_Bzsdxq = "exam_kdqk_Bzsdxq";


    public static final String exam_kdqzy_xzdqtc_Bqd = "exam_kdqzy_xzdqtc_Bqd";
    public static final String exam_kdqzy_Pxzdqtc = "exam_kdqzy_Pxzdqtc";
    public static final String exam_xqdb_xqdb_Bqhdbx = "exam_xqdb_xqdb_Bqhdbx";

    public static final String exam_bjzd_ktxq_Bpxqh = "exam_bjzd_ktxq_Bpxqh";
    public static final String exam_ktxq_pxqh_Bdflcz = "exam_ktxq_pxqh_Bdflcz";
    public static final String exam_ktxq_pxqh_Bbjdfl = "exam_ktxq_pxqh_Bbjdfl";
    public static final String exam_bjzd_kdqh_Bpxqh = "exam_bjzd_kdqh_Bpxqh";
    public static final String exam_kdqh_pxqh_Bdflcz = "exam_kdqh_pxqh_Bdflcz";
    public static final String exam_kdqk_pxqh_Bbjdfl = "exam_kdqk_pxqh_Bbjdfl";

    /**
     * Each of these ids ends in sm after its capital-letter segment. The suffix is part of the id,
     * so ids that differ only there are separate events.
     */
    public static final String exam_sy_Bzjkssm = "exam_sy_Bzjkssm";
    public static final String exam_xqfx_Bztgssm = "exam_xqfx_Bztgssm";
    public static final String exam_xqfx_Bbjjbqwsm = "exam_xqfx_Bbjjbqwsm";
    public static final String exam_xqfx_Bbjtbqwsm = "exam_xqfx_Bbjtbqwsm";
    public static final String exam_xqfx_Bpjfdbsm = "exam_xqfx_Bpjfdbsm";
    public static final String exam_cjd_Bcjdsm = "exam_cjd_Bcjdsm";
    public static final String exam_sjjp_Bsjjpsm = "exam_sjjp_Bsjjpsm";
    public static final String exam_bjzd_Bxkqssm = "exam_bjzd_Bxkqssm";
    public static final String exam_bjzd_ktqk_Bktglsm = "exam_bjzd_ktqk_Bktglsm";
    public static final String exam_ktqk_Bktxqsm = "exam_ktqk_Bktxqsm";
    public static final String exam_bjzd_kdqk_Bkdglsm = "exam_bjzd_kdqk_Bkdglsm";
    public static final String exam_bjzd_kdqk_Bkdxqsm = "exam_bjzd_kdqk_Bkdxqsm";

    /**
     * This last block mixes prefixed ids with shorter ones such as sy_yqzc that carry no section
     * prefix. Only the exact text matters when an event is sent.
     */
    public static final String kf_zdh_Psy = "kf_zdh_Psy";
    public static final String wdxs_qhplsx_Bpmcgdd = "wdxs_qhplsx_Bpmcgdd";
    public static final String wdxs_qhplsx_Bjbcgdd = "wdxs_qhplsx_Bjbcgdd";
    public static final String bjxx_sy_sm_click = "bjxx_sy_sm_click";
    public static final String sy_yqzc = "sy_yqzc";
    public static final String sy_xsxq_yqzc = "sy_xsxq_yqzc";
    public static final String sy_xqfx_yqzc = "sy_xqfx_yqzc";
    public static final String sy_cjd_yqzc = "sy_cjd_yqzc";
    public static final String sy_yqy_fxdj = "sy_yqy_fxdj";
}
