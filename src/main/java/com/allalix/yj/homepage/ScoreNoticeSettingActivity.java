package com.allalix.yj.homepage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.view.SwitchButton;

/**
 * 提交分数提示设置：开关保存在 {@link CommonSp}，返回时把是否提示带回设置页和阅卷页
 */
public class ScoreNoticeSettingActivity extends YueJuanBaseActivity {

    private SwitchButton noticeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(!supportsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : getIntent().getIntExtra("key_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        int padding = ScreenUtils.dp2px(this, 16);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(this);
        label.setText("提交分数前提示");
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        noticeSwitch = new SwitchButton(this);
        noticeSwitch.setChecked(CommonSp.isShowScoreNotice());
        noticeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> CommonSp.setShowScoreNotice(isChecked));
        row.addView(noticeSwitch);
        setContentView(row);
        setTitle("分数提示设置");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("key_result_code", SettingActivity.CODE_SCORE_NOTICE);
        intent.putExtra("setting_score_notice", noticeSwitch.isChecked());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
