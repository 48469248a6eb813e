/*
 * Settings screen for a block's independent scoring points. It reads the subject, block, point
 * info, point count, maximum score and AI type from the launching intent, loads stored flags into
 * switches, and lets the user choose between one-key scoring and quick scoring, each shown in its
 * own fragment inside one container. Switch listeners only update boolean fields. Nothing is
 * written to YueJuanSp until saveAndFinish stores every flag and returns the point data as JSON in
 * the result intent. A full-screen guide pager covers the page the first time each mode's settings
 * are seen.
 */
package com.allalix.yj.homepage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.umeng.EventUtils;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.yj.R;
import com.allalix.yj.adapter.GuideViewPagerAdapter;
import com.allalix.yj.fragment.OneKeyScoreSettingFragment;
import com.allalix.yj.fragment.QuickScoreFragment;
import com.allalix.yj.view.SwitchButton;

import java.util.ArrayList;

/**
 * @module 阅卷
 * <p>
 * 跟独立给分点相关的设置页面
 */
public class SettingPointActivity extends YueJuanBaseActivity implements View.OnClickListener {

    /**
     * Mode codes kept in currentMode and cached in YueJuanSp per subject and block. A cached value
     * of -1 means no mode has been stored yet.
     */
    public static final int MODE_ONE_KEY = 1001;
    public static final int MODE_QUICK_SCORE = 1002;

    /**
     * Result-intent key holding RESULT_BACK (left title button) or RESULT_SAVE (saveAndFinish).
     * Both are sent with RESULT_OK, so the caller must read this extra to tell them apart.
     */
    public static final String KEY_RESULT_CODE = "key_result_code";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_BLOCK_ID = "key_block_id";
    public static final String KEY_POINT_INFO = "key_point_info";
    public static final String KEY_POINT_SIZE = "key_point_size";
    public static final String KEY_POINT_MAX_SCORE = "key_point_max_score";
    public static final int RESULT_BACK = 3001;
    public static final int RESULT_SAVE = 3002;

    private SwitchButton showAvgScoreSwitch;
    private RelativeLayout smartReviewResultLayout;
    private SwitchButton showSmartReviewResultSwitch;
    private RelativeLayout smartPointAnswerLayout;
    private SwitchButton showSmartPointAnswerSwitch;
    private TextView smartPointAnswerText;
    private SwitchButton autoMarkReviewSwitch;
    private SwitchButton doubleClickYouXiuSwitch;

    private LinearLayout modeChangeLayout;
    private TextView oneKeyText;
    private TextView quickScoreText;

    private OneKeyScoreSettingFragment oneKeyScoreFragment;
    private QuickScoreFragment quickScoreFragment;

    private Button sureButton;

    private ViewPager guideViewPager;
    private GuideViewPagerAdapter guideAdapter;

    /**
     * These flags mirror the switches and are persisted only in saveAndFinish.
     */
    private boolean showAvgScore;
    private boolean showSmartReviewResult;
    private boolean showSmartPointAnswer;
    private boolean autoMarkReview;
    /**
     * Held inverted relative to its switch: the switch checked means this flag is false.
     */
    private boolean doubleClickYouXiu;

    private int currentMode;

    private BlockInfoPoint pointInfo;
    private long subjectId;
    private long blockId;
    private int pointSize;
    private float pointMaxScore;
    /**
     * When null or empty, both smart-review switches are hidden. The value "essay" shows the
     * review-result switch but hides the recommended-answer switch.
     */
    private String aiType;

