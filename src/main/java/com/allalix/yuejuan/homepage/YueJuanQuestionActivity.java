/*
 * Shows the static marking-problem feedback page from its layout; the only behavior set up here is
 * the title back area, which finishes the activity.
 */
package com.allalix.yuejuan.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;

/**
 * 阅卷问题反馈页
 */
public class YueJuanQuestionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout titleBackLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_juan_question);

        titleBackLayout = (LinearLayout) findViewById(R.id.yue_juan_question_title_back_ll);

        // The back area is the only view registered with this listener, so onClick never sees any
        // other id.
        titleBackLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yue_juan_question_title_back_ll:
                finish();
                break;

            default:
                break;
        }
    }
}
