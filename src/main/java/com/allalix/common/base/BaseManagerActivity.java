package com.allalix.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活页面的登记表（BaseActivity 创建时登记、销毁时移除）
 */
public class BaseManagerActivity {

    private static final List<Activity> activities = new ArrayList<>();

    static void addActivity(Activity activity) {
        activities.add(activity);
    }

    static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭全部页面（如撤回隐私政策同意后退出应用）
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
