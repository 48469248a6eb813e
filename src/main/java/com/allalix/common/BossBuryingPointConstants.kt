/*
 * Holds string event keys as compile-time constants in a companion object, so callers read them as
 * BossBuryingPointConstants.NAME without creating an instance. Every value is "hfsjs_app_"
 * followed by the constant's own name in lowercase, for example SY_SJJP_CLICK becomes
 * hfsjs_app_sy_sjjp_click.
 */
package com.allalix.common

/**
 * Event keys reported to the analytics tracking service.
 */
class BossBuryingPointConstants {

    /**
     * Kotlin inlines const val values into the code that uses them, so a changed string takes
     * effect only where callers are recompiled. Keep each value unique so that two keys are never
     * reported under the same event.
     */
    companion object {
        const val SY_BJZD_KDXQ_CLICK = "hfsjs_app_sy_bjzd_kdxq_click"
        const val SY_BJZD_XTXQ_DTXQ_CLICK = "hfsjs_app_sy_bjzd_xtxq_dtxq_click"
        const val SY_BJZD_XTXQ_DTXQ_CKXSDTMD_CLICK = "hfsjs_app_sy_bjzd_xtxq_dtxq_ckxsdtmd_click"
        const val SY_BJZD_KDXQ_DGKDXQ_CLICK = "hfsjs_app_sy_bjzd_kdxq_dgkdxq_click"
        const val WD_SZ_CLICK  = "hfsjs_app_wd_sz_click"
        const val WD_SZ_QCHC_CLICK = "hfsjs_app_wd_sz_qchc_click"
        const val WD_SZ_GYHFS_CLICK = "hfsjs_app_wd_sz_gyhfs_click"
        const val WD_WDZHQX_CLICK = "hfsjs_app_wd_wdzhqx_click"
        const val WD_XGMM_CLICK = "hfsjs_app_wd_xgmm_click"
        const val WD_CJWT_CLICK = "hfsjs_app_wd_cjwt_click"
        const val WD_WYTC_CLICK = "hfsjs_app_wd_wytc_click"
        /**
         * Keys ending in _SHOW carry the suffix _show, and the rest carry _click, so the suffix in
         * the name and in the value always agree.
         */
        const val SY_JRSY_SHOW = "hfsjs_app_sy_jrsy_show"
        const val SY_XQFX_CLICK = "hfsjs_app_sy_xqfx_click"
        const val SY_XQFX_CKCJD_CLICK = "hfsjs_app_sy_xqfx_ckcjd_click"
        const val SY_XQFX_XKDBB_SHOW = "hfsjs_app_sy_xqfx_xkdbb_show"
        const val SY_XQFX_XKDBT_SHOW = "hfsjs_app_sy_xqfx_xkdbt_show"
        const val SY_XQFX_CJD_CKCJBD_CLICK = "hfsjs_app_sy_xqfx_cjd_ckcjbd_click"
        const val SY_XQFX_CJD_CJBG_CLICK = "hfsjs_app_sy_xqfx_cjd_cjbg_click"
        const val SY_XQFX_CJD_KDTK_CLICK = "hfsjs_app_sy_xqfx_cjd_kdtk_click"
        const val SY_SJJP_CLICK = "hfsjs_app_sy_sjjp_click"
        const val SY_SJJP_BJZDYL_CLICK = "hfsjs_app_sy_sjjp_bjzdyl_click"
        const val SY_SJJP_DTXQ_CLICK = "hfsjs_app_sy_sjjp_dtxq_click"
        const val SY_SJJP_KDQH_CLICK = "hfsjs_app_sy_sjjp_kdqh_click"
        const val SY_SJJP_JRSJ_CLICK = "hfsjs_app_sy_sjjp_jrsj_click"
        const val SY_SJJP_DTXQ_CKDTXQ_CLICK = "hfsjs_app_sy_sjjp_dtxq_ckdtxq_click"

        /**
         * This group shares the SY_WDXS prefix, and its nested keys extend that prefix segment by
         * segment, as SY_WDXS_XSGRY_GZXS does.
         */
        const val SY_WDXS_CLICK = "hfsjs_app_sy_wdxs_click"
        const val SY_WDXS_GZXS_CLICK = "hfsjs_app_sy_wdxs_gzxs_click"
        const val SY_WDXS_QXGZ_CLICK = "hfsjs_app_sy_wdxs_qxgz_click"
        const val SY_WDXS_XSGRY_CLICK = "hfsjs_app_sy_wdxs_xsgry_click"
        const val SY_WDXS_XSGRY_GZXS_CLICK = "hfsjs_app_sy_wdxs_xsgry_gzxs_click"
        const val SY_WDXS_XSGRY_QXGZ_CLICK = "hfsjs_app_sy_wdxs_xsgry_qxgz_click"
        const val SY_WDXS_XSGRY_KKD_CLICK = "hfsjs_app_sy_wdxs_xsgry_kkd_click"
        const val SY_WDXS_XSGRY_GRKDZW_DYTM_CLICK = "hfsjs_app_sy_wdxs_xsgry_grkdzw_dytm_click"
        const val SY_WDXS_XSGRY_KDTK_CLICK = "hfsjs_app_sy_wdxs_xsgry_kdtk_click"
        const val SY_WDXS_XSGRY_CJBG_CLICK = "hfsjs_app_sy_wdxs_xsgry_cjbg_click"
        /**
         * These two keys share the SY_BJZD prefix with the keys at the top of the object, even
         * though they sit at the end.
         */
        const val SY_BJZD_CLICK  = "hfsjs_app_sy_bjzd_click"
        const val SY_BJZD_XTXQ_CLICK  = "hfsjs_app_sy_bjzd_xtxq_click"
    }
}
