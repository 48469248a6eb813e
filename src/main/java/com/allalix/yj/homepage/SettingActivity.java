/*
 * Runs a settings menu for a marking session that a caller opens for a result, reading subject,
 * block, point and task data from the launching intent. Each row either starts a landscape or
 * portrait child screen for a result, or finishes at once with a result intent whose
 * KEY_FROM_SETTING_CODE says what the user picked. Child results go through onActivityResult,
 * which forwards some of them and finishes. The orientation toggle is stored in CommonSp and the
 * layout is rebuilt in place. Orientation and review-time changes are reported back through
 * reportChanges when the user leaves by the back key or the title bar's right button.
 */
package com.allalix.yj.homepage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.BlockYiNanType;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.homepage.landscape.LandscapeExtendActivity;
import com.allalix.yj.homepage.landscape.LandscapeReviewTimeActivity;
import com.allalix.yj.homepage.landscape.LandscapeScoreNoticeSettingActivity;
import com.allalix.yj.homepage.landscape.LandscapeSettingPointActivity;
import com.allalix.yj.homepage.landscape.LandscapeYueJuanHelpActivity;
import com.allalix.yj.homepage.portrait.PortraitExtendActivity;
import com.allalix.yj.homepage.portrait.PortraitReviewTimeActivity;
import com.allalix.yj.homepage.portrait.PortraitScoreNoticeSettingActivity;
import com.allalix.yj.homepage.portrait.PortraitSettingPointActivity;
import com.allalix.yj.homepage.portrait.PortraitYueJuanHelpActivity;
import com.allalix.yj.mvp.contract.BlockYiNanTypeContract;
import com.allalix.yj.mvp.presenter.BlockYiNanTypePresenter;
import com.allalix.yj.utils.MarkHardHelper;

import java.io.Serializable;
import java.util.List;

public class SettingActivity extends YueJuanBaseActivity implements View.OnClickListener, MarkHardHelper.OnMarkHardSureListener, BlockYiNanTypeContract.View {

    private final static String TAG = "SettingActivity";

    public static final String KEY_BLOCK_ID = "key_block_id";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_MARK_EXCELLENT = "key_mark_excellent";
    public static final String KEY_TASK_POS = "key_task_pos";
    public static final String KEY_STU_PAPER_IMG = "key_stu_paper_img";
    public static final String KEY_BLOCK_POINT_INFO = "key_block_point_info";
    public static final String KEY_POINT_SIZE = "key_point_size";
    public static final String KEY_POINT_MAX_SCORE = "key_point_max_score";
    public static final String KEY_IS_BACK_REVIEW = "key_is_back_review";

    /**
     * 是否启用最小时间
     */
    public static final String KEY_POINT_MIN_TIME = "key_point_min_time";

    public static final int REQUEST_POINT_SETTING = 2001;
    public static final int REQUEST_EXTEND = 2002;
    public static final int REQUEST_YUE_JUAN_HELP = 2003;

    /**
     * 请求码，审核时间
     */
    public static final int REQUEST_REVIEW_TIME = 2004;
    public static final int REQUEST_SCORE_NOTICE = 2005;
    public static final int CODE_REVIEW_TIME = 4001;
    public static final int CODE_SCORE_NOTICE = 4003;
    public static final int CODE_REVIEW_TIME_SAVE = 4002;

    public static final String KEY_FROM_SETTING_CODE = "key_from_setting_code";

    /** 拓展范围 */
    public static final int CODE_EXTEND_SCOPE = 10001;
    public static final String KEY_POINT_SETTING_DATA = "key_point_setting_data";
    public static final String KEY_POINT_SETTING_MODE = "key_point_setting_mode";

    public static final int CODE_REVIEW_HISTORY = 10002;
    public static final int CODE_MARK_HARD = 10003;
    public static final String KEY_MARK_HARD_TYPE = "key_mark_hard_type";
    public static final String KEY_MARK_HARD_CONTENT = "key_mark_hard_content";


    public static final int CODE_MARK_GOOD = 10004;
    public static final int CODE_ORIENTATION_CHANGED = 10005;

    /**
     * Not read by this screen; it is only passed on to the point-setting screen under
     * "key_ai_type".
     */
    private String aiType;

    /**
     * Stays null when the caller sends no KEY_TASK_POS; it is passed on unchanged to the
     * extend-scope screen.
     */
    private List<YueJuanTask.Position> taskPositions;

    private String stuPaperImg;

    private BlockInfoPoint blockPointInfo;

