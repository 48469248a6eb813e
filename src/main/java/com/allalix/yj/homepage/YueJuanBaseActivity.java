/*
 * Base for the marking screens. It reads the landscape-support flag from CommonSp into
 * supportsLandscape during onCreate and ties a ScreenOrientationListener to resume and pause,
 * enabling it only when landscape is supported.
 */
package com.allalix.yj.homepage;

import android.os.Bundle;

import com.allalix.common.base.BaseActivity;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.yj.homepage.listener.ScreenOrientationListener;

/**
 * @module 阅卷
 */
public class YueJuanBaseActivity extends BaseActivity {

    /**
     * Valid only after super.onCreate has run, so subclasses must read it after that call.
     */
    protected boolean supportsLandscape;//是否支持横屏

    private ScreenOrientationListener screenOrientationListener;

    public void disableOrientationListener() {
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
    }

    public void enableOrientationListener() {
        if (screenOrientationListener == null) {
            // Created lazily on first enable and reused on later resumes.
            screenOrientationListener = new ScreenOrientationListener(this);
        }
        if (supportsLandscape) {
            screenOrientationListener.enable();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportsLandscape = CommonSp.isYueJuanLandscape();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenOrientationListener != null) {
            screenOrientationListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (supportsLandscape) {
            disableOrientationListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (supportsLandscape) {
            enableOrientationListener();
        }
    }
}
