/*
 * Drives the marking of one question block: it reads the subject, block and session flags from the
 * launching intent, asks the presenter for the block's score points, averages and tasks, and shows
 * each paper as a ViewPager page, the last page holding the newest unmarked task when one exists.
 * Scores are entered either per point through a list with a number keyboard and a one-key score
 * column, or in quick-score add/minus mode through two processor inner classes that drive a
 * QuickScoreHelper supplied by the current fragment. Each fragment calls onFragmentTaskLoaded
 * after its task loads; that resets the point lists, quick-score state, review timer and AI
 * panels. Submit paths total the active list and hand it to the fragment. Settings come back
 * through onActivityResult, and some changes restart the screen with the current state carried in
 * the intent.
 */
package com.allalix.yj.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.common.umeng.EventUtils;
import com.allalix.common.view.CustomInterceptLinearLayout;
import com.allalix.common.view.YxAlertDialog;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockAverageScore;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoScan;
import com.allalix.hfs.repositories.yuejuan.entities.BlockScorePointList;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.request.MonitorEssayAiReq;
import com.allalix.hfs.repositories.yuejuan.request.Pos;
import com.allalix.hfs.repositories.yuejuan.request.RotateImgReq;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ListUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.adapter.BlockPointQuickScoreAdapter;
import com.allalix.yj.adapter.BlockPointScoreAdapter;
import com.allalix.yj.adapter.GuideViewPagerAdapter;
import com.allalix.yj.adapter.TaskPagerAdapter;
import com.allalix.yj.adapter.YueJuanOneKeyPointAdapter;
import com.allalix.yj.adapter.YueJuanQuickScoreStepAdapter;
import com.allalix.yj.adapter.ZoomOutPageTransformer;
import com.allalix.yj.enu.OperationMode;
import com.allalix.yj.fragment.HistorySearchFragment;
import com.allalix.yj.fragment.YueJuanFragment;
import com.allalix.yj.homepage.landscape.LandscapeSettingActivity;
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity;
import com.allalix.yj.homepage.portrait.PortraitSettingActivity;
import com.allalix.yj.homepage.portrait.PortraitYueJuanActivity;
import com.allalix.yj.mvp.contract.YueJuanContract;
import com.allalix.yj.mvp.presenter.YueJuanPresenter;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.MultiQuickScoreViewLocationManager;
import com.allalix.yj.operation.QuickScore;
import com.allalix.yj.operation.fillblank.SmartFillBlankProcessor;
import com.allalix.yj.operation.help.QuickScoreHelper;
import com.allalix.yj.task.HistoryTaskDataSource;
import com.allalix.yj.task.NewTaskDataSource;
import com.allalix.yj.utils.ScorePointUtils;
import com.allalix.yj.utils.YueJuanErrorHandler;
import com.allalix.yj.view.NoticeDialog;
import com.allalix.yj.view.OperationBarView;
import com.allalix.yj.view.QuickScoreModeView;
import com.allalix.yj.view.ScoreDragTextView;
import com.allalix.yj.view.ScoreNumberBoardView;
import com.allalix.yj.view.SmartReviewView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

/**
 * Implements the listeners for the history panel, presenter view, score keyboard, one-key list,
 * point titles, operation bar, quick-score mode switch and step list, and handles touch itself for
 * the draggable floating controls.
 */
