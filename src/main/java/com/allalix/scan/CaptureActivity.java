package com.allalix.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.allalix.common.R;
import com.allalix.common.base.BaseActivity;

/**
 * 扫一扫：相机解码出的二维码文本经 handleDecode 交回发起页（resultCode 1，extra "CaptureResult"）
 */
public class CaptureActivity extends BaseActivity {

    public static final String CAPTURE_RESULT = "CaptureResult";
    public static final int RESULT_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.captureBackIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 解码得到二维码内容
     */
    public void handleDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(CAPTURE_RESULT, text);
        setResult(RESULT_CAPTURE, data);
        finish();
    }
}
