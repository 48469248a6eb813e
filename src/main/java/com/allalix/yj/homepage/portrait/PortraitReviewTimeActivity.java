package com.allalix.yj.homepage.portrait;

import com.allalix.yj.homepage.ReviewTimeActivity;

public class PortraitReviewTimeActivity extends ReviewTimeActivity {
}
