package com.allalix.yj.homepage.landscape;

import com.allalix.yj.homepage.ScoreNoticeSettingActivity;

public class LandscapeScoreNoticeSettingActivity extends ScoreNoticeSettingActivity {
}
