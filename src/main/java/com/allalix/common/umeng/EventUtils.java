/*
 * Sends analytics events through Umeng's MobclickAgent and logs each id. The daily variants skip
 * the send when YueJuanSp reports the id as already shown today.
 */
package com.allalix.common.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.utils.LogUtils;

/**
 * 统计工具
 */

public class EventUtils {

    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context.getApplicationContext(), eventId);
        LogUtils.debug("UmengEvent", "eventId == " + eventId);
    }

    /**
     * 当前方法只每天上传一次，采用SP方式存储
     */

    public static void reportEventOncePerDay(Context context, String eventId) {
        // The id itself is the stored key. The mark is written only after onEvent returns, so if
        // sending throws, the next call tries again.
        if (!YueJuanSp.isTodayShown(eventId)) {
            MobclickAgent.onEvent(context.getApplicationContext(), eventId);
            YueJuanSp.markTodayShown(eventId);
            LogUtils.debug("UmengCount", "今天没有统计过，需要统计：eventId == " + eventId);

        } else {
            LogUtils.debug("UmengCount", "今天已经统计过，不需要统计：eventId == " + eventId);
        }
    }

    /**
     * 如果需要拼接（使用“_”拼接）
     * 统计类型Ucount每天只需要上传一次
     */
    public static void reportCompositeEvent(Context context, String eventIdStr1, String eventIdStr2, String eventIdStr3) {
        // For example, parts "a", "b" and "c" become "a_b_c". A composite that equals an existing
        // constant shares that constant's daily record.
        reportEventOncePerDay(context, eventIdStr1 + "_" + eventIdStr2 + "_" + eventIdStr3);

    }

}
