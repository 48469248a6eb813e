package com.allalix.yuejuan;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.net.NetworkSpeedTestFragment;

/**
 * 网络测速：阅卷设置页标题左侧进入，承载 NetworkSpeedTestFragment
 */
@Route(path = "/app/NetworkSpeedTestActivity")
public class NetworkSpeedTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NetworkSpeedTestFragment())
                    .commit();
        }
    }
}
