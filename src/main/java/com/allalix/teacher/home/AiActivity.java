package com.allalix.teacher.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.allalix.common.CommonConstants;
import com.allalix.common.web.WebViewActivity;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList;

/**
 * AI 助手（首页 tvAI，考试配置 ai.show 为真时出现）：H5 页面，标题取配置里的名字
 */
public class AiActivity extends WebViewActivity {

    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, AiActivity.class);
        intent.putExtra(EXTRA_URL, CommonConstants.getAiUrl(CommonSp.getUnifyToken()));
        ExamConfigList config = TeacherSp.getExamConfig();
        if (config != null && config.getAi() != null && !TextUtils.isEmpty(config.getAi().getName())) {
            intent.putExtra(EXTRA_TITLE, config.getAi().getName());
        }
        activity.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        if (getIntent().getStringExtra(EXTRA_URL) == null) {
            getIntent().putExtra(EXTRA_URL, CommonConstants.getAiUrl(CommonSp.getUnifyToken()));
        }
        super.parseIntent();
    }
}
