/*
 * Help center screen with a back button and six image entries. initViews makes this activity the
 * click listener of each of them, and onClick dispatches on the view id: back finishes the
 * activity, the yue juan question entry opens YueJuanQuestionActivity, and the other five entries
 * all open the same coming-soon dialog. showFeedbackDialog builds a dialog with a text input for
 * the feedback entry and keeps it in the dialog field.
 */
package com.allalix.yuejuan.homepage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;
import com.allalix.yuejuan.view.CustomDialog;

/**
 * 帮助中心Activity(帮助界面)
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout titleBackLayout;

    private ImageView videoShowImage;
    private ImageView yueJuanQuestionImage;
    private ImageView loginQuestionImage;
    private ImageView scanningQuestionImage;
    private ImageView appIllImage;
    private ImageView feedBackImage;

    /**
     * Holds the dialog built by showFeedbackDialog; the coming-soon dialog uses a local variable
     * of the same name instead.
     */
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_center);

        initViews();
    }

    private void initViews() {
        titleBackLayout = (LinearLayout) findViewById(R.id.help_center_title_back_ll);
        videoShowImage = (ImageView) findViewById(R.id.help_center_video_show_iv);
        yueJuanQuestionImage = (ImageView) findViewById(R.id.help_center_yue_juan_question_iv);
        loginQuestionImage = (ImageView) findViewById(R.id.help_center_login_question_iv);
        scanningQuestionImage = (ImageView) findViewById(R.id.help_center_scanning_question_iv);
        appIllImage = (ImageView) findViewById(R.id.help_center_app_ill_iv);
        feedBackImage = (ImageView) findViewById(R.id.help_center_feed_back_iv);

        titleBackLayout.setOnClickListener(this);
        videoShowImage.setOnClickListener(this);
        yueJuanQuestionImage.setOnClickListener(this);
        loginQuestionImage.setOnClickListener(this);
        scanningQuestionImage.setOnClickListener(this);
        appIllImage.setOnClickListener(this);
        feedBackImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.help_center_title_back_ll:
                finish();
                break;
            case R.id.help_center_video_show_iv:

                showComingSoonDialog();
                break;
            case R.id.help_center_yue_juan_question_iv:

                startActivity(new Intent(this, YueJuanQuestionActivity.class));
                break;
            case R.id.help_center_login_question_iv:

                showComingSoonDialog();
                break;
            case R.id.help_center_scanning_question_iv:

                showComingSoonDialog();
                break;
            case R.id.help_center_app_ill_iv:

                showComingSoonDialog();
                break;
            case R.id.help_center_feed_back_iv:

                showComingSoonDialog();
                break;
        }
    }

    /**
     * Builds a tip dialog with the help_center_coding message; both button listeners have empty
     * bodies, so pressing either runs no code here.
     */
    public void showComingSoonDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.dialog_tip);
        builder.setMessage(R.string.help_center_coding);
        builder.setPositiveButton(R.string.come_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        CustomDialog dialog = builder.create();
        // Hides the button that getButton(1) returns before showing, so that button never appears.
        dialog.getButton(1).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * 展示意见反馈界面
     * @param clickViewId 点击的控件的id
     */
    private void showFeedbackDialog(int clickViewId) {

        // Only drops the reference to the previous dialog; that dialog is not dismissed here.
        if(dialog != null) {
            dialog = null;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        // Only the feedback id sets a title, layout, content and buttons; any other id builds from
        // a bare builder.
        switch (clickViewId) {
            case R.id.help_center_feed_back_iv:

                builder.setTitle("意见反馈");
                builder.setLayout(R.layout.dialog_alert_mark_hard_layout,
                        702.0F);
                View contentView = LayoutInflater.from(this)
                        .inflate(R.layout.help_center_feed_back_dialog_input_layout, null);
                final EditText feedBackInput = (EditText) contentView
                        .findViewById(R.id.dialog_feed_back_input_et);

                builder.setContentView(contentView);

                // Shows the entered text back in a long toast; feedBackInput is final so the
                // listener can capture it.
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(HelpCenterActivity.this, feedBackInput
                                .getText().toString(), Toast.LENGTH_LONG).show();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
        }

        dialog = builder.create();

        dialog.show();
    }
}
