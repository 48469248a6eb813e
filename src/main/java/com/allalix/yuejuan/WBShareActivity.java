package com.allalix.yuejuan;

import com.umeng.socialize.media.WBShareCallBackActivity;

// 分享到微博的回调Activity
public class WBShareActivity extends WBShareCallBackActivity {

}
