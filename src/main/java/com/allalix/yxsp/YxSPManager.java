package com.allalix.yxsp;

import android.content.Context;

/**
 * 按文件名取 YxSP（同名文件由系统共用一份 SharedPreferences）
 */
public final class YxSPManager {

    private YxSPManager() {
    }

    public static YxSP getSharedPreferences(Context context, String name, int mode) {
        return new YxSP(context.getSharedPreferences(name, mode));
    }

    public static YxSP getSP(Context context, String name, int mode) {
        return getSharedPreferences(context, name, mode);
    }
}
