/*
 * Builds a guide page for an activity and installs the page's view as that activity's content.
 */
package com.allalix.yuejuan.guidepage;

import android.app.Activity;
import android.view.View;

import com.allalix.yuejuan.util.Logger;

public final class GuideManager {

    private static final String TAG = GuideManager.class.getSimpleName();

    public enum GUIDE_TYPE {
        CUSTOM, VIEWPAGER
    }

    /**
     * Returns at once, after logging an error, when activity is null. A null type throws
     * NullPointerException at the switch, so the default branch is reached only by an enum
     * constant not listed here. The callback is set before getGuideView is called, so a page that
     * uses it while building its view already has it.
     */
    public static void show(Activity activity, GUIDE_TYPE type, GuidePage.GuideCallback callback) {
        if (activity == null) {
            Logger.e(TAG, "activity param is null");
            return;
        }

        GuidePage guidePage;

        switch (type) {
            case CUSTOM:
                guidePage = new CustomGuidePage(activity);
                break;
            case VIEWPAGER:
                guidePage = new ViewPagerGuidePage(activity);
                break;
            default:
                guidePage = new ViewPagerGuidePage(activity);
                break;
        }

        guidePage.setCallback(callback);

        View guideView = guidePage.getGuideView();
        // When the page yields no view, the value from createFallbackView is used in its place and
        // passed on to setContentView.
        if (guideView == null) {
            Logger.d(TAG, "GuideView is null, instead of default guide page");
            guideView = createFallbackView();
        }
        activity.setContentView(guideView);
    }

    private static View createFallbackView() {
        // 默认引导页尚未实现，返回 null
        return null;
    }
}