public class YueJuanActivity extends YueJuanBaseActivity implements HistorySearchFragment.OnHistoryItemClickListener,
        YueJuanContract.YueJuanView, View.OnClickListener, BlockPointScoreAdapter.OnEditTextHasFocusListener,
        ScoreNumberBoardView.OnNumberClickListener, YueJuanOneKeyPointAdapter.OnPointItemClickListener,
        BlockPointScoreAdapter.OnTitleClickListener, OperationBarView.OnItemCheckedListener,
        QuickScoreModeView.OnModeSwitchListener, YueJuanQuickScoreStepAdapter.OnItemClickListener,
        View.OnTouchListener {

    private static final String TAG = "YueJuanActivity";
    /**
     * Intent extra keys shared with the settings and restart paths; restartActivity writes most of
     * them and readIntentExtras reads them back, so renaming one side breaks the round trip.
     */
    public static final String KEY_ITEM = "key_item";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_IS_NO_FINAL = "key_is_no_final";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_BLOCK_ID = "key_block_id";
    public static final String KEY_SIZE = "key_size";
    public static final String KEY_BLOCK_VERSION = "key_block_version";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    public static final String HAS_CHANGE_ROTATE = "has_change_rotate";
    public static final String HAS_CHANGE_REVIEW_TIME_SHOW = "has_change_review_time_show";
    public static final String KEY_SWITCH = "key_switch";
    public static final String KEY_IS_HISTORY = "key_is_history";
    /**
     * Holds a 1-based page number; switchToHistoryIfNeeded subtracts one to get the pager
     * position.
     */
    public static final String KEY_HISTORY_INDEX = "key_history_index";
    public static final String KEY_SCREEN_ORIENTATION = "key_screen_orientation";
    public static final String KEY_IS_CHANGE_ROTATE_AND_SIGN = "key_is_change_rotate_and_sign";
    public static final String KEY_IS_EXCELLENT = "key_is_excellent";
    public static final String KEY_EXAM_SUBJECT_BLOCK_NAME = "key_exam_subject_block_name";
    public static final String KEY_IS_NEED_SHOW_TEST_MARK_NOTICE = "key_is_need_show_test_mark_notice";
    public static final String KEY_IS_BACK_REVIEW = "key_is_back_review";
    public static final String KEY_BACK_REVIEW_POSITION = "key_back_review_position";
    public static final String KEY_AI_TYPE = "key_ai_type";
    public static final String KEY_SHOW_SCORE_NOTICE_SETTING = "key_show_score_notice_setting";

    /**
     * Request code for the settings screen; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_SETTING = 1001;
    /**
     * Values of changeRotateAndSignType, carried through a restart; applyPendingChange acts on
     * them for the first loaded fragment and then resets the field to CHANGE_TYPE_NONE.
     */
    public static final int CHANGE_TYPE_ROTATE = 1002;
    public static final int CHANGE_TYPE_SIGN = 1003;
    public static final int CHANGE_TYPE_NONE = 1004;
    public static final int CHANGE_TYPE_HISTORY = 1005;

    private long subjectId; //科目id
    private long blockId;
    /**
     * Null or empty until loadTasks or the back-review branch of showBlockScorePoints substitutes
     * "normal".
     */
    private String taskType; //类型
    /**
     * When set, each block scan refreshes availableCount, the scan is reloaded with every new
     * task, and one reported load error suppresses the next no-task toast.
     */
    private boolean isNoFinal;
    /**
     * Set by showYueJuanError and cleared by showYueJuanEmpty when it swallows the no-task toast.
     */
    private boolean hasLoadError;
    private int blockVersion; //题块版本
    private int totalSize; //总的试卷数量
    /**
     * Filled from the scan progress when isNoFinal is set; otherwise it keeps its initial 0.
     */
    private int availableCount;
    /**
     * Formatted text handed to fragments through the getters; stays "0" until
     * showBlockAverageScore receives data.
     */
    private String blockAvgScoreText = "0";  //题块平均分
    private String teacherAvgScoreText = "0"; //老师平均分
    private String examSubjectBlockName;
    /**
     * Closing the notice clears this, and restartActivity forwards it so a restarted screen keeps
     * the notice closed.
     */
    private boolean needShowTestMarkNotice;
    /**
     * Task of the most recently loaded fragment, set in onFragmentTaskLoaded; deviation lookups,
     * the AI panels, the AI entry in the one-key list and image rotation all read it.
     */
    private YueJuanTask currentTask;

    private LinearLayout historyContainer;  //历史试卷容器
    private ScoreDragTextView scoreDragView;
    private TextView commitTv;    //"提交"
    protected RecyclerView blockPointRecycler; //大题分数详情列表
    protected BlockPointScoreAdapter blockPointAdapter;  //题块列表
    protected BlockPointQuickScoreAdapter quickPointAdapter; //一键打分题块列表
    /**
     * Field of the point row that last gained focus; null when no row is being typed into.
     * Keyboard input, delete and confirm act only through it.
     */
    private EditText pointEditText;
    protected LinearLayoutManager pointLayoutManager;
    private ScoreNumberBoardView scoreNumberBoard;  //底部分数键盘
    private boolean replaceOnNextInput; //获得焦点后的第一次输入替换原有分数
    /**
     * Selected row in the point list. fillAdapterPoints sets it to -1, and readers such as
     * getCurrentPointInfo and onPointItemClick turn -1 into 0 before indexing.
     */
    private int currentPointIndex;
    private LinearLayout settingLayout;  //设置布局
    private RecyclerView oneKeyRecycler; //一键打分列表
    private View rightPlaceholder; //右侧占位
    protected ImageView bottomRightIv;
    private YueJuanOneKeyPointAdapter oneKeyAdapter;  //一键打分适配器
    private YueJuanQuickScoreStepAdapter quickStepAdapter; //一键打分步进条适配器
    private HistorySearchFragment historySearchFragment;  //历史试卷Fragment
    /**
     * Runs delayed scrolls and refreshes on the main thread; onDestroy removes every pending
     * callback so none runs after the activity is gone.
     */
    private Handler uiHandler = new Handler();  //用于延时操作
    private YueJuanContract.YueJuanBasePresenter presenter;
    private ViewPager pageViewPager;    //判卷卷面界面
    private TaskPagerAdapter taskPagerAdapter;  //判卷Pager适配器
    private ImageView leftIv; //翻页箭头
    private ImageView rightIv;
    private CustomInterceptLinearLayout allLinearLayout;   //"全对","全错"
    private FrameLayout allRightFrame;   //"全对"
    private FrameLayout allWrongFrame;  //"全错"
    private ImageView bottomBarIv;
    private ImageView rotateIv;
    private LinearLayout bottomBarLayout; //底部操作栏布局
    private OperationBarView operationBarView;
    private QuickScoreModeView quickScoreModeView; //一键打分加减分切换ui
    /**
     * Null until showBlockScorePoints; its size picks single or multi quick scoring and bounds
     * every list restored into the adapters.
     */
    private List<BlockInfoPoint> standardPoints; //得分点模板
    /**
     * Points the current fragment reported on load, used to rebuild the quick list when quick mode
     * is switched on.
     */
    private List<BlockInfoPoint> savedPoints;
    /**
     * AI fill-blank entries merged with local scores; rebuilt from the current task each time
     * smart review is dispatched for a fill-blank type.
     */
    private List<YueJuanTask.FillBlankPoint> fillBlankPoints;
    /**
     * Recomputed by every createTemplatePoints call as the sum of the standard full scores;
     * block-level marks compare the active total against it.
     */
    private float totalPointScore = 0.0F; //当前大题满分总计
    private boolean isBottomBarShown = false;
    private Animation showAnimation;
    private Animation dismissAnimation;
    /**
     * 1-based: onPageSelected stores pager position + 1, and previousPage/nextPage adjust it
     * before moving the pager.
     */
    private int currentPage = 1; //当前界面是第几份卷
    /**
     * Number of history papers; the pager holds blockSize pages when no new task exists and
     * blockSize + 1 when one does.
     */
    private int blockSize;
    private YueJuanErrorHandler errorHandler;   //错误工具类
    /**
     * When true, arriving on the newest page from the one before shows a switched-to-latest toast;
     * onPageSelected sets it back to true after that arrival.
     */
    private boolean isAutoJump = true;   //是否应该自动跳到最新的评阅卷
    /**
     * True after the presenter reported no new task, so the pager has only history pages; it
     * changes the page-offset maths and which end-of-list toast nextPage shows.
     */
    private boolean onLastPage;
    /**
     * Whether the page arrows come back when the history panel closes.
     */
    private boolean navArrowsEnabled;
    private float scoreScale = 1.0F; //分数比例
    /**
     * Quick-score add and minus flags; quick mode means either is true, and each assignment in
     * this class sets both so they are not true together.
     */
    private boolean addMode;
    private boolean minusMode;
    private ViewPager guideViewPager;
    private GuideViewPagerAdapter guideAdapter;
    /**
     * While this is not NONE the pager stays on the requested page instead of jumping to the
     * newest one, and applyPendingChange applies it once.
     */
    private int changeRotateAndSignType = CHANGE_TYPE_NONE; //记录换图换章类型
    private boolean hasChangeRotate = false;  //是否旋转过图片
    private String markHardType;
    private String markHardContent;
    private boolean isExcellent;
    /**
     * Set by refresh; showBlockAverageScore or showYueJuanSaved clears it, the latter after a
     * failure toast.
     */
    private boolean isRefreshing; //刷新标记
    /**
     * Set after a settings change so the next loaded fragment also redraws.
     */
    private boolean needRefreshFragment;
    /**
     * Set when a refreshed average reached the visible fragment, so the next loaded fragment
     * refreshes its average once as well.
     */
    private boolean isAverageUpdated;
    /**
     * Status handed to the history panel each time showHistoryPanel opens it.
     */
    private int historyStatusCode = 0;
    private String historyStatusMessage;
    private boolean isBackReview = false;//是否是回评任务
    private int backReviewPosition = 1;//回评提交后定位的位置
    /**
     * Reported back through finish, and only for back-review sessions.
     */
    private boolean hasChangedHistory = false;
    /**
     * Selects the smart review path: "essay" and "multiQueType" use the AI score panel, the
     * fill-blank kinds use the blank overlay, and anything else hides both.
     */
    private String aiType = "";
    private boolean showScoreNotice = false;//是否显示提交分数提示

    private LinearLayout smartReviewLayout;
    private LinearLayout smartReviewTitleLayout;
    private TextView smartReviewDescTv;
    private TextView smartReviewScoreTv;
    private ImageView spreadIv;
    private TextView smartNoticeTv;
    private boolean isSmartNoticeShown = false; //智能评阅提示是否已显示过
    private SmartReviewView smartReviewView;
    private LinearLayout smartBlankTitleLayout;
    private TextView smartBlankScoreTv;
    private TextView reviewTimeTv;

    /**
     * Runs a one-second tick that counts reviewSeconds and recolours reviewTimeTv; created once
     * and cancelled in onDestroy.
     */
    private Timer reviewTimer;
    private long reviewStartTime;   //本份试卷判卷开始时间 单位毫秒
    private int reviewSeconds = 0;//本次阅卷用时秒数
    private long minReviewTime = 0L;     //当前阅卷任务中最短阅卷时间，单位秒
    private TimerTask reviewTimerTask;
    /**
     * Copied from the block scan and exposed through isBlockHidden.
     */
    private boolean blockHidden = false;
    protected boolean isPointLevel = false; //true是得分点级别，false是试卷级别
    /**
     * True only while the shown AI result carries a usable score; a one-key tap of type 0 then
     * counts as accepting the AI score.
     */
    private boolean isAiScoreAvailable = false;
    /**
     * Counters sent in getMonitorEssayAiReq; each is set to 1 rather than incremented, and
     * resetAiCounts zeroes both.
     */
    private int aiSubmitCount = 0;
    private int smartReviewClickCount = 0;
    /**
     * The first new task triggers the block scan; later tasks reload it only in isNoFinal mode,
     * where showBlockInfoScan then stops after refreshing the count.
     */
    private boolean hasInitialLoad = false;
    private boolean isGridLayout = false; //true 是多行多列布局
    /**
     * Recomputed from the screen height by calculateOneKeyColumns in landscape and used as the
     * span count of the horizontal grid.
     */
    private int gridColumns = 5; //左侧一键打分每行个数
    /**
     * Stays 0 until the bottom-right toggle is first used, and updateOneKeyLayout leaves the
     * layout alone while it is 0.
     */
    private float pointItemWidthDp = 0.0F;
    private RotateImageDialogFragment rotateImageDialog;
    private QuickScoreProcessor quickScoreProcessor;
    protected SmartFillBlankProcessor fillBlankProcessor; //填空题处理器
    private BlockScorePointList.BlockInfo blockInfo;//题块详细信息
    /**
     * Raw touch coordinates shared by every draggable view in onTouch: down* keep the press point
     * and last* the previous move, so a gesture ending within 5 px of its start counts as a tap.
     */
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;

    /**
     * Sums the point values of whichever list is active (quick or detail); a null or empty list
     * gives 0. Example: values 2.5 and 3 give 5.5.
     */
    private float getTotalPoint() {
        List<BlockInfoPoint> list = getCurrentPoints();
        float total = 0.0F;
        if (list != null && list.size() > 0) {
            for (BlockInfoPoint point : list) {
                total += point.getPoint();
            }
        }
        return total;
    }

    /**
     * Does nothing for a null or empty list or when no fragment is shown. Otherwise the total is
     * computed inside the callback given to the fragment's checkSubmit, so it reflects the list at
     * the moment the callback runs, and showScoreAndSubmit receives it.
     */
    private void submitBlockPoints(List<BlockInfoPoint> pointList) {
        if (getCurrentFragment() != null && pointList != null && !pointList.isEmpty()) {
            getCurrentFragment().checkSubmit(() -> {
                float totalScore = 0.0F;
                for (int i = 0; i < pointList.size(); i++) {
                    totalScore += pointList.get(i).getPoint();
                }
                showScoreAndSubmit(totalScore, pointList);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Rows needed for the one-key entries at gridColumns per line, rounded up and capped at 3.
     * Example: 12 entries with 5 columns give 2 plus 1 for the remainder, so 3; 20 entries give 4,
     * capped to 3.
     */
    private int getGridRowCount() {
        int size = oneKeyAdapter.getData().size();
        int columns = this.gridColumns;
        int rows = size / columns;
        if (size % columns > 0) {
            rows++;
        }
        return rows <= 3 ? rows : 3;
    }

    /**
     * Copies the change-score flag and value from the current list onto each AI fill-blank entry
     * with the same key, mutating and returning the given list. Returns null when the list or the
     * template is empty; entries without a matching key keep their own values.
     */
    private List<YueJuanTask.FillBlankPoint> syncFillBlankPointsFromCurrent(List<YueJuanTask.FillBlankPoint> list) {
        List<BlockInfoPoint> currentPoints = getCurrentPoints();
        if (list != null && !list.isEmpty()) {
            List<BlockInfoPoint> standard = this.standardPoints;
            if (standard != null && !standard.isEmpty()) {
                for (YueJuanTask.FillBlankPoint point : list) {
                    String key = point.getKey();
                    if (currentPoints != null && !currentPoints.isEmpty()) {
                        for (BlockInfoPoint localPoint : currentPoints) {
                            if (key.equals(localPoint.getKey())) {
                                point.setChangeScore(localPoint.isChangePoint());
                                point.setPoint(localPoint.getPoint());
                                break;
                            }
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Offset handed to the history panel, derived from the 1-based currentPage and blockSize; 0
     * without a fragment or for a new task. Example with blockSize 10 and currentPage 3: back
     * review gives 2, the history-only last-page case gives 7, and otherwise 8. A currentPage
     * beyond blockSize gives 0.
     */
    private int getHistoryPageOffset() {
        if (getCurrentFragment() == null) {
            return 0;
        }
        if (isHistoryTask()) {
            if (isBackReview) {
                return this.currentPage - 1;
            }
            if (onLastPage) {
                int index = this.currentPage;
                int size = this.blockSize;
                if (index <= size) {
                    return size - index;
                }
                return 0;
            }
            int index = this.currentPage;
            int size = this.blockSize;
            if (index <= size) {
                return size - index + 1;
            }
        }
        return 0;
    }

    /**
     * Reads the launch state; the keys match what restartActivity writes, so a restarted screen
     * resumes with the same block, counts and pending change. Missing extras fall back to 0,
     * false, NONE or null, except needShowTestMarkNotice, which defaults to true.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        taskType = intent.getStringExtra(KEY_TYPE);
        isNoFinal = intent.getBooleanExtra(KEY_IS_NO_FINAL, false);
        subjectId = intent.getLongExtra(KEY_SUBJECT_ID, 0L);
        blockId = intent.getLongExtra(KEY_BLOCK_ID, 0L);
        blockSize = intent.getIntExtra(KEY_SIZE, 0);
        totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        blockVersion = intent.getIntExtra(KEY_BLOCK_VERSION, 0);
        changeRotateAndSignType = intent.getIntExtra(KEY_IS_CHANGE_ROTATE_AND_SIGN, CHANGE_TYPE_NONE);
        markHardType = intent.getStringExtra("key_mark_hard_type");
        markHardContent = intent.getStringExtra("key_mark_hard_content");
        isExcellent = intent.getBooleanExtra(KEY_IS_EXCELLENT, false);
        examSubjectBlockName = intent.getStringExtra(KEY_EXAM_SUBJECT_BLOCK_NAME);
        needShowTestMarkNotice = intent.getBooleanExtra(KEY_IS_NEED_SHOW_TEST_MARK_NOTICE, true);
        isBackReview = intent.getBooleanExtra(KEY_IS_BACK_REVIEW, false);
        backReviewPosition = intent.getIntExtra(KEY_BACK_REVIEW_POSITION, 0);
        aiType = intent.getStringExtra(KEY_AI_TYPE);
        showScoreNotice = intent.getBooleanExtra("setting_score_notice", false);
    }

    /**
     * Loads a history paper into the quick-score helper: template points with their change flags,
     * the current signed step, then one score per given point in order. The given list must line
     * up with the template by index.
     */
    private void applyQuickScores(List<BlockInfoPoint> points) {
        quickScoreProcessor.setPoints(createTemplatePoints());
        quickScoreProcessor.setStep(getStepScore());
        List<Float> scores = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            scores.add(Float.valueOf(points.get(i).getPoint()));
        }
        quickScoreProcessor.setScores(scores);
    }

    /**
     * Applies AI fill-blank results to the current list: each point whose key matches an entry
     * carrying the change-score flag becomes scored, with its full score when the entry counts as
     * correct and 0 otherwise. For "mathBlank" the entry's flag counts as correct; for any type a
     * non-empty correct answer does. Every point's mark is then redrawn.
     */
    private List<BlockInfoPoint> applyAiScoresToPoints() {
        List<BlockInfoPoint> currentPoints = getCurrentPoints();
        for (BlockInfoPoint point : currentPoints) {
            String pointKey = point.getKey();
            for (YueJuanTask.FillBlankPoint fillBlankPoint : fillBlankPoints) {
                if (fillBlankPoint.getKey().equals(pointKey) && fillBlankPoint.isChangeScore()) {
                    YueJuanTask.FillBlankPoint.AIResult result = fillBlankPoint.getAI();
                    float score = 0.0F;
                    if (result != null) {
                        String type = aiType;
                        if ((type != null && type.equals("mathBlank") && fillBlankPoint.isFlag())
                                || !TextUtils.isEmpty(result.getCorrectAnswer(fillBlankPoint.getResult()))) {
                            score = point.getScore();
                        }
                        point.setPoint(score);
                    } else {
                        point.setPoint(0.0F);
                    }
                    point.setPointed(true);
                }
            }
            updatePointMark(point);
        }
        return currentPoints;
    }

    /**
     * Largest full score among the standard points, 0 when there are none; passed to the settings
     * screen.
     */
    private float getMaxPointScore() {
        List<BlockInfoPoint> standard = this.standardPoints;
        float maxScore = 0.0F;
        if (standard != null && standard.size() > 0) {
            for (BlockInfoPoint point : this.standardPoints) {
                float tempScore = point.getScore();
                if (tempScore > maxScore) {
                    maxScore = tempScore;
                }
            }
        }
        return maxScore;
    }

    /**
     * Turns off every smart panel and the AI-score flag; used when smart review is off, in quick
     * mode, or for an AI type with no panel.
     */
    private void hideSmartBlankViews() {
        isAiScoreAvailable = false;
        SmartFillBlankProcessor processor = this.fillBlankProcessor;
        if (processor != null) {
            processor.hideBlanks();
        }
        smartBlankTitleLayout.setVisibility(View.GONE);
        smartReviewLayout.setVisibility(View.GONE);
        smartReviewView.setVisibility(View.GONE);
    }

    /**
     * Creates the presenter and starts the two independent loads; tasks are requested only after
     * showBlockScorePoints delivers the template, so the point lists exist before a page asks for
     * them.
     */
    private void initPresenter() {
        presenter = new YueJuanPresenter(this);
        presenter.loadBlockScorePoints(subjectId, blockId);
        presenter.loadAverageScore(subjectId, blockId, taskType);
    }

    /**
     * Landscape layouts only: the placeholder and the grid toggle stay null in portrait, which is
     * why bottomRightIv is null-checked wherever it is used.
     */
    private void initBottomBarRight() {
        if (CommonSp.isYueJuanLandscape()) {
            rightPlaceholder = findViewById(R.id.placeholder_right);
            bottomRightIv = (ImageView) findViewById(R.id.bottom_bar_right_iv);
            bottomRightIv.setOnClickListener(this);
        }
    }

    /**
     * Shows the four-image first-run guide in landscape when it has not been shown; portrait
     * passes an empty image set. Page taps move the pager and the dismiss callback hides it.
     */
    private void initGuideViewPager() {
        guideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        guideAdapter = new GuideViewPagerAdapter(this);
        guideAdapter.setOnPagerItemClickListener(new GuideViewPagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onNextPage(int pos) {
                YueJuanActivity.this.guideViewPager.setCurrentItem(pos);
            }

            @Override
            public void dismiss() {
                YueJuanActivity.this.guideViewPager.setVisibility(View.GONE);
            }
        });
        guideViewPager.setAdapter(guideAdapter);
        showBootGuide(!CommonSp.isHadShowYueJuanGuide(),
                CommonSp.isYueJuanLandscape()
                        ? new int[]{R.drawable.bootpage_img_ydy1, R.drawable.bootpage_img_ydy2,
                        R.drawable.bootpage_img_ydy3, R.drawable.bootpage_img_ydy4} : new int[0],
                0);
    }

    /**
     * Creates the history fragment once and adds it to its container with a commit that tolerates
     * state loss; showHistoryPanel calls this again if the field is null.
     */
    private void initHistoryFragment() {
        historyContainer = (LinearLayout) findViewById(R.id.history_fragment_container_ll);
        if (historySearchFragment == null) {
            historySearchFragment = HistorySearchFragment.newInstance(blockId, subjectId, taskType, blockSize, isBackReview);
            historySearchFragment.setOnHistoryItemClickListener(this);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.history_fragment_container_ll, historySearchFragment).commitAllowingStateLoss();
    }

    /**
     * Wires the operation bar, the toggle that slides it in and out, and the rotate button, which
     * stays hidden until a block scan reports reviewMode 4.
     */
    private void initBottomBar() {
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar_ll);
        operationBarView = (OperationBarView) findViewById(R.id.operation_bar_view);
        operationBarView.setOnItemCheckedListener(this);
        bottomBarIv = (ImageView) findViewById(R.id.bottom_bar_iv);
        rotateIv = (ImageView) findViewById(R.id.icRotate);
        rotateIv.setVisibility(View.GONE);
        rotateIv.setOnClickListener(view -> {
            YueJuanTask task = currentTask;
            // Rotation needs a task with a comma-separated block image string and a non-empty
            // position list; otherwise the tap does nothing.
            if (task != null && !TextUtils.isEmpty(task.getBlockImg()) && !ListUtils.isEmpty(currentTask.getPos())) {
                String blockImg = currentTask.getBlockImg();
                ArrayList<String> images = new ArrayList<>();
                String[] parts = blockImg.split(",");
                for (int i = 0; i < parts.length; i++) {
                    images.add(parts[i]);
                }
                // Images and positions are paired by count, so a mismatch skips the dialog.
                if (images.size() != currentTask.getPos().size()) {
                    return;
                }
                rotateImageDialog = RotateImageDialogFragment.newInstance(images);
                rotateImageDialog.setCallback(degreeMap -> {
                    YueJuanTask rotateTask = currentTask;
                    if (rotateTask != null && !ListUtils.isEmpty(rotateTask.getPos()) && degreeMap != null) {
                        RotateImgReq req = new RotateImgReq();
                        req.setStuPaperImg(currentTask.getStuPaperImg());
                        List<YueJuanTask.Position> positions = currentTask.getPos();
                        // The request is filled only when at least one image got a non-zero angle;
                        // with none, its position list stays empty and nothing is sent.
                        boolean hasRotated = false;
                        for (Integer degree : degreeMap.values()) {
                            if (degree != null && degree.intValue() != 0) {
                                hasRotated = true;
                                break;
                            }
                        }
                        if (hasRotated) {
                            // One Pos per task position, with a null file turned into "". Any
                            // dialog key containing that file name sets its degree, negated.
                            // Example: a returned 90 is sent as -90.
                            for (int i = 0; i < positions.size(); i++) {
                                Pos pos = new Pos();
                                pos.setFile(TextUtils.isEmpty(positions.get(i).getFile()) ? "" : positions.get(i).getFile());
                                req.getPos().add(pos);
                                for (String file : degreeMap.keySet()) {
                                    if (file.contains(pos.getFile())) {
                                        pos.setDegree(degreeMap.get(file).intValue() * -1);
                                    }
                                }
                            }
                        }
                        if (!ListUtils.isEmpty(req.getPos())) {
                            // On result code 0 the task's cached image files are deleted and the
                            // visible fragment reloads; an exception during that closes the
                            // activity.
                            presenter.rotateImage(req, code -> {
                                if (code.intValue() == 0) {
                                    try {
                                        // 旋转成功后删除缓存图片并重新加载
                                        if (currentTask.getImgCacheMap() != null && currentTask.getImgCacheMap().size() > 0) {
                                            for (String path : currentTask.getImgCacheMap().values()) {
                                                File file = new File(path);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                        if (taskPagerAdapter != null && taskPagerAdapter.getPrimaryFragment() != null) {
                                            taskPagerAdapter.getPrimaryFragment().loadData2(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        finish();
                                    }
                                }
                                return Unit.INSTANCE;
                            });
                        }
                    }
                    return Unit.INSTANCE;
                });
                rotateImageDialog.show(getSupportFragmentManager(), RotateImageDialogFragment.class.getSimpleName());
            }
        });
        // Toggles the operation bar; hiding it also resets the bar's selected mode.
        bottomBarIv.setOnClickListener(view -> {
            if (isBottomBarShown) {
                hideBottomBar();
            } else {
                showBottomBar();
            }
        });
    }

    /**
     * The one-key list starts linear; its adapter is swapped between the one-key score adapter and
     * the step adapter depending on quick mode.
     */
    private void initOneKeyList() {
        oneKeyRecycler = (RecyclerView) findViewById(R.id.point_rv);
        oneKeyRecycler.setLayoutManager(new LinearLayoutManager(this));
        oneKeyAdapter = new YueJuanOneKeyPointAdapter(this);
        oneKeyAdapter.setOnPointItemClickListener(this);
        quickStepAdapter = new YueJuanQuickScoreStepAdapter(this);
        quickStepAdapter.setOnItemClickListener(this);
    }

    /**
     * Picks the single or multi processor by template size and lets it restore the saved
     * quick-score mode; the all-right/all-wrong pair shows only for multi-point blocks. Nothing is
     * created while the template is null, and onFragmentTaskLoaded retries.
     */
    private void createQuickScoreProcessor() {
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null) {
            if (standard.size() == 1) {
                allLinearLayout.setVisibility(View.GONE);
                quickScoreProcessor = new SingleQuickScoreProcessor();
                quickScoreProcessor.restoreMode();
            } else {
                allLinearLayout.setVisibility(View.VISIBLE);
                quickScoreProcessor = new MultiQuickScoreProcessor();
                quickScoreProcessor.restoreMode();
            }
        }
    }

    /**
     * Fill-blank display. With AI entries and a processor the blanks are drawn, and for new tasks
     * the AI results are written into the detail list before the total is shown. With no AI
     * entries, history papers show their own total and new tasks an unrecognised label.
     */
    private void showFillBlankScores() {
        List<YueJuanTask.FillBlankPoint> points = this.fillBlankPoints;
        if (points != null && !points.isEmpty()) {
            YueJuanFragment fragment = getCurrentFragment();
            if (fillBlankProcessor != null) {
                showCommitButton();
                fillBlankProcessor.showBlanks();
                fillBlankProcessor.fillBlanks(this.fillBlankPoints, fragment.isHistory(), YueJuanSp.isSmartPointAnswerEnabled(subjectId, blockId));
                if (!isHistoryTask()) {
                    blockPointAdapter.setData(applyAiScoresToPoints());
                }
                updateFillBlankTotal();
                smartBlankTitleLayout.setVisibility(View.VISIBLE);
            } else {
                smartBlankTitleLayout.setVisibility(View.GONE);
            }
        } else {
            showCommitButton();
            if (isHistoryTask()) {
                updateFillBlankTotal();
            } else {
                smartBlankScoreTv.setText("未识别");
            }
            smartBlankTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the AI score panel. For "multiQueType" a non-null result gives a score; otherwise an
     * essay result with exception 0 gives one, and exceptions 1, 2 and anything else pick their
     * manual-scoring messages. isAiScoreAvailable follows whether a score is shown. The first call
     * in this activity also shows a notice that hides itself after 8 seconds if still visible.
     */
    private void showEssayAiResult() {
        if (currentTask != null) {
            smartReviewLayout.setVisibility(View.VISIBLE);
            if ("multiQueType".equals(aiType)) {
                String multiQueTypeAIResult = currentTask.getMultiQueTypeAIResult();
                if (multiQueTypeAIResult != null) {
                    isAiScoreAvailable = true;
                    smartReviewDescTv.setText("智能评阅得分：");
                    smartReviewScoreTv.setText(CommonUtils.formatScore(currentTask.getMultiQueTypeAIScore()));
                    smartReviewScoreTv.setVisibility(View.VISIBLE);
                    smartReviewView.setMultiQueTypeAIResult(multiQueTypeAIResult);
                } else {
                    isAiScoreAvailable = false;
                    smartReviewDescTv.setText("尚未评阅，使用人工打分");
                    smartReviewView.setExceptionView(3);
                    smartReviewScoreTv.setVisibility(View.GONE);
                }
            } else {
                YueJuanTask.EssayAIResult aiResult = currentTask.getEssayAIResult();
                if (aiResult != null) {
                    if (aiResult.getException() == 0) {
                        isAiScoreAvailable = true;
                        smartReviewDescTv.setText("智能评阅得分：");
                        smartReviewScoreTv.setText(CommonUtils.formatScore(currentTask.getEssayAIScore()));
                        smartReviewScoreTv.setVisibility(View.VISIBLE);
                        smartReviewView.setSmartReviewData(aiResult);
                    } else {
                        isAiScoreAvailable = false;
                        smartReviewScoreTv.setVisibility(View.GONE);
                        int exception = aiResult.getException();
                        switch (exception) {
                            case 1:
                                smartReviewDescTv.setText("字迹潦草，使用人工打分");
                                break;
                            case 2:
                                smartReviewDescTv.setText("内容太短，使用人工打分");
                                break;
                            default:
                                smartReviewDescTv.setText("尚未评阅，使用人工打分");
                                break;
                        }
                        smartReviewView.setExceptionView(exception);
                    }
                } else {
                    isAiScoreAvailable = false;
                    smartReviewDescTv.setText("尚未评阅，使用人工打分");
                    smartReviewView.setExceptionView(3);
                    smartReviewScoreTv.setVisibility(View.GONE);
                }
            }
            if (!isSmartNoticeShown) {
                smartNoticeTv.setVisibility(View.VISIBLE);
                isSmartNoticeShown = true;
                smartNoticeTv.postDelayed(() -> {
                    if (smartNoticeTv.getVisibility() == View.VISIBLE) {
                        smartNoticeTv.setVisibility(View.GONE);
                    }
                }, 8000L);
            }
        } else {
            isAiScoreAvailable = false;
            smartReviewLayout.setVisibility(View.GONE);
        }
    }

    private void createFillBlankProcessor() {
        fillBlankProcessor = new SmartFillBlankProcessor();
    }

    /**
     * Routes by aiType; callers reach here only after checking that aiType is not empty.
     */
    private void dispatchSmartReview() {
        switch (aiType) {
            case "essay":
            case "multiQueType":
                showEssayAiResult();
                break;
            case "blank":
            case "mathBlank":
            case "gushici":
            case "generalText":
                showFillBlankScores();
                break;
            default:
                hideSmartBlankViews();
                break;
        }
    }

    /**
     * Binds the AI panel: tapping expands it to full size (34dp title, 24sp score), the close
     * callback collapses it (22dp, 12sp) and shows the spread icon; dragging the title is handled
     * in onTouch.
     */
    private void initSmartReviewViews() {
        smartReviewLayout = (LinearLayout) findViewById(R.id.smartReviewLl);
        smartReviewTitleLayout = (LinearLayout) findViewById(R.id.smartReviewTitleLl);
        smartReviewDescTv = (TextView) findViewById(R.id.smartReviewDescTv);
        smartReviewScoreTv = (TextView) findViewById(R.id.smartReviewScoreTv);
        smartReviewView = (SmartReviewView) findViewById(R.id.smartView);
        spreadIv = (ImageView) findViewById(R.id.spreadIv);
        smartNoticeTv = (TextView) findViewById(R.id.smartNoticeTv);
        smartReviewLayout.setOnTouchListener(this);
        spreadIv.setVisibility(View.GONE);
        smartReviewLayout.setOnClickListener(view -> {
            if (smartReviewView.getVisibility() == View.GONE) {
                smartReviewView.setVisibility(View.VISIBLE);
            }
            smartReviewTitleLayout.getLayoutParams().height = DensityUtil.dp2px(34.0F);
            smartReviewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
            spreadIv.setVisibility(View.GONE);
        });
        smartReviewView.setOnCloseClickListener(() -> {
            smartReviewView.setVisibility(View.GONE);
            smartReviewTitleLayout.getLayoutParams().height = DensityUtil.dp2px(22.0F);
            smartReviewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            spreadIv.setVisibility(View.VISIBLE);
        });
        smartBlankTitleLayout = (LinearLayout) findViewById(R.id.smartBlankTitleLl);
        smartBlankScoreTv = (TextView) findViewById(R.id.smartBlankScoreTv);
        smartBlankTitleLayout.setOnTouchListener(this);
    }

    /**
     * initBlockPointList runs first because showBlockScorePoints and onFragmentTaskLoaded use its
     * adapters, and initGuideViewPager must run before any showBootGuide call, which a quick-score
     * restore can trigger.
     */
    private void initViews() {
        initBlockPointList();
        initOneKeyList();
        initBottomBarRight();
        initHistoryFragment();
        initTaskViewPager();
        initBottomBar();
        initSmartReviewViews();
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.setting_ll).setOnClickListener(this);
        settingLayout = (LinearLayout) findViewById(R.id.setting_ll);
        scoreDragView = (ScoreDragTextView) findViewById(R.id.scoreDragView);
        scoreDragView.setSpPrefix(getClass().getSimpleName());
        scoreNumberBoard = (ScoreNumberBoardView) findViewById(R.id.score_number_view);
        scoreNumberBoard.setOnNumberClickListener(this);
        commitTv = (TextView) findViewById(R.id.commit_tv);
        commitTv.setOnClickListener(this);
        commitTv.setOnTouchListener(this);
        leftIv = (ImageView) findViewById(R.id.left_iv);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        allRightFrame = (FrameLayout) findViewById(R.id.all_right_fl);
        allRightFrame.setOnClickListener(this);
        allRightFrame.setOnTouchListener(this);
        allWrongFrame = (FrameLayout) findViewById(R.id.all_wrong_fl);
        allWrongFrame.setOnClickListener(this);
        allWrongFrame.setOnTouchListener(this);
        allLinearLayout = (CustomInterceptLinearLayout) findViewById(R.id.all_ll);
        allLinearLayout.setOnTouchListener(this);
        quickScoreModeView = (QuickScoreModeView) findViewById(R.id.mode_chosen_view);
        quickScoreModeView.setOnModeSwitchListener(this);
        RelativeLayout testMarkNoticeLayout = (RelativeLayout) findViewById(R.id.testMarkNoticeRl);
        ((ImageView) findViewById(R.id.closeNoticeIv)).setOnClickListener(view -> {
            testMarkNoticeLayout.setVisibility(View.GONE);
            needShowTestMarkNotice = false;
        });
        // A score-notice setting carried in the intent reopens the score view's edit mode.
        if (showScoreNotice) {
            scoreDragView.enterEditMode();
        }
        if (CommonSp.isTestMark() && needShowTestMarkNotice) {
            testMarkNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            testMarkNoticeLayout.setVisibility(View.GONE);
        }
        reviewTimeTv = (TextView) findViewById(R.id.reviewTimeTv);
        reviewTimeTv.setOnTouchListener(this);
        initGuideViewPager();
        // Fill-blank AI types show a one-time explanatory dialog; "blank" uses its own image and
        // flag.
        if (!TextUtils.isEmpty(aiType) && !"essay".equals(aiType) && !"multiQueType".equals(aiType)) {
            showSmartBlankNotice("blank".equals(aiType));
        }
    }

    /**
     * The pager adapter receives the block parameters and builds the task fragments; the page
     * listener keeps currentPage in step with the pager.
     */
    private void initTaskViewPager() {
        pageViewPager = (ViewPager) findViewById(R.id.viewpager);
        taskPagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), this, taskType, subjectId, blockId,
                blockVersion, examSubjectBlockName, isBackReview, isNoFinal);
        pageViewPager.setAdapter(taskPagerAdapter);
        pageViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        pageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // While a new task exists: moving from the second-to-last page to the last shows
                // the latest toast if auto jump is on and re-enables it, and moving back from the
                // last page shows the history toast. Both compare the 1-based currentPage before
                // it is updated; with count 5, currentPage 4 and position 4 is the first case.
                if (!YueJuanActivity.this.onLastPage) {
                    if (YueJuanActivity.this.currentPage == YueJuanActivity.this.taskPagerAdapter.getCount() - 1
                            && position == YueJuanActivity.this.taskPagerAdapter.getCount() - 1) {
                        if (YueJuanActivity.this.isAutoJump) {
                            YueJuanActivity.this.showToast("已切换至最新任务");
                        }
                        YueJuanActivity.this.setAutoJump(true);
                    }
                    if (YueJuanActivity.this.currentPage == YueJuanActivity.this.taskPagerAdapter.getCount()
                            && position == YueJuanActivity.this.taskPagerAdapter.getCount() - 2) {
                        YueJuanActivity.this.showToast("已切换至历史卷");
                    }
                    // A second later the active list is refilled if still empty, so scoring
                    // buttons have points to act on.
                    YueJuanActivity.this.uiHandler.postDelayed(() -> YueJuanActivity.this.ensureCurrentPointsLoaded(), 1000L);
                }
                YueJuanActivity.this.currentPage = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    // 只要有一个小题已打分即返回 true
    private boolean hasAnyPointed() {
        List<BlockInfoPoint> list = getCurrentPoints();
        if (list != null && list.size() > 0) {
            for (BlockInfoPoint point : list) {
                if (point.isPointed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The timer shows only when the block has a minimum review time and its per-block show flag is
     * on; INVISIBLE keeps its layout space.
     */
    private void updateReviewTimeVisibility() {
        if (minReviewTime > 0L && YueJuanSp.getFlag(YueJuanSp.showReviewTimeKey(subjectId, blockId))) {
            reviewTimeTv.setVisibility(View.VISIBLE);
        } else {
            reviewTimeTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both bar animations last 500 ms and are loaded lazily by the first show or hide.
     */
    private void initBottomBarAnimations() {
        dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_operation_bar_dismiss);
        dismissAnimation.setDuration(500L);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_operation_bar_show);
        showAnimation.setDuration(500L);
    }

    /**
     * Asks the visible fragment to toggle its marking state; used after a rotate restart and for
     * settings result 10004.
     */
    private void refreshCurrentTask() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().toggleMarking();
        }
    }

    /**
     * History counterpart of advanceToNextPoint: selects the next row, wrapping to 0 after the
     * last, without skipping scored rows or submitting. The delayed scroll reads currentPointIndex
     * when it runs.
     */
    private void scrollToNextQuickPoint() {
        showCommitButton();
        if (currentPointIndex + 1 < blockPointAdapter.getItemCount()) {
            blockPointAdapter.selectPosition(currentPointIndex + 1);
            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(currentPointIndex + 1), 500L);
        } else {
            blockPointAdapter.selectPosition(0);
            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(0), 500L);
        }
    }

    /**
     * After a one-key score on a new task: if the next row is already scored (and the type is not
     * fill-blank), jumpToFirstUnscored searches onward and submits when all rows are scored;
     * otherwise the next row is selected. After the last row it searches from 0, or for fill-blank
     * types wraps to row 0.
     */
    private void advanceToNextPoint() {
        if (currentPointIndex + 1 < blockPointAdapter.getItemCount()) {
            if (blockPointAdapter.getRawItem(currentPointIndex + 1).isPointed() && !isFillBlankType()) {
                jumpToFirstUnscored(currentPointIndex + 1);
            } else {
                blockPointAdapter.selectPosition(currentPointIndex + 1);
                uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(currentPointIndex + 1), 500L);
            }
        } else if (!isFillBlankType()) {
            jumpToFirstUnscored(0);
        } else {
            blockPointAdapter.selectPosition(0);
            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(0), 500L);
        }
    }

    /**
     * Keyboard confirm for history papers. Empty text clears the row (unscored, 0); a value above
     * the row's full score is refused with a toast and focus stays; otherwise the value is stored.
     * Accepted cases move focus to the next row, wrapping to 0, with no submit. Example: full
     * score 5 and typed 6 only shows the toast.
     */
    private void confirmScoreAndNext() {
        int index = currentPointIndex;
        if (index >= 0 && index < blockPointAdapter.getItemCount()) {
            BlockInfoPoint point = blockPointAdapter.getRawItem(currentPointIndex);
            EditText editText = pointEditText;
            if (editText != null) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    point.setPointed(false);
                    point.setPoint(0.0F);
                    if (currentPointIndex + 1 < blockPointAdapter.getItemCount()) {
                        blockPointAdapter.focusPosition(currentPointIndex + 1);
                        uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(currentPointIndex + 1), 500L);
                    } else {
                        blockPointAdapter.focusPosition(0);
                        uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(0), 500L);
                    }
                } else {
                    float score = Float.valueOf(text);
                    if (score > point.getScore()) {
                        showToast("打分大于最大分值");
                    } else {
                        point.setPointed(true);
                        point.setPoint(score);
                        if (currentPointIndex + 1 < blockPointAdapter.getItemCount()) {
                            blockPointAdapter.focusPosition(currentPointIndex + 1);
                            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(currentPointIndex + 1), 500L);
                        } else {
                            blockPointAdapter.focusPosition(0);
                            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(0), 500L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keyboard confirm for new tasks: the same value rules as confirmScoreAndNext, but the move
     * skips scored rows through jumpToFirstUnscoredWithKeyboard, which submits once every row is
     * scored. Fill-blank types move to the plain next row instead.
     */
    private void confirmScoreAndNextSkip() {
        if (currentPointIndex < blockPointAdapter.getItemCount()) {
            BlockInfoPoint point = blockPointAdapter.getRawItem(currentPointIndex);
            EditText editText = pointEditText;
            if (editText != null) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    point.setPointed(false);
                    point.setPoint(0.0F);
                    if (currentPointIndex + 1 < blockPointAdapter.getItemCount()) {
                        if (blockPointAdapter.getRawItem(currentPointIndex + 1).isPointed() && !isFillBlankType()) {
                            jumpToFirstUnscoredWithKeyboard(currentPointIndex + 1);
                        } else {
                            blockPointAdapter.focusPosition(currentPointIndex + 1);
                            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(currentPointIndex + 1), 500L);
                        }
                    } else if (!isFillBlankType()) {
                        jumpToFirstUnscoredWithKeyboard(0);
                    } else {
                        blockPointAdapter.focusPosition(0);
                        uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(0), 500L);
                    }
                } else {
                    float score = Float.valueOf(text);
                    if (score > point.getScore()) {
                        showToast("打分大于最大分值");
                    } else {
                        point.setPointed(true);
                        point.setPoint(score);
                        if (currentPointIndex + 1 < blockPointAdapter.getItemCount()) {
                            if (blockPointAdapter.getRawItem(currentPointIndex + 1).isPointed() && !isFillBlankType()) {
                                jumpToFirstUnscoredWithKeyboard(currentPointIndex + 1);
                            } else {
                                blockPointAdapter.focusPosition(currentPointIndex + 1);
                                uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(currentPointIndex + 1), 500L);
                            }
                        } else if (!isFillBlankType()) {
                            jumpToFirstUnscoredWithKeyboard(0);
                        } else {
                            blockPointAdapter.focusPosition(0);
                            uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(0), 500L);
                        }
                    }
                }
            }
        }
    }

    /**
     * New tasks only: an empty detail list is rebuilt through resetAdapterPoints before scoring
     * buttons act on it.
     */
    private void ensurePointsLoaded() {
        if (!isHistoryTask()) {
            List<BlockInfoPoint> list = blockPointAdapter.getData();
            if (list == null || list.size() == 0) {
                resetAdapterPoints(blockPointAdapter, null);
            }
        }
    }

    /**
     * Same as ensurePointsLoaded, for the quick-score list.
     */
    private void ensureQuickPointsLoaded() {
        if (!isHistoryTask()) {
            List<BlockInfoPoint> list = quickPointAdapter.getData();
            if (list == null || list.size() == 0) {
                resetAdapterPoints(quickPointAdapter, null);
            }
        }
    }

    /**
     * Landscape only. Recomputes columns, shows the grid toggle only when entries exceed one
     * column, and once pointItemWidthDp is set re-applies the layout: few entries force the linear
     * list while keeping isGridLayout, otherwise grid (with the device item width reset) or
     * linear.
     */
    private void updateOneKeyLayout() {
        if (CommonSp.isYueJuanLandscape()) {
            calculateOneKeyColumns();
            ImageView view = bottomRightIv;
            if (view != null) {
                view.setVisibility(oneKeyAdapter.getData().size() > gridColumns ? View.VISIBLE : View.GONE);
            }
            if (pointItemWidthDp != 0.0F) {
                if (oneKeyAdapter.getData().size() <= gridColumns) {
                    switchToLinearLayout(false);
                    return;
                }
                if (isGridLayout) {
                    if (YjApp.getInstance().isPad()) {
                        pointItemWidthDp = 107.0F;
                    } else {
                        pointItemWidthDp = 63.0F;
                    }
                    switchToGridLayout();
                } else {
                    switchToLinearLayout(true);
                }
            }
        }
    }

    /**
     * Fills whichever list the current mode edits.
     */
    private void ensureCurrentPointsLoaded() {
        if (isQuickScoreMode()) {
            ensureQuickPointsLoaded();
        } else {
            ensurePointsLoaded();
        }
    }

    /**
     * Opens the history panel, passing it the page offset and status only when it was hidden, and
     * hides the page arrows either way.
     */
    private void showHistoryPanel() {
        if (historySearchFragment == null) {
            initHistoryFragment();
        }
        if (historyContainer.getVisibility() != View.VISIBLE) {
            historyContainer.setVisibility(View.VISIBLE);
            historySearchFragment.setParams(subjectId, blockId, taskType, blockSize, getHistoryPageOffset(),
                    historyStatusCode, historyStatusMessage);
        }
        hideNavArrows();
    }

    private void showNavArrows() {
        if (leftIv.getVisibility() != View.VISIBLE) {
            leftIv.setVisibility(View.VISIBLE);
        }
        if (rightIv.getVisibility() != View.VISIBLE) {
            rightIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog handler is built once; confirming closes the activity and cancelling does
     * nothing.
     */
    private void showHistoryErrorDialog() {
        if (errorHandler == null) {
            errorHandler = new YueJuanErrorHandler(this);
            errorHandler.setClickListener(new YueJuanErrorHandler.OnAlertClickListener() {
                @Override
                public void onConfirm(int type) {
                    YueJuanActivity.this.finish();
                }

                @Override
                public void onCancel(int type) {
                }
            });
        }
        errorHandler.showDialog(-1001, "提示", "没有加载到历史任务!");
    }

    /**
     * Starts the slide-in animation before making the bar visible and records the shown state for
     * the toggle.
     */
    private void showBottomBar() {
        bottomBarIv.setImageResource(R.drawable.marking_btn_bjl);
        if (showAnimation == null) {
            initBottomBarAnimations();
        }
        bottomBarLayout.startAnimation(showAnimation);
        bottomBarLayout.setVisibility(View.VISIBLE);
        isBottomBarShown = true;
    }

    /**
     * Creates the timer and a single task on the first call; later calls do nothing, so one tick
     * runs for the life of the activity and this method does not reset reviewSeconds.
     */
    private void startReviewTimer() {
        if (reviewTimer == null) {
            reviewTimer = new Timer();
        }
        if (reviewTimerTask == null) {
            reviewTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Counted on the timer thread; the view update is posted to the UI thread.
                    YueJuanActivity.this.reviewSeconds++;
                    YueJuanActivity.this.runOnUiThread(() -> {
                        // 达到最短阅卷时间后切换为绿色
                        if (YueJuanActivity.this.reviewSeconds > YueJuanActivity.this.minReviewTime) {
                            // The colour switches once the elapsed seconds exceed the block
                            // minimum; with minReviewTime 30, second 31 shows the passing colours.
                            YueJuanActivity.this.reviewTimeTv.setBackgroundResource(R.drawable.bg_corners_50_f0fbfa);
                            YueJuanActivity.this.reviewTimeTv.setTextColor(Color.parseColor("#18CEA9"));
                        } else {
                            YueJuanActivity.this.reviewTimeTv.setBackgroundResource(R.drawable.bg_corners_50_fff5f1);
                            YueJuanActivity.this.reviewTimeTv.setTextColor(Color.parseColor("#FF5757"));
                        }
                        // Whole units, truncated: 59 shows "59s", 75 shows "1m", 3700 shows "1h".
                        if (YueJuanActivity.this.reviewSeconds < 60) {
                            YueJuanActivity.this.reviewTimeTv.setText(YueJuanActivity.this.reviewSeconds + "s");
                        } else if (YueJuanActivity.this.reviewSeconds < 3600) {
                            YueJuanActivity.this.reviewTimeTv.setText(YueJuanActivity.this.reviewSeconds / 60 + "m");
                        } else {
                            YueJuanActivity.this.reviewTimeTv.setText(YueJuanActivity.this.reviewSeconds / 3600 + "h");
                        }
                    });
                }
            };
            // First tick immediately, then one every 1000 ms.
            reviewTimer.schedule(reviewTimerTask, 0L, 1000L);
        }
    }

    /**
     * Quick mode edits the quick list, otherwise the detail list.
     */
    private void onAllRightClicked() {
        if (isQuickScoreMode()) {
            markAllQuickRight();
        } else {
            markAllRight();
        }
    }

    /**
     * Detail-mode submit for new tasks: submits only when every row is scored; otherwise focuses
     * the first unscored row (opening the keyboard), scrolls to it after 500 ms and toasts. An
     * empty list counts as complete and submitBlockPoints then ignores it.
     */
    private void submitAllPoints() {
        List<BlockInfoPoint> list = blockPointAdapter.getData();
        boolean complete = true;
        int pos = -1;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isPointed()) {
                    complete = false;
                    pos = i;
                    break;
                }
            }
        }
        if (complete) {
            submitBlockPoints(list);
        } else {
            if (pos < blockPointAdapter.getItemCount()) {
                blockPointAdapter.focusPosition(pos);
                final int position = pos;
                uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(position), 500L);
            }
            showToast("请完成打分再提交！");
        }
    }

    /**
     * Builds a fresh list from the detail rows: change-flag rows get their full score, others keep
     * their value, and every row becomes scored. Marks are redrawn per point or once for the
     * block. History papers just reveal the submit button; new tasks submit at once. Example:
     * (change, full 4) and (no change, value 1) give 4 and 1, total 5.
     */
    private void markAllRight() {
        ensurePointsLoaded();
        int size = blockPointAdapter.getItemCount();
        if (size <= 0) {
            return;
        }
        List<BlockInfoPoint> targetList = new ArrayList<>();
        List<BlockInfoPoint> list = blockPointAdapter.getData();
        for (int i = 0; i < size; i++) {
            BlockInfoPoint source = list.get(i);
            BlockInfoPoint targetPoint = new BlockInfoPoint();
            targetPoint.setKey(source.getKey());
            targetPoint.setScore(source.getScore());
            targetPoint.setName(source.getName());
            if (!source.isChangePoint()) { //未人差
                targetPoint.setPoint(source.getPoint());
            } else { //人差
                targetPoint.setPoint(source.getScore());
            }
            targetPoint.setPointed(true);
            targetPoint.setChangePoint(source.isChangePoint());
            if (isPointLevel) {
                updatePointMark(targetPoint);
            } else if (isFillBlankType()) {
                SmartFillBlankProcessor processor = this.fillBlankProcessor;
                if (processor != null) {
                    processor.updateBlankState(targetPoint);
                }
            }
            targetPoint.setScoreStep(source.getScoreStep());
            targetList.add(targetPoint);
        }
        blockPointAdapter.setData(targetList);
        if (!isPointLevel) {
            updateBlockScoreMark();
        }
        updateFillBlankTotal();
        if (isHistoryTask()) {
            showCommitButton();
        } else {
            submitBlockPoints(targetList);
        }
    }

    /**
     * Opens the orientation-matching settings screen with the block, task images, current point
     * and flags; when supportsLandscape is set, only the two exact landscape orientations are
     * forwarded.
     */
    private void openSettingActivity() {
        Intent intent = new Intent(this, CommonSp.isYueJuanLandscape() ? LandscapeSettingActivity.class : PortraitSettingActivity.class);
        if (this.supportsLandscape) {
            int orientation = getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                intent.putExtra(KEY_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                intent.putExtra(KEY_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
        intent.putExtra(KEY_BLOCK_ID, blockId);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        if (getCurrentFragment() != null) {
            intent.putExtra("key_mark_excellent", getCurrentFragment().isMarking());
            YueJuanTask task = getCurrentFragment().getTask();
            if (task != null) {
                intent.putExtra("key_task_pos", (Serializable) task.getPos());
                intent.putExtra("key_stu_paper_img", task.getStuPaperImg());
            }
        }
        BlockInfoPoint currentPoint = getCurrentPointInfo();
        if (currentPoint != null) {
            intent.putExtra("key_block_point_info", currentPoint);
        }
        intent.putExtra("key_point_size", getPointCount());
        intent.putExtra("key_point_max_score", getMaxPointScore());
        intent.putExtra(KEY_IS_BACK_REVIEW, isBackReview);
        // Sends only whether a minimum review time exists, not its value.
        intent.putExtra("key_point_min_time", minReviewTime > 0L);
        intent.putExtra(KEY_AI_TYPE, aiType);
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    /**
     * Quick-list version of markAllRight; on history papers the processor's onAllRight updates the
     * helper instead of submitting.
     */
    private void markAllQuickRight() {
        ensureQuickPointsLoaded();
        int size = quickPointAdapter.getItemCount();
        if (size <= 0) {
            return;
        }
        List<BlockInfoPoint> targetList = new ArrayList<>();
        List<BlockInfoPoint> copyList = quickPointAdapter.getData();
        for (int i = 0; i < size; i++) {
            BlockInfoPoint source = copyList.get(i);
            BlockInfoPoint targetPoint = new BlockInfoPoint();
            targetPoint.setKey(source.getKey());
            targetPoint.setScore(source.getScore());
            targetPoint.setName(source.getName());
            if (!source.isChangePoint()) { //未人差
                targetPoint.setPoint(source.getPoint());
            } else { //人差
                targetPoint.setPoint(source.getScore());
            }
            targetPoint.setPointed(true);
            targetPoint.setChangePoint(source.isChangePoint());
            if (isPointLevel) {
                updatePointMark(targetPoint);
            }
            targetPoint.setScoreStep(source.getScoreStep());
            targetList.add(targetPoint);
        }
        quickPointAdapter.setData(targetList);
        if (!isPointLevel) {
            updateBlockScoreMark();
        }
        if (isHistoryTask()) {
            quickScoreProcessor.onAllRight();
        } else {
            submitBlockPoints(targetList);
        }
    }

    private void onAllWrongClicked() {
        if (isQuickScoreMode()) {
            markAllQuickWrong();
        } else {
            markAllWrong();
        }
    }

    /**
     * Mirror of markAllRight with change-flag rows set to 0 instead of their full score; other
     * rows keep their value.
     */
    private void markAllWrong() {
        ensurePointsLoaded();
        int size = blockPointAdapter.getItemCount();
        if (size <= 0) {
            return;
        }
        List<BlockInfoPoint> targetList = new ArrayList<>();
        List<BlockInfoPoint> list = blockPointAdapter.getData();
        for (int i = 0; i < size; i++) {
            BlockInfoPoint source = list.get(i);
            BlockInfoPoint targetPoint = new BlockInfoPoint();
            targetPoint.setKey(source.getKey());
            targetPoint.setScore(source.getScore());
            targetPoint.setName(source.getName());
            if (!source.isChangePoint()) { //未人差
                targetPoint.setPoint(source.getPoint());
            } else { //人差
                targetPoint.setPoint(0.0F);
            }
            targetPoint.setChangePoint(source.isChangePoint());
            targetPoint.setPointed(true);
            if (isPointLevel) {
                updatePointMark(targetPoint);
            } else if (isFillBlankType()) {
                SmartFillBlankProcessor processor = this.fillBlankProcessor;
                if (processor != null) {
                    processor.updateBlankState(targetPoint);
                }
            }
            targetPoint.setScoreStep(source.getScoreStep());
            targetList.add(targetPoint);
        }
        blockPointAdapter.setData(targetList);
        if (!isPointLevel) {
            updateBlockScoreMark();
        }
        updateFillBlankTotal();
        if (isHistoryTask()) {
            showCommitButton();
        } else {
            submitBlockPoints(targetList);
        }
    }

    /**
     * Quick-list version of markAllWrong; history papers go to the processor's onAllWrong.
     */
    private void markAllQuickWrong() {
        ensureQuickPointsLoaded();
        int size = quickPointAdapter.getItemCount();
        if (size <= 0) {
            return;
        }
        List<BlockInfoPoint> targetList = new ArrayList<>();
        List<BlockInfoPoint> copyList = quickPointAdapter.getData();
        for (int i = 0; i < size; i++) {
            BlockInfoPoint source = copyList.get(i);
            BlockInfoPoint targetPoint = new BlockInfoPoint();
            targetPoint.setKey(source.getKey());
            targetPoint.setScore(source.getScore());
            targetPoint.setName(source.getName());
            if (!source.isChangePoint()) { //未人差
                targetPoint.setPoint(source.getPoint());
            } else { //人差
                targetPoint.setPoint(0.0F);
            }
            targetPoint.setPointed(true);
            targetPoint.setChangePoint(source.isChangePoint());
            if (isPointLevel) {
                updatePointMark(targetPoint);
            }
            targetPoint.setScoreStep(source.getScoreStep());
            targetList.add(targetPoint);
        }
        quickPointAdapter.setData(targetList);
        if (!isPointLevel) {
            updateBlockScoreMark();
        }
        if (isHistoryTask()) {
            quickScoreProcessor.onAllWrong();
        } else {
            submitBlockPoints(targetList);
        }
    }

    // 根据屏幕高度计算一键打分每列可容纳的个数
    private void calculateOneKeyColumns() {
        // Columns = (usable height - two margins) / (item height + two margins). Example on a
        // phone at density 2: 1080 - 100 - 80 = 900 px, margin 6 px, item 80 px, so (900 - 12) /
        // 92 = 9. Pads use 69dp items and 7.5dp margins.
        int height = ScreenUtils.getScreenHeight() - settingLayout.getHeight() - quickScoreModeView.getHeight();
        int margin = ScreenUtils.dp2px(this, YjApp.getInstance().isPad() ? 7.5F : 3.0F);
        gridColumns = (height - margin * 2) / ((YjApp.getInstance().isPad() ? ScreenUtils.dp2px(this, 69.0F)
                : ScreenUtils.dp2px(this, 40.0F)) + margin * 2);
    }

    /**
     * Quick-mode submit: inside the fragment's checkSubmit callback, any unscored row stops with a
     * toast; otherwise the summed scores go to showScoreAndSubmit. Null rows are skipped.
     */
    private void submitQuickScores() {
        if (getCurrentFragment() == null) {
            return;
        }
        getCurrentFragment().checkSubmit(() -> {
            if (quickPointAdapter != null && !ListUtils.isEmpty(quickPointAdapter.getData())) {
                List<BlockInfoPoint> pointList = quickPointAdapter.getData();
                boolean pointed = true;
                float score = 0.0F;
                for (int i = 0; i < pointList.size(); i++) {
                    BlockInfoPoint point = pointList.get(i);
                    if (point != null) {
                        if (!point.isPointed()) {
                            pointed = false;
                            showToast("请完成打分再提交！");
                            break;
                        }
                        score += point.getPoint();
                    }
                }
                if (pointed) {
                    showScoreAndSubmit(score, pointList);
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Submit button: quick mode checks the quick list, history papers in detail mode search from
     * row 0, and new tasks require every row.
     */
    private void onCommitClicked() {
        if (!isQuickScoreMode()) {
            if (isHistoryTask()) {
                checkAndSubmitHistory(0);
            } else {
                submitAllPoints();
            }
        } else {
            submitQuickScores();
        }
    }

    private void hideNavArrows() {
        if (leftIv.getVisibility() == View.VISIBLE) {
            leftIv.setVisibility(View.GONE);
        }
        if (rightIv.getVisibility() == View.VISIBLE) {
            rightIv.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the operation bar's mode while sliding it out; INVISIBLE keeps its layout space.
     */
    private void hideBottomBar() {
        bottomBarIv.setImageResource(R.drawable.marking_btn_bjl_default);
        if (dismissAnimation == null) {
            initBottomBarAnimations();
        }
        bottomBarLayout.startAnimation(dismissAnimation);
        operationBarView.reset();
        bottomBarLayout.setVisibility(View.INVISIBLE);
        isBottomBarShown = false;
    }

    /**
     * Sets the device item width (107dp pad, 63dp phone) and toggles between grid and linear.
     */
    private void onRightBottomClicked() {
        if (YjApp.getInstance().isPad()) {
            pointItemWidthDp = 107.0F;
        } else {
            pointItemWidthDp = 63.0F;
        }
        if (!isGridLayout) {
            switchToGridLayout();
        } else {
            switchToLinearLayout(true);
        }
    }

    /**
     * Horizontal grid with gridColumns spans, its width rows × item width with rows capped at 3.
     * Example: 2 rows of 63dp give 126dp, and the placeholder and the right arrow's end margin
     * become 11dp wider (137dp) so the arrow sits beside the list.
     */
    private void switchToGridLayout() {
        ImageView view = bottomRightIv;
        if (view != null) {
            view.setImageResource(R.drawable.marking_btn_bjl_right);
        }
        isGridLayout = true;
        GridLayoutManager manager = new GridLayoutManager(this, gridColumns, GridLayoutManager.HORIZONTAL, false);
        oneKeyRecycler.setLayoutManager(manager);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0F);
        params.width = getGridRowCount() * ScreenUtils.dp2px(this, pointItemWidthDp);
        params.gravity = Gravity.RIGHT;
        oneKeyRecycler.setLayoutParams(params);
        ViewGroup.LayoutParams placeholderParams = rightPlaceholder.getLayoutParams();
        placeholderParams.width = getGridRowCount() * ScreenUtils.dp2px(this, pointItemWidthDp) + ScreenUtils.dp2px(this, 11.0F);
        rightPlaceholder.setLayoutParams(placeholderParams);
        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) rightIv.getLayoutParams();
        arrowParams.setMargins(0, ScreenUtils.dp2px(this, 143.0F), placeholderParams.width, 0);
        rightIv.setLayoutParams(arrowParams);
    }

    /**
     * With no fragment the page counts as a new task.
     */
    private boolean isHistoryTask() {
        YueJuanFragment fragment = getCurrentFragment();
        if (fragment != null) {
            return fragment.isHistory();
        }
        return false;
    }

    /**
     * Restores a history paper's saved points into both lists with separate copies, so edits in
     * one list do not change the other; each restore sets currentPointIndex to -1.
     */
    public void restorePoints(List<BlockInfoPoint> existingPoints) {
        if (isQuickScoreMode()) {
            showCommitButton();
        }
        fillAdapterPoints(copyPoints(existingPoints), quickPointAdapter);
        fillAdapterPoints(copyPoints(existingPoints), blockPointAdapter);
    }

    public boolean isAddMode() {
        return addMode;
    }

    public boolean isMinusMode() {
        return minusMode;
    }

    public boolean isQuickScoreMode() {
        return addMode || minusMode;
    }

    /**
     * Records the error so the next empty result in isNoFinal mode skips its no-task toast.
     */
    @Override
    public void showYueJuanError(YxHttpResult result) {
        if (result != null) {
            showToast(result.getMessage());
            hasLoadError = true;
        }
    }

    /**
     * Block-level mark: the key is the block id and the text is the formatted total only when some
     * row is scored. Code 1001 when the total equals the full score, 1002 when it is 0, 1003 when
     * positive. Example: full 10 with rows 4 and 0, one scored, gives "4" and 1003.
     */
    protected void updateBlockScoreMark() {
        String key = String.valueOf(blockId);
        float total = getTotalPoint();
        int scoreRatioMark = total == totalPointScore ? 1001 : total == 0.0F ? 1002 : total > 0.0F ? 1003 : 0;
        boolean anyPointed = hasAnyPointed();
        if (getCurrentFragment() != null) {
            getCurrentFragment().updateScoreMark(key, anyPointed ? CommonUtils.formatScore(total) : "", scoreRatioMark);
        }
    }

    /**
     * A new task exists: the pager holds the blockSize history pages plus the new one and moves to
     * the newest unless a pending change wants its own page.
     */
    @Override
    public void showYueJuanComplete() {
        taskPagerAdapter.setPageCountAndMode(blockSize + 1, false);
        if (changeRotateAndSignType == CHANGE_TYPE_NONE) {
            pageViewPager.setCurrentItem(taskPagerAdapter.getCount() - 1);
        }
        onLastPage = false;
        switchToHistoryIfNeeded(getIntent());
    }

    /**
     * While a refresh is pending it shows a failure toast and stops the fragment's average
     * animation, then ends the refresh.
     */
    @Override
    public void showYueJuanSaved() {
        if (isRefreshing) {
            ToastUtils.showShort(this, "“刷新失败，请重试~”");
            YueJuanFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.stopAvgRotate();
            }
        }
        isRefreshing = false;
    }

    public void disableNavArrows() {
        navArrowsEnabled = false;
        hideNavArrows();
    }

    /**
     * Clears all quick-score state through the processor and puts the fragment back into the
     * quick-score operation mode.
     */
    public void clearQuickScore() {
        quickScoreProcessor.clearAll();
        if (getCurrentFragment() != null) {
            applyQuickScoreMode(getCurrentFragment());
        }
    }

    public void hideCommitButton() {
        if (commitTv.getVisibility() == View.VISIBLE) {
            commitTv.setVisibility(View.GONE);
        }
    }

    public void resetAiCounts() {
        aiSubmitCount = 0;
        smartReviewClickCount = 0;
    }

    /**
     * The arrows return only if enableNavArrows was called after the last disableNavArrows.
     */
    public void hideHistoryPanel() {
        if (historyContainer.getVisibility() == View.VISIBLE) {
            historyContainer.setVisibility(View.GONE);
        }
        if (navArrowsEnabled) {
            showNavArrows();
        }
    }

    /**
     * Zero means unset: startReviewTiming then records the next start time.
     */
    public void resetReviewStartTime() {
        reviewStartTime = 0L;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    /**
     * currentPage is lowered before the move, and onPageSelected then sets it to the same value.
     */
    public void previousPage() {
        int currentItem = pageViewPager.getCurrentItem();
        if (currentItem > 0) {
            currentPage--;
            pageViewPager.setCurrentItem(currentItem - 1);
        } else {
            showToast("前面没有试卷啦");
        }
    }

    public String getBlockAvgScore() {
        return blockAvgScoreText;
    }

    /**
     * At the end, the toast depends on whether a new task page exists.
     */
    public void nextPage() {
        int currentItem = pageViewPager.getCurrentItem();
        if (currentItem < taskPagerAdapter.getCount() - 1) {
            currentPage++;
            pageViewPager.setCurrentItem(currentItem + 1);
        } else if (onLastPage) {
            showToast("已为最新~");
        } else {
            showToast("已为最新，请打分自动跳转到下一份");
        }
    }

    public BlockScorePointList.BlockInfo getBlockInfo() {
        return blockInfo;
    }

    public void resetOperationBar() {
        operationBarView.reset();
    }

    /**
     * Most scoring helpers read through this, so the mode flags decide which adapter they change.
     */
    public List<BlockInfoPoint> getCurrentPoints() {
        if (isQuickScoreMode()) { //快捷打分的情况
            return quickPointAdapter.getData();
        }
        return blockPointAdapter.getData();
    }

    /**
     * Keeps the first recorded start time until resetReviewStartTime; the seconds counter is
     * zeroed here when the new-task cache is empty.
     */
    public void startReviewTiming() {
        //当没有待评阅试卷的时候，计时为0
        if (NewTaskDataSource.getInstance().isCacheEmpty()) {
            reviewSeconds = 0;
        }
        if (reviewStartTime == 0L) {
            reviewStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Back-review sessions that changed history add a flag to the result; every path returns
     * RESULT_OK.
     */
    @Override
    public void finish() {
        if (isBackReview && hasChangedHistory) {
            Intent intent = new Intent();
            intent.putExtra("ket_has_change_history", hasChangedHistory);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    public YueJuanFragment getPointMarker() {
        return getCurrentFragment();
    }

    /**
     * The pager adapter's primary fragment; it can be null before a page is set, which most
     * callers check.
     */
    public YueJuanFragment getCurrentFragment() {
        return taskPagerAdapter.getPrimaryFragment();
    }

    public void increaseBlockSize() {
        blockSize++;
    }

    public boolean isBlockHidden() {
        return blockHidden;
    }

    public void enableNavArrows() {
        navArrowsEnabled = true;
        showNavArrows();
    }

    /**
     * An explicit operation bar mode wins; with none, quick mode maps to the single or multi
     * quick-score mode by template size, and otherwise MODE_NULL.
     */
    public OperationMode getOperationMode() {
        if (operationBarView.getMode() == OperationMode.MODE_NULL) {
            if (isQuickScoreMode()) {
                List<BlockInfoPoint> standard = this.standardPoints;
                if (standard != null && standard.size() > 0) {
                    if (this.standardPoints.size() == 1) {
                        return OperationMode.MODE_QUICK_SCORE;
                    }
                    return OperationMode.MODE_QUICK_SCORE_MULTI;
                }
                return OperationMode.MODE_NULL;
            }
            return OperationMode.MODE_NULL;
        }
        return operationBarView.getMode();
    }

    public void showCommitButton() {
        if (commitTv.getVisibility() != View.VISIBLE) {
            commitTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keyboard delete applies only while a point field has focus.
     */
    @Override
    public void onDelete() {
        EditText editText = pointEditText;
        if (editText != null && editText.hasFocus()) {
            ScorePointUtils.deleteBackward(pointEditText);
        }
    }

    /**
     * Sends the two counters and the block's smart review switch as 1 or 0.
     */
    public MonitorEssayAiReq getMonitorEssayAiReq() {
        return new MonitorEssayAiReq(subjectId, blockId, aiSubmitCount, smartReviewClickCount,
                YueJuanSp.isSmartReviewEnabled(subjectId, blockId) ? 1 : 0);
    }

    /**
     * Commit guide, shown once; type 2 records it as seen.
     */
    public void showQuickKeyGuide() {
        boolean isShow = !CommonSp.isCommitGuide();
        boolean isLandscape = CommonSp.isYueJuanLandscape();
        showBootGuide(isShow, isLandscape ? new int[]{R.drawable.bootpage_img_ydyk} : new int[]{R.drawable.sbbootpage_img_ydyk}, 2);
    }

    public String getTeacherAvgScore() {
        return teacherAvgScoreText;
    }

    /**
     * Fill-blank types only: shows the sum of the active list's values.
     */
    protected void updateFillBlankTotal() {
        if (isFillBlankType()) {
            List<BlockInfoPoint> list = getCurrentPoints();
            float score = 0.0F;
            for (BlockInfoPoint point : list) {
                score += point.getPoint();
            }
            smartBlankScoreTv.setText(CommonUtils.formatScore(score));
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Drops the last page (count - 1) and marks the pager as history-only; resetTaskPages then
     * posts a jump to the new last page.
     */
    public void goToLastPage() {
        currentPage--;
        resetTaskPages(taskPagerAdapter.getCount() - 1, true);
    }

    /**
     * Operation bar cancel: asks the fragment to reset its paper.
     */
    @Override
    public void onCancelClick() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().resetPaper();
        }
    }

    /**
     * Current point with the template's specific steps attached; -1 becomes 0. The index is
     * checked against the active list and the row read from the detail adapter. With no rows it
     * falls back to the template row, and an index out of range gives null.
     */
    public BlockInfoPoint getCurrentPointInfo() {
        List<BlockInfoPoint> pointList;
        if (isQuickScoreMode()) {
            pointList = quickPointAdapter.getData();
        } else {
            pointList = blockPointAdapter.getData();
        }
        BlockInfoPoint point;
        if (pointList != null && pointList.size() > 0) {
            if (currentPointIndex < pointList.size()) {
                if (currentPointIndex == -1) {
                    currentPointIndex = 0;
                }
                point = blockPointAdapter.getRawItem(currentPointIndex);
            } else {
                point = null;
            }
        } else {
            List<BlockInfoPoint> standard = this.standardPoints;
            if (standard != null && standard.size() > 0 && currentPointIndex < this.standardPoints.size()) {
                if (currentPointIndex == -1) {
                    currentPointIndex = 0;
                }
                point = this.standardPoints.get(currentPointIndex);
            } else {
                point = null;
            }
        }
        //单独处理具体给分规则
        if (standardPoints != null && point != null) {
            // Attaches the template's specific steps by key so the settings screen sees them even
            // when the row was built without them.
            for (BlockInfoPoint standardPoint : standardPoints) {
                if (standardPoint.getKey().equals(point.getKey())) {
                    point.setSpecificSteps(standardPoint.getSpecificSteps());
                    break;
                }
            }
        }
        return point;
    }

    public int getPointCount() {
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null) {
            return standard.size();
        }
        return 0;
    }

    /**
     * Selected step, negated in minus mode. Example: a selected 2 in minus mode gives -2.
     */
    public float getStepScore() {
        float stepScore = quickStepAdapter.getSelectedScore();
        return minusMode ? -stepScore : stepScore;
    }

    /**
     * Handles settings results; key_from_setting_code selects the action, and most actions restart
     * the screen instead when a rotation changed (10001 first applies the point settings). Code
     * 10005 restarts unconditionally.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SETTING) {
            int result = data.getIntExtra("key_from_setting_code", -1);
            hasChangeRotate = data.getBooleanExtra(HAS_CHANGE_ROTATE, false);
            // When settings changed the timer display, it shows only for new tasks with a minimum
            // time and the show flag on.
            if (data.getBooleanExtra(HAS_CHANGE_REVIEW_TIME_SHOW, false)) {
                reviewTimeTv.setVisibility(YueJuanSp.getFlag(YueJuanSp.showReviewTimeKey(subjectId, blockId))
                        && !isHistoryTask() && minReviewTime > 0L ? View.VISIBLE : View.INVISIBLE);
            }
            switch (result) {
                case 4001:
                    if (hasChangeRotate) {
                        restartActivity(data);
                    } else {
                        reviewTimeTv.setVisibility(!YueJuanSp.getFlag(YueJuanSp.showReviewTimeKey(subjectId, blockId))
                                || isHistoryTask() || minReviewTime <= 0L ? View.INVISIBLE : View.VISIBLE);
                    }
                    break;
                case 4003:
                    if (hasChangeRotate) {
                        restartActivity(data);
                    } else {
                        showScoreNotice = data.getBooleanExtra("setting_score_notice", false);
                        if (showScoreNotice) {
                            scoreDragView.enterEditMode();
                        }
                    }
                    break;
                case 10001:
                    applyPointSettingResult(data);
                    if (hasChangeRotate) {
                        restartActivity(data);
                    }
                    break;
                case 10002:
                    if (hasChangeRotate) {
                        restartActivity(data);
                        break;
                    }
                    showHistoryPanel();
                    break;
                case 10003:
                    if (hasChangeRotate) {
                        restartActivity(data);
                        break;
                    }
                    markHard(data.getStringExtra("key_mark_hard_type"), data.getStringExtra("key_mark_hard_content"));
                    break;
                case 10004:
                    if (hasChangeRotate) {
                        restartActivity(data);
                        break;
                    }
                    refreshCurrentTask();
                    break;
                case 10005:
                    restartActivity(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back first closes the history panel; only then does it leave with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (historyContainer.getVisibility() == View.VISIBLE) {
            historyContainer.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Commit needs a visible fragment before any submit path runs.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_ll) {
            finish();
        } else if (id == R.id.setting_ll) {
            openSettingActivity();
        } else if (id == R.id.commit_tv) {
            if (getCurrentFragment() != null) {
                onCommitClicked();
            }
        } else if (id == R.id.left_iv) {
            previousPage();
        } else if (id == R.id.right_iv) {
            nextPage();
        } else if (id == R.id.all_right_fl) {
            onAllRightClicked();
        } else if (id == R.id.all_wrong_fl) {
            onAllWrongClicked();
        } else if (id == R.id.bottom_bar_right_iv) {
            onRightBottomClicked();
        }
    }

    /**
     * Intent state is read before views are built because initViews uses aiType, showScoreNotice
     * and the block ids; the presenter starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        initPresenter();
    }

    /**
     * Cancels pending posts and the timer, then clears the history task cache and the saved multi
     * quick-score layout parameters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        Timer timer = this.reviewTimer;
        if (timer != null) {
            timer.cancel();
            this.reviewTimer = null;
        }
        HistoryTaskDataSource.getInstance().clearCache();
        MultiQuickScoreViewLocationManager.getInstance().clearLayoutParams();
    }

    /**
     * Back while the score view is in mode 1 only leaves edit mode and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScoreDragTextView view = scoreDragView;
            if (view != null && view.getMode() == 1) {
                scoreDragView.exitEditMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drag handling for floating controls. Each press records the start point, moves shift the
     * view by the finger delta when the new position stays inside the screen minus a per-view
     * margin, and a release within 5 px of the start counts as a tap. Returning true consumes the
     * rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.commit_tv) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Compared with the last move position, so a drag that ends near its start
                    // still counts as a tap.
                    if (Math.abs(downRawX - lastRawX) < 5.0F && Math.abs(downRawY - lastRawY) < 5.0F) {
                        v.performClick();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Example: view at x 300 and finger from 500 to 520 gives x 320, applied when
                    // 0 < 320 < screen width - 250.
                    float x = v.getX() + event.getRawX() - lastRawX;
                    float y = v.getY() + event.getRawY() - lastRawY;
                    if (isInsideWidth(x, 250)) {
                        v.setX(x);
                    }
                    if (isInsideHeight(y, 100)) {
                        v.setY(y);
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                }
                default:
                    break;
            }
        } else if (id == R.id.all_ll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Release clears the interception a child's drag may have switched on.
                    allLinearLayout.setIntercept(false);
                    if (Math.abs(downRawX - lastRawX) < 5.0F && Math.abs(downRawY - lastRawY) < 5.0F) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = v.getX() + event.getRawX() - lastRawX;
                    float y = v.getY() + event.getRawY() - lastRawY;
                    if (isInsideWidth(x, 155)) {
                        v.setX(x);
                    }
                    if (isInsideHeight(y, 300)) {
                        v.setY(y);
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                }
                default:
                    break;
            }
        } else if (id == R.id.all_right_fl || id == R.id.all_wrong_fl) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(downRawX - lastRawX) < 5.0F && Math.abs(downRawY - lastRawY) < 5.0F) {
                        v.performClick();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // 拖动时交给外层布局处理
                    if (Math.abs(downRawX - lastRawX) > 5.0F || Math.abs(downRawY - lastRawY) > 5.0F) {
                        // Once the finger moves more than 5 px the container's intercept flag is
                        // set; the all_ll release branch clears it.
                        allLinearLayout.setIntercept(true);
                    }
                    break;
                default:
                    break;
            }
        } else if (id == R.id.reviewTimeTv) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = v.getX() + event.getRawX() - lastRawX;
                    float y = v.getY() + event.getRawY() - lastRawY;
                    if (isInsideWidth(x, ScreenUtils.dp2px(this, 33.0F))) {
                        v.setX(x);
                    }
                    if (isInsideHeight(y, ScreenUtils.dp2px(this, 33.0F))) {
                        v.setY(y);
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                }
                default:
                    break;
            }
        } else if (id == R.id.smartReviewLl) {
            // Any touch on the AI panel hides its notice.
            smartNoticeTv.setVisibility(View.GONE);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(downRawX - lastRawX) < 5.0F && Math.abs(downRawY - lastRawY) < 5.0F) {
                        if (!isHistoryTask()) {
                            // A tap on a new task's AI panel counts as one smart review click.
                            smartReviewClickCount = 1;
                        }
                        v.performClick();
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    LogUtils.debug("" + (lastRawY - downRawY));
                    // The upward distance from the press point drives the title shrink.
                    shrinkSmartReviewTitle(downRawY - lastRawY);
                    break;
                default:
                    break;
            }
        } else if (id == R.id.smartBlankTitleLl) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = v.getX() + event.getRawX() - lastRawX;
                    float y = v.getY() + event.getRawY() - lastRawY;
                    if (isInsideWidth(x, ScreenUtils.dp2px(this, 94.0F))) {
                        v.setX(x);
                    }
                    if (isInsideHeight(y, ScreenUtils.dp2px(this, 25.0F))) {
                        v.setY(y);
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onClearClick() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().resumePaper();
        }
    }

    public long getReviewStartTime() {
        return reviewStartTime;
    }

    /**
     * Keyboard confirm: history papers use plain next-row focus, new tasks skip scored rows and
     * can submit.
     */
    @Override
    public void onSure() {
        if (getCurrentFragment() == null) {
            return;
        }
        if (isHistoryTask()) {
            confirmScoreAndNext();
        } else {
            confirmScoreAndNextSkip();
        }
    }

    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Keyboard cancel: drops the field, reselects the row and hides the keyboard.
     */
    @Override
    public void onCancel() {
        EditText editText = pointEditText;
        if (editText != null && editText.hasFocus()) {
            pointEditText.clearFocus();
            pointEditText = null;
        }
        blockPointAdapter.selectPosition(currentPointIndex);
        scoreNumberBoard.setVisibility(View.GONE);
    }

    public float getScoreScale() {
        return scoreScale;
    }

    /**
     * Switches the step list to the minus set (20002) with the first step selected, then lets the
     * processor rebuild its scores.
     */
    @Override
    public void onMinusMode() {
        addMode = false;
        minusMode = true;
        setQuickStepMode(20002);
        QuickScoreProcessor processor = this.quickScoreProcessor;
        if (processor != null) {
            processor.onMinusMode();
        }
    }

    /**
     * Fresh rows from the template: its values and flags, unscored, then any deviation from the
     * current task applied, which can mark a row scored. Also recomputes totalPointScore; full
     * scores 4 and 6 give 10.
     */
    public List<BlockInfoPoint> createTemplatePoints() {
        totalPointScore = 0.0F;
        List<BlockInfoPoint> list = new ArrayList<>();
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null && standard.size() > 0) {
            for (BlockInfoPoint point : this.standardPoints) {
                BlockInfoPoint replacePoint = new BlockInfoPoint();
                replacePoint.setScoreStep(point.getScoreStep());
                replacePoint.setSpecificSteps(point.getSpecificSteps());
                replacePoint.setScore(point.getScore());
                replacePoint.setPoint(point.getPoint());
                replacePoint.setKey(point.getKey());
                replacePoint.setName(point.getName());
                replacePoint.setPointed(false);
                replacePoint.setChangePoint(point.isChangePoint());
                applyDeviation(replacePoint);
                list.add(replacePoint);
                totalPointScore += point.getScore();
            }
        }
        return list;
    }

    /**
     * An empty type becomes "normal" here and stays so for later calls.
     */
    public void loadTasks() {
        if (TextUtils.isEmpty(taskType)) {
            taskType = "normal";
        }
        presenter.loadTasks(taskType, subjectId, blockId, blockVersion);
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Reloads the averages and flags the refresh so the result handlers know to update the
     * fragment.
     */
    public void refresh() {
        YueJuanContract.YueJuanBasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.loadAverageScore(subjectId, blockId, taskType);
            isRefreshing = true;
        }
    }

    /**
     * Add-mode counterpart of onMinusMode, using set 20001.
     */
    @Override
    public void onAddMode() {
        addMode = true;
        minusMode = false;
        setQuickStepMode(20001);
        QuickScoreProcessor processor = this.quickScoreProcessor;
        if (processor != null) {
            processor.onAddMode();
        }
    }

    /**
     * Detail list setup: each edited row redraws its own mark at point level, or the block mark
     * and its blank state otherwise, then the blank total. The quick adapter is created here but
     * attached only in quick mode.
     */
    public void initBlockPointList() {
        blockPointRecycler = (RecyclerView) findViewById(R.id.block_point_rv);
        pointLayoutManager = new LinearLayoutManager(this);
        blockPointRecycler.setLayoutManager(pointLayoutManager);
        blockPointAdapter = new BlockPointScoreAdapter(this);
        blockPointAdapter.setFocusListener((BlockPointScoreAdapter.OnEditTextHasFocusListener) this);
        blockPointAdapter.setTitleClickListener((BlockPointScoreAdapter.OnTitleClickListener) this);
        blockPointAdapter.setChangeListener(point -> {
            if (isPointLevel) {
                updatePointMark(point);
            } else {
                updateBlockScoreMark();
                if (isFillBlankType()) {
                    SmartFillBlankProcessor processor = this.fillBlankProcessor;
                    if (processor != null) {
                        processor.updateBlankState(point);
                    }
                }
            }
            updateFillBlankTotal();
        });
        quickPointAdapter = new BlockPointQuickScoreAdapter(this);
    }

    @Override
    public void onReset() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().refreshView();
        }
    }

    public boolean isEssayType() {
        return "essay".equals(aiType) || "multiQueType".equals(aiType);
    }

    /**
     * New BlockInfoPoint objects with the same values, scored flag and change flag; a null or
     * empty list gives an empty list.
     */
    public List<BlockInfoPoint> copyPoints(List<BlockInfoPoint> list) {
        List<BlockInfoPoint> targetList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (BlockInfoPoint point : list) {
                BlockInfoPoint newPoint = new BlockInfoPoint();
                newPoint.setScoreStep(point.getScoreStep());
                newPoint.setSpecificSteps(point.getSpecificSteps());
                newPoint.setScore(point.getScore());
                newPoint.setPoint(point.getPoint());
                newPoint.setKey(point.getKey());
                newPoint.setName(point.getName());
                newPoint.setPointed(point.isPointed());
                newPoint.setChangePoint(point.isChangePoint()); //拷贝人差状态
                targetList.add(newPoint);
            }
        }
        return targetList;
    }

    /**
     * Fill-blank type means a non-essay AI type with the block's smart review switched on.
     */
    protected boolean isFillBlankType() {
        return !TextUtils.isEmpty(aiType) && !"essay".equals(aiType) && !"multiQueType".equals(aiType)
                && YueJuanSp.isSmartReviewEnabled(subjectId, blockId);
    }

    public boolean isOnLastPage() {
        return onLastPage;
    }

    /**
     * After a restart the intent carries a 1-based page; the move is posted so it runs after the
     * pager has its new count.
     */
    private void switchToHistoryIfNeeded(Intent data) {
        if (data.getBooleanExtra(KEY_SWITCH, false)) {
            currentPage = data.getIntExtra(KEY_HISTORY_INDEX, 0);
            uiHandler.post(() -> pageViewPager.setCurrentItem(currentPage - 1));
        }
    }

    /**
     * Fills the one-key list for a point on the next UI loop. Specific steps keep the stored list
     * while the remembered set still matches the steps, otherwise they are rebuilt; other points
     * use a stored list or one built from full score and step. Usable AI scores are put first
     * unless already first.
     */
    private void loadOneKeyScores(BlockInfoPoint point) {
        if (point == null) {
            return;
        }
        uiHandler.post(() -> {
            // The first visit of this point key clears its stored score list and marks it
            // initialised.
            if (!YueJuanSp.isSettingEnabled(YueJuanSp.scoreKey(subjectId, blockId, point.getKey()))) {
                YueJuanSp.saveStringValue(YueJuanSp.scoreKey(subjectId, blockId, point.getKey()), "");
                YueJuanSp.markSettingEnabled(YueJuanSp.scoreKey(subjectId, blockId, point.getKey()));
            }
            float[] steps = new float[0];
            boolean isSpecificSteps = false;
            for (BlockInfoPoint standardPoint : standardPoints) {
                if (!standardPoint.getKey().equals(point.getKey())) {
                    continue;
                }
                steps = standardPoint.getSpecificSteps();
                if (steps != null && steps.length > 0) {
                    isSpecificSteps = true;
                }
                break;
            }
            List<String> defaults;
            if (isSpecificSteps) {
                String config = YueJuanSp.getValue(YueJuanSp.specificStepsSettingKey(subjectId, blockId, point.getKey()));
                if (TextUtils.isEmpty(config)) {
                    defaults = buildSpecificStepScores(point, new ArrayList<>(), steps);
                    YueJuanSp.saveString(YueJuanSp.specificStepsKey(subjectId, blockId, point.getKey()),
                            JsonUtils.toJson(defaults));
                } else {
                    String memScoreConfig = YueJuanSp.loadString(YueJuanSp.specificStepsKey(subjectId, blockId, point.getKey()));
                    defaults = JsonUtils.fromJson(config, new SpecificStepScoresType(this).getType());
                    List<String> memScores = JsonUtils.fromJson(memScoreConfig, new RememberedScoresType(this).getType());
                    if (memScores != null && memScores.size() > 0 && defaults != null && defaults.size() > 0) {
                        // 具体给分规则有变化时重置记忆的分数
                        boolean shouldReset = true;
                        // The remembered list is kept only when it has one entry per step and
                        // every step, formatted to two decimals, appears in it. Example: steps 1
                        // and 3 with both remembered keep it; adding a third step forces a reset.
                        if (memScores.size() == steps.length) {
                            shouldReset = false;
                            for (float specificStep : steps) {
                                boolean isContained = false;
                                for (String score : memScores) {
                                    if (CommonUtils.formatScore(specificStep, 2).equals(score)) {
                                        isContained = true;
                                    }
                                }
                                if (!isContained) {
                                    shouldReset = true;
                                    break;
                                }
                            }
                        }
                        if (shouldReset) {
                            // A reset wipes the stored point, position and setting entries, then
                            // rebuilds the list from the steps and saves it.
                            defaults.clear();
                            YueJuanSp.saveSpecificStepsPoint(subjectId, blockId, point.getKey(), "");
                            YueJuanSp.saveSpecificStepsPosition(subjectId, blockId, point.getKey(), "");
                            YueJuanSp.saveValue(YueJuanSp.specificStepsSettingKey(subjectId, blockId, point.getKey()), "");
                            defaults = buildSpecificStepScores(point, defaults, steps);
                            YueJuanSp.saveString(YueJuanSp.specificStepsKey(subjectId, blockId, point.getKey()),
                                    JsonUtils.toJson(defaults));
                        }
                    }
                }
            } else {
                String config = YueJuanSp.getStringValue(YueJuanSp.scoreKey(subjectId, blockId, point.getKey()));
                if (TextUtils.isEmpty(config)) {
                    // Without a positive step the list comes from buildDefaultScores; otherwise it
                    // is the multiples of the step.
                    if (point.getScoreStep() <= 0.0F) {
                        defaults = buildDefaultScores(point.getScore());
                    } else {
                        defaults = buildStepScores(point.getScore(), point.getScoreStep());
                    }
                } else {
                    defaults = JsonUtils.fromJson(config, new SavedScoresType(this).getType());
                }
            }
            // Smart review puts the AI score in front for non-step points, skipping it when it
            // already equals the first entry.
            if (currentTask != null && defaults != null && YueJuanSp.isSmartReviewEnabled(subjectId, blockId) && !isSpecificSteps) {
                if ("multiQueType".equals(aiType) && currentTask.getMultiQueTypeAIResult() != null) {
                    if (!defaults.get(0).equals(CommonUtils.formatScore(currentTask.getMultiQueTypeAIScore()))) {
                        defaults.add(0, CommonUtils.formatScore(currentTask.getMultiQueTypeAIScore()));
                    }
                } else if ("essay".equals(aiType) && currentTask.getEssayAIResult() != null
                        && currentTask.getEssayAIResult().getException() == 0
                        && !defaults.get(0).equals(CommonUtils.formatScore(currentTask.getEssayAIScore()))) {
                    defaults.add(0, CommonUtils.formatScore(currentTask.getEssayAIScore()));
                }
            }
            oneKeyAdapter.setData(defaults);
            updateOneKeyLayout();
        });
    }

    /**
     * Single column one item wide; resetGrid false keeps isGridLayout so a later longer list
     * returns to grid. The placeholder is 11dp wider than the item and sets the right arrow's end
     * margin.
     */
    private void switchToLinearLayout(boolean resetGrid) {
        ImageView view = bottomRightIv;
        if (view != null) {
            view.setImageResource(R.drawable.marking_btn_bjl_right_default);
        }
        if (resetGrid) {
            isGridLayout = false;
        }
        oneKeyRecycler.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0F);
        params.width = ScreenUtils.dp2px(this, pointItemWidthDp);
        params.gravity = Gravity.RIGHT;
        oneKeyRecycler.setLayoutParams(params);
        ViewGroup.LayoutParams placeholderParams = rightPlaceholder.getLayoutParams();
        placeholderParams.width = ScreenUtils.dp2px(this, pointItemWidthDp) + ScreenUtils.dp2px(this, 11.0F);
        rightPlaceholder.setLayoutParams(placeholderParams);
        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) rightIv.getLayoutParams();
        arrowParams.setMargins(0, ScreenUtils.dp2px(this, 143.0F), placeholderParams.width, 0);
        rightIv.setLayoutParams(arrowParams);
    }

    /**
     * Stored quick-score steps for a key ("" for the whole block), or null when none are stored.
     */
    private List<String> getQuickScoreSteps(String pointKey) {
        String config = YueJuanSp.getStepValue(subjectId, blockId, pointKey);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        return JsonUtils.fromJson(config, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * History submit: searches for an unscored row from initPos, then wraps from 0 up to initPos;
     * submits when none is found, otherwise selects that row without the keyboard and toasts. The
     * submit button calls it with 0.
     */
    private void checkAndSubmitHistory(int initPos) {
        // Redraws the row being edited first so its latest value shows.
        blockPointAdapter.notifyItemChanged(currentPointIndex);
        List<BlockInfoPoint> list = blockPointAdapter.getData();
        boolean isFull = true;
        int pos = -1;
        if (list != null && list.size() > 0) {
            for (int i = initPos; i < list.size(); i++) {
                if (!list.get(i).isPointed()) {
                    isFull = false;
                    pos = i;
                    break;
                }
            }
            if (initPos > 0 && isFull) {
                for (int i = 0; i <= initPos; i++) {
                    if (!list.get(i).isPointed()) {
                        isFull = false;
                        pos = i;
                        break;
                    }
                }
            }
        }
        if (isFull) {
            submitBlockPoints(list);
        } else {
            if (pos >= 0 && pos < blockPointAdapter.getItemCount()) {
                blockPointAdapter.selectPosition(pos);
                final int position = pos;
                uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(position), 500L);
            }
            showToast("请完成打分再提交！");
        }
    }

    /**
     * 从 initPos 开始查找第一个未打分的小题，全部已打分则提交
     */
    private void jumpToFirstUnscored(int initPos) {
        // Example: initPos 2 with row 0 unscored and rows 1 to 3 scored finds nothing from 2, then
        // row 0 in the wrap pass. With every row scored the event is reported and the list
        // submitted.
        blockPointAdapter.notifyItemChanged(currentPointIndex);
        List<BlockInfoPoint> list = blockPointAdapter.getData();
        boolean isFull = true;
        int pos = -1;
        if (list != null && list.size() > 0) {
            for (int i = initPos; i < list.size(); i++) {
                if (!list.get(i).isPointed()) {
                    isFull = false;
                    pos = i;
                    break;
                }
            }
            //如果选中第n个，则只会遍历之后的小题，也要从头遍历
            if (initPos > 0 && isFull) {
                for (int i = 0; i <= initPos; i++) {
                    if (!list.get(i).isPointed()) {
                        isFull = false;
                        pos = i;
                        break;
                    }
                }
            }
        }
        if (isFull) {//提交
            EventUtils.reportEvent(this, "yj_df_Byjdf");
            submitBlockPoints(list);
        } else {//跳转
            if (pos >= 0 && pos < blockPointAdapter.getItemCount()) {
                blockPointAdapter.selectPosition(pos);
                final int position = pos;
                uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(position), 500L);
            }
            showToast("请完成打分再提交！");
        }
    }

    /**
     * Keyboard variant of jumpToFirstUnscored: focuses the found row so the keyboard stays open,
     * and reports a different event on submit.
     */
    private void jumpToFirstUnscoredWithKeyboard(int initPos) {
        blockPointAdapter.notifyItemChanged(currentPointIndex);
        List<BlockInfoPoint> list = blockPointAdapter.getData();
        boolean isFull = true;
        int pos = -1;
        if (list != null && list.size() > 0) {
            for (int i = initPos; i < list.size(); i++) {
                if (!list.get(i).isPointed()) {
                    isFull = false;
                    pos = i;
                    break;
                }
            }
            //如果选中第n个，则只会遍历之后的小题，也要从头遍历
            if (initPos > 0 && isFull) {
                for (int i = 0; i <= initPos; i++) {
                    if (!list.get(i).isPointed()) {
                        isFull = false;
                        pos = i;
                        break;
                    }
                }
            }
        }
        if (isFull) {//提交
            EventUtils.reportEvent(this, "yj_df_Bxjpqd");
            submitBlockPoints(list);
        } else {//跳转
            if (pos >= 0 && pos < blockPointAdapter.getItemCount()) {
                blockPointAdapter.focusPosition(pos);
                final int position = pos;
                uiHandler.postDelayed(() -> blockPointRecycler.smoothScrollToPosition(position), 500L);
            }
            showToast("请完成打分再提交！");
        }
    }

    /**
     * Any step-mode change reselects the first step and scrolls back to it.
     */
    private void setQuickStepMode(int addOrSub) {
        quickStepAdapter.setScoreMode(addOrSub);
        quickStepAdapter.setSelectedPosition(0);
        oneKeyRecycler.smoothScrollToPosition(0);
    }

    public void setHasChangedHistory(boolean hasChangedHistory) {
        this.hasChangedHistory = hasChangedHistory;
    }

    public void setPointLevel(boolean isPointLevel) {
        this.isPointLevel = isPointLevel;
    }

    public void setOnLastPage(boolean onLastPage) {
        this.onLastPage = onLastPage;
    }

    public void setAutoJump(boolean isAutoJump) {
        this.isAutoJump = isAutoJump;
    }

    /**
     * Only YJ code -1000 shows its message.
     */
    @Override
    public void showYueJuanNetError(YxHttpResult result) {
        if (result.getYJCode() == -1000) {
            showToast(result.getMessage());
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Merges the current task's AI fill-blank entries with saved values by key, then lets a
     * deviation entry override the value and change flag. Mutates and returns the list, or null
     * when the list or the template is empty.
     */
    private List<YueJuanTask.FillBlankPoint> syncFillBlankPoints(List<YueJuanTask.FillBlankPoint> list) {
        if (list != null && !list.isEmpty()) {
            List<BlockInfoPoint> standard = this.standardPoints;
            if (standard != null && !standard.isEmpty()) {
                for (YueJuanTask.FillBlankPoint point : list) {
                    String key = point.getKey();
                    List<BlockInfoPoint> saved = this.savedPoints;
                    if (saved != null && !saved.isEmpty()) {
                        for (BlockInfoPoint savedPoint : this.savedPoints) {
                            if (key.equals(savedPoint.getKey())) {
                                point.setPoint(savedPoint.getPoint());
                                break;
                            }
                        }
                    }
                    BlockInfoPoint deviationPoint = getDeviationPoint(key);
                    if (deviationPoint != null) {
                        point.setChangeScore(deviationPoint.isChangePoint());
                        point.setPoint(deviationPoint.getPoint());
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Applies a point settings result. Mode 1002 enters quick scoring: guides, add mode if neither
     * mode was on, the step list, saved points, deviations and the quick adapter. Mode 1001 leaves
     * it: the processor clears its marks, both flags drop, and the detail and one-key adapters
     * return. Smart review is then refreshed and the fragment redrawn.
     */
    private void applyPointSettingResult(Intent data) {
        int mode = data.getIntExtra("key_point_setting_mode", 1001);
        String dataString = data.getStringExtra("key_point_setting_data");
        ArrayList<String> arrayList;
        if (!TextUtils.isEmpty(dataString)) {
            arrayList = JsonUtils.fromJson(dataString, new TypeToken<ArrayList<String>>() {
            }.getType());
        } else {
            arrayList = null;
        }
        if (mode == 1002) {//快速打分
            ImageView view = bottomRightIv;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Guides are skipped when a rotation restart follows.
            if (!hasChangeRotate) {
                if (getPointCount() > 1) {
                    showBootGuide(!CommonSp.isMultipleQuickScoreGuide(),
                            CommonSp.isYueJuanLandscape()
                                    ? new int[]{R.drawable.bootpage_img_ydyf, R.drawable.bootpage_img_ydyn, R.drawable.bootpage_img_ydyl}
                                    : new int[]{R.drawable.sbbootpage_img_ydyf, R.drawable.sbbootpage_img_ydyn, R.drawable.sbbootpage_img_ydyl},
                            3);
                } else {
                    showBootGuide(!CommonSp.isSingleQuickScoreGuide(),
                            CommonSp.isYueJuanLandscape()
                                    ? new int[]{R.drawable.bootpage_img_ydyf, R.drawable.bootpage_img_ydyg, R.drawable.bootpage_img_ydyh}
                                    : new int[]{R.drawable.sbbootpage_img_ydyf, R.drawable.sbbootpage_img_ydyg, R.drawable.sbbootpage_img_ydyh},
                            1);
                }
            }
            if (!isQuickScoreMode()) {
                addMode = true;
                minusMode = false;
                quickScoreModeView.setMode(20001);
            }
            resetOperationBar();
            showCommitButton();
            // Steps arrive as a JSON list; with steps, the current add or minus handler reruns so
            // the scores are rebuilt.
            if (quickScoreProcessor != null && arrayList != null && arrayList.size() > 0) {
                quickScoreProcessor.showStepList(arrayList);
                if (addMode) {
                    onAddMode();//加分
                }
                if (minusMode) {
                    onMinusMode();//减分
                }
                if (getCurrentFragment() != null) {
                    applyQuickScoreMode(getCurrentFragment());
                }
                quickScoreProcessor.updatePointPositions();
            }
            // Saved points from the loaded paper replace the quick list as copies, leaving the
            // fragment's list untouched.
            List<BlockInfoPoint> saved = this.savedPoints;
            if (saved != null && saved.size() > 0) {
                List<BlockInfoPoint> copiedPoints = copyPoints(this.savedPoints);
                applyQuickScores(copiedPoints);
                fillAdapterPoints(copiedPoints, quickPointAdapter);
            }
            // Deviations are applied once per fragment; the flag prevents a second pass.
            if (getCurrentFragment() != null && !getCurrentFragment().isDeviationApplied() && quickPointAdapter.getData() != null) {
                for (BlockInfoPoint point : quickPointAdapter.getData()) {
                    applyDeviation(point);
                }
                getCurrentFragment().setDeviationApplied(true);
            }
            blockPointRecycler.setAdapter(quickPointAdapter);
        } else if (mode == 1001) {//分数详情
            YueJuanFragment fragment = getCurrentFragment();
            //一键打分退出时，重置操作数据
            if (fragment != null && quickScoreProcessor != null && isQuickScoreMode()) {
                fragment.setOperationMode(OperationMode.MODE_NULL, true);
                quickScoreProcessor.exit();
            }
            addMode = false;
            minusMode = false;
            hideCommitButton();
            // New tasks start the detail list over, while history papers keep their restored
            // values.
            if (!isHistoryTask()) {
                resetAdapterPoints(blockPointAdapter, null);
            }
            if (arrayList != null && arrayList.size() > 0) {
                oneKeyAdapter.setData(arrayList);
                oneKeyRecycler.setAdapter(oneKeyAdapter);
                updateOneKeyLayout();
                blockPointRecycler.setAdapter(blockPointAdapter);
                if (quickScoreModeView.getVisibility() == View.VISIBLE) {
                    quickScoreModeView.setVisibility(View.GONE);
                }
            }
        }
        if (!TextUtils.isEmpty(aiType) && !isQuickScoreMode() && YueJuanSp.isSmartReviewEnabled(subjectId, blockId)) {
            if (currentTask != null && !"essay".equals(aiType) && !"multiQueType".equals(aiType)) {
                fillBlankPoints = syncFillBlankPointsFromCurrent(currentTask.getFillBlankPoints());
            }
            dispatchSmartReview();
        } else {
            hideSmartBlankViews();
        }
        YueJuanFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.refreshView();
            needRefreshFragment = true;
        }
    }

    /**
     * Number keyboard input into the focused field. The first key after focus replaces the old
     * value; later keys append through ScorePointUtils, with 0 and 0.5 handled by their own
     * helpers. History papers reveal the submit button on any key.
     */
    @Override
    public void onNumberInput(String number) {
        if (isHistoryTask()) {
            showCommitButton();
        }
        EditText editText = pointEditText;
        if (editText != null && editText.isFocusable()) {
            if (replaceOnNextInput) {
                pointEditText.setText(number);
                EditText input = pointEditText;
                input.setSelection(input.getText().length());
                replaceOnNextInput = false;
            } else if (TextUtils.equals(number, "0")) {
                ScorePointUtils.appendZero(pointEditText);
            } else if (TextUtils.equals(number, "0.5")) {
                ScorePointUtils.appendHalfPoint(pointEditText);
            } else {
                ScorePointUtils.insertScore(number, pointEditText);
            }
        }
    }

    /**
     * No new task: the pager holds only blockSize history pages. Normal sessions jump to the last
     * and toast unless an isNoFinal load error was just reported; back review jumps to
     * backReviewPosition. With no history either, an error dialog offers to close the screen.
     */
    @Override
    public void showYueJuanEmpty() {
        onLastPage = true;
        taskPagerAdapter.setPageCountAndMode(blockSize, true);
        if (changeRotateAndSignType == CHANGE_TYPE_NONE) {
            if (!isBackReview) {
                pageViewPager.setCurrentItem(taskPagerAdapter.getCount() - 1);
                if (isNoFinal && hasLoadError) {
                    hasLoadError = false;
                } else {
                    showToast(getString(R.string.operation_no_task));
                }
            } else {
                pageViewPager.setCurrentItem(backReviewPosition);
            }
        }
        switchToHistoryIfNeeded(getIntent());
        if (blockSize == 0) {
            showHistoryErrorDialog();
        }
    }

    /**
     * Descending list from the full score to 0. A score whose one-decimal form ends in .5 steps by
     * 0.5, so 15.5 gives 32 entries from 15.5 down to 0.0; other scores step by 1, so 3 gives 3,
     * 2, 1, 0.
     */
    private List<String> buildDefaultScores(float score) {
        List<String> stringList = new ArrayList<>();
        if (CommonUtils.formatScore(score, 1).endsWith(".5")) { //有.5 如15.5
            int maxInput = (int) (score / 0.5F);
            for (int i = 0; i <= maxInput; i++) {
                stringList.add(CommonUtils.formatScore(score - i * 0.5F, 1));
            }
        } else {
            int maxInput = (int) score;
            for (int i = 0; i <= maxInput; i++) {
                stringList.add(CommonUtils.formatScore(score - i));
            }
        }
        return stringList;
    }

    /**
     * Shown once per kind: "blank" uses one image and flag, other fill-blank types the other. The
     * flag is saved as soon as the dialog opens.
     */
    private void showSmartBlankNotice(boolean isBlank) {
        if (isBlank && YueJuanSp.isEnglishBlankDialogShown() || !isBlank && YueJuanSp.isChineseBlankDialogShown()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_smart_review_blank, null);
        ImageView noticeIv = (ImageView) view.findViewById(R.id.noticeIv);
        if (isBlank) {
            noticeIv.setImageResource(R.drawable.marking_img_znyl);
        } else {
            noticeIv.setImageResource(R.drawable.marking_img_znyj);
        }
        new YxAlertDialog.Builder(getContext()).setTitle("提示").setCustomView(view).setCancelable(false)
                .setPositiveButton("我知道了", (dialog, which) -> dialog.dismiss()).create().show();
        if (isBlank) {
            YueJuanSp.saveEnglishBlankDialogShown();
        } else {
            YueJuanSp.saveChineseBlankDialogShown();
        }
    }

    /**
     * Kept until the next showHistoryPanel call passes it to the panel.
     */
    public void setHistoryStatus(int code, String message) {
        historyStatusCode = code;
        historyStatusMessage = message;
    }

    private void markHard(String markHardType, String markHardContent) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().markHard(markHardType, markHardContent);
        }
    }

    /**
     * Puts the fragment into single or multi quick-score mode by template size and resets the bar;
     * without a template nothing happens.
     */
    private void applyQuickScoreMode(YueJuanFragment fragment) {
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null && standard.size() > 0) {
            if (this.standardPoints.size() == 1) {
                fragment.setOperationMode(OperationMode.MODE_QUICK_SCORE, false);
                operationBarView.reset();
            } else {
                fragment.setOperationMode(OperationMode.MODE_QUICK_SCORE_MULTI, false);
                operationBarView.reset();
            }
        }
    }

    /**
     * Deviation entry for a key from the current task, or null when there is no task or entry.
     */
    private BlockInfoPoint getDeviationPoint(String key) {
        YueJuanTask task = currentTask;
        if (task != null && task.getDeviationMap().containsKey(key)) {
            return currentTask.getDeviationMap().get(key);
        }
        return null;
    }

    /**
     * Restarts as the orientation-specific screen. A new task is put back at the front of the
     * new-task source first so the restarted screen shows the same paper. The intent carries the
     * page, the change type with any sign details, the marking state and the block data that
     * readIntentExtras reads.
     */
    private void restartActivity(Intent data) {
        YueJuanFragment fragment = getCurrentFragment();
        if (!isHistoryTask() && getCurrentFragment() != null) {
            YueJuanTask lastTask = getCurrentFragment().getTask();
            NewTaskDataSource.getInstance().addTaskFirst(lastTask);
        }
        Intent intent;
        if (CommonSp.isYueJuanLandscape()) {
            intent = new Intent(this, LandscapeYueJuanActivity.class);
        } else {
            intent = new Intent(this, PortraitYueJuanActivity.class);
        }
        intent.putExtra(KEY_SWITCH, true);
        intent.putExtra(KEY_IS_HISTORY, isHistoryTask());
        intent.putExtra(KEY_HISTORY_INDEX, currentPage);
        int changeType = data.getIntExtra(KEY_IS_CHANGE_ROTATE_AND_SIGN, CHANGE_TYPE_NONE);
        if (changeType == CHANGE_TYPE_ROTATE) {
            intent.putExtra(KEY_IS_CHANGE_ROTATE_AND_SIGN, CHANGE_TYPE_ROTATE);
        } else if (changeType == CHANGE_TYPE_SIGN) {
            intent.putExtra(KEY_IS_CHANGE_ROTATE_AND_SIGN, CHANGE_TYPE_SIGN);
            intent.putExtra("key_mark_hard_type", data.getStringExtra("key_mark_hard_type"));
            intent.putExtra("key_mark_hard_content", data.getStringExtra("key_mark_hard_content"));
        } else if (changeType == CHANGE_TYPE_HISTORY) {
            intent.putExtra(KEY_IS_CHANGE_ROTATE_AND_SIGN, CHANGE_TYPE_HISTORY);
        }
        intent.putExtra(KEY_IS_EXCELLENT, fragment != null && fragment.isMarking());
        intent.putExtra(KEY_TYPE, taskType);
        intent.putExtra(KEY_SIZE, blockSize);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_BLOCK_VERSION, blockVersion);
        intent.putExtra(KEY_BLOCK_ID, blockId);
        intent.putExtra(KEY_IS_NEED_SHOW_TEST_MARK_NOTICE, needShowTestMarkNotice);
        intent.putExtra(KEY_AI_TYPE, aiType);
        intent.putExtra("setting_score_notice", data.getBooleanExtra("setting_score_notice", false));
        startActivity(intent);
        finish();
    }

    /**
     * Marks every row with this key right (full score) or wrong (0), using template rows when the
     * detail list is empty.
     */
    public void markPoint(String pointKey, boolean isRight) {
        List<BlockInfoPoint> points = blockPointAdapter.getData();
        if (points == null || points.size() == 0) {
            points = createTemplatePoints();
        }
        for (BlockInfoPoint point : points) {
            if (pointKey.equals(point.getKey())) {
                point.setPointed(true);
                point.setPoint(isRight ? point.getScore() : 0.0F);
                updatePointMark(point);
            }
        }
        blockPointAdapter.setData(points);
        updateFillBlankTotal();
    }

    /**
     * Draws one score mark. Point level uses the point's own value and full score; block level
     * uses the active total against totalPointScore. Code 1001 when value equals full, 1002 when
     * 0, 1003 when scored, else 0; the text is empty for unscored points. Fill-blank types also
     * update the blank.
     */
    public void updatePointMark(BlockInfoPoint point) {
        String key;
        float newScore;
        float totalScore;
        if (isPointLevel) {
            key = point.getKey();
            newScore = point.getPoint();
            totalScore = point.getScore();
        } else {
            key = String.valueOf(blockId);
            newScore = getTotalPoint();
            totalScore = this.totalPointScore;
        }
        int scoreRatioMark = newScore == totalScore ? 1001 : newScore == 0.0F ? 1002 : point.isPointed() ? 1003 : 0;
        if (getCurrentFragment() != null) {
            getCurrentFragment().updateScoreMark(key, point.isPointed() ? CommonUtils.formatScore(newScore) : "", scoreRatioMark);
        }
        if (isFillBlankType()) {
            SmartFillBlankProcessor processor = this.fillBlankProcessor;
            if (processor != null) {
                processor.updateBlankState(point);
            }
        }
    }

    /**
     * Refuses to edit a quick mark whose index disagrees with the mode, toasting which mode to
     * switch to: index 0 in minus mode or index 1 in add mode. A null mark is allowed.
     */
    public boolean canEditQuickScore(QuickScore score) {
        if (score == null) {
            return true;
        }
        if (score.getIndex() == 0 && minusMode) {
            showToast("请切换为加分模式再进行编辑");
            return false;
        }
        if (score.getIndex() == 1 && addMode) {
            showToast("请切换为减分模式再进行编辑");
            return false;
        }
        return true;
    }

    /**
     * Title height while dragging up: beyond 20 px it collapses (22dp, 12sp text, spread icon); up
     * to 20 px it is 34 - (20 - d) / 20 × 12 dp, so d 5 gives 34 - 9 = 25dp. Downward drags change
     * nothing.
     */
    private void shrinkSmartReviewTitle(float distance) {
        if (distance > 0.0F) {
            if (distance > 20.0F) {
                smartReviewTitleLayout.getLayoutParams().height = DensityUtil.dp2px(22.0F);
                smartReviewScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                spreadIv.setVisibility(View.VISIBLE);
            } else {
                smartReviewTitleLayout.getLayoutParams().height =
                        DensityUtil.dp2px((float) (34 - (int) ((20.0F - distance) / 20.0F * 12.0F)));
            }
        }
    }

    /**
     * Strictly inside 0 and screen width minus the offset.
     */
    private boolean isInsideWidth(float x, int offset) {
        return x > 0.0F && x < ScreenUtils.getScreenWidth() - offset;
    }

    /**
     * Restores the timer's not-yet-passing colours, sets the page count and mode, and posts a jump
     * to the last page.
     */
    public void resetTaskPages(int count, boolean isLastPage) {
        reviewTimeTv.setBackgroundResource(R.drawable.bg_corners_50_fff5f1);
        reviewTimeTv.setTextColor(Color.parseColor("#FF5757"));
        onLastPage = isLastPage;
        taskPagerAdapter.setPageCountAndMode(count, isLastPage);
        uiHandler.post(() -> pageViewPager.setCurrentItem(taskPagerAdapter.getCount() - 1));
    }

    private boolean isInsideHeight(float y, int offset) {
        return y > 0.0F && y < ScreenUtils.getScreenHeight() - offset;
    }

    /**
     * History items carry 1-based page numbers.
     */
    @Override
    public void onHistoryItemSelected(int position, HistoryItem item) {
        currentPage = item.getPageNumber();
        pageViewPager.setCurrentItem(item.getPageNumber() - 1);
    }

    /**
     * Focus gained: keeps the field and row, arms replace-on-next-input, moves the cursor to the
     * end, opens the keyboard, loads the one-key list and hides the all-right/wrong pair. Focus
     * lost: shows the pair for multi-point blocks and closes the keyboard.
     */
    @Override
    public void onFocusChanged(boolean hasFocus, int index, BlockInfoPoint info, EditText editText) {
        if (hasFocus) {
            pointEditText = editText;
            currentPointIndex = index;
            replaceOnNextInput = true;
            String score = editText.getText().toString();
            if (!TextUtils.isEmpty(score)) {
                pointEditText.setSelection(score.length()); //光标移动到最后
            }
            scoreNumberBoard.setVisibility(View.VISIBLE);
            loadOneKeyScores(blockPointAdapter.getRawItem(index));
            if (allLinearLayout.getVisibility() == View.VISIBLE) {
                allLinearLayout.setVisibility(View.GONE);
            }
        } else {
            if (standardPoints.size() == 1) {
                allLinearLayout.setVisibility(View.GONE);
            } else {
                allLinearLayout.setVisibility(View.VISIBLE);
            }
            scoreNumberBoard.setVisibility(View.GONE);
            replaceOnNextInput = false;
        }
    }

    /**
     * Tapping a title loads that row's one-key list; re-tapping the current row does nothing,
     * except row 0, which reloads. The field is dropped so keyboard input stops.
     */
    @Override
    public void onTitleClick(int position, TextView textView) {
        if (position != 0 && position == currentPointIndex) {
            return;
        }
        pointEditText = null;
        loadOneKeyScores(blockPointAdapter.getRawItem(position));
        currentPointIndex = position;
    }

    /**
     * One-key score tap. The value goes into the current row unless above its full score; history
     * papers then move to the next row, while new tasks count an AI acceptance when type is 0 and
     * an AI score is shown, then advance and may submit.
     */
    @Override
    public void onPointItemClick(String text, int type) {
        if (isHistoryTask()) {
            quickScoreProcessor.clearMarks();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensurePointsLoaded();
        if (currentPointIndex == -1) {
            currentPointIndex = 0;
        }
        BlockInfoPoint point = blockPointAdapter.getRawItem(currentPointIndex);
        if (point == null) {
            return;
        }
        float inputScore = Float.parseFloat(text);
        if (inputScore > point.getScore()) {
            showToast("打分大于最大分值");
            return;
        }
        point.setPointed(true);
        point.setPoint(inputScore);
        updatePointMark(point);
        updateFillBlankTotal();
        if (isHistoryTask()) {
            scrollToNextQuickPoint();
        } else {
            if (isAiScoreAvailable && type == 0) {
                aiSubmitCount = 1;
            }
            advanceToNextPoint();
        }
    }

    /**
     * Returns at once if the score view is already showing. Once per fragment it shows the total
     * when the score notice setting is on, and 500 ms later hides it and, for new tasks with auto
     * next on, turns the page. The marks are submitted right away, before that delay.
     */
    private void showScoreAndSubmit(float score, List<BlockInfoPoint> pointList) {
        if (scoreDragView.getScoreDragTextView().getVisibility() == View.VISIBLE) {
            return;
        }
        if (getCurrentFragment() != null && !getCurrentFragment().hasShownScore()) {
            getCurrentFragment().setScoreShown(true);
            scoreDragView.setScore(score);
            scoreDragView.getScoreDragTextView().setVisibility(CommonSp.isShowScoreNotice() ? View.VISIBLE : View.GONE);
            uiHandler.postDelayed(() -> {
                scoreDragView.getScoreDragTextView().setVisibility(View.GONE);
                if (getCurrentFragment() != null && !isHistoryTask() && YueJuanSp.isAutoNext()
                        && getCurrentFragment() != null && getCurrentFragment().canAutoSubmit()) {
                    nextPage();
                }
            }, 500L);
        }
        if (getCurrentFragment() != null) {
            getCurrentFragment().submitMarks(pointList, false);
        }
    }

    /**
     * Prepares a list for a new paper. Quick mode: existing or template rows, deviations applied,
     * change-flag rows pre-scored at 0 (add) or full (minus). Detail mode: existing rows with
     * deviations and change-flag rows cleared, or the template when empty. Marks are redrawn and
     * selection returns to row 0.
     */
    private void resetAdapterPoints(BaseRecyclerAdapter<BlockInfoPoint> adapter, List<BlockInfoPoint> newPoints) {
        List<BlockInfoPoint> targetList = adapter.getData();
        if (isQuickScoreMode()) {
            if (targetList == null || targetList.size() == 0) {
                targetList = createTemplatePoints();
            }
            for (BlockInfoPoint point : targetList) {
                applyDeviation(point);
                if (point.isChangePoint()) { //只处理人差点
                    point.setPointed(true);
                    if (isAddMode()) {
                        point.setPoint(0.0F);
                    } else if (isMinusMode()) {
                        point.setPoint(point.getScore());
                    }
                }
                updatePointMark(point);
            }
            adapter.setData(targetList);
        } else if (targetList != null && targetList.size() != 0) {
            for (BlockInfoPoint point : targetList) {
                applyDeviation(point);
                if (point.isChangePoint()) {
                    point.setPoint(0.0F);
                    point.setPointed(false);
                }
                updatePointMark(point);
            }
            adapter.setData(targetList);
        } else {
            adapter.setData(createTemplatePoints());
        }
        currentPointIndex = 0;
        pointEditText = null;
        updateFillBlankTotal();
    }

    /**
     * Copies scored flag, value and change flag from the current task's deviation entry for this
     * key, but only when that entry's change flag is off; returns whether it did.
     */
    public boolean applyDeviation(BlockInfoPoint point) {
        YueJuanTask task = currentTask;
        boolean hasDeviated = task != null && task.getDeviationMap().containsKey(point.getKey())
                && !currentTask.getDeviationMap().get(point.getKey()).isChangePoint();
        if (hasDeviated) {
            BlockInfoPoint pointDeviation = currentTask.getDeviationMap().get(point.getKey());
            point.setPointed(pointDeviation.isPointed());
            point.setPoint(pointDeviation.getPoint());
            point.setChangePoint(pointDeviation.isChangePoint());
        }
        return hasDeviated;
    }

    /**
     * Rebuilds a list against the template. Given rows of the same count take the template's full
     * score and step by index; a different count leaves the adapter as it is. Without rows, fresh
     * unscored rows are made. The selection becomes -1 and the list scrolls to the top.
     */
    private void fillAdapterPoints(List<BlockInfoPoint> newPoints, BaseRecyclerAdapter<BlockInfoPoint> adapter) {
        List<BlockInfoPoint> targetList = new ArrayList<>();
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null && standard.size() > 0) {
            targetList.addAll(this.standardPoints);
        }
        if (targetList.size() == 0) {
            return;
        }
        if (newPoints != null && newPoints.size() != 0) {
            if (newPoints.size() != targetList.size()) { //题块内小题数量不增加不减少
                return;
            }
            for (int i = 0; i < newPoints.size(); i++) {
                BlockInfoPoint stPoint = targetList.get(i);
                BlockInfoPoint changedPoint = newPoints.get(i);
                changedPoint.setScore(stPoint.getScore());
                changedPoint.setScoreStep(stPoint.getScoreStep());
            }
            adapter.setData(newPoints);
        } else {
            List<BlockInfoPoint> list = new ArrayList<>();
            for (int i = 0; i < targetList.size(); i++) {
                BlockInfoPoint source = targetList.get(i);
                BlockInfoPoint point = new BlockInfoPoint();
                point.setKey(source.getKey());
                point.setScore(source.getScore());
                point.setName(source.getName());
                point.setPoint(0.0F);
                point.setPointed(false);
                point.setChangePoint(source.isChangePoint());
                point.setScoreStep(source.getScoreStep());
                list.add(point);
            }
            adapter.setData(list);
        }
        currentPointIndex = -1;
        pointEditText = null;
        if (pointLayoutManager.findFirstVisibleItemPosition() != 0) {
            uiHandler.post(() -> pointLayoutManager.scrollToPosition(0));
        }
    }

    /**
     * Appends each step formatted to two decimals and reverses the order; with no steps it falls
     * back to buildDefaultScores.
     */
    private List<String> buildSpecificStepScores(BlockInfoPoint point, List<String> list, float[] specificSteps) {
        for (float specificStep : specificSteps) {
            list.add(CommonUtils.formatScore(specificStep, 2));
        }
        if (list.size() > 0) {
            Collections.reverse(list);
        }
        return list.size() == 0 ? buildDefaultScores(point.getScore()) : list;
    }

    /**
     * Step multiples from 0 up to the full score, plus the full score if it is not a multiple,
     * sorted descending. Example: full 5 and step 2 give 0, 2, 4 and then 5, sorted to 5, 4, 2, 0.
     * A step at or above the full score gives just the full score and 0.
     */
    private List<String> buildStepScores(float score, float step) {
        List<String> stringList = new ArrayList<>();
        if (step >= score) {
            stringList.add(CommonUtils.formatScore(score, 2));
            stringList.add("0");
        } else {
            int maxInput = (int) (score / step);
            for (int i = 0; i <= maxInput; i++) {
                stringList.add(CommonUtils.formatScore(i * step, 2));
            }
            String scoreStr = CommonUtils.formatScore(score, 2);
            if (!stringList.contains(scoreStr)) {
                stringList.add(scoreStr);
            }
            // 按分值从大到小排序
            Collections.sort(stringList, (o1, o2) -> {
                float value1 = Float.valueOf(o1);
                float value2 = Float.valueOf(o2);
                if (value2 > value1) {
                    return 1;
                }
                if (value2 < value1) {
                    return -1;
                }
                return 0;
            });
        }
        return stringList;
    }

    public void setScoreScale(float scoreScale) {
        this.scoreScale = scoreScale;
    }

    /**
     * Template arrival: both lists get fresh rows, the processor is created, then tasks load. Back
     * review instead shows the existing history as the whole pager and loads the block scan.
     */
    @Override
    public void showBlockScorePoints(BlockScorePointList data) {
        standardPoints = data.getStandardScore();
        blockInfo = data.getBlockInfo();
        blockPointAdapter.setData(createTemplatePoints());
        quickPointAdapter.setData(createTemplatePoints());
        createQuickScoreProcessor();
        if (isBackReview) {
            showYueJuanProgress(blockSize, totalSize);
            showYueJuanEmpty();
            if (TextUtils.isEmpty(taskType)) {
                taskType = "normal";
            }
            presenter.loadBlockInfoScan(subjectId, blockId, taskType);
        } else {
            loadTasks();
        }
    }

    @Override
    public void showYueJuanProgress(int totalSize, int blockSize) {
        this.totalSize = totalSize;
        this.blockSize = blockSize;
    }

    /**
     * Code 3040 also closes the screen after the toast.
     */
    @Override
    public void showYueJuanMessage(int code, String message) {
        showToast(message);
        if (code == 3040) {
            finish();
        }
    }

    /**
     * Stores the formatted averages; a pending refresh updates the visible fragment and flags the
     * next loaded fragment to refresh too. The refresh ends either way.
     */
    @Override
    public void showBlockAverageScore(BlockAverageScore score) {
        if (score != null) {
            blockAvgScoreText = CommonUtils.formatAverage(score.getBlockAvgScore());
            teacherAvgScoreText = CommonUtils.formatAverage(score.getTeacherAvgScore());
            if (isRefreshing) {
                getCurrentFragment().refreshAvgScore(true);
                isAverageUpdated = true;
            }
        }
        isRefreshing = false;
    }

    /**
     * Block scan result: the minimum time, then in isNoFinal mode the available count, stopping
     * here for back review or after the first load. Otherwise it records the hidden flag, shows
     * the minimum-time notice once per block with the exception range when two bounds exist, and
     * updates rotate button and timer visibility on the UI thread.
     */
    @Override
    public void showBlockInfoScan(BlockInfoScan scan) {
        minReviewTime = scan.getMinTime();
        if (isNoFinal) {
            if (scan != null && scan.getProgress() != null) {
                availableCount = scan.getProgress().getAvailableCount();
                if (taskPagerAdapter != null && getCurrentFragment() != null) {
                    getCurrentFragment().updateSizeText();
                }
            }
            if (isBackReview) {
                return;
            }
            if (hasInitialLoad) {
                return;
            }
        }
        float[] except = scan.getExcept();
        blockHidden = scan.isHidden();
        if (!YueJuanSp.getFlag(YueJuanSp.minTimeNoticeKey(subjectId, blockId))) {
            if (minReviewTime > 0L) {
                StringBuilder builder = new StringBuilder();
                builder.append("当前题块最短阅卷时间为");
                builder.append(String.valueOf(minReviewTime));
                builder.append("s，达到最短时间才能提交分数。");
                if (except.length == 2) {
                    builder.append("例外给分：");
                    builder.append(except[0]);
                    builder.append("~");
                    builder.append(except[1]);
                    builder.append("分，给分在此区间内无需等待");
                    builder.append(String.valueOf(minReviewTime));
                    builder.append("s也可提交。");
                }
                runOnUiThread(() -> new NoticeDialog.Builder(this).setMessage(builder).build().show());
            }
            YueJuanSp.saveFlag(YueJuanSp.minTimeNoticeKey(subjectId, blockId), true);
        }
        runOnUiThread(() -> {
            rotateIv.setVisibility(scan != null && scan.getReviewMode() == 4 ? View.VISIBLE : View.GONE);
            updateReviewTimeVisibility();
        });
    }

    /**
     * Operation bar change: clearing the mode in quick mode returns to quick scoring; other modes
     * first hide a single-point quick view and pass through.
     */
    @Override
    public void onModeChanged(OperationMode mode, boolean isChecked) {
        YueJuanFragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (isQuickScoreMode() && mode == OperationMode.MODE_NULL) {
                applyQuickScoreMode(fragment);
            } else {
                if (isQuickScoreMode() && standardPoints.size() == 1) {
                    quickScoreProcessor.hide();
                }
                fragment.setOperationMode(mode, isChecked);
            }
        }
    }

    /**
     * Step tap: the chosen step goes to the processor, and single-point blocks re-enter
     * quick-score mode so the next tap on the paper uses it.
     */
    @Override
    public void onItemClick(int position, float step) {
        ensureQuickPointsLoaded();
        YueJuanFragment fragment = getCurrentFragment();
        quickStepAdapter.setSelectedPosition(position);
        quickScoreProcessor.setStep(step);
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null && standard.size() > 0 && this.standardPoints.size() == 1 && fragment != null) {
            fragment.setOperationMode(OperationMode.MODE_QUICK_SCORE, false);
            operationBarView.reset();
        }
    }

    /**
     * Sets one quick row, when the index is in range, as scored with the given score, redraws its
     * mark and selects it. An empty list is first replaced by template rows; an out-of-range index
     * changes nothing.
     */
    public void setQuickPointScore(float score, int index) {
        List<BlockInfoPoint> list = quickPointAdapter.getData();
        if (list != null && list.size() != 0) {
            if (index < 0 || index >= list.size()) {
                return;
            }
            BlockInfoPoint point = list.get(index);
            if (point == null) {
                return;
            }
            point.setPoint(score);
            point.setPointed(true);
            updatePointMark(point);
            blockPointRecycler.smoothScrollToPosition(index);
            quickPointAdapter.selectPosition(index);
            quickPointAdapter.notifyDataSetChanged();
        } else {
            List<BlockInfoPoint> templateList = createTemplatePoints();
            if (index >= 0 && index < templateList.size()) {
                BlockInfoPoint point = templateList.get(index);
                point.setPointed(true);
                point.setPoint(score);
                updatePointMark(point);
                quickPointAdapter.setData(templateList);
                quickPointAdapter.selectPosition(index);
                blockPointRecycler.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * A mark made in the other mode clears all quick scores.
     */
    public void checkQuickScoreMode(QuickScore score) {
        if (score != null && (score.getIndex() == 0 && minusMode || score.getIndex() == 1 && addMode)) {
            clearQuickScore();
        }
    }

    /**
     * Shows the images from the first page and records the guide type as seen immediately through
     * its CommonSp call; a false flag only hides a visible guide.
     */
    private void showBootGuide(boolean isShow, int[] images, int guideType) {
        if (isShow) {
            guideAdapter.setImages(images);
            guideViewPager.setCurrentItem(0);
            guideViewPager.setVisibility(View.VISIBLE);
            switch (guideType) {
                case 0:
                    CommonSp.markYueJuanGuideShown();
                    break;
                case 1:
                    CommonSp.markSingleQuickScoreGuideShown();
                    break;
                case 2:
                    CommonSp.markCommitGuideShown();
                    break;
                case 3:
                    CommonSp.markMultipleQuickScoreGuideShown();
                    break;
                default:
                    break;
            }
        } else if (guideViewPager.getVisibility() == View.VISIBLE) {
            guideViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Per-task setup, called by a fragment after its task loads. It keeps the saved points and
     * task, gives the processor a helper and the fill-blank processor its helper. New tasks reset
     * the active list, set the operation mode, start the timer and load the scan; history papers
     * restore points and hide the timer. Smart review is refreshed on the next loop, then pending
     * redraws and restart changes apply.
     */
    public void onFragmentTaskLoaded(YueJuanFragment fragment, boolean isHistory, int position, List<BlockInfoPoint> points) {
        this.savedPoints = points;
        // The template may arrive after the first fragment loads; until it does, setup stops here.
        if (quickScoreProcessor == null) {
            createQuickScoreProcessor();
        }
        if (quickScoreProcessor == null) {
            return;
        }
        currentTask = fragment.getTask();
        List<BlockInfoPoint> standard = this.standardPoints;
        if (standard != null && standard.size() != 0) {
            // Helper sized to the template, or -1 when there is none yet.
            QuickScoreHelper helper = fragment.createQuickScoreHelper(this.standardPoints.size(), currentTask.getPointPositions());
            quickScoreProcessor.setHelper(helper);
        } else {
            quickScoreProcessor.setHelper(fragment.createQuickScoreHelper(-1, currentTask.getPointPositions()));
        }
        if (!TextUtils.isEmpty(aiType) && !"essay".equals(aiType) && !"multiQueType".equals(aiType)) {
            if (fillBlankProcessor == null) {
                createFillBlankProcessor();
            }
            fillBlankProcessor.setHelper(fragment.getFillBlankHelper(aiType));
        }
        if (!isHistory) {
            if (isQuickScoreMode()) {
                showCommitButton();
                resetAdapterPoints(quickPointAdapter, points);
                quickScoreProcessor.resetScores();
                quickScoreProcessor.updatePointPositions();
                List<BlockInfoPoint> standardList = this.standardPoints;
                if (standardList != null) {
                    if (standardList.size() == 1) {
                        fragment.setOperationMode(OperationMode.MODE_QUICK_SCORE, false);
                        operationBarView.reset();
                    } else {
                        // Multi-point blocks follow getOperationMode, with the flag true when no
                        // mode is selected.
                        fragment.setOperationMode(getOperationMode(), getOperationMode() == OperationMode.MODE_NULL);
                    }
                }
            } else {
                resetAdapterPoints(blockPointAdapter, points);
                quickScoreProcessor.hide();
                fragment.setOperationMode(getOperationMode(), getOperationMode() == OperationMode.MODE_NULL);
            }
            if (pointLayoutManager.findFirstVisibleItemPosition() != 0) {
                uiHandler.post(() -> pointLayoutManager.scrollToPosition(0));
            }
            // The timer keeps its single task; startReviewTimer creates it once.
            startReviewTimer();
            if (!hasInitialLoad) {
                presenter.loadBlockInfoScan(subjectId, blockId, taskType);
                hasInitialLoad = true;
            } else {
                if (isNoFinal) {
                    presenter.loadBlockInfoScan(subjectId, blockId, taskType);
                }
                updateReviewTimeVisibility();
            }
        } else {
            if (isQuickScoreMode()) {
                applyQuickScores(points);
                quickScoreProcessor.updatePointPositions();
                List<BlockInfoPoint> standardList = this.standardPoints;
                if (standardList != null) {
                    if (standardList.size() == 1) {
                        fragment.setOperationMode(OperationMode.MODE_QUICK_SCORE, false);
                        operationBarView.reset();
                    } else {
                        fragment.setOperationMode(getOperationMode(), getOperationMode() == OperationMode.MODE_NULL);
                    }
                }
                quickScoreProcessor.showHistory();
            } else {
                quickScoreProcessor.hide();
                fragment.setOperationMode(getOperationMode(), getOperationMode() == OperationMode.MODE_NULL);
            }
            restorePoints(points);
            reviewTimeTv.setVisibility(View.INVISIBLE);
        }
        // Posted to the next UI loop; fill-blank data is re-synced from the task before dispatch.
        uiHandler.post(() -> {
            if (!TextUtils.isEmpty(aiType) && !isQuickScoreMode() && YueJuanSp.isSmartReviewEnabled(subjectId, blockId)) {
                if (currentTask != null && !"essay".equals(aiType) && !"multiQueType".equals(aiType)) {
                    fillBlankPoints = syncFillBlankPoints(currentTask.getFillBlankPoints());
                }
                dispatchSmartReview();
            } else {
                hideSmartBlankViews();
            }
        });
        if (needRefreshFragment) {
            fragment.refreshView();
            needRefreshFragment = false;
        }
        if (isAverageUpdated) {
            fragment.refreshAvgScore(false);
            isAverageUpdated = false;
        }
        applyPendingChange(fragment);
    }

    /**
     * One-shot: rotate restores the marking state and toggles it, sign re-applies the hard mark,
     * history opens the panel; then the type returns to NONE.
     */
    private void applyPendingChange(YueJuanFragment fragment) {
        int type = changeRotateAndSignType;
        if (type != CHANGE_TYPE_NONE) {
            if (type == CHANGE_TYPE_ROTATE) {
                fragment.setMarking(isExcellent);
                refreshCurrentTask();
            } else if (type == CHANGE_TYPE_SIGN) {
                markHard(markHardType, markHardContent);
            } else if (type == CHANGE_TYPE_HISTORY) {
                showHistoryPanel();
            }
            changeRotateAndSignType = CHANGE_TYPE_NONE;
            isExcellent = false;
        }
    }

    /**
     * Writes nothing into outState and skips super, so no view or fragment state is saved.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Quick scoring for blocks with several points; score lists line up with the template by
     * index.
     */
    private class MultiQuickScoreProcessor extends QuickScoreProcessor {
        private MultiQuickScoreProcessor() {
            super();
        }

        /**
         * Starting score per point: a deviation without the change flag keeps its value, otherwise
         * 0 in add mode or the full score in minus mode. Example: full 4 and 6 with a deviation of
         * 3 on the first give 3, 0 (add) or 3, 6 (minus). Null without a template.
         */
        private List<Float> buildInitialScores(boolean isAdd) {
            if (YueJuanActivity.this.standardPoints != null && YueJuanActivity.this.standardPoints.size() != 0) {
                List<Float> list = new ArrayList<>();
                for (int i = 0; i < YueJuanActivity.this.standardPoints.size(); i++) {
                    BlockInfoPoint point = YueJuanActivity.this.standardPoints.get(i);
                    BlockInfoPoint deviationPoint = YueJuanActivity.this.getDeviationPoint(point.getKey());
                    if (deviationPoint != null && !deviationPoint.isChangePoint()) {
                        list.add(Float.valueOf(deviationPoint.getPoint()));
                    } else if (isAdd) {
                        list.add(Float.valueOf(0.0F));
                    } else {
                        list.add(Float.valueOf(YueJuanActivity.this.standardPoints.get(i).getScore()));
                    }
                }
                return list;
            }
            return null;
        }

        @Override
        public void onAddMode() {
            resetScores();
        }

        @Override
        public void onMinusMode() {
            resetScores();
        }

        /**
         * Rebuilds from the template: sets change flags and step, then writes the mode's starting
         * scores into the quick list and the helper.
         */
        @Override
        public void resetScores() {
            setPoints(YueJuanActivity.this.standardPoints);
            setStep(YueJuanActivity.this.getStepScore());
            if (YueJuanActivity.this.minusMode) {
                List<Float> list = buildInitialScores(false);
                applyScores(list);
                setInitialScores(list);
            }
            if (YueJuanActivity.this.addMode) {
                List<Float> list = buildInitialScores(true);
                applyScores(list);
                setInitialScores(list);
            }
        }

        /**
         * History use: the helper gets the minus-style starting list, that is full scores apart
         * from deviations.
         */
        @Override
        public void onAllRight() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.setCurrentScores(buildInitialScores(false));
            }
        }

        @Override
        public void onAllWrong() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.setCurrentScores(buildInitialScores(true));
            }
        }

        /**
         * Reads the saved block-wide mode: -1 or 1001 leave quick scoring and restore the one-key
         * list, and any other value enters add mode with the saved steps, the quick list and, in
         * portrait, the guide.
         */
        @Override
        public void restoreMode() {
            int mode = YueJuanSp.getScoreMode(YueJuanActivity.this.subjectId, YueJuanActivity.this.blockId, "");
            if (mode != -1 && mode != 1001) {
                YueJuanActivity.this.addMode = true;
                YueJuanActivity.this.minusMode = false;
                YueJuanActivity.this.showCommitButton();
                showStepList(YueJuanActivity.this.getQuickScoreSteps(""));
                YueJuanActivity activity = YueJuanActivity.this;
                activity.blockPointRecycler.setAdapter(activity.quickPointAdapter);
                if (!CommonSp.isYueJuanLandscape()) {
                    YueJuanActivity.this.showBootGuide(!CommonSp.isMultipleQuickScoreGuide(),
                            new int[]{R.drawable.sbbootpage_img_ydyf, R.drawable.sbbootpage_img_ydyn,
                                    R.drawable.sbbootpage_img_ydyl}, 3);
                }
            } else {
                YueJuanActivity.this.addMode = false;
                YueJuanActivity.this.minusMode = false;
                YueJuanActivity.this.hideCommitButton();
                YueJuanActivity.this.quickScoreModeView.setVisibility(View.GONE);
                YueJuanActivity.this.oneKeyRecycler.setAdapter(YueJuanActivity.this.oneKeyAdapter);
                YueJuanActivity.this.updateOneKeyLayout();
                YueJuanActivity activity = YueJuanActivity.this;
                activity.blockPointRecycler.setAdapter(activity.blockPointAdapter);
            }
        }

        @Override
        public void showHistory() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.resetScores();
            }
        }

        @Override
        public void clearMarks() {
        }

        @Override
        public void clearAll() {
        }
    }

    /**
     * Quick scoring for a single-point block, using one-element score lists.
     */
    private class SingleQuickScoreProcessor extends QuickScoreProcessor {
        private SingleQuickScoreProcessor() {
            super();
        }

        // 历史卷已有痕迹与当前加减分模式不一致时返回 false，并恢复原分数
        private boolean isModeMatched() {
            // New tasks always match. For history papers the first score mark's index is compared
            // with the mode; on a mismatch the helper's score is restored from the quick list's
            // first row.
            YueJuanFragment fragment = YueJuanActivity.this.getCurrentFragment();
            boolean matched = true;
            if (fragment != null) {
                if (!fragment.isHistory()) {
                    return true;
                }
                List<HenJi> list = fragment.getAllScoreHenJi();
                if (list != null && list.size() > 0) {
                    HenJi henJi = list.get(0);
                    if (henJi != null) {
                        QuickScore score = (QuickScore) henJi.getData();
                        if (score.getIndex() == 0 && YueJuanActivity.this.addMode
                                || score.getIndex() == 1 && YueJuanActivity.this.minusMode) {
                            matched = false;
                        }
                    }
                }
                if (!matched) {
                    BlockInfoPoint point = YueJuanActivity.this.quickPointAdapter.getRawItem(0);
                    if (point != null) {
                        List<Float> scores = new ArrayList<>();
                        scores.add(Float.valueOf(point.getPoint()));
                        setScores(scores);
                    }
                }
            }
            return matched;
        }

        /**
         * Marks are cleared only when the mode matches the existing history marks.
         */
        @Override
        public void clearMarks() {
            if (isModeMatched()) {
                QuickScoreHelper quickHelper = this.helper;
                if (quickHelper != null) {
                    quickHelper.clearMarks();
                }
            }
        }

        /**
         * The step is updated first; marks and scores reset only when the mode matches.
         */
        @Override
        public void onAddMode() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.setScoreStep2(YueJuanActivity.this.getStepScore());
                if (isModeMatched()) {
                    this.helper.clearMarks();
                    resetScores();
                }
            }
        }

        @Override
        public void onMinusMode() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.setScoreStep2(YueJuanActivity.this.getStepScore());
                if (isModeMatched()) {
                    this.helper.clearMarks();
                    resetScores();
                }
            }
        }

        /**
         * Clears marks, reveals the submit button, rebuilds the quick list and then the scores.
         */
        @Override
        public void clearAll() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.clearMarks();
            }
            YueJuanActivity.this.showCommitButton();
            YueJuanActivity activity = YueJuanActivity.this;
            activity.resetAdapterPoints(activity.quickPointAdapter, null);
            if (YueJuanActivity.this.quickScoreProcessor != null) {
                YueJuanActivity.this.quickScoreProcessor.resetScores();
            }
        }

        /**
         * Single score: the full score in minus mode or 0 in add mode, written into the quick list
         * and the helper.
         */
        @Override
        public void resetScores() {
            setPoints(YueJuanActivity.this.standardPoints);
            setStep(YueJuanActivity.this.getStepScore());
            if (YueJuanActivity.this.minusMode) {
                List<Float> list = new ArrayList<>();
                list.add(Float.valueOf(YueJuanActivity.this.standardPoints.get(0).getScore()));
                applyScores(list);
                setScores(list);
            }
            if (YueJuanActivity.this.addMode) {
                List<Float> list = new ArrayList<>();
                list.add(Float.valueOf(0.0F));
                applyScores(list);
                setScores(list);
            }
        }

        /**
         * Like the multi restoreMode but keyed by the single point's key, so it reads the first
         * template entry.
         */
        @Override
        public void restoreMode() {
            BlockInfoPoint point = YueJuanActivity.this.standardPoints.get(0);
            int mode = YueJuanSp.getScoreMode(YueJuanActivity.this.subjectId, YueJuanActivity.this.blockId, point.getKey());
            if (mode != -1 && mode != 1001) {
                YueJuanActivity.this.addMode = true;
                YueJuanActivity.this.minusMode = false;
                YueJuanActivity.this.showCommitButton();
                showStepList(YueJuanActivity.this.getQuickScoreSteps(point.getKey()));
                YueJuanActivity activity = YueJuanActivity.this;
                activity.blockPointRecycler.setAdapter(activity.quickPointAdapter);
                if (!CommonSp.isYueJuanLandscape()) {
                    YueJuanActivity.this.showBootGuide(!CommonSp.isSingleQuickScoreGuide(),
                            new int[]{R.drawable.sbbootpage_img_ydyf, R.drawable.sbbootpage_img_ydyg,
                                    R.drawable.sbbootpage_img_ydyh}, 1);
                }
            } else {
                YueJuanActivity.this.addMode = false;
                YueJuanActivity.this.minusMode = false;
                YueJuanActivity.this.hideCommitButton();
                YueJuanActivity.this.quickScoreModeView.setVisibility(View.GONE);
                YueJuanActivity.this.oneKeyRecycler.setAdapter(YueJuanActivity.this.oneKeyAdapter);
                YueJuanActivity.this.updateOneKeyLayout();
                YueJuanActivity activity = YueJuanActivity.this;
                activity.blockPointRecycler.setAdapter(activity.blockPointAdapter);
            }
        }

        @Override
        public void onAllRight() {
        }

        @Override
        public void onAllWrong() {
        }

        @Override
        public void showHistory() {
        }
    }

    /**
     * Shared quick-score plumbing around a QuickScoreHelper that onFragmentTaskLoaded sets per
     * task; most methods do nothing until a helper is set.
     */
    private abstract class QuickScoreProcessor {
        QuickScoreHelper helper;

        public void setHelper(QuickScoreHelper helper) {
            this.helper = helper;
        }

        public void setInitialScores(List<Float> scores) {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.setInitScores(scores);
            }
        }

        /**
         * Shows the add/minus switch and swaps the one-key list to the step adapter with the given
         * steps.
         */
        public void showStepList(List<String> steps) {
            if (YueJuanActivity.this.quickScoreModeView.getVisibility() != View.VISIBLE) {
                YueJuanActivity.this.quickScoreModeView.setVisibility(View.VISIBLE);
            }
            YueJuanActivity.this.oneKeyRecycler.setAdapter(YueJuanActivity.this.quickStepAdapter);
            YueJuanActivity.this.quickStepAdapter.setItems(steps);
        }

        public void setScores(List<Float> scores) {
            helper.setCurrentScores(scores);
        }

        //标记人差
        public void setPoints(List<BlockInfoPoint> points) {
            // Copies each deviation's change flag onto the given rows, changing those objects (the
            // template itself when called from resetScores), then hands them to the helper.
            if (helper != null) {
                for (int i = 0; i < points.size(); i++) {
                    if (YueJuanActivity.this.currentTask != null
                            && YueJuanActivity.this.currentTask.getDeviationMap().containsKey(points.get(i).getKey())) {
                        boolean changePoint = YueJuanActivity.this.currentTask.getDeviationMap()
                                .get(points.get(i).getKey()).isChangePoint();
                        points.get(i).setChangePoint(changePoint);
                    }
                }
                helper.setBlockPoints(points);
            }
        }

        public void exit() {
            clearMarks();
            hide();
        }

        /**
         * Pushes the current task's point positions to the helper.
         */
        public void updatePointPositions() {
            if (helper != null && YueJuanActivity.this.currentTask != null) {
                helper.setPointPositions(YueJuanActivity.this.currentTask.getPointPositions());
            }
        }

        /**
         * Writes scores into the quick list by index, marking rows scored and redrawing marks; an
         * empty list is first built from the template. A count mismatch does nothing.
         */
        public void applyScores(List<Float> list) {
            if (list != null && list.size() != 0) {
                List<BlockInfoPoint> pointList = YueJuanActivity.this.quickPointAdapter.getData();
                if (pointList != null && pointList.size() != 0) {
                    if (pointList.size() != list.size()) {
                        return;
                    }
                    for (int i = 0; i < pointList.size(); i++) {
                        BlockInfoPoint point = pointList.get(i);
                        point.setPointed(true);
                        point.setPoint(list.get(i).floatValue());
                        YueJuanActivity.this.updatePointMark(point);
                    }
                    YueJuanActivity.this.quickPointAdapter.notifyDataSetChanged();
                } else {
                    List<BlockInfoPoint> templateList = YueJuanActivity.this.createTemplatePoints();
                    if (templateList.size() != list.size()) {
                        return;
                    }
                    for (int i = 0; i < templateList.size(); i++) {
                        BlockInfoPoint point = templateList.get(i);
                        point.setPointed(true);
                        point.setPoint(list.get(i).floatValue());
                        YueJuanActivity.this.updatePointMark(point);
                    }
                    YueJuanActivity.this.quickPointAdapter.setData(templateList);
                }
            }
        }

        public void hide() {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.hideScoreView();
            }
        }

        public void setStep(float step) {
            QuickScoreHelper quickHelper = this.helper;
            if (quickHelper != null) {
                quickHelper.setScoreStep2(step);
            }
        }

        public abstract void clearMarks();

        /**
         * 加分
         */
        public abstract void onAddMode();

        /**
         * 减分
         */
        public abstract void onMinusMode();

        public abstract void clearAll();

        public abstract void resetScores();

        public abstract void onAllRight();

        public abstract void onAllWrong();

        public abstract void restoreMode();

        public abstract void showHistory();
    }
}
