package com.allalix.common.web;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 可随屏幕旋转的 H5 页面（作业批阅）：其余同 WebViewActivity，页面方向跟随设备横竖屏切换
 */
public class ScreenChangeWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}
