package com.allalix.yj.homepage.landscape;

import com.allalix.yj.homepage.ReviewTimeActivity;

public class LandscapeReviewTimeActivity extends ReviewTimeActivity {
}