    private int pointSize;
    private long subjectId;
    private long blockId;
    private float pointMaxScore;
    private boolean markExcellent;
    private boolean isBackReview;
    /**
     * Defaults to true in readIntent, so the review-time row is shown unless the caller turns it
     * off or this is a back review.
     */
    private boolean pointMinTimeEnabled;
    private BlockYiNanTypeContract.Presenter blockPresenter;

    private MarkHardHelper markHardHelper;
    private TextView screenOrientationTv;
    /**
     * Flipped on every tap of the orientation row, so an even number of taps leaves it false and
     * nothing about rotation is reported.
     */
    private boolean isOrientationChanged;
    /**
     * Set only when the review-time screen returns key_result_code 4001; it is then reported on
     * exit instead of finishing at once.
     */
    private boolean isReviewTimeChanged;
    /**
     * Read from the stored preference when the object is built, before onCreate, which needs it to
     * pick the requested orientation.
     */
    private boolean isLandscape = CommonSp.isYueJuanLandscape();

    /**
     * Landscape runs full screen; applyPortraitStyle clears the same flag so toggling back
     * restores the status bar.
     */
    private void applyLandscapeStyle() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void applyPortraitStyle() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Every missing extra falls back to a default: ids 0, flags false (except the min-time flag,
     * which is true), strings and serialized objects null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        subjectId = intent.getLongExtra(KEY_SUBJECT_ID, 0);
        blockId = intent.getLongExtra(KEY_BLOCK_ID, 0);
        markExcellent = intent.getBooleanExtra(KEY_MARK_EXCELLENT, false);
        // Unchecked cast; a null or missing extra gives null rather than an empty list.
        taskPositions = (List<YueJuanTask.Position>) intent.getSerializableExtra(KEY_TASK_POS);
        stuPaperImg = intent.getStringExtra(KEY_STU_PAPER_IMG);
        blockPointInfo = (BlockInfoPoint) intent.getSerializableExtra(KEY_BLOCK_POINT_INFO);
        pointSize = intent.getIntExtra(KEY_POINT_SIZE, 0);
        pointMaxScore = intent.getFloatExtra(KEY_POINT_MAX_SCORE, 0);
        isBackReview = intent.getBooleanExtra(KEY_IS_BACK_REVIEW, false);
        pointMinTimeEnabled = intent.getBooleanExtra(KEY_POINT_MIN_TIME, true);
        aiType = intent.getStringExtra("key_ai_type");
    }

    /**
     * The left button opens the network speed test through an ARouter path, and the right button
     * sends any pending changes and closes the screen.
     */
    private void initTitleBar() {
        YxTitleBar titleBar = (YxTitleBar) findViewById(R.id.title);
        titleBar.setRightIconRes(R.drawable.setting_icon_network_speed);
        titleBar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onMiddleClick() {
            }

            @Override
            public void onLeftClick() {
                ARouter.getInstance().build("/app/NetworkSpeedTestActivity").navigation();
            }

            @Override
            public void onRightClick() {
                // The result must be set before finish(), or the caller would not receive it.
                reportChanges();
                finish();
            }
        });
    }

    private void initViews() {
        initTitleBar();
        findViewById(R.id.point_ll).setOnClickListener(this);
        findViewById(R.id.history_ll).setOnClickListener(this);
        findViewById(R.id.mark_hard_ll).setOnClickListener(this);
        findViewById(R.id.mark_good_ll).setOnClickListener(this);
        findViewById(R.id.answer_ll).setOnClickListener(this);
        findViewById(R.id.extend_ll).setOnClickListener(this);
        findViewById(R.id.help_ll).setOnClickListener(this);
        findViewById(R.id.screen_ll).setOnClickListener(this);
        findViewById(R.id.reviewTime_ll).setOnClickListener(this);
        findViewById(R.id.score_notice_setting_ll).setOnClickListener(this);

        // The review-time row is hidden during a back review even when minimum time is enabled.
        findViewById(R.id.reviewTime_ll).setVisibility(pointMinTimeEnabled && !isBackReview ? View.VISIBLE : View.GONE);

        screenOrientationTv = (TextView) findViewById(R.id.screen_orientation_tv);
        // Passing false only restyles the views; onCreate has already requested the orientation.
        updateLayout(false);

        TextView markExcellentView = (TextView) findViewById(R.id.mark_excellent_tv);
        if (markExcellent) {
            markExcellentView.setText("取消优秀");
        } else {
            markExcellentView.setText("标优秀卷");
        }

        TextView historyView = (TextView) findViewById(R.id.reviewHistoryTv);
        if (isBackReview) {
            historyView.setText("回评跳转");
        }else {
            historyView.setText("阅卷历史");

        }
    }

    /**
     * Orientation wins over review time: if both changed, only the orientation code is sent. If
     * neither changed, no result is set here. The literal 10005 equals CODE_ORIENTATION_CHANGED.
     */
    private void reportChanges() {
        if (isOrientationChanged) {
            Intent intent = new Intent();
            intent.putExtra(KEY_FROM_SETTING_CODE, 10005);
            setResult(RESULT_OK, intent);
        } else if (isReviewTimeChanged) {
            Intent intent = new Intent();
            intent.putExtra(KEY_FROM_SETTING_CODE, CODE_REVIEW_TIME);
            intent.putExtra("has_change_review_time_show", true);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Rebuilds the root and middle layout params from the current isLandscape and device type. For
     * example, a landscape phone gets 78dp side margins and is centered vertically, with the
     * middle block 32dp below the top block. A portrait phone gets 19dp sides and 34dp on top,
     * with the middle block 29.5dp down.
     */
    private void updateLayout(boolean isRequestOrientation) {
        /** 获取整个布局根节点 */
        RelativeLayout settingRl = (RelativeLayout) findViewById(R.id.setting_rl);
        RelativeLayout.LayoutParams rootNodeParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout settingMidLl = (LinearLayout) findViewById(R.id.setting_middle_ll);
        RelativeLayout.LayoutParams settingMidParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The middle block must keep its BELOW rule, because it is given new params that would
        // otherwise drop it.
        settingMidParams.addRule(RelativeLayout.BELOW,R.id.setting_top_ll);
        boolean isPad = YjApp.getInstance().isPad();
        if (isLandscape) {
            rootNodeParams.setMargins(ScreenUtils.dpToPx(this, isPad ? 164 : 78f), 0, ScreenUtils.dpToPx(this, isPad ? 164 : 78f), 0);
            rootNodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            settingMidParams.setMargins(0, ScreenUtils.dpToPx(this,isPad ? 45f :32f), 0, 0);
        } else {
            rootNodeParams.setMargins(ScreenUtils.dpToPx(this, isPad ? 0 : 19f), ScreenUtils.dpToPx(this, isPad ? 54.5f : 34f), ScreenUtils.dpToPx(this, isPad ? 0 : 19f), 0);
            settingMidParams.setMargins(0,ScreenUtils.dpToPx(this,isPad ? 43f : 29.5f),0,0);
        }
        settingMidLl.setLayoutParams(settingMidParams);
        settingRl.setLayoutParams(rootNodeParams);
        // The toggle's label and icon name the mode the user would switch to, not the current one.
        if (isLandscape) {
            applyLandscapeStyle();
            screenOrientationTv.setText("竖屏模式");
            Drawable imgDrawable = getResources().getDrawable(R.drawable.set_icon_spxs_default);
            imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
            screenOrientationTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(this,YjApp.getInstance().isPad() ? 25f : 9));
            screenOrientationTv.setCompoundDrawables(null, imgDrawable, null, null);
        } else {
            applyPortraitStyle();
            screenOrientationTv.setText("横屏模式");
            Drawable imgDrawable = getResources().getDrawable(R.drawable.set_icon_hpxs_default);
            imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
            screenOrientationTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(this, YjApp.getInstance().isPad() ? 25f : 9));
            screenOrientationTv.setCompoundDrawables(null, imgDrawable, null, null);
        }
        // Set to true only from the toggle, so the window rotates right after the user switches
        // modes.
        if (isRequestOrientation) {
            setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

    }

    /**
     * Handles RESULT_OK replies only. The orientation and review-time flags are copied into the
     * child's data first, so any result forwarded from here also tells the caller about those
     * pending changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int resultCodeTmp = data.getIntExtra("key_result_code", -1);
            if (isOrientationChanged) {
                data.putExtra("has_change_rotate", true);
            }
            if (isReviewTimeChanged) {
                data.putExtra("has_change_review_time_show", true);
            }
            // A child reply of 3001 always closes this screen. If both flags are set, the second
            // setResult replaces the first and the caller sees CODE_REVIEW_TIME. If neither is
            // set, it closes without setting a result.
            if (resultCodeTmp == 3001) {
                if (isOrientationChanged) {
                    data.putExtra(KEY_FROM_SETTING_CODE, CODE_ORIENTATION_CHANGED);
                    setResult(RESULT_OK, data);
                }
                if (isReviewTimeChanged) {
                    data.putExtra(KEY_FROM_SETTING_CODE, CODE_REVIEW_TIME);
                    setResult(RESULT_OK, data);
                }
                finish();
            } else {
                if (requestCode == REQUEST_POINT_SETTING) {

                    // Only a 3002 reply from the point screen is forwarded, relabelled as
                    // CODE_EXTEND_SCOPE; any other reply keeps this screen open.
                    if (resultCodeTmp == 3002) {
                        data.putExtra(KEY_FROM_SETTING_CODE, SettingActivity.CODE_EXTEND_SCOPE);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else if (requestCode == REQUEST_REVIEW_TIME) {
                    // 4002 (the value of CODE_REVIEW_TIME_SAVE) closes at once with
                    // CODE_REVIEW_TIME. 4001 (the value of CODE_REVIEW_TIME) only marks a change
                    // for reportChanges and keeps the menu open.
                    if (resultCodeTmp == 4002) {
                        data.putExtra(KEY_FROM_SETTING_CODE, CODE_REVIEW_TIME);
                        setResult(RESULT_OK, data);
                        finish();
                    } else if (resultCodeTmp == 4001) {
                        isReviewTimeChanged = true;
                    }
                } else if (requestCode==REQUEST_SCORE_NOTICE) {
                    // The score-notice reply is always forwarded and closes the screen; the code
                    // is attached only when the child set setting_score_notice.
                    if (data.getBooleanExtra("setting_score_notice",false)) {
                        data.putExtra(KEY_FROM_SETTING_CODE,CODE_SCORE_NOTICE);
                    }
                    setResult(RESULT_OK,data);
                    finish();
                }
            }

        }
    }


    /**
     * Child screens are opened for a result and answered in onActivityResult. The history and
     * mark-good rows finish here immediately. The mark-hard row waits for the presenter and
     * dialog. The screen row only toggles orientation.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.point_ll) {
            // The child class is picked from the current isLandscape, so after a toggle the child
            // opens in the new orientation.
            Intent intent = new Intent(this, isLandscape ? LandscapeSettingPointActivity.class : PortraitSettingPointActivity.class);
            putOrientationExtra(intent);
            intent.putExtra(KEY_BLOCK_ID, blockId);
            intent.putExtra(KEY_SUBJECT_ID, subjectId);
            // The point info is sent under "key_point_info", not under KEY_BLOCK_POINT_INFO, the
            // key this screen received it under.
            intent.putExtra("key_point_info", blockPointInfo);
            intent.putExtra(KEY_POINT_SIZE, pointSize);
            intent.putExtra(KEY_POINT_MAX_SCORE, pointMaxScore);
            intent.putExtra("key_ai_type",aiType);
            startActivityForResult(intent, REQUEST_POINT_SETTING);
        } else if (id == R.id.history_ll) {
            Intent intent = new Intent();
            intent.putExtra(KEY_FROM_SETTING_CODE, CODE_REVIEW_HISTORY);
            // A rotation since opening is flagged along with a per-action number (1005 here, 1002
            // for mark-good, 1003 for mark-hard) so the caller can tell which action came with the
            // rotation.
            if (isOrientationChanged){
                intent.putExtra("has_change_rotate", true);
                intent.putExtra("key_is_change_rotate_and_sign",1005);

            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.mark_hard_ll) {
            // The presenter is created once and reused. The loaded types arrive in showYiNanType,
            // which opens the dialog.
            if (blockPresenter == null) {
                blockPresenter = new BlockYiNanTypePresenter(this);
            }
            blockPresenter.loadYiNanType(subjectId,blockId);
        } else if (id == R.id.mark_good_ll) {
            Intent intent = new Intent();
            intent.putExtra(KEY_FROM_SETTING_CODE, CODE_MARK_GOOD);
            if (isOrientationChanged){
                intent.putExtra("has_change_rotate", true);
                intent.putExtra("key_is_change_rotate_and_sign",1002);

            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.answer_ll) {
            Intent intent = new Intent(this, isLandscape ? LandscapeExtendActivity.class : PortraitExtendActivity.class);
            putOrientationExtra(intent);
            // The answer and extend-scope rows open the same extend screen with the same request
            // code; only key_show_type and the title tell them apart.
            intent.putExtra("key_show_type", 10000);
            intent.putExtra("key_get_title_name", "正确答案");
            intent.putExtra("key_subject_id", subjectId);
            startActivityForResult(intent, REQUEST_EXTEND);
        } else if (id == R.id.extend_ll) {
            Intent intent = new Intent(this, isLandscape ? LandscapeExtendActivity.class : PortraitExtendActivity.class);
            putOrientationExtra(intent);
            intent.putExtra("key_show_type", CODE_EXTEND_SCOPE);
            intent.putExtra("key_get_title_name", "拓展试题范围");
            // The cast picks the Serializable overload of putExtra, because List itself is not
            // declared Serializable.
            intent.putExtra("key_subject_pos", (Serializable) taskPositions);
            intent.putExtra("key_stu_paper_img", stuPaperImg);
            startActivityForResult(intent, REQUEST_EXTEND);
        } else if (id == R.id.help_ll) {
            Intent intent =new Intent(this,isLandscape?LandscapeYueJuanHelpActivity.class:PortraitYueJuanHelpActivity.class);
            putOrientationExtra(intent);
            startActivityForResult(intent, REQUEST_YUE_JUAN_HELP);
        } else if (id == R.id.screen_ll) {
            // The stored preference is flipped and read back into isLandscape, so the field and
            // storage agree before the layout is rebuilt.
            isOrientationChanged = !isOrientationChanged;
            if(isLandscape){
                CommonSp.setYueJuanLandscape(false);
            }else {
                CommonSp.setYueJuanLandscape(true);
            }
            isLandscape = CommonSp.isYueJuanLandscape();
            updateLayout(true);
        } else if (id==R.id.reviewTime_ll) {
            Intent intent = new Intent(this, isLandscape ? LandscapeReviewTimeActivity.class : PortraitReviewTimeActivity.class);
            putOrientationExtra(intent);
            intent.putExtra("key_block_id", blockId);
            intent.putExtra("key_subject_id", subjectId);
            startActivityForResult(intent, REQUEST_REVIEW_TIME);
        } else if (id == R.id.score_notice_setting_ll) {
            Intent intent = new Intent(this,isLandscape?LandscapeScoreNoticeSettingActivity.class:PortraitScoreNoticeSettingActivity.class);
            // Unlike the other child screens, no orientation extra is sent here.
            startActivityForResult(intent,REQUEST_SCORE_NOTICE);
        }
    }

    /**
     * Only in landscape does it pass on the exact variant in use, normal or reverse, so the child
     * faces the same way. Any other requested orientation adds nothing.
     */
    private void putOrientationExtra(Intent intent) {
        if (isLandscape) {
            int requestOrientation= getRequestedOrientation();
            if (requestOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                intent.putExtra("key_screen_orientation",ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (requestOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                intent.putExtra("key_screen_orientation",ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's orientation, defaulting to normal landscape, is used only when the stored
        // mode is landscape; portrait mode ignores it.
        int screenOrientation = getIntent().getIntExtra("key_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation( isLandscape ? screenOrientation : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_settting);
        // readIntent must run before initViews, which reads pointMinTimeEnabled, isBackReview and
        // markExcellent to set row visibility and labels.
        readIntent();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before super handles the back key and finishes the activity, so
            // leaving by back still reports changes.
            reportChanges();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback from the mark-hard dialog: the chosen type and text are returned to the caller, and
     * this screen closes.
     */
    @Override
    public void onSure(String type, String content) {
        LogUtils.info(TAG, "type == " + type + ",content == " + content);
        Intent intent = new Intent();
        intent.putExtra(KEY_FROM_SETTING_CODE, CODE_MARK_HARD);
        intent.putExtra(KEY_MARK_HARD_TYPE, type);
        intent.putExtra(KEY_MARK_HARD_CONTENT, content);
        if (isOrientationChanged) {
            intent.putExtra("has_change_rotate", true);
            intent.putExtra("key_is_change_rotate_and_sign",1003);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showYiNanType(BlockYiNanType yinanType) {
        LogUtils.info("Option", "json == " + JsonUtils.toJson(yinanType));
        // The helper is built only once, with the first loaded types; later loads reopen the same
        // dialog, and the helper is not given the newly loaded object.
        if (markHardHelper == null) {
            markHardHelper = new MarkHardHelper(this, yinanType);
            markHardHelper.setOnSureListener(this);
        }
        markHardHelper.showMarkHardDialog();
    }

    @Override
    public void showYiNanTypeError(YxHttpResult err) {

    }
}