    /**
     * 一键给分模式被选择时的样式
     */
    private void updateOneKeyTabStyle(){
        //智能批阅结果开启时，模式切换不可用
        if (!TextUtils.isEmpty(aiType)&&showSmartReviewResult){
            // Both tabs are disabled here, so neither mode can be tapped until the smart-review
            // switch is turned off and its listener restyles the current tab.
            modeChangeLayout.setBackgroundResource(R.drawable.bg_corners_3_c01_stroke_c04_1);
            oneKeyText.setBackgroundResource(R.drawable.bg_left_corners_3_c04);
            oneKeyText.setTextColor(ContextCompat.getColor(getContext(), R.color.c01));
            oneKeyText.setEnabled(false);
            quickScoreText.setBackground(null);
            quickScoreText.setTextColor(ContextCompat.getColor(getContext(), R.color.c05));
            quickScoreText.setEnabled(false);
        }else {
            // Normal state: the one-key tab is highlighted and both tabs accept taps.
            modeChangeLayout.setBackgroundResource(R.drawable.bg_corners_3_c01_stroke_b24_1);
            oneKeyText.setTextColor(getResources().getColor(R.color.c01));
            oneKeyText.setBackgroundResource(R.drawable.bg_left_corners_3_b24);
            oneKeyText.setEnabled(true);
            quickScoreText.setTextColor(getResources().getColor(R.color.b24));
            quickScoreText.setBackground(null);
            quickScoreText.setEnabled(true);
        }
    }

    /**
     * 快捷得分模式被选择时的样式
     */
    private void updateQuickScoreTabStyle(){
        // The quick tab gets the right-hand highlight and the one-key tab is cleared, with both
        // left enabled.
        modeChangeLayout.setBackgroundResource(R.drawable.bg_corners_3_c01_stroke_b24_1);
        quickScoreText.setTextColor(getResources().getColor(R.color.c01));
        quickScoreText.setBackgroundResource(R.drawable.bg_right_corners_3_b24);
        quickScoreText.setEnabled(true);
        oneKeyText.setTextColor(getResources().getColor(R.color.b24));
        oneKeyText.setBackground(null);
        oneKeyText.setEnabled(true);
    }

    /**
     * Must run before any init method, because subjectId, blockId and aiType key every YueJuanSp
     * lookup. Missing extras become 0 or null, and a null pointInfo is turned into an empty key
     * further on.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        subjectId = intent.getLongExtra(KEY_SUBJECT_ID, 0);
        blockId = intent.getLongExtra(KEY_BLOCK_ID, 0);
        pointInfo = (BlockInfoPoint) intent.getSerializableExtra(KEY_POINT_INFO);
        pointSize = intent.getIntExtra(KEY_POINT_SIZE, 0);
        pointMaxScore = intent.getFloatExtra(KEY_POINT_MAX_SCORE, 0);
        aiType = intent.getStringExtra("key_ai_type");
    }

    /**
     * 初始化当前模式
     */
    private void initCurrentMode() {
        //根据页面传递进来的值，判断哪种模式
        if (pointSize == 1) {
            // With exactly one scoring point, the mode is cached under that point's key. With 0 or
            // several points it is cached at block level with an empty key, e.g. pointSize 3 uses
            // "".
            currentMode = YueJuanSp.getScoreMode(subjectId, blockId, pointInfo != null ? pointInfo.getKey() : "");
        } else {
            currentMode = YueJuanSp.getScoreMode(subjectId, blockId, "");
        }
        //如果没有缓存过模式，默认一键给分
        if (currentMode == -1) {
            currentMode = MODE_ONE_KEY;
        }
        //根据模式设置模式模块的样式
        if (currentMode == MODE_QUICK_SCORE) {
            updateQuickScoreTabStyle();
        } else if (currentMode == MODE_ONE_KEY) {
            updateOneKeyTabStyle();
        }
        showModeFragment();
    }

