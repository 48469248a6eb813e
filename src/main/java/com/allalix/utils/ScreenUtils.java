package com.allalix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    /**
     * 以 sp 为单位的字号换算为像素
     */
    public static int getScaledSize(int size) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
