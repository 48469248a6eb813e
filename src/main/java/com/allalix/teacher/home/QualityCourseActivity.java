package com.allalix.teacher.home;

import com.allalix.common.CommonConstants;
import com.allalix.common.web.WebViewActivity;
import com.allalix.hfs.cache.sharepreference.CommonSp;

/**
 * 精品课（首页 tvCourse、H5 的 jumpQualityResources）：H5 页面
 */
public class QualityCourseActivity extends WebViewActivity {

    @Override
    protected void parseIntent() {
        if (getIntent().getStringExtra(EXTRA_URL) == null) {
            getIntent().putExtra(EXTRA_URL, CommonConstants.getQualityCourseUrl(CommonSp.getUnifyToken()));
            getIntent().putExtra(EXTRA_TITLE, "精品课");
        }
        super.parseIntent();
    }
}
