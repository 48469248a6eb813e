package com.allalix.yj.homepage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.view.SwitchButton;

/**
 * 阅卷时长设置：是否在阅卷页显示本题块的最短阅卷时长计时，按题块保存在 {@link YueJuanSp}
 */
public class ReviewTimeActivity extends YueJuanBaseActivity {

    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(!supportsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : getIntent().getIntExtra("key_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        long subjectId = getIntent().getLongExtra("key_subject_id", 0L);
        long blockId = getIntent().getLongExtra("key_block_id", 0L);
        final String key = YueJuanSp.showReviewTimeKey(subjectId, blockId);
        int padding = ScreenUtils.dp2px(this, 16);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(this);
        label.setText("显示阅卷时长");
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        SwitchButton showSwitch = new SwitchButton(this);
        showSwitch.setChecked(YueJuanSp.getFlag(key));
        showSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            YueJuanSp.saveFlag(key, isChecked);
            changed = true;
        });
        row.addView(showSwitch);
        setContentView(row);
        setTitle("阅卷时长");
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("key_result_code", SettingActivity.CODE_REVIEW_TIME);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
