package com.allalix.yj.homepage.portrait;

import com.allalix.yj.homepage.ScoreNoticeSettingActivity;

public class PortraitScoreNoticeSettingActivity extends ScoreNoticeSettingActivity {
}