    private void initGuideViews() {
        guideViewPager = findViewById(R.id.guide_view_pager);
        guideAdapter = new GuideViewPagerAdapter(this);
        // Pager items report page advances and dismissal; dismissing only hides the pager.
        guideAdapter.setOnPagerItemClickListener(new GuideViewPagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onNextPage(int currentPosition) {
                guideViewPager.setCurrentItem(currentPosition);
            }

            @Override
            public void dismiss() {
                guideViewPager.setVisibility(View.GONE);
            }
        });
        guideViewPager.setAdapter(guideAdapter);
        // Shows the three-image one-key guide if it has not been seen, choosing landscape or
        // portrait artwork. Index 0 makes showGuideIfNeeded mark this guide as seen.
        showGuideIfNeeded(!CommonSp.isOneKeyScoreSettingGuide(), CommonSp.isYueJuanLandscape() ? new int[]{R.drawable.bootpage_img_ydya,
                R.drawable.bootpage_img_ydyb, R.drawable.bootpage_img_ydyc} : new int[]{R.drawable.sbbootpage_img_ydya,
                R.drawable.sbbootpage_img_ydyb, R.drawable.sbbootpage_img_ydyc}, 0);
    }

    private void initTitleBar() {
        YxTitleBar title = findViewById(R.id.title);
        title.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back button still returns RESULT_OK, carrying RESULT_BACK so the caller
                // knows nothing was saved.
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_CODE, RESULT_BACK);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                // Finishes without setting a result, so the caller gets the default cancelled
                // result.
                finish();
            }
        });
    }

    private void initViews() {

        // Must run before the switch lookups, because onClick can later call showGuideIfNeeded,
        // which needs guideAdapter set here.
        initTitleBar();
        initGuideViews();

        showAvgScoreSwitch = findViewById(R.id.show_avg_score_cb);
        smartReviewResultLayout = findViewById(R.id.smart_review_result_rl);
        showSmartReviewResultSwitch = findViewById(R.id.show_smart_review_result_cb);
        smartPointAnswerLayout = findViewById(R.id.smart_point_answer_rl);
        showSmartPointAnswerSwitch = findViewById(R.id.show_smart_point_answer_cb);
        smartPointAnswerText = findViewById(R.id.smart_point_answer_tv);
        autoMarkReviewSwitch = findViewById(R.id.is_auto_mark_review_henji_cb);
        doubleClickYouXiuSwitch = findViewById(R.id.double_click_you_xiu);

        modeChangeLayout = findViewById(R.id.mode_change_ll);
        oneKeyText = findViewById(R.id.one_key_tv);
        quickScoreText = findViewById(R.id.quick_score_tv);
        sureButton = findViewById(R.id.sure_btn);

        /***** 界面监听 *****/

        showAvgScoreSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> showAvgScore = isChecked);
        showSmartPointAnswerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> showSmartPointAnswer = isChecked);
        autoMarkReviewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> autoMarkReview = isChecked);
        // Inverted, e.g. checking the switch stores doubleClickYouXiu as false.
        doubleClickYouXiuSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> doubleClickYouXiu = !isChecked);
        oneKeyText.setOnClickListener(this);
        quickScoreText.setOnClickListener(this);

        sureButton.setOnClickListener(this);
    }

    /**
     * 双击有秀按钮
     */
    private void initDoubleClickSwitch() {
        doubleClickYouXiu = YueJuanSp.isDoubleClickYouXiuEnabled();
        // Stored true shows the switch unchecked, and stored false shows it checked.
        doubleClickYouXiuSwitch.setChecked(!doubleClickYouXiu);
    }

    /**
     * 初始化自动标记批阅痕迹开关
     */
    private void initAutoMarkReviewSwitch() {
        autoMarkReview = YueJuanSp.isAutoMarkReviewHenjiShown(subjectId, blockId);
        autoMarkReviewSwitch.setChecked(autoMarkReview);
    }

    /**
     * 初始化显示平均分开关
     */
    private void initShowAvgScoreSwitch() {
        showAvgScore = YueJuanSp.isBlockAvgScoreShown(subjectId, blockId);
        showAvgScoreSwitch.setChecked(showAvgScore);
    }

    /**
     * 初始化显示智能推荐答案的开关
     */
    private void initShowSmartPointAnswer() {
        //如果不支持智能批阅，隐藏智能推荐答案按钮
        if (!TextUtils.isEmpty(aiType) && !"essay".equals(aiType)) {
            smartPointAnswerLayout.setVisibility(View.VISIBLE);
            showSmartPointAnswer = YueJuanSp.isSmartPointAnswerEnabled(subjectId, blockId);
            showSmartPointAnswerSwitch.setChecked(showSmartPointAnswer);
            // If smart review is off, this unchecks and greys out the recommended-answer switch
            // straight away.
            updateSmartPointAnswerState();
        } else {
            //否则隐藏
            smartPointAnswerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化显示智能批阅结果的开关
     */
    private void initShowSmartReviewResult() {
        //如果不支持智能批阅，隐藏智能批阅结果开关按钮
        if (!TextUtils.isEmpty(aiType)) {
            // The switch and its listener exist only when aiType is set. Otherwise
            // showSmartReviewResult keeps its default of false.
            smartReviewResultLayout.setVisibility(View.VISIBLE);
            showSmartReviewResult = YueJuanSp.isSmartReviewEnabled(subjectId, blockId);
            showSmartReviewResultSwitch.setChecked(showSmartReviewResult);
            // Turning smart review off greys the answer label and restyles the current tab so mode
            // switching is enabled again. Turning it on forces one-key mode, e.g. from quick mode:
            // performClick runs onClick for one_key_tv, which disables both tabs, sets
            // MODE_ONE_KEY and swaps the fragment.
            showSmartReviewResultSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                showSmartReviewResult = isChecked;

                //如果智能批阅结果关闭，则关闭智能推荐答案
                if (!showSmartReviewResult) {
                    smartPointAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.c20));
                    if (currentMode == MODE_ONE_KEY) {
                        updateOneKeyTabStyle();
                    } else if (currentMode == MODE_QUICK_SCORE) {
                        updateQuickScoreTabStyle();
                    }
                } else {
                    smartPointAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.b26));
                    //一键给分
                    oneKeyText.performClick();
                }
                // Keeps the recommended-answer switch in step with the new review state in both
                // branches.
                updateSmartPointAnswerState();
            });
        } else {
            smartReviewResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新智能推荐答案的开启状态或则关闭状态
     */
    private void updateSmartPointAnswerState() {
        // The recommended-answer switch is usable only while smart review is on.
        if (showSmartReviewResult) {
            showSmartPointAnswerSwitch.setEnabled(true);
            showSmartPointAnswerSwitch.showEnabledStyle();
            smartPointAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.b26));
        } else {
            showSmartPointAnswerSwitch.setChecked(false);
            showSmartPointAnswerSwitch.setEnabled(false);
            showSmartPointAnswerSwitch.showDisabledStyle();
            smartPointAnswerText.setTextColor(ContextCompat.getColor(getContext(), R.color.c20));
        }
    }

    /**
     * 显示给分点选择模式的fragment
     */
    private void showModeFragment() {
        // Hides every fragment that exists, then adds the selected one on first use or shows the
        // one already created. Each fragment is therefore built at most once and keeps its state
        // across mode switches.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        if (currentMode == MODE_QUICK_SCORE) {
            if (quickScoreFragment == null) {
                quickScoreFragment = QuickScoreFragment.newInstance(subjectId, blockId,
                        pointInfo == null ? "" : pointInfo.getKey(),
                        pointMaxScore, pointSize);
                ft.add(R.id.fragment_container_ll, quickScoreFragment);
            } else {
                ft.show(quickScoreFragment);
            }
        } else if (currentMode == MODE_ONE_KEY) {
            if (oneKeyScoreFragment == null) {
                // pointInfo is passed through as it is, possibly null, while the quick fragment
                // receives its key or "".
                oneKeyScoreFragment = OneKeyScoreSettingFragment.newInstance(subjectId, blockId, pointInfo);
                ft.add(R.id.fragment_container_ll, oneKeyScoreFragment);
            } else {
                ft.show(oneKeyScoreFragment);
            }
        }
        // Allowing state loss stops the transaction from throwing if it commits after the
        // activity's state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.one_key_tv) {
            // Restyled before the early return, so tapping the active tab still refreshes the
            // enabled or locked state.
            updateOneKeyTabStyle();
            if (currentMode == MODE_ONE_KEY) {
                return;
            }
            currentMode = MODE_ONE_KEY;
            showModeFragment();
        } else if (i == R.id.quick_score_tv) {
            //如果超过18个给分点，不允许快捷得分
            if (pointSize > 18) {
                showToast("给分点超过18个，无法使用快捷打分");
                return;
            }
            // Runs before the early return, so tapping the already active quick tab still shows
            // its two-image guide if unseen. Index 1 marks the quick guide as seen.
            showGuideIfNeeded(!CommonSp.isQuickScoreSettingGuide(), CommonSp.isYueJuanLandscape() ? new int[]{R.drawable.bootpage_img_ydye,
                    R.drawable.bootpage_img_ydyd} : new int[]{R.drawable.sbbootpage_img_ydye,
                    R.drawable.sbbootpage_img_ydyd}, 1);
            if (currentMode == MODE_QUICK_SCORE) {
                return;
            }
            currentMode = MODE_QUICK_SCORE;
            updateQuickScoreTabStyle();
            showModeFragment();
        } else if (i == R.id.sure_btn) {
            // Confirm is handed to the active mode's fragment. If that fragment does not exist,
            // nothing happens.
            if (currentMode == MODE_ONE_KEY) {
                if (oneKeyScoreFragment != null) {
                    //友盟事件
                    EventUtils.reportEvent(this, "yj_dfsz_Byjdf");
                    oneKeyScoreFragment.resetVisibilityFlags();
                }
            } else if (currentMode == MODE_QUICK_SCORE) {
                if (quickScoreFragment != null) {
                    //友盟事件
                    EventUtils.reportEvent(this, "yj_dfsz_Bkjdf");
                    quickScoreFragment.saveSettings();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        int orientation = getIntent().getIntExtra("key_screen_orientation", 0);
        // supportsLandscape is set in super.onCreate, so it must come after that call. Without
        // landscape support the page is forced to portrait and uses the portrait layout.
        setRequestedOrientation(supportsLandscape ? orientation : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(supportsLandscape ? R.layout.activity_setting_point : R.layout.activity_portrait_setting_point);
        // Order matters: extras first, then views, then flags, with the smart-review flag before
        // the answer switch, and the mode last.
        readIntentExtras();
        initViews();
        initShowAvgScoreSwitch();
        initShowSmartReviewResult();
        initShowSmartPointAnswer();
        initAutoMarkReviewSwitch();
        initDoubleClickSwitch();
        initCurrentMode();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Null checks let this run before either fragment has been created.
        if (quickScoreFragment != null) {
            transaction.hide(quickScoreFragment);
        }
        if (oneKeyScoreFragment != null) {
            transaction.hide(oneKeyScoreFragment);
        }
    }

    /**
     * 保存设置并且结束页面
     */
    public void saveAndFinish(ArrayList<String> data, int mode) {
        // Four flags are saved per subject and block, while the double-click flag is saved
        // globally.
        YueJuanSp.saveBlockAvgScoreFlag(subjectId, blockId, showAvgScore);
        YueJuanSp.saveSmartReviewFlag(subjectId, blockId, showSmartReviewResult);
        YueJuanSp.saveSmartPointAnswerFlag(subjectId, blockId, showSmartPointAnswer);
        YueJuanSp.saveAutoMarkReviewHenji(subjectId, blockId, autoMarkReview);
        YueJuanSp.saveDoubleClickYouXiu(doubleClickYouXiu);
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT_CODE, RESULT_SAVE);
        // If pointInfo is null the data extra is empty. A non-empty list is sent as a JSON array,
        // and a null or empty list is sent as the JSON encoding of an empty string.
        if (pointInfo == null) {
            intent.putExtra("key_point_setting_data", "");
        } else if (data != null && data.size() > 0) {
            intent.putExtra("key_point_setting_data", JsonUtils.toJson(data));
        } else {
            intent.putExtra("key_point_setting_data", JsonUtils.toJson(""));
        }
        // The mode comes from the caller's argument, not from currentMode.
        intent.putExtra("key_point_setting_mode", mode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * sp picks which seen flag is set: 0 for one-key, 1 for quick. Any other value marks nothing.
     */
    private void showGuideIfNeeded(boolean needShow, int[] guides, int sp) {
        if (needShow) {
            guideAdapter.setImages(guides);
            guideViewPager.setCurrentItem(0);
            guideViewPager.setVisibility(View.VISIBLE);
            switch (sp) {
                case 0:
                    // The guide is marked as seen as soon as it is displayed, so it appears once
                    // even if the user never pages through it.
                    CommonSp.markOneKeyScoreSettingGuide();
                    break;
                case 1:
                    CommonSp.markQuickScoreSettingGuide();
                    break;
            }
        } else {
            // An already seen guide hides a pager still showing, e.g. the one-key guide left open
            // when the quick tab is tapped.
            if (guideViewPager.getVisibility() == View.VISIBLE) {
                guideViewPager.setVisibility(View.GONE);
            }
        }
    }

}
