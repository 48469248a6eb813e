/*
 * Help page with a fixed title. Its orientation and layout follow the landscape flag, and large
 * screens also get the landscape layout.
 */
package com.allalix.yj.homepage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;

/**
 * @module 阅卷
 * <p>
 * 帮助页面
 */
public class YueJuanHelpActivity extends YueJuanBaseActivity {

    private void initTitleBar() {
        YxTitleBar yxTitleBar = findViewById(R.id.title);
        yxTitleBar.setTitleText("使用帮助");
        yxTitleBar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                Intent intent = new Intent();
                // Sends 3001 under the same key and value that SettingPointActivity uses for
                // RESULT_BACK, so a caller can treat the back button the same way on both screens.
                intent.putExtra("key_result_code", 3001);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("key_screen_orientation", 0);
        // Portrait is forced unless landscape is supported. A missing extra gives 0, the landscape
        // constant.
        setRequestedOrientation(!supportsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : orientation);
        // Large screens use the landscape layout even when landscape is unsupported.
        setContentView((supportsLandscape || YjApp.getInstance().isLargeScreen()) ? R.layout.activity_landscape_yue_juan_help : R.layout.activity_portrait_yue_juan_help);
        initTitleBar();
    }
}
