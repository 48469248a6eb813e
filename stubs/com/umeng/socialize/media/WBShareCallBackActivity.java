// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: the activity Weibo returns to
// after a share. There is no Weibo client here; the activity has nothing to hand back and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
