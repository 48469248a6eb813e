/*
 * Runs one marking session for a question block. It fetches a task, downloads and stitches its one
 * to four block images, and lets the marker annotate the image and type a score for each item. It
 * then submits the result or flags the paper as hard. All requests go through BlockTaskManager and
 * HistoryTaskManager; their continuations and ApiCallback subclasses post message codes to
 * uiHandler, which applies loaded bitmaps to photoView and opens the tip dialogs. Opening the
 * history panel copies the unsubmitted paper into savedState, so a past paper can be loaded and
 * re-marked and restoreState can bring the current one back. isHistoryMode and isNewTaskMode
 * decide which result a commit fills and what follows a successful submit.
 */
package com.allalix.yuejuan.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.allalix.yuejuan.App;
import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;
import com.allalix.yuejuan.adapter.HistorySearchAdapter;
import com.allalix.yuejuan.adapter.OperationHistorySearchItem;
import com.allalix.yuejuan.adapter.OperationSubjectItem;
import com.allalix.yuejuan.adapter.ScoreAdapter;
import com.allalix.yuejuan.bean.BlockInfo;
import com.allalix.yuejuan.bean.TaskResult;
import com.allalix.yuejuan.bean.YueJuanTask;
import com.allalix.yuejuan.net.ApiCallback;
import com.allalix.yuejuan.net.HttpCallback;
import com.allalix.yuejuan.task.BlockTaskManager;
import com.allalix.yuejuan.task.HistoryTaskManager;
import com.allalix.yuejuan.util.BitmapUtils;
import com.allalix.yuejuan.util.ImageLoader;
import com.allalix.yuejuan.util.Logger;
import com.allalix.yuejuan.util.MarkUtils;
import com.allalix.yuejuan.util.NetworkUtils;
import com.allalix.yuejuan.util.UserSession;
import com.allalix.yuejuan.view.Annotation;
import com.allalix.yuejuan.view.CustomDialog;
import com.allalix.yuejuan.view.DragTextView;
import com.allalix.yuejuan.view.DrawableCenterTextView;
import com.allalix.yuejuan.view.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行打分任务 并提交打分结果
 */

public class OperationActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, ScoreAdapter.OnScoreInputListener,
        ScoreAdapter.OnScoreChangedListener {
    private static final String TAG = "OperationActivity";
    /**
     * Bundle key under which loadTask and loadHistoryTask store the fetched YueJuanTask, so the
     * uiHandler branches can read it back next to the bitmap.
     */
    private static final String TASK_KEY = "key_get_yue_juan_task";

    /**
     * UI 操作
     */
    private ListView topicListView;
    /**
     * Holds the per-item score inputs. It reports the tapped field through onScoreInput and every
     * edit through onScoreChanged. Its getScores map, keyed by Integer with the typed text as
     * value, is what the totals and the savedState snapshot are built from.
     */
    private ScoreAdapter topicAdapter;
    /**
     * Filled by setupScores from the block's standard scores. Its size is the number of score
     * inputs; it decides whether the sure button is active and whether every item already has a
     * value.
     */
    private List<OperationSubjectItem> subjectItems;
    private TextView totalScoreTv;
    private TextView leavePagesTv;
    private TextView finishPagesTv;
    private TextView currentPageTv;
    private ImageView titleBackIv;
    private LinearLayout titleBackLayout;
    private TextView historyTv;
    private TextView excellentTv;
    private LinearLayout excellentLl;
    private ImageView excellentIv;
    private ImageView markIconIv;
    private TextView extendTv;
    private LinearLayout extendLl;
    private TextView checkAnswerTv;
    private LinearLayout checkAnswerLl;
    private LinearLayout alreadyReadLl;
    private TextView alreadyReadTv;
    private ImageView alreadyReadIv;
    /**
     * Shows the stitched block image and keeps the annotations drawn on it. Its annotation list,
     * deleted list and operation-type list are what commit and the savedState snapshot read.
     */
    private PhotoView photoView;
    /**
     * Given to photoView as its drag view. onCheckChanged hides it when text mode is switched off.
     */
    private DragTextView dragTextView;


    /**
     * 打分相关操作
     */
    private Button sureBtn;
    private Button commitBtn;
    private Button gradeFullBtn;
    private Button gradeZeroBtn;
    private Button gradeHardBtn;
    private Button gradeNum1Btn;
    private Button gradeNum2Btn;
    private Button gradeNum3Btn;
    private Button gradeNum4Btn;
    private Button gradeNum5Btn;
    private Button gradeNum6Btn;
    private Button gradeNum7Btn;
    private Button gradeNum8Btn;
    private Button gradeNum9Btn;
    private Button gradeNumZeroBtn;
    private Button gradeNumBackBtn;
    private Button gradeNumHalfBtn;
    /**
     * 总分值
     */
    private float totalScore;

    /**
     * 满分的总分
     */
    private float maxTotalScore = 0.0f;

    /**
     * 批阅操作checkbox
     */
    private CheckBox rightCheckBox;
    private CheckBox errorCheckBox;
    private CheckBox halfRightCheckBox;
    private CheckBox erasureCheckBox;
    private CheckBox pathCheckBox;
    private CheckBox textCheckBox;
    private Button cancelBtn;
    private Button clearBtn;

    /**
     * 历史搜索栏以及动画
     */
    private PercentFrameLayout searchPanel;
    private PercentRelativeLayout searchPanelRight;
    /**
     * Left half of the history panel. Tapping it while both halves are visible closes the panel.
     */
    private View searchPanelLeft;
    private DrawableCenterTextView searchTipTv;
    private EditText searchEt;
    private ListView searchListView;
    private TextView searchEmptyTv;
    private HistorySearchAdapter historySearchAdapter;
    /**
     * On-screen digit pad for the page search field. It stands in for the system keyboard, which
     * initViews turns off for searchEt.
     */
    private PercentRelativeLayout searchNumberBoard;
    private Button searchNum1Btn;
    private Button searchNum2Btn;
    private Button searchNum3Btn;
    private Button searchNum4Btn;
    private Button searchNum5Btn;
    private Button searchNum6Btn;
    private Button searchNum7Btn;
    private Button searchNum9Btn;
    private Button searchNum8Btn;
    private Button searchNumZeroBtn;
    private Button searchNumBackBtn;
    private Animation searchBoardInAnim;
    private Animation searchBoardOutAnim;
    /* 动画 */
    private Animation cbScaleAnim;
    private Animation searchRightInAnim;
    private Animation searchRightOutAnim;
    private Animation searchLeftInAnim;
    private Animation searchLeftOutAnim;
    private Animation markIconShowAnim;
    private Animation markIconDismissAnim;

    /**
     * 是否标记重点或者疑难卷
     */
    private boolean isExcellent;
    /**
     * Set by loadHistoryTask when any review record of the loaded paper has a non-empty type.
     * While it is true, commit shows a tip instead of submitting, the excellent toggle in slot 04
     * is locked, and the hard icon is shown.
     */
    private boolean isMarkedHard;

    /**
     * 当前页码和历史页码
     */
    private int currentPage;
    /**
     * Page number currently on screen. onItemClick compares the tapped row's page with it, so
     * tapping the page already shown only closes the panel.
     */
    private int lastPageNumber;
    /**
     * Reviewed count from the last new task, or totalSize when the first load finds no task. In
     * history-only mode the history list is requested starting from this value.
     */
    private int lastReviewedPage;

    /**
     * 打开历史搜索前保存的批阅状态 以及拼接图片的尺寸信息
     */
    private HashMap<String, Object> savedState;
    /**
     * Source image sizes as width/height pairs followed by the stitched size, or null for a single
     * image. Example for two images: [w1, h1, w2, h2, mergedW, mergedH]. It is kept for the
     * current task only, so restoreState can rebuild its regions and block sizes after a history
     * paper has been viewed.
     */
    private float[] argArray;

    /**
     * 当前批阅操作的模式 画圈 打勾 打错 等
     */
    private int currentMode = -1;
    /**
     * Image-count codes carried in msg.arg1 or msg.arg2 so uiHandler knows how the bitmap was
     * stitched. The loaders produce 1, 2, TYPE_TRIPLE and TYPE_QUADRUPLE, and the handler has
     * branches for those four counts.
     */
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_TRIPLE = 3;
    public static final int TYPE_QUADRUPLE = 4;
    public static final int TYPE_QUINTUPLE = 5;
    public static final int TYPE_SEXTUPLE = 6;

    /**
     * Message codes switched on in uiHandler. The first six come from the loaders and callbacks.
     * The others are posted by handleErrorCode and the callbacks, and most of them open a dialog
     * through showTipDialog, which switches on the same values.
     */
    private static final int MSG_LOAD_IMAGE = 1001;
    private static final int MSG_COMMIT_SUCCESS = 1002;
    private static final int MSG_NEW_TASK = 1003;
    private static final int MSG_LOAD_HISTORY_IMAGE = 1004;
    private static final int MSG_REFRESH = 1005;
    private static final int MSG_IMAGE_ERROR = 1006;
    private static final int NO_TASK_CODE = 1007;
    private static final int NO_TASK_AND_HISTORY_CODE = 1008;
    private static final int MARK_HARD_SUCCESS_CODE = 1009;
    private static final int TASK_RECYCLED_CODE = 1010;
    private static final int TASK_PAUSED_CODE = 1011;
    private static final int TASK_FINISH_ALL_CODE = 1012;
    private static final int TASK_LOCKED_CODE = 1013;
    private static final int TASK_FINISHED_CODE = 1014;
    private static final int TASK_CHONG_YUE_CODE = 1015;

    /**
     * Read from the launching intent and sent with every server call. The value "final" also
     * changes the title-bar slot layout and turns on the review-record panel.
     */
    private String taskType;
    /**
     * The values "1" and "0" pick which remaining-pages string showRemainPages uses.
     */
    private String allocateMode;
    private int subjectId;
    private int blockId;
    /**
     * Position of the score row whose field receives keypad digits. onScoreInput sets it, and
     * moveToNextInput moves it one row on.
     */
    private int inputIndex;
    /**
     * Zoom read from photoView by saveScale before a reset. It is reapplied when the next image is
     * shown.
     */
    private float savedScale;
    /**
     * True right after a score field gains focus, so the first keypad press replaces the field's
     * text instead of appending to it.
     */
    private boolean isInputFresh;
    /**
     * Set once the server reports no new task. From then on the screen only shows history papers,
     * history rows start at lastReviewedPage, and a successful commit does not fetch another task.
     */
    private boolean isNewTaskMode;
    /**
     * True while a past paper is on screen. commit, resetState and the extend button pick the
     * history or the current objects by this flag.
     */
    private boolean isHistoryMode;
    /**
     * Intent extra with -1 as default. It is sent with every task, commit and mark-hard request.
     */
    private int blockVersion;
    private TaskResult historyTaskResult;
    /**
     * 当前显示的tasklist 中显示到第几个的index
     */
    private int lastLocatedIndex = 0;
    /**
     * Row of the history list that was last opened. afterTextChanged moves the highlight back to
     * it when the search text is cleared, and searchHistory scrolls to it after a reload.
     */
    private int selectedIndex = 0;

    /**
     * task管理类
     */
    private BlockTaskManager blockTaskManager = new BlockTaskManager();
    private HistoryTaskManager historyTaskManager = new HistoryTaskManager();

    /**
     * 当前显示或者提交的task 和taskresult
     * 当前task变量代表的是新任务 或者历史任务中的本人打分试卷 不管哪种都是需要评分的
     * 当前的taskResult 代表的是需要提交结果的
     */
    private TaskResult pendingTaskResult;
    /**
     * Task being marked. loadTask sets it before any image work, and commitNewTask reads its
     * block, subject and task key.
     */
    private YueJuanTask currentTask;
    /**
     * Paper opened from the history list. commitMarkResult copies its block, subject and task key
     * into the result, so it must be set before a history commit.
     */
    private YueJuanTask historyTask;
    /**
     * Stitched bitmap of the current task. It is kept while a history paper is shown, so
     * restoreState can display it again.
     */
    private Bitmap blockBitmap;
    private Bitmap historyBitmap;
    /**
     * Pixel sizes of each source image. The loaders and restoreState write them, and MarkUtils
     * uses them to map annotations between the stitched bitmap and the separate images.
     */
    private float block1Width;
    private float block1Height;
    private float block2Width;
    private float block2Height;
    private float block3Width;
    private float block3Height;
    private float block4Width;
    private float block4Height;
    /**
     * Score field that keypad presses write into; while it is null, keypad presses do nothing. It
     * is cleared on pause, when its row scrolls out of view, after a full or zero fill, and on
     * reset.
     */
    private EditText gradeInputEt;


    private BlockInfo blockInfo;
    /**
     * Rows shown in the history panel. When a current paper is unsubmitted, position 0 is the
     * snapshot row for that paper.
     */
    private List<OperationHistorySearchItem> historyItems;

    /**
     * Last dialog built by showTipDialog or showMessageDialog. The mark-hard positive button
     * closes its dialog through this field.
     */
    private CustomDialog dialog;

    /**
     * Intent extra "size", default 0. When the first load finds no task, the history paper at
     * index totalSize - 1 is opened.
     */
    private int totalSize;

    /**
     * Time the current task was shown. commitNewTask sends the time elapsed since then as the
     * marking duration.
     */
    private long loadStartTime;


    /**
     * Created during construction of the activity on the main thread, so messages posted from
     * continuations and callbacks are handled on the main thread, where views may be changed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 holds the image count from loadTask. The bundle holds the task and, for
                // more than one image, argArray. obj is null when no bitmap was decoded.
                case MSG_LOAD_IMAGE: { //加载任务
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // The local variable still holds the bitmap strongly, so every get() below
                    // returns the same bitmap.
                    WeakReference<Bitmap> weakRef = new WeakReference<Bitmap>(bitmap);
                    Bundle bundle = msg.getData();
                    if (weakRef.get() != null) {
                        if (blockBitmap != null) {
                            // Asks for a collection before the previous block bitmap is replaced.
                            System.gc();
                        }
                        // A single image is shown as is and argArray is cleared, so restoreState
                        // later treats this task as single-image.
                        if (msg.arg1 == 1) {
                            photoView.setBlockImageBitmap(weakRef.get());
                            photoView.setScale(savedScale);
                            argArray = null;
                        } else if (msg.arg1 == 2) {
                            float[] arg = bundle.getFloatArray("argArray");
                            argArray = arg;
                            photoView.setBitmapWithRegions(weakRef.get(), arg);
                            photoView.setScale(savedScale);
                        } else if (msg.arg1 == TYPE_TRIPLE) {
                            float[] arg = bundle.getFloatArray("argArray");
                            argArray = arg;
                            photoView.setBitmapWithRegions(weakRef.get(), arg);
                            photoView.setScale(savedScale);
                        } else if (msg.arg1 == TYPE_QUADRUPLE) {
                            float[] arg = bundle.getFloatArray("argArray");
                            argArray = arg;
                            photoView.setBitmapWithRegions(weakRef.get(), arg);
                            photoView.setScale(savedScale);
                        }
                        blockBitmap = weakRef.get();
                    }
                    // Showing a new task leaves history mode, even when no bitmap came with the
                    // message.
                    isHistoryMode = false;
                    // The task fills the page counters and the review panel, and its arrival
                    // restarts the marking-duration clock.
                    YueJuanTask task = (YueJuanTask) bundle.getSerializable(TASK_KEY);
                    if (task != null) {
                        loadStartTime = System.currentTimeMillis();
                        showTask(task);
                    }
                    dismissLoading();
                }
                break;

                // After a history commit, the screen returns to the unsubmitted current paper from
                // savedState, unless no new tasks remain; in that case the history paper stays.
                // After a new-task commit, all state is cleared and the next task is fetched.
                case MSG_COMMIT_SUCCESS: { // 提交成功
                    if (isHistoryMode) {
                        Toast.makeText(OperationActivity.this, R.string.operation_post_history_task_success, Toast.LENGTH_SHORT).show();
                        if (!isNewTaskMode) {
                            resetState();
                            restoreState();
                            // restoreState shows currentPage, so the on-screen page tracker
                            // follows it.
                            lastPageNumber = currentPage;
                        }
                    } else {
                        resetState();
                        loadTask(taskType, subjectId, blockId, new NewTaskCallback());
                    }
                }
                break;

                // arg1 is the code NewTaskCallback parsed from the response body. For 3010 the
                // screen switches to history-only mode, opens the history item with index
                // currentPage - 1 (page 12 gives index 11) and shows the finish-all dialog. Every
                // other code, including 0, goes to handleErrorCode, which ignores codes it does
                // not list.
                case MSG_NEW_TASK: { // 获取新任务
                    int errorCode = msg.arg1;
                    if (errorCode == 3010) {
                        isNewTaskMode = true;
                        // 提示当前任务已经全部完成
                        OperationHistorySearchItem item = new OperationHistorySearchItem();
                        item.setIndex(currentPage - 1);
                        loadHistoryTask(item);
                        showTipDialog(TASK_FINISH_ALL_CODE);
                    } else {
                        handleErrorCode(errorCode);
                    }
                }
                break;

                case MSG_REFRESH: {
                    // Shows the unsubmitted current paper again from the savedState snapshot.
                    restoreState();
                }
                break;

                // Here arg1 is the page number for the title and arg2 the image count. The bundle
                // holds the task, argArray and "historyscore", the total to display for this
                // paper.
                case MSG_LOAD_HISTORY_IMAGE: { // 加载历史任务
                    dismissLoading();
                    Bitmap bitmap = (Bitmap) msg.obj;
                    Bundle bundle = msg.getData();
                    float historyerScore = bundle.getFloat("historyscore");
                    // Exactly one of these flags reaches applyTask, so MarkUtils.toAnnotations
                    // knows how the stored marks map onto the stitched image. A missing bitmap or
                    // an unknown count falls back to single.
                    boolean isSingle = false;
                    boolean isTwo = false;
                    boolean isThree = false;
                    boolean isFour = false;
                    if (bitmap != null) {

                        if (historyBitmap != null) {
                            System.gc();
                        }

                        // Unlike the current-task branch, argArray is not overwritten here, so the
                        // current task's region data is still there when restoreState runs.
                        if (msg.arg2 == 1) {
                            photoView.setBlockImageBitmap(bitmap);
                            photoView.setScale(savedScale);
                            isSingle = true;
                        } else if (msg.arg2 == 2) {
                            float[] arg = bundle.getFloatArray("argArray");
                            photoView.setBitmapWithRegions(bitmap, arg);
                            photoView.setScale(savedScale);
                            isTwo = true;
                        } else if (msg.arg2 == TYPE_TRIPLE) {
                            float[] arg = bundle.getFloatArray("argArray");
                            photoView.setBitmapWithRegions(bitmap, arg);
                            photoView.setScale(savedScale);
                            isThree = true;
                        } else if (msg.arg2 == TYPE_QUADRUPLE) {
                            float[] arg = bundle.getFloatArray("argArray");
                            photoView.setBitmapWithRegions(bitmap, arg);
                            photoView.setScale(savedScale);
                            isFour = true;
                        } else {
                            isSingle = true;
                        }

                        historyBitmap = bitmap;
                    } else {
                        isSingle = true;
                    }
                    YueJuanTask task = (YueJuanTask) bundle.getSerializable(TASK_KEY);
                    String currentPages = getString(R.string.operation_current_pages, msg.arg1);
                    currentPageTv.setText(Html.fromHtml(currentPages));
                    // History mode is set before applyTask, so a later commit goes through
                    // commitMarkResult.
                    isHistoryMode = true;
                    if (task != null) {
                        applyTask(task, isSingle, isTwo, isThree, isFour, historyerScore);
                    }
                }
                break;
                // Posted when the image field is empty or a file could not be fetched. A
                // placeholder image replaces the block image; currentTask may already point at the
                // new task.
                case MSG_IMAGE_ERROR: {
                    dismissLoading();
                    Bitmap errorImage = BitmapFactory.decodeResource(getResources(), R.drawable.block_image_error);
                    photoView.setImageBitmap(errorImage);
                }
                break;
                // Sent by TaskLoadCallback on the first load. With no task to mark, the screen
                // switches to history-only mode and opens the last paper, at index totalSize - 1;
                // lastReviewedPage becomes totalSize so a later history search starts there.
                // Example: size 30 opens index 29.
                case NO_TASK_CODE: {
                    Toast.makeText(OperationActivity.this, R.string.operation_no_task, Toast.LENGTH_SHORT).show();
                    isNewTaskMode = true;
                    OperationHistorySearchItem item = new OperationHistorySearchItem();
                    item.setIndex(totalSize - 1);
                    lastReviewedPage = totalSize;
                    loadHistoryTask(item);
                }
                break;
                case NO_TASK_AND_HISTORY_CODE:
                    // The dialog for this code closes the screen from its only button.
                    showTipDialog(NO_TASK_AND_HISTORY_CODE);
                    break;
                case MARK_HARD_SUCCESS_CODE:
                    // The hard icon is shown only when no mark icon is visible yet. The paper's
                    // state is then cleared and the next task requested, so the flagged paper gets
                    // no score.
                    Toast.makeText(OperationActivity.this, R.string.operation_mark_hard_success, Toast.LENGTH_SHORT).show();
                    // 当前没有显示标记图标的话 则显示疑难卷图标
                    if (markIconIv.getVisibility() != View.VISIBLE) {
                        markIconIv.setImageResource(R.drawable.operation_mark_hard_icon);
                        markIconIv.setVisibility(View.VISIBLE);
                        markIconIv.startAnimation(markIconShowAnim);
                    }
                    resetState();
                    // 标记疑难卷成功后 加载新任务
                    loadTask(taskType, subjectId, blockId, new NewTaskCallback());
                    break;
                // These codes come from handleErrorCode. Each opens a non-cancelable dialog: the
                // recycled dialog loads the next task, and the others close the screen.
                case TASK_RECYCLED_CODE:
                    showTipDialog(TASK_RECYCLED_CODE);
                    break;
                case TASK_PAUSED_CODE:
                    showTipDialog(TASK_PAUSED_CODE);
                    break;
                case TASK_LOCKED_CODE:
                    showTipDialog(TASK_LOCKED_CODE);
                    break;
                case TASK_FINISHED_CODE:
                    showTipDialog(TASK_FINISHED_CODE);
                    break;
                case TASK_CHONG_YUE_CODE:
                    showTipDialog(TASK_CHONG_YUE_CODE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras and starts work only when the type is non-empty and both ids are
        // non-negative. Otherwise the layout is shown but no views are bound and nothing is
        // fetched.
        super.onCreate(savedInstanceState);
        if (App.getInstance().isTablet()) {
            setContentView(R.layout.activity_operation);
        } else {
            setContentView(R.layout.mobile_activity_operation);
        }
        // The system keyboard stays hidden; scores and page numbers are typed on the on-screen
        // pads.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        taskType = intent.getStringExtra("type"); // 获取task的类型
        subjectId = intent.getIntExtra("subjectId", -1);
        blockId = intent.getIntExtra("blockId", -1);
        allocateMode = intent.getStringExtra("allocateMode");
        totalSize = intent.getIntExtra("size", 0);
        blockVersion = intent.getIntExtra("blockVersion", -1);

        Logger.debug(TAG, "type == " + taskType + ",subjectId == " + subjectId + ",blockId == " + blockId);

        // initViews has to run before the loads, because their results write into the views it
        // binds, and loadAnimations before any show animation starts. The task and block-info
        // requests run at the same time and each shows the loading indicator.
        if (!TextUtils.isEmpty(taskType) && subjectId >= 0 && blockId >= 0) {
            initViews();
            loadAnimations();
            loadTask(taskType, subjectId, blockId, new TaskLoadCallback());
            loadBlockInfo(taskType, subjectId, blockId);
        }
    }

    /**
     * Fetches the block's scoring layout. When a BlockInfo arrives it is kept for the answer
     * button and passed to showBlockInfo; BlockInfoCallback hides the loading indicator when the
     * request ends.
     */
    private void loadBlockInfo(String taskType, int subjectId, int blockId) {
        showLoading(getString(R.string.is_loading));
        blockTaskManager.getBlockInfo(taskType, subjectId, blockId, new BlockInfoCallback())
                .a(new Continuation<BlockInfo, Object>() {

                    @Override
                    public Object then(Task<BlockInfo> task) throws Exception {
                        BlockInfo blockInfo = task.getResult();
                        if (blockInfo != null) {
                            OperationActivity.this.blockInfo = blockInfo;
                            showBlockInfo(blockInfo);
                        }
                        return null;
                    }

                }, Task.b_3);
    }

    /**
     * 显示blockinfo 初始化 各个题的最大分数
     */
    private void showBlockInfo(BlockInfo blockInfo) {
        // Builds the score rows, then adds each row's maximum to maxTotalScore, which
        // onScoreChanged and updateScoreButtons compare totals against. Example: items worth 4, 6
        // and 2.5 give 12.5. maxTotalScore starts at 0, and this loop is the only place it grows.
        if (blockInfo != null) {
            setupScores(blockInfo.getStandardScore());
            topicAdapter.setItems(subjectItems);

            for (OperationSubjectItem subject : subjectItems) {
                // Parses the text that setupScores built from the numeric score.
                maxTotalScore += Float.parseFloat(subject.getMaxScore());
            }

            // The answer image is also kept as the tag of the check-answer view.
            checkAnswerTv.setTag(blockInfo.getAnswerImg());
        }
    }

    private void setupScores(List<BlockInfo.Score> scores) {
        // Turns each server score entry into a row holding the title, the key and the maximum as
        // text. A null or empty list leaves subjectItems as it was, which may be null.
        if (scores != null && scores.size() != 0) {
            if (subjectItems == null) {
                subjectItems = new ArrayList<>();
            }
            for (BlockInfo.Score s : scores) {
                Logger.debug(TAG, "key == " + s.getKey() + ",name == " + s.getName() + ",score == " + s.getScore());
                OperationSubjectItem item = new OperationSubjectItem();
                item.setTitle(s.getName());
                item.setKey(s.getKey());
                item.setMaxScore(s.getScore() + "");
                subjectItems.add(item);
            }
            // 如果是单道题目的话 则确定按钮不可点击
            if (subjectItems.size() == 1) {
                // A single item has no next input to move to, so the sure button gets no listener
                // and the plain commit background. With more items it is wired to moveToNextInput.
                sureBtn.setClickable(false);
                sureBtn.setOnClickListener(null);
                sureBtn.setBackgroundResource(R.drawable.operation_commit_btn_normal);
            } else {
                sureBtn.setClickable(true);
                sureBtn.setOnClickListener(this);
                sureBtn.setBackgroundResource(R.drawable.operation_sure_btn_bg);
            }
        }
    }


    /**
     * 根据taskType 加载任务
     */
    private void loadTask(String taskType, int subjectId, int blockId, HttpCallback callback) {
        // Requests the next task. The continuation downloads every image named in the
        // comma-separated blockImg, decodes and stitches them, and posts the bitmap with the task
        // to uiHandler as MSG_LOAD_IMAGE. The callback passed in decides what happens on error
        // codes: TaskLoadCallback on the first load, NewTaskCallback afterwards.
        showLoading(getString(R.string.is_loading));
        blockTaskManager.getTask(taskType, subjectId, blockId, blockVersion, callback)
                .a(new Continuation<YueJuanTask, Object>() {

                    @Override
                    public Object then(Task<YueJuanTask> task) {
                        YueJuanTask result = task.getResult();
                        try {
                            if (result != null) {
                                // Set before the image work, so commit and the extend button see
                                // the new task even when its image fails.
                                currentTask = result;
                                String blockImage = result.getBlockImg();
                                float[] argArray = null;
                                if (TextUtils.isEmpty(blockImage)) {
                                    uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                } else {
                                    Logger.debug(TAG, "blockImage ==" + blockImage);
                                    // Example: "a.jpg,b.jpg" gives two names and takes the
                                    // two-image branch. More than four names match no branch, so
                                    // the message goes out with type 1 and no bitmap, and only the
                                    // task is shown.
                                    String[] images = blockImage.split(",");
                                    int type = 1;
                                    File finalFile = null;
                                    Bitmap finalBitmap = null;
                                    if (images.length == 1) {
                                        finalFile = ImageLoader.getImageFile(OperationActivity.this,
                                                images[0]);
                                        // A file that cannot be fetched shows the placeholder and
                                        // ends the continuation without sending MSG_LOAD_IMAGE.
                                        if (finalFile == null) {
                                            uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                            return null;
                                        }
                                        finalBitmap = BitmapFactory.decodeFile(finalFile.getAbsolutePath());
                                        type = 1;
                                    } else if (images.length == 2) {
                                        // argArray layout for n images is 2n source sizes followed
                                        // by the stitched width and height, so it has 6, 8 or 10
                                        // entries for two, three or four images.
                                        argArray = new float[6];
                                        Bitmap[] bitmaps = new Bitmap[images.length];
                                        // Every file is fetched and decoded before stitching
                                        // starts. A single missing file ends the whole load with
                                        // the placeholder.
                                        for (int i = 0; i < 2; i++) {
                                            File file = ImageLoader.getImageFile(OperationActivity.this,
                                                    images[i]);
                                            if (file == null) {
                                                uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                                return null;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            bitmaps[i] = bitmap;
                                        }
                                        Bitmap bitmap1 = bitmaps[0];
                                        Bitmap bitmap2 = bitmaps[1];
                                        // Each size goes into argArray for photoView and into the
                                        // blockN fields that MarkUtils reads at commit.
                                        argArray[0] = bitmap1.getWidth();
                                        block1Width = bitmap1.getWidth();
                                        argArray[1] = bitmap1.getHeight();
                                        block1Height = bitmap1.getHeight();
                                        argArray[2] = bitmap2.getWidth();
                                        block2Width = bitmap2.getWidth();
                                        argArray[3] = bitmap2.getHeight();
                                        block2Height = bitmap2.getHeight();
                                        Bitmap mResultBitmap = BitmapUtils.merge(
                                                bitmap1,
                                                bitmap2);
                                        // The stitched size is taken from the merged bitmap,
                                        // before BitmapUtils.compress is applied.
                                        argArray[4] = mResultBitmap.getWidth();
                                        argArray[5] = mResultBitmap.getHeight();
                                        finalBitmap = BitmapUtils.compress(mResultBitmap);
                                        type = 2;
                                    } else if (images.length == 3) {
                                        argArray = new float[8];
                                        Bitmap[] bitmaps = new Bitmap[images.length];
                                        for (int i = 0; i < 3; i++) {
                                            File file = ImageLoader.getImageFile(OperationActivity.this,
                                                    images[i]);
                                            if (file == null) {
                                                uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                                return null;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            bitmaps[i] = bitmap;
                                        }
                                        Bitmap bitmap1 = bitmaps[0];
                                        Bitmap bitmap2 = bitmaps[1];
                                        Bitmap bitmap3 = bitmaps[2];
                                        argArray[0] = bitmap1.getWidth();
                                        block1Width = bitmap1.getWidth();
                                        argArray[1] = bitmap1.getHeight();
                                        block1Height = bitmap1.getHeight();
                                        argArray[2] = bitmap2.getWidth();
                                        block2Width = bitmap2.getWidth();
                                        argArray[3] = bitmap2.getHeight();
                                        block2Height = bitmap2.getHeight();
                                        argArray[4] = bitmap3.getWidth();
                                        block3Width = bitmap3.getWidth();
                                        argArray[5] = bitmap3.getHeight();
                                        block3Height = bitmap3.getHeight();
                                        // Stitching goes in pairs: the first two images are
                                        // merged, then the third is merged onto that result.
                                        Bitmap mResultBitmap = BitmapUtils.merge(
                                                bitmap1,
                                                bitmap2);
                                        Bitmap mResultBitmap1 = BitmapUtils.merge(
                                                mResultBitmap,
                                                bitmap3);
                                        argArray[6] = mResultBitmap1.getWidth();
                                        argArray[7] = mResultBitmap1.getHeight();
                                        finalBitmap = BitmapUtils
                                                .compress(mResultBitmap1);
                                        type = TYPE_TRIPLE;
                                    } else if (images.length == 4) {
                                        type = TYPE_QUADRUPLE;
                                        argArray = new float[10];
                                        Bitmap[] bitmaps = new Bitmap[images.length];
                                        for (int i = 0; i < 4; i++) {
                                            File file = ImageLoader.getImageFile(OperationActivity.this,
                                                    images[i]);
                                            if (file == null) {
                                                uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                                return null;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            bitmaps[i] = bitmap;
                                        }
                                        Bitmap bitmap1 = bitmaps[0];
                                        Bitmap bitmap2 = bitmaps[1];
                                        Bitmap bitmap3 = bitmaps[2];
                                        Bitmap bitmap4 = bitmaps[3];
                                        argArray[0] = bitmap1.getWidth();
                                        block1Width = bitmap1.getWidth();
                                        argArray[1] = bitmap1.getHeight();
                                        block1Height = bitmap1.getHeight();
                                        argArray[2] = bitmap2.getWidth();
                                        block2Width = bitmap2.getWidth();
                                        argArray[3] = bitmap2.getHeight();
                                        block2Height = bitmap2.getHeight();
                                        argArray[4] = bitmap3.getWidth();
                                        block3Width = bitmap3.getWidth();
                                        argArray[5] = bitmap3.getHeight();
                                        block3Height = bitmap3.getHeight();
                                        argArray[6] = bitmap4.getWidth();
                                        block4Width = bitmap4.getWidth();
                                        argArray[7] = bitmap4.getHeight();
                                        block4Height = bitmap4.getHeight();
                                        // Four images are merged left to right in three steps,
                                        // each onto the result of the previous merge.
                                        Bitmap mResultBitmap1 = BitmapUtils.merge(
                                                bitmap1,
                                                bitmap2);
                                        Bitmap mResultBitmap2 = BitmapUtils.merge(
                                                mResultBitmap1,
                                                bitmap3);
                                        Bitmap mResultBitmap3 = BitmapUtils.merge(
                                                mResultBitmap2,
                                                bitmap4);
                                        argArray[8] = mResultBitmap3.getWidth();
                                        argArray[9] = mResultBitmap3.getHeight();
                                        finalBitmap = BitmapUtils
                                                .compress(mResultBitmap3);
                                    }
                                    // msg.obj stays null when no bitmap was decoded. The handler
                                    // then skips the image and still shows the task.
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(TASK_KEY, result);
                                    // Only loads of more than one image carry argArray; the
                                    // single-image branch of the handler does not read it.
                                    if (type > 1) {
                                        bundle.putFloatArray("argArray", argArray);
                                    }
                                    msg.setData(bundle);
                                    msg.what = MSG_LOAD_IMAGE;
                                    msg.arg1 = type;
                                    if (finalBitmap != null) {
                                        Logger.debug("OperationTask", "bitmapWidth == " + finalBitmap.getWidth() + ",bitmapHeight == " + finalBitmap.getHeight());
                                        msg.obj = finalBitmap;
                                    }
                                    uiHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    /* UI 操作 */

    private void showTask(YueJuanTask task) {
        // A null task only hides the loading indicator. Otherwise the page being marked is
        // reviewed + 1 (17 reviewed gives page 18), and currentPage and lastPageNumber both take
        // that value.
        if (task == null) {
            dismissLoading();
        } else {
            String currentPages = getString(R.string.operation_current_pages, task
                    .getReviewed() + 1);
            currentPage = task.getReviewed() + 1;
            lastReviewedPage = task.getReviewed();
            lastPageNumber = currentPage;
            currentPageTv.setText(Html.fromHtml(currentPages));
            showRemainPages(task);
            // The hard button goes back to its normal look for a fresh paper.
            gradeHardBtn.setBackgroundResource(R.drawable.grade_btn_hard_bg);
            gradeHardBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            // 在此展示已批阅的试卷结果记录
            showReviewRecords(task);
        }
    }

    /**
     * Only for "final" tasks: shows the other markers' totals in up to three rows. With two
     * records the third row is hidden, and with three all three are shown. With four, the record
     * whose id equals the logged-in user is removed first, leaving three. Other counts leave the
     * rows as they were but still show the panel.
     */
    private void showReviewRecords(YueJuanTask task) {
        if (TextUtils.equals(taskType, "final")) {
            List<YueJuanTask.ReviewRecord> records = task.getReviewRecords();
            Logger.debug(TAG, "record size == " + (records != null ? records.size() : 0));
            if (records != null && records.size() > 0) {
                if (records.size() == 2) {
                    showFirstRecord(records);
                    showSecondRecord(records);
                    thirdRecordLl.setVisibility(View.INVISIBLE);
                } else if (records.size() == 3) {
                    showFirstRecord(records);
                    showSecondRecord(records);
                    if (thirdRecordLl.getVisibility() != View.VISIBLE) {
                        thirdRecordLl.setVisibility(View.VISIBLE);
                        showThirdRecord(records);
                    }
                } else if (records.size() == 4) {
                    for (YueJuanTask.ReviewRecord record : records) {
                        if (record.getId() == UserSession.getUserId()) {
                            // break right after the removal, so the for-each iterator does not
                            // advance over the changed list. The removal changes the task's own
                            // record list.
                            records.remove(record);
                            break;
                        }
                    }
                    showFirstRecord(records);
                    showSecondRecord(records);
                    if (thirdRecordLl.getVisibility() != View.VISIBLE) {
                        thirdRecordLl.setVisibility(View.VISIBLE);
                        showThirdRecord(records);
                    }
                }

                alreadyReadPanel.setVisibility(View.VISIBLE);
                alreadyReadPanel.startAnimation(alreadyReadShowAnim);
            }
        } else {
            // Other task types keep the review panel hidden.
            alreadyReadPanel.setVisibility(View.GONE);
        }
    }

    private void showRemainPages(YueJuanTask task) {
        // allocateMode "1" and "0" pick different strings, both filled with task.getRemain(); the
        // finished count always uses getFinish().
        String leavePages = null;
        if (TextUtils.equals(allocateMode, "1")) {
            leavePages = getString(R.string.operation_leave_pages_dingliang, String.valueOf(task
                    .getRemain()));
        } else if (TextUtils.equals(allocateMode, "0")) {
            leavePages = getString(R.string.operation_leave_pages_xiaolv, String.valueOf(task
                    .getRemain()));
        }
        leavePagesTv.setText(Html.fromHtml(leavePages));
        String finishPages = getString(R.string.operation_finish_pages, String.valueOf(task
                .getFinish()));
        finishPagesTv.setText(Html.fromHtml(finishPages));
    }

    /**
     * Rows of the review-record panel, filled from positions 0, 1 and 2 of the record list.
     */
    private LinearLayout firstRecordLl;
    private TextView firstRecordNameTv;
    private TextView firstRecordScoreTv;
    private LinearLayout secondRecordLl;
    private TextView secondRecordNameTv;
    private TextView secondRecordScoreTv;
    private LinearLayout thirdRecordLl;
    private TextView thirdRecordNameTv;
    private TextView thirdRecordScoreTv;
    private ImageView alreadyReadCloseIv;

    private void showFirstRecord(List<YueJuanTask.ReviewRecord> records) {
        // Shows the name, with the phone in brackets when there is one, and the sum of the
        // record's item scores. A trailing ".0" is dropped from the sum: 7.0 shows as 7分 and 7.5
        // as 7.5分. getScores has to be non-null for the loop.
        YueJuanTask.ReviewRecord record = records.get(0);
        if (TextUtils.isEmpty(record.getPhone())) {
            firstRecordNameTv.setText(record.getName());
        } else {
            firstRecordNameTv.setText(record.getName() + "(" + record.getPhone() + ")");
        }
        float score = 0;
        List<YueJuanTask.Score> score1 = record.getScores();
        for (YueJuanTask.Score sc : score1) {
            score += sc.getScore();
        }
        String str = String.valueOf(score);
        if (str.endsWith(".0")) {
            firstRecordScoreTv.setText(str.substring(0, str.length() - 2) + "分");
        } else {
            firstRecordScoreTv.setText(str + "分");
        }
    }

    private void showSecondRecord(List<YueJuanTask.ReviewRecord> records) {
        // Same layout as the first row, for the record at position 1.
        YueJuanTask.ReviewRecord record = records.get(1);
        if (TextUtils.isEmpty(record.getPhone())) {
            secondRecordNameTv.setText(record.getName());
        } else {
            secondRecordNameTv.setText(record.getName() + "(" + record.getPhone() + ")");
        }
        float score = 0;
        List<YueJuanTask.Score> score1 = record.getScores();
        for (YueJuanTask.Score sc : score1) {
            score += sc.getScore();
        }
        String str = String.valueOf(score);
        if (str.endsWith(".0")) {
            secondRecordScoreTv.setText(str.substring(0, str.length() - 2) + "分");
        } else {
            secondRecordScoreTv.setText(str + "分");
        }
    }

    private void showThirdRecord(List<YueJuanTask.ReviewRecord> records) {
        // Same layout as the first row, for the record at position 2.
        YueJuanTask.ReviewRecord record = records.get(2);
        if (TextUtils.isEmpty(record.getPhone())) {
            thirdRecordNameTv.setText(record.getName());
        } else {
            thirdRecordNameTv.setText(record.getName() + "(" + record.getPhone() + ")");
        }
        float score = 0;
        List<YueJuanTask.Score> score1 = record.getScores();
        for (YueJuanTask.Score sc : score1) {
            score += sc.getScore();
        }
        String str = String.valueOf(score);
        if (str.endsWith(".0")) {
            thirdRecordScoreTv.setText(str.substring(0, str.length() - 2) + "分");
        } else {
            thirdRecordScoreTv.setText(str + "分");
        }
    }

    /**
     * 加载各种布局动画效果
     */
    private void loadAnimations() {

        // Each animation is loaded once here, and the same Animation instance is restarted on
        // every show or hide.
        cbScaleAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_cb_scale);
        /* 搜索栏动画 */
        searchRightInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_search_right_part_in);
        searchRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_search_right_part_out);
        searchBoardInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_search_input_board_in);
        searchBoardOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_search_input_board_out);
        searchLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_search_left_part_in);
        searchLeftOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_search_left_part_out);

        markIconShowAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_mark_icon_show);
        markIconDismissAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_mark_icon_dismiss);
        alreadyReadShowAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_already_read_result_in);
        alreadyReadHideAnim = AnimationUtils.loadAnimation(this, R.anim.anim_operation_already_read_result_out);
    }

    private Animation alreadyReadShowAnim;
    private Animation alreadyReadHideAnim;
    private PercentRelativeLayout alreadyReadPanel;

    /**
     * Binds the views and their listeners in one pass. Title-bar slots 04 and 05 are assigned by
     * task type: for "final", slot 04 is the already-read button and slot 05 the excellent toggle.
     * Otherwise slot 04 is the excellent toggle and slot 05 is hidden. onClick follows the same
     * mapping.
     */
    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.pv_scale_main_iv);
        dragTextView = (DragTextView) findViewById(R.id.drag_view);
        // photoView draws typed text at the drag view's text size.
        photoView.setDrawTextSize(dragTextView.getTextSize());
        photoView.setDragView(dragTextView);
        markIconIv = (ImageView) findViewById(R.id.operation_mark_icon_iv);
        initCheckBoxes();
        initGradeBoard();
        sureBtn = (Button) findViewById(R.id.btn_sure);
        commitBtn = (Button) findViewById(R.id.btn_commit);

        sureBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        topicListView = (ListView) findViewById(R.id.lv_topic_list);
        // The activity listens to both score focus and score edits, which drive the keypad target
        // and the totals.
        topicAdapter = new ScoreAdapter(this);
        topicAdapter.setOnScoreInputListener(this);
        topicAdapter.setOnScoreChangedListener(this);
        topicListView.setAdapter(topicAdapter);
        // The activity is the scroll listener of both lists; onScroll and onScrollStateChanged
        // tell them apart by view id.
        topicListView.setOnScrollListener(this);

        totalScoreTv = (TextView) findViewById(R.id.tv_total_score);
        leavePagesTv = (TextView) findViewById(R.id.tv_leave_pages);
        finishPagesTv = (TextView) findViewById(R.id.tv_finish_pages);
        currentPageTv = (TextView) findViewById(R.id.operation_title_current_page_tv);
        // 初始化总分和剩余页面数 等数值
        String totalScore = getString(R.string.operation_total_score, String.valueOf(0));
        totalScoreTv.setText(Html.fromHtml(totalScore));
        String leavePages = getString(R.string.operation_leave_pages_dingliang, String.valueOf(0));
        leavePagesTv.setText(Html.fromHtml(leavePages));
        String finishPages = getString(R.string.operation_finish_pages, String.valueOf(0));
        finishPagesTv.setText(Html.fromHtml(finishPages));
        String currentPages = getString(R.string.operation_current_pages, 0);
        currentPageTv.setText(Html.fromHtml(currentPages));


        historyTv = (TextView) findViewById(R.id.operation_title_history_tv);
        checkAnswerTv = (TextView) findViewById(R.id.operation_title_check_answer_tv);
        checkAnswerLl = (LinearLayout) findViewById(R.id.operation_title_check_answer_ll);
        extendTv = (TextView) findViewById(R.id.operation_title_extend_tv);
        extendLl = (LinearLayout) findViewById(R.id.operation_title_extend_ll);
        // "final" tasks put the already-read button in slot 04 and the excellent toggle in slot
        // 05.
        if (TextUtils.equals(taskType, "final")) {
            alreadyReadLl = (LinearLayout) findViewById(R.id.operation_title_ll_04);
            alreadyReadTv = (TextView) findViewById(R.id.operation_title_tv_04);
            alreadyReadIv = (ImageView) findViewById(R.id.operation_title_iv_04);
            if (App.getInstance().isTablet()) {
                alreadyReadTv.setText(getString(R.string.already_read_text));
            } else {
                alreadyReadTv.setText(getString(R.string.already_read_text_mobile));
            }
            alreadyReadIv.setImageResource(R.drawable.already_read_icon);
            alreadyReadTv.setOnClickListener(this);
            alreadyReadLl.setOnClickListener(this);
            excellentTv = (TextView) findViewById(R.id.operation_title_tv_05);
            excellentLl = (LinearLayout) findViewById(R.id.operation_title_ll_05);
            excellentIv = (ImageView) findViewById(R.id.operation_title_iv_05);
            if (App.getInstance().isTablet()) {
                excellentTv.setText(getString(R.string.mark_excellent_text));
            } else {
                excellentTv.setText(getString(R.string.mark_excellent_text_mobile));
            }
            excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
            excellentTv.setOnClickListener(this);
            excellentLl.setOnClickListener(this);
        } else {

            excellentTv = (TextView) findViewById(R.id.operation_title_tv_04);
            excellentLl = (LinearLayout) findViewById(R.id.operation_title_ll_04);
            excellentIv = (ImageView) findViewById(R.id.operation_title_iv_04);
            if (App.getInstance().isTablet()) {
                excellentTv.setText(getString(R.string.mark_excellent_text));

            } else {
                excellentTv.setText(getString(R.string.mark_excellent_text));
            }
            excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
            excellentTv.setOnClickListener(this);
            excellentLl.setOnClickListener(this);
            alreadyReadLl = (LinearLayout) findViewById(R.id.operation_title_ll_05);
            alreadyReadTv = (TextView) findViewById(R.id.operation_title_tv_05);
            alreadyReadIv = (ImageView) findViewById(R.id.operation_title_iv_05);
            alreadyReadLl.setVisibility(View.GONE);
            alreadyReadTv.setVisibility(View.GONE);
            alreadyReadIv.setVisibility(View.GONE);
        }
        titleBackIv = (ImageView) findViewById(R.id.operation_title_back_iv);
        titleBackLayout = (LinearLayout) findViewById(R.id.operation_title_back_ll);

        historyTv.setOnClickListener(this);
        checkAnswerTv.setOnClickListener(this);
        extendTv.setOnClickListener(this);
        titleBackIv.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);

        checkAnswerLl.setOnClickListener(this);
        extendLl.setOnClickListener(this);

        searchPanel = (PercentFrameLayout) findViewById(R.id.operation_search_part);
        searchPanelLeft = findViewById(R.id.operation_search_part_left);
        searchPanelLeft.setOnClickListener(this);
        searchPanelRight = (PercentRelativeLayout) findViewById(R.id.operation_search_part_right);
        searchTipTv = (DrawableCenterTextView) findViewById(R.id.operation_search_tip_tv);
        // The same bounded drawable is set on the tip text and on the search field, so both show
        // the same left icon.
        Drawable drawable = getResources().getDrawable(R.drawable.operation_search_tip_tv_left_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        searchTipTv.setCompoundDrawables(drawable, null, null, null);
        searchTipTv.setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.operation_search_et);
        searchEt.setCompoundDrawables(drawable, null, null, null);
        searchEt.addTextChangedListener(this);
        searchEt.setOnFocusChangeListener(this);
        searchEt.setOnClickListener(this);
        // setShowSoftInputOnFocus is looked up and called with false through reflection, so
        // focusing the search field does not raise the system keyboard. If the lookup or call
        // throws, the exception is printed and the field keeps its default behaviour.
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(searchEt, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initNumberBoard();
        searchListView = (ListView) findViewById(R.id.operation_search_lv);
        historySearchAdapter = new HistorySearchAdapter(this);
        searchListView.setAdapter(historySearchAdapter);
        // The search list shares this activity as scroll listener, so scrolling it can hide the
        // digit pad.
        searchListView.setOnScrollListener(this);
        searchListView.setOnItemClickListener(this);
        searchEmptyTv = (TextView) findViewById(R.id.operation_search_list_empty_tv);

        alreadyReadPanel = (PercentRelativeLayout) findViewById(R.id.operation_already_read_result);
        firstRecordLl = (LinearLayout) findViewById(R.id.operation_already_read_result_first_ll);
        firstRecordNameTv = (TextView) findViewById(R.id.operation_already_read_result_first_name_tv);
        firstRecordScoreTv = (TextView) findViewById(R.id.operation_already_read_result_first_score_tv);
        secondRecordLl = (LinearLayout) findViewById(R.id.operation_already_read_result_second_ll);
        secondRecordNameTv = (TextView) findViewById(R.id.operation_already_read_result_second_name_tv);
        secondRecordScoreTv = (TextView) findViewById(R.id.operation_already_read_result_second_score_tv);
        thirdRecordLl = (LinearLayout) findViewById(R.id.operation_already_read_result_third_ll);
        thirdRecordNameTv = (TextView) findViewById(R.id.operation_already_read_result_third_name_tv);
        thirdRecordScoreTv = (TextView) findViewById(R.id.operation_already_read_result_third_score_tv);
        alreadyReadCloseIv = (ImageView) findViewById(R.id.operation_already_read_result_close_iv);

        alreadyReadCloseIv.setOnClickListener(this);

    }

    /**
     * 加载搜索栏中的历史批阅列表
     */
    private void searchHistory(int subjectId, int blockId, String taskType, int lastIndex) {
        // Fetches the history rows starting from lastIndex and rebuilds historyItems in place.
        // When a current paper is unsubmitted and new tasks remain, a row built from savedState
        // (its total and excellent flag) is inserted at position 0. Row 0 then always means "back
        // to the current paper" in onItemClick.
        historyTaskManager.getHistoryList(subjectId, blockId, taskType, lastIndex, new HistorySearchCallback())
                .a(new Continuation<List<OperationHistorySearchItem>, Object>() {

                    @Override
                    public Object then(Task<List<OperationHistorySearchItem>> task) throws Exception {
                        List<OperationHistorySearchItem> items = task.getResult();
                        dismissLoading();
                        if (historyItems == null) {
                            historyItems = new ArrayList<>();
                        }
                        // The same list object is cleared and refilled, so the adapter and
                        // afterTextChanged keep working on one instance.
                        historyItems.clear();
                        if (items != null) {
                            historyItems.addAll(items);
                        }
                        for (int i = 0; i < historyItems.size(); i++) {
                            OperationHistorySearchItem item = historyItems.get(i);
                            Logger.debug(TAG, "search item  " + i + ",score == " + item.getScore()
                                    + ",index == " + item.getIndex());
                        }
                        // 如果不是新任务而是历史任务的话 把当前未提交的批阅放在首位
                        if (!isNewTaskMode && savedState != null) {
                            // The casts depend on the value types the history button stored: a
                            // boolean flag and a float total.
                            boolean isMarkExcellent = (boolean) savedState.get("markExcellent");
                            float score = (float) savedState.get("allscore");
                            OperationHistorySearchItem item = new OperationHistorySearchItem();
                            // The snapshot row gets the fetched count as its index; 20 fetched
                            // rows give index 20.
                            item.setIndex(historyItems.size());
                            item.setIsExcell(isMarkExcellent);
                            item.setScore(score);
                            historyItems.add(0, item);
                        }

                        historySearchAdapter.setItems(historyItems);

                        // The row last opened is highlighted and scrolled to, so selectedIndex has
                        // to be a valid position in the new list.
                        historyItems.get(selectedIndex).setIsLocation(true);
                        searchListView.setSelection(selectedIndex);
                        return null;
                    }

                }, Task.b_3);
    }

    /**
     * 初始化数字键盘
     */
    private void initNumberBoard() {
        // The search pad keys only append to or delete from searchEt; they do nothing while the
        // field is hidden.
        searchNum1Btn = (Button) findViewById(R.id.search_board_btn_nub_1);
        searchNum2Btn = (Button) findViewById(R.id.search_board_btn_nub_2);
        searchNum3Btn = (Button) findViewById(R.id.search_board_btn_nub_3);
        searchNum4Btn = (Button) findViewById(R.id.search_board_btn_nub_4);
        searchNum5Btn = (Button) findViewById(R.id.search_board_btn_nub_5);
        searchNum6Btn = (Button) findViewById(R.id.search_board_btn_nub_6);
        searchNum7Btn = (Button) findViewById(R.id.search_board_btn_nub_7);
        searchNum8Btn = (Button) findViewById(R.id.search_board_btn_nub_8);
        searchNum9Btn = (Button) findViewById(R.id.search_board_btn_nub_9);
        searchNumZeroBtn = (Button) findViewById(R.id.search_board_btn_nub_zero);
        searchNumBackBtn = (Button) findViewById(R.id.search_board_btn_nub_back);
        searchNumberBoard = (PercentRelativeLayout) findViewById(R.id.operation_search_number_board);

        searchNum1Btn.setOnClickListener(this);
        searchNum2Btn.setOnClickListener(this);
        searchNum3Btn.setOnClickListener(this);
        searchNum4Btn.setOnClickListener(this);
        searchNum5Btn.setOnClickListener(this);
        searchNum6Btn.setOnClickListener(this);
        searchNum7Btn.setOnClickListener(this);
        searchNum9Btn.setOnClickListener(this);
        searchNum8Btn.setOnClickListener(this);
        searchNumZeroBtn.setOnClickListener(this);
        searchNumBackBtn.setOnClickListener(this);
    }

    /**
     * 初始化评分布局
     */
    private void initGradeBoard() {
        // Full, zero and hard buttons plus the score keypad; every digit key writes into
        // gradeInputEt.
        gradeFullBtn = (Button) findViewById(R.id.btn_grade_full);
        gradeZeroBtn = (Button) findViewById(R.id.btn_grade_zero);
        gradeHardBtn = (Button) findViewById(R.id.btn_grade_hard);
        gradeNum1Btn = (Button) findViewById(R.id.grade_board_btn_nub_1);
        gradeNum2Btn = (Button) findViewById(R.id.grade_board_btn_nub_2);
        gradeNum3Btn = (Button) findViewById(R.id.grade_board_btn_nub_3);
        gradeNum4Btn = (Button) findViewById(R.id.grade_board_btn_nub_4);
        gradeNum5Btn = (Button) findViewById(R.id.grade_board_btn_nub_5);
        gradeNum6Btn = (Button) findViewById(R.id.grade_board_btn_nub_6);
        gradeNum7Btn = (Button) findViewById(R.id.grade_board_btn_nub_7);
        gradeNum8Btn = (Button) findViewById(R.id.grade_board_btn_nub_8);
        gradeNum9Btn = (Button) findViewById(R.id.grade_board_btn_nub_9);
        gradeNumZeroBtn = (Button) findViewById(R.id.grade_board_btn_nub_zero);
        gradeNumBackBtn = (Button) findViewById(R.id.grade_board_btn_nub_back);
        gradeNumHalfBtn = (Button) findViewById(R.id.grade_board_btn_nub_half);

        gradeFullBtn.setOnClickListener(this);
        gradeZeroBtn.setOnClickListener(this);
        gradeHardBtn.setOnClickListener(this);
        gradeNum1Btn.setOnClickListener(this);
        gradeNum2Btn.setOnClickListener(this);
        gradeNum3Btn.setOnClickListener(this);
        gradeNum4Btn.setOnClickListener(this);
        gradeNum5Btn.setOnClickListener(this);
        gradeNum6Btn.setOnClickListener(this);
        gradeNum7Btn.setOnClickListener(this);
        gradeNum8Btn.setOnClickListener(this);
        gradeNum9Btn.setOnClickListener(this);
        gradeNumZeroBtn.setOnClickListener(this);
        gradeNumBackBtn.setOnClickListener(this);
        gradeNumHalfBtn.setOnClickListener(this);
    }

    /**
     * 初始化勾叉 圈 等按钮
     */
    private void initCheckBoxes() {
        // Each checkbox gets two listeners: the checked-change one switches the marking mode, and
        // the click one only plays the scale animation in onClick.
        rightCheckBox = (CheckBox) findViewById(R.id.cb_right);
        errorCheckBox = (CheckBox) findViewById(R.id.cb_error);
        halfRightCheckBox = (CheckBox) findViewById(R.id.cb_half_right);
        erasureCheckBox = (CheckBox) findViewById(R.id.cb_erasure);
        textCheckBox = (CheckBox) findViewById(R.id.cb_text);
        pathCheckBox = (CheckBox) findViewById(R.id.cb_path);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        clearBtn = (Button) findViewById(R.id.btn_clear);

        rightCheckBox.setOnCheckedChangeListener(this);
        errorCheckBox.setOnCheckedChangeListener(this);
        halfRightCheckBox.setOnCheckedChangeListener(this);
        erasureCheckBox.setOnCheckedChangeListener(this);
        textCheckBox.setOnCheckedChangeListener(this);
        pathCheckBox.setOnCheckedChangeListener(this);

        rightCheckBox.setOnClickListener(this);
        errorCheckBox.setOnClickListener(this);
        halfRightCheckBox.setOnClickListener(this);
        erasureCheckBox.setOnClickListener(this);
        textCheckBox.setOnClickListener(this);
        pathCheckBox.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    /**
     * checkbox选中状态改变的监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Delegates to onCheckChanged, which is also reached through setChecked calls made from
        // inside that method.
        onCheckChanged(buttonView, isChecked);
    }

    /**
     * Treats the six checkboxes as one exclusive group. Checking one sets currentMode (1 right, 2
     * error, 3 half-right, 4 erasure, 5 text, 6 path), puts photoView into the matching mode with
     * zoom off, and unchecks the others. Each uncheck calls back in with isChecked false, and only
     * the text box acts on that.
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_right:
                if (isChecked) {
                    currentMode = 1;
                    photoView.setMode(1001); // 批阅模式
                    photoView.setZoom(false);
                    if (errorCheckBox.isChecked()) {
                        errorCheckBox.setChecked(false);
                    }
                    if (halfRightCheckBox.isChecked()) {
                        halfRightCheckBox.setChecked(false);
                    }
                    if (erasureCheckBox.isChecked()) {
                        erasureCheckBox.setChecked(false);
                    }
                    if (textCheckBox.isChecked()) {
                        textCheckBox.setChecked(false);
                    }
                    if (pathCheckBox.isChecked()) {
                        pathCheckBox.setChecked(false);
                    }
                }
                break;
            case R.id.cb_error:
                if (isChecked) {
                    currentMode = 2;
                    photoView.setMode(1003);
                    photoView.setZoom(false);
                    if (rightCheckBox.isChecked()) {
                        rightCheckBox.setChecked(false);
                    }
                    if (halfRightCheckBox.isChecked()) {
                        halfRightCheckBox.setChecked(false);
                    }
                    if (erasureCheckBox.isChecked()) {
                        erasureCheckBox.setChecked(false);
                    }
                    if (textCheckBox.isChecked()) {
                        textCheckBox.setChecked(false);
                    }
                    if (pathCheckBox.isChecked()) {
                        pathCheckBox.setChecked(false);
                    }
                }
                break;
            case R.id.cb_half_right:
                if (isChecked) {
                    currentMode = 3;
                    photoView.setMode(1002);
                    photoView.setZoom(false);
                    if (rightCheckBox.isChecked()) {
                        rightCheckBox.setChecked(false);
                    }
                    if (errorCheckBox.isChecked()) {
                        errorCheckBox.setChecked(false);
                    }
                    if (erasureCheckBox.isChecked()) {
                        erasureCheckBox.setChecked(false);
                    }
                    if (textCheckBox.isChecked()) {
                        textCheckBox.setChecked(false);
                    }
                    if (pathCheckBox.isChecked()) {
                        pathCheckBox.setChecked(false);
                    }
                }
                break;
            case R.id.cb_erasure:
                if (isChecked) {
                    photoView.setMode(1005);
                    photoView.setZoom(false);
                    currentMode = 4;
                    if (rightCheckBox.isChecked()) {
                        rightCheckBox.setChecked(false);
                    }
                    if (errorCheckBox.isChecked()) {
                        errorCheckBox.setChecked(false);
                    }
                    if (halfRightCheckBox.isChecked()) {
                        halfRightCheckBox.setChecked(false);
                    }
                    if (textCheckBox.isChecked()) {
                        textCheckBox.setChecked(false);
                    }
                    if (pathCheckBox.isChecked()) {
                        pathCheckBox.setChecked(false);
                    }
                }
                break;
            case R.id.cb_text:
                if (isChecked) {
                    // Text mode lets the keyboard pan the window. Leaving it restores the
                    // always-hidden keyboard setting and hides the drag text view.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    currentMode = 5;
                    photoView.setMode(1006);
                    photoView.setZoom(false);
                    if (rightCheckBox.isChecked()) {
                        rightCheckBox.setChecked(false);
                    }
                    if (errorCheckBox.isChecked()) {
                        errorCheckBox.setChecked(false);
                    }
                    if (halfRightCheckBox.isChecked()) {
                        halfRightCheckBox.setChecked(false);
                    }
                    if (erasureCheckBox.isChecked()) {
                        erasureCheckBox.setChecked(false);
                    }
                    if (pathCheckBox.isChecked()) {
                        pathCheckBox.setChecked(false);
                    }
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (dragTextView != null && dragTextView.getVisibility() == View.VISIBLE) {
                        dragTextView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.cb_path:
                if (isChecked) {
                    photoView.setMode(1004);
                    photoView.setZoom(false);
                    currentMode = 6;
                    if (rightCheckBox.isChecked()) {
                        rightCheckBox.setChecked(false);
                    }
                    if (errorCheckBox.isChecked()) {
                        errorCheckBox.setChecked(false);
                    }
                    if (halfRightCheckBox.isChecked()) {
                        halfRightCheckBox.setChecked(false);
                    }
                    if (erasureCheckBox.isChecked()) {
                        erasureCheckBox.setChecked(false);
                    }
                    if (textCheckBox.isChecked()) {
                        textCheckBox.setChecked(false);
                    }
                }
                break;
        }
        // 如果当前没有作任何批阅操作 则设置current mode 为初始值-1
        if ((!rightCheckBox.isChecked()) && (!errorCheckBox.isChecked()) && (!halfRightCheckBox.isChecked())
                && (!erasureCheckBox.isChecked()) && (!textCheckBox.isChecked()) && (!pathCheckBox.isChecked())) {
            // With nothing checked, photoView returns to mode 1000 with zoom on and every
            // annotation gets setShadow(true). The mark icon comes back if the paper is flagged
            // hard or excellent; while any box is checked the icon stays hidden.
            currentMode = -1;
            photoView.setMode(1000);
            photoView.setZoom(true);
            List<Annotation> henjis = photoView.getAllHenJi();
            if (henjis != null && henjis.size() > 0) {
                for (Annotation henji : henjis) {
                    henji.setShadow(true);
                }
            }
            if (isMarkedHard || isExcellent) {
                markIconIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (markIconIv.getVisibility() == View.VISIBLE) {
                markIconIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unchecks only the first checked box it finds. onCheckChanged keeps at most one box checked,
     * so this clears the group and, through the listener, returns the view to zoom mode.
     */
    private void clearCheckedBoxes() {
        // checkbox 操作状态消除
        if (rightCheckBox.isChecked()) {
            rightCheckBox.setChecked(false);
        } else if (errorCheckBox.isChecked()) {
            errorCheckBox.setChecked(false);
        } else if (halfRightCheckBox.isChecked()) {
            halfRightCheckBox.setChecked(false);
        } else if (erasureCheckBox.isChecked()) {
            erasureCheckBox.setChecked(false);
        } else if (pathCheckBox.isChecked()) {
            pathCheckBox.setChecked(false);
        } else if (textCheckBox.isChecked()) {
            textCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click on this screen is dispatched here by view id, so each new clickable view
        // needs its own case.
        switch (v.getId()) {
            // titlebar 的后退操作
            case R.id.operation_title_back_ll:
            case R.id.operation_title_back_iv: //返回
                finish();
                break;
            // Opens ExtendActivity with the title text and, once block info has loaded, the answer
            // image URL.
            case R.id.operation_title_check_answer_tv:
                // 查看参考答案
                Intent checkAnswerIntent = new Intent(this, ExtendActivity.class);
                checkAnswerIntent.putExtra("key_show_type", 10000);
                checkAnswerIntent.putExtra("key_get_title_name", checkAnswerTv.getText());
                if (blockInfo != null) {
                    checkAnswerIntent.putExtra("check_answer_key_get_image_url", blockInfo.getAnswerImg());
                }
                startActivity(checkAnswerIntent);
                break;
            // The extend screen gets the paper that is on screen: the history task in history
            // mode, otherwise the current task. If that task is null, no task extra is added.
            case R.id.operation_title_extend_tv:
                // 呈现试卷的延展内容
                Intent extendIntent = new Intent(this, ExtendActivity.class);
                extendIntent.putExtra("key_show_type", 10001);
                extendIntent.putExtra("key_get_title_name", extendTv.getText());
                if (isHistoryMode) {
                    if (historyTask != null) {
                        extendIntent.putExtra("extend_key_get_task", historyTask);
                    }
                } else {
                    if (currentTask != null) {
                        extendIntent.putExtra("extend_key_get_task", currentTask);
                    }
                }

                startActivity(extendIntent);
                break;
            case R.id.operation_title_ll_04:
            case R.id.operation_title_tv_04:
                // 终评时查看已批结果 否则切换重点卷标记
                clearCheckedBoxes();
                if (TextUtils.equals(taskType, "final")) {
                    if (alreadyReadPanel.getVisibility() != View.VISIBLE) {
                        alreadyReadPanel.setVisibility(View.VISIBLE);
                        alreadyReadPanel.startAnimation(alreadyReadShowAnim);
                    }
                } else {
                    // 已标记为疑难卷的试卷不可再标记重点卷
                    if (!isMarkedHard) {
                        // A paper flagged hard cannot be toggled excellent. Otherwise the flag
                        // flips, and the mark icon and the title icon follow it.
                        if (isExcellent) {
                            isExcellent = false;
                            if (markIconIv.getVisibility() == View.VISIBLE) {
                                markIconIv.setVisibility(View.INVISIBLE);
                            }
                            excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
                        } else {
                            isExcellent = true;
                            if (markIconIv.getVisibility() != View.VISIBLE) {
                                markIconIv.setImageResource(R.drawable.operation_mark_excellent_icon);
                                markIconIv.setVisibility(View.VISIBLE);
                                markIconIv.startAnimation(markIconShowAnim);
                            }
                            excellentIv.setImageResource(R.drawable.mark_excellent_icon_selected);
                        }
                    }
                }
                break;
            case R.id.operation_title_ll_05:
            case R.id.operation_title_tv_05:
                // Slot 05 is the excellent toggle only for "final" tasks; for other types the slot
                // is hidden and the click does nothing.
                clearCheckedBoxes();
                if (TextUtils.equals(taskType, "final")) {
                    if (isExcellent) {
                        isExcellent = false;
                        if (markIconIv.getVisibility() == View.VISIBLE) {
                            markIconIv.setVisibility(View.INVISIBLE);
                        }
                        excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
                    } else {
                        isExcellent = true;
                        if (markIconIv.getVisibility() != View.VISIBLE) {
                            markIconIv.setImageResource(R.drawable.operation_mark_excellent_icon);
                            markIconIv.setVisibility(View.VISIBLE);
                            markIconIv.startAnimation(markIconShowAnim);
                        }
                        excellentIv.setImageResource(R.drawable.mark_excellent_icon_selected);
                    }
                }
                break;
            case R.id.operation_title_history_tv:
                // 搜索历史批阅记录
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (searchPanelLeft.getVisibility() != View.VISIBLE && searchPanelRight.getVisibility() != View.VISIBLE) {
                    clearCheckedBoxes();
                    // The snapshot gets its own lists and map, filled element by element, so later
                    // changes to photoView's lists and the adapter's map do not alter it. The
                    // Annotation objects inside are the same instances.
                    if (!isHistoryMode) {
                        if (savedState == null) {
                            savedState = new HashMap<>();
                        }

                        List<Annotation> henji = new ArrayList<>();
                        List<Annotation> deletedHeJi = new ArrayList<>();
                        List<Integer> operationType = new ArrayList<>();

                        List<Annotation> mhenji = photoView.getAllHenJi();
                        List<Annotation> mdeletedHeJi = photoView.getDeletedHenJi();
                        List<Integer> moperationType = photoView.getOperationTypeList();
                        for (int i = 0; i < mhenji.size(); i++) {
                            henji.add(mhenji.get(i));
                        }

                        for (int i = 0; i < mdeletedHeJi.size(); i++) {
                            deletedHeJi.add(mdeletedHeJi.get(i));
                        }

                        for (int i = 0; i < moperationType.size(); i++) {
                            operationType.add(moperationType.get(i));
                        }

                        HashMap<Integer, String> mscore = topicAdapter.getScores();
                        HashMap<Integer, String> score = new HashMap<>();

                        for (Map.Entry<Integer, String> entry : mscore.entrySet()) {
                            score.put(entry.getKey(), entry.getValue());
                        }

                        savedState.put("henji", henji);
                        savedState.put("deletedHeJi", deletedHeJi);
                        savedState.put("operationType", operationType);
                        savedState.put("score", score);
                        savedState.put("markExcellent", isExcellent);
                        // The total is stored boxed, and restoreState and searchHistory cast it
                        // back to float.
                        savedState.put("allscore", totalScore);
                        savedState.put("scale", photoView.getScale());
                    }

                    searchPanelLeft.setVisibility(View.VISIBLE);
                    searchPanelLeft.startAnimation(searchLeftInAnim);
                    searchPanelRight.setVisibility(View.VISIBLE);
                    searchPanelRight.startAnimation(searchRightInAnim);
                    showLoading(getString(R.string.is_loading));
                    // The list is requested one second after the panel starts opening. In
                    // history-only mode it starts at lastReviewedPage, otherwise at currentPage -
                    // 1.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNewTaskMode) {
                                searchHistory(subjectId, blockId, taskType, lastReviewedPage);
                            } else {
                                searchHistory(subjectId, blockId, taskType, currentPage - 1);
                            }
                        }
                    }, 1000);

                }

                break;
            case R.id.operation_already_read_result_close_iv:
                if (alreadyReadPanel.getVisibility() == View.VISIBLE) {
                    alreadyReadPanel.setVisibility(View.GONE);
                    alreadyReadPanel.startAnimation(alreadyReadHideAnim);
                }
                break;
            case R.id.cb_right:
                // A click only plays the scale animation; the mode change happens in
                // onCheckChanged.
                rightCheckBox.startAnimation(cbScaleAnim);
                break;
            case R.id.cb_error:
                errorCheckBox.startAnimation(cbScaleAnim);
                break;
            case R.id.cb_half_right:
                halfRightCheckBox.startAnimation(cbScaleAnim);
                break;
            case R.id.cb_erasure:
                erasureCheckBox.startAnimation(cbScaleAnim);
                break;
            case R.id.cb_text:
                textCheckBox.startAnimation(cbScaleAnim);
                break;
            case R.id.cb_path:
                pathCheckBox.startAnimation(cbScaleAnim);
                break;
            case R.id.btn_cancel: // 撤销最后一次操作
                // Undo and clear act only on photoView's annotations; scores are not touched.
                photoView.undo();
                break;
            case R.id.btn_clear: // 清除当前已经做过的批阅
                photoView.clearOperations();
                break;
            case R.id.btn_grade_full: // 每一题都得最大分
                // Fills every item with its maximum, then updateFullScoreButtons sums the
                // adapter's map and styles the buttons.
                clearCheckedBoxes();
                topicAdapter.fillFullScores();
                updateFullScoreButtons();

                break;
            case R.id.btn_grade_zero: // 得零分
                // Fills every item with zero. The total text is set to 0 directly, and the
                // totalScore field keeps its old value until onScoreChanged runs.
                clearCheckedBoxes();
                topicAdapter.fillZeroScores();
                updateZeroScoreButtons();
                break;
            case R.id.btn_grade_hard: // 标记疑难卷
                // Flagging hard is only offered for the current paper. In history mode a tip is
                // shown instead, worded by whether the paper is already hard.
                clearCheckedBoxes();
                if (isHistoryMode) {
                    if (isMarkedHard) {
                        NetworkUtils.showTip(this, getString(R.string.operation_mark_hard_history_marked_tip));
                    } else {
                        NetworkUtils.showTip(this, getString(R.string.operation_mark_hard_history_tip));
                    }
                } else {
                    showTipDialog(R.id.btn_grade_hard);
                }
                break;
            case R.id.grade_board_btn_nub_1: // 打分输入操作 1
                // Digit keys 1 to 9 share one pattern. Nothing happens without a focused score
                // field. The first press after focus replaces the text, and later presses go
                // through appendGrade; the break inside the if leaves the switch at once.
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("1");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("1");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_2:  // 打分输入操作 2
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("2");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("2");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_3:  // 打分输入操作 3
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("3");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("3");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_4:  // 打分输入操作 4
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("4");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("4");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_5:  // 打分输入操作 5
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("5");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("5");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_6:  // 打分输入操作 6
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("6");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("6");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_7:  // 打分输入操作 7
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("7");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("7");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_8:  // 打分输入操作 8
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("8");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("8");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_9:  // 打分输入操作 9
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("9");
                        isInputFresh = false;
                        break;
                    } else {
                        appendGrade("9");
                    }
                }
                break;
            case R.id.grade_board_btn_nub_half: // 打分输入操作 .5
                // The half key only changes text when the cursor is at the end. Empty text becomes
                // 0.5, and text not ending in ".5" or "." gets ".5" appended, so 3 becomes 3.5 and
                // 3.5 stays. With the cursor anywhere else, the text is set back unchanged and the
                // cursor moves to the end.
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("0.5");
                        isInputFresh = false;
                        break;
                    }
                    String content = gradeInputEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content);
                    int index = gradeInputEt.getSelectionStart();
                    if (index == content.length()) {
                        if (TextUtils.isEmpty(content)) {
                            buffer.append("0.5");
                        } else if (!content.endsWith(".5") && !content.endsWith(".")) {
                            buffer.append(".5");
                        }
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    } else if (index == 0) {
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    } else if (TextUtils.equals(".", content.substring(index - 1, index))) {
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    } else {
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    }
                }
                break;
            case R.id.grade_board_btn_nub_zero: // 打分输入操作 0
                // Zero at the end is refused after ".5" or ".". A lone 0 stays 0 instead of
                // becoming 00, and 1 becomes 10. In the middle the zero is inserted, except at
                // position 0 or right after a ".", where the text is only set again.
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    if (isInputFresh) {
                        gradeInputEt.setText("0");
                        isInputFresh = false;
                        break;
                    }
                    String content = gradeInputEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content);
                    int index = gradeInputEt.getSelectionStart();
                    if (index == content.length()) {
                        if (!content.endsWith(".5") && !content.endsWith(".")) {
                            if (TextUtils.equals(content, "0")) {
                                buffer = new StringBuffer("0");
                            } else {
                                buffer.append("0");
                            }
                            gradeInputEt.setText(buffer.toString());
                        }
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    } else if (index == 0) {
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    } else if (TextUtils.equals(".", content.substring(index - 1, index))) {
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    } else {
                        buffer.insert(index, "0");
                        gradeInputEt.setText(buffer.toString());
                        gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
                    }

                }
                break;
            case R.id.grade_board_btn_nub_back: // 打分输入操作回退
                // Deletes the character left of the cursor. If ".5" is left, the text becomes 0.5,
                // for example when the 3 is deleted from 3.5. The cursor then moves one left,
                // limited to the new length; with the cursor at 0 nothing is deleted.
                if (gradeInputEt != null) {
                    clearCheckedBoxes();
                    String gradeStr = gradeInputEt.getText().toString();
                    if (!TextUtils.isEmpty(gradeStr)) {
                        int index = gradeInputEt.getSelectionStart();
                        if (index > 0) {
                            String value = gradeStr.substring(0, index - 1) +
                                    gradeStr.substring(index, gradeInputEt.getText().toString().length());
                            if (TextUtils.equals(value, ".5")) {
                                gradeInputEt.setText("0.5");
                            } else {
                                gradeInputEt.setText(value);
                            }
                            index = index - 1;
                            String newValue = gradeInputEt.getText().toString();
                            if (TextUtils.isEmpty(newValue)) {
                                gradeInputEt.setSelection(0);
                            } else {
                                if (newValue.length() < index) {
                                    gradeInputEt.setSelection(newValue.length());
                                } else {
                                    gradeInputEt.setSelection(index);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.btn_sure: // 移动到下一个输入框
                // Moves keypad focus to the next score row; the button has no listener when there
                // is only one item.
                moveToNextInput();
                break;
            case R.id.btn_commit: // 提交试卷批阅结果
                // Submits the paper on screen; commit picks the history or the current path.
                commit();
                break;
            case R.id.operation_search_part_left: // 收起搜索栏活动
                // The left half closes the panel only when both halves are visible.
                if (searchPanelLeft.getVisibility() == View.VISIBLE && searchPanelRight.getVisibility() == View.VISIBLE) {
                    hideSearchPanel();
                }
                break;
            case R.id.operation_search_et: //输入框 显示数字键盘
                // Tapping the search field shows the digit pad even when the field already has
                // focus.
                if (searchNumberBoard.getVisibility() != View.VISIBLE) {
                    searchNumberBoard.setVisibility(View.VISIBLE);
                    searchNumberBoard.startAnimation(searchBoardInAnim);
                }
                break;
            case R.id.operation_search_tip_tv: //选定搜索输入框
                // The tip text stands in for the search field until it is tapped. Then the field
                // is shown and takes focus, which brings up the digit pad through onFocusChange.
                if (searchTipTv.getVisibility() == View.VISIBLE) {
                    if (searchEt.getVisibility() != View.VISIBLE) {
                        searchTipTv.setVisibility(View.GONE);
                        searchEt.setVisibility(View.VISIBLE);
                        searchEt.requestFocus();
                    }
                }
                break;
            case R.id.search_board_btn_nub_1: // 搜索框输入1
                // Search keys always append at the end, wherever the cursor is, and only while the
                // search field is shown. Each change runs afterTextChanged.
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("1");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_2: // 搜索框输入2
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("2");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_3: // 搜索框输入3
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("3");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_4: // 搜索框输入4
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("4");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_5: // 搜索框输入5
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("5");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_6: // 搜索框输入6
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("6");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_7: // 搜索框输入7
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("7");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_8: // 搜索框输入8
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("8");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_9: // 搜索框输入9
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("9");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_zero: // 搜索框输入0
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    StringBuffer buffer = new StringBuffer(content).append("0");
                    searchEt.setText(buffer);
                    searchEt.setSelection(searchEt.getText().toString().length());
                }
                break;
            case R.id.search_board_btn_nub_back: // 搜索框输入回退
                // Search backspace deletes the character left of the cursor and leaves the cursor
                // just before where that character was.
                if (searchEt.getVisibility() == View.VISIBLE) {
                    String content = searchEt.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        int index = searchEt.getSelectionStart();
                        if (index > 0) {
                            String value = content.substring(0, index - 1) +
                                    content.substring(index, searchEt.getText().toString().length());
                            searchEt.setText(value);
                            searchEt.setSelection(index - 1);
                        }
                    }
                }
                break;
        }
    }

    private void moveToNextInput() {
        // Moves keypad focus to the next score field. When the last row is visible and is the
        // active one, the list only scrolls back to the top. When the active row is the last
        // visible row, the list scrolls one row down without moving focus. Otherwise the next
        // row's field is focused, becomes gradeInputEt, and inputIndex moves one row on.
        if (subjectItems != null && subjectItems.size() != 0) {
            int lastVisible = topicListView.getLastVisiblePosition();
            if (lastVisible == subjectItems.size() - 1 && inputIndex == lastVisible) {
                topicListView.smoothScrollToPosition(0);
            } else {
                if (inputIndex < subjectItems.size()) {
                    if (inputIndex == lastVisible) {
                        topicListView.smoothScrollToPosition(inputIndex + 1);
                    } else {
                        int first = topicListView.getFirstVisiblePosition();
                        // ListView children are counted from the first visible row, so position
                        // inputIndex + 1 is child inputIndex - first + 1. Example: first visible 3
                        // and inputIndex 4 give child 2.
                        int listIndex = inputIndex - first + 1;
                        ViewGroup listViewChild = (ViewGroup) topicListView.getChildAt(listIndex);
                        if (listViewChild != null) {
                            EditText et = (EditText) listViewChild.findViewById(R.id.list_item_et_score);
                            et.requestFocus();
                            et.setFocusable(true);
                            et.setSelection(et.getText().toString().length());
                            gradeInputEt = et;
                            inputIndex++;
                            // The next digit replaces the new field's text instead of appending to
                            // it.
                            isInputFresh = true;
                        } else {
                            Logger.debug(TAG, "listViewChild为空");
                        }
                    }
                }
            }
        }

    }

    private void appendGrade(String number) {
        // Adds a digit at the cursor under the score rules. At the end, nothing is added after
        // ".5" or ".", and a lone 0 is replaced, so 0 then 7 gives 7. At position 0 the digit is
        // put in front, right after a "." the text is left as is, and anywhere else the digit is
        // inserted. The cursor ends at the end of the text.
        String content = gradeInputEt.getText().toString();
        StringBuffer buffer = new StringBuffer(content);
        int index = gradeInputEt.getSelectionStart();
        if (index == content.length()) {
            if (!content.endsWith(".5") && !content.endsWith(".")) {
                if (TextUtils.equals(content, "0")) {
                    buffer = new StringBuffer(number);
                } else {
                    buffer.append(number);
                }
                gradeInputEt.setText(buffer.toString());
            }
            gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
        } else if (index == 0) {
            buffer.insert(index, number);
            gradeInputEt.setText(buffer.toString());
            gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
        } else if (TextUtils.equals(".", content.substring(index - 1, index))) {
            gradeInputEt.setText(buffer.toString());
            gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
        } else {
            buffer.insert(index, number);
            gradeInputEt.setText(buffer.toString());
            gradeInputEt.setSelection(gradeInputEt.getText().toString().length());
        }
    }

    /**
     * 隐藏搜索面板
     */
    private void hideSearchPanel() {
        // Hides both halves with their out-animations. If the search field is showing, it is
        // cleared and swapped back for the tip text; clearing runs afterTextChanged, which moves
        // the highlight back to the selected row.
        searchPanelLeft.setVisibility(View.GONE);
        searchPanelLeft.startAnimation(searchLeftOutAnim);
        searchPanelRight.setVisibility(View.GONE);
        searchPanelRight.startAnimation(searchRightOutAnim);
        if (searchEt.getVisibility() == View.VISIBLE) {
            if (searchTipTv.getVisibility() != View.VISIBLE) {
                searchEt.setText("");
                searchEt.clearFocus();
                searchEt.setVisibility(View.GONE);
                searchTipTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 执行提交操作
     */
    private void commit() {
        // A history paper goes through commitMarkResult unless it is already flagged hard. Any
        // other paper goes through commitNewTask.
        if (isHistoryMode) {
            if (isMarkedHard) {
                // 当前历史试卷已经是 标记疑难卷的话 则不可再提交
                NetworkUtils.showTip(this, getString(R.string.operation_mark_hard_history_marked_tip));
            } else {
                commitMarkResult();
            }
        } else {
            commitNewTask();
        }
    }

    private void commitMarkResult() {
        // Builds historyTaskResult, or reuses it, and fills its marks from the annotations,
        // measured against historyBitmap and the block sizes. Scores come from subjectItems. The
        // ids and the excellent flag are set and the request sent only when MarkUtils.fillScores
        // returns true. CommitCallback drops the result when the request ends, so the next attempt
        // starts empty.
        List<Annotation> henjis = photoView.getAllHenJi();
        if (historyTaskResult == null) {
            historyTaskResult = new TaskResult();
            ArrayList<TaskResult.Score> scores = new ArrayList<>();
            ArrayList<TaskResult.Mark> marks = new ArrayList<>();
            historyTaskResult.setMarks(marks);
            historyTaskResult.setScores(scores);
        }

        // With no annotations, the marks list is left as it is.
        if (henjis != null && henjis.size() > 0) {
            MarkUtils.fillMarks(henjis, historyBitmap, historyTaskResult, block1Width, block1Height,
                    block2Width, block2Height, block3Width, block3Height,
                    block4Width, block4Height);
        }
        boolean save = MarkUtils.fillScores(this, subjectItems, historyTaskResult);
        if (save) {
            // historyTask supplies the ids, so it has to be set by a history load before this
            // runs.
            historyTaskResult.setBlockId(historyTask.getBlockId());
            historyTaskResult.setSubjectId(historyTask.getSubjectId());
            historyTaskResult.setTaskKey(historyTask.getTaskKey());
            historyTaskResult.setType(taskType);
            historyTaskResult.setIsExcellent(isExcellent);
            showLoading("正在提交，请稍后...");
            historyTaskManager.commitResult(historyTaskResult, blockVersion, new CommitCallback());

        }
    }

    private void commitNewTask() {
        // Same steps as commitMarkResult, for the current task and blockBitmap, plus the marking
        // duration. ScoreCommitCallback drops pendingTaskResult when the request ends.
        List<Annotation> henjis = photoView.getAllHenJi();
        if (pendingTaskResult == null) {
            pendingTaskResult = new TaskResult();
            ArrayList<TaskResult.Score> scores = new ArrayList<>();
            ArrayList<TaskResult.Mark> marks = new ArrayList<>();
            pendingTaskResult.setMarks(marks);
            pendingTaskResult.setScores(scores);
        }

        if (henjis != null && henjis.size() > 0) {
            MarkUtils.fillMarks(henjis, blockBitmap, pendingTaskResult, block1Width, block1Height,
                    block2Width, block2Height, block3Width, block3Height,
                    block4Width, block4Height);
        }
        boolean save = MarkUtils.fillScores(this, subjectItems, pendingTaskResult);
        if (save) {
            pendingTaskResult.setBlockId(currentTask.getBlockId());
            pendingTaskResult.setSubjectId(currentTask.getSubjectId());
            pendingTaskResult.setTaskKey(currentTask.getTaskKey());
            pendingTaskResult.setType(taskType);
            pendingTaskResult.setIsExcellent(isExcellent);
            showLoading("正在提交，请稍后...");
            // 本页批阅所用时长
            long duration = System.currentTimeMillis() - loadStartTime;
            // The duration is measured from the moment the task was shown: shown at 10000 ms and
            // committed at 55000 ms gives 45000 ms.
            blockTaskManager.commitResult(pendingTaskResult, blockVersion, new ScoreCommitCallback(), duration);

        }

    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Drops the task, bitmap and result of the side on screen (history or current) and keeps
        // the other side for restoreState. Scores, marks, checkboxes and highlight indexes go back
        // to their starting state. The zoom is saved before photoView.reset, so the next image
        // opens at the same scale.
        if (isHistoryMode) {
            if (historyBitmap != null) {
                historyBitmap = null;
            }
            if (historyTask != null) {
                historyTask = null;
            }
            if (historyTaskResult != null) {
                historyTaskResult = null;
            }
        } else {
            if (blockBitmap != null) {
                blockBitmap = null;
            }
            if (currentTask != null) {
                currentTask = null;
            }
            if (pendingTaskResult != null) {
                pendingTaskResult = null;
            }
        }
        // 保存缩放比例信息
        saveScale();
        // 清除ListView中的各个item项
        clearScoreAdapter();
        // 重置提交按钮的状态
        resetCommitButtons();
        // 重置总分为0
        totalScore = 0;
        // Dropping the field makes keypad presses do nothing until another score field is tapped.
        if (gradeInputEt != null) {
            gradeInputEt = null;
        }
        if (markIconIv.getVisibility() == View.VISIBLE) {
            markIconIv.setVisibility(View.INVISIBLE);
        }
        isExcellent = false;
        excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
        // Each uncheck goes through onCheckChanged, and the last one returns photoView to zoom
        // mode.
        if (rightCheckBox.isChecked()) {
            rightCheckBox.setChecked(false);
        }
        if (errorCheckBox.isChecked()) {
            errorCheckBox.setChecked(false);
        }
        if (halfRightCheckBox.isChecked()) {
            halfRightCheckBox.setChecked(false);
        }
        if (erasureCheckBox.isChecked()) {
            erasureCheckBox.setChecked(false);
        }
        if (textCheckBox.isChecked()) {
            textCheckBox.setChecked(false);
        }
        if (pathCheckBox.isChecked()) {
            pathCheckBox.setChecked(false);
        }
        // Both highlight indexes go back to the first row.
        lastLocatedIndex = 0;
        selectedIndex = 0;
    }


    private void clearScoreAdapter() {
        // Empties the score inputs; the rows themselves are rebuilt only by showBlockInfo.
        topicAdapter.clear();
    }

    /**
     * 保存缩放比例
     */
    private void saveScale() {
        // The scale is read before reset, so the saved value is the one the marker was using.
        savedScale = photoView.getScale();
        photoView.reset();
    }

    /**
     * 提交之后 所有的初始状态
     */
    private void resetCommitButtons() {
        // Puts the commit, full and zero buttons back to their normal look and the total text back
        // to 0.
        commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_bg);
        commitBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        String totalScore = getString(R.string.operation_total_score, String.valueOf(0));
        totalScoreTv.setText(Html.fromHtml(totalScore));
        gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_bg);
        gradeFullBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
        gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
    }

    /**
     * 显示dialog
     *
     * @param resId 对话框类型 (消息码或疑难卷按钮ID)
     */
    private void showTipDialog(int resId) {
        // resId is either the hard button's id or one of the message codes. Each case sets up the
        // builder, and one dialog is created and shown after the switch. Setting dialog to null
        // only drops the reference to the previous dialog.
        if (dialog != null) {
            dialog = null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        switch (resId) {
            case R.id.btn_grade_hard:
                // The hard dialog has five reason checkboxes that act as a radio group and an
                // optional text field. Auto-dismiss is off, so the dialog stays open when no
                // reason is picked.
                builder.setTitle(R.string.dialog_mark_hard_tip);
                if (App.getInstance().isTablet()) {
                    builder.setContentLayout(R.layout.dialog_alert_mark_hard_layout, 702.0F);
                } else {
                    builder.setContentLayout(R.layout.mobile_dialog_alert_mark_hard_layout, 702.0F);
                }
                builder.setAutoDismiss(false);
                View v = null;
                if (App.getInstance().isTablet()) {
                    v = LayoutInflater.from(OperationActivity.this).inflate(R.layout.operation_mark_hard_dialog_layout, null);
                } else {
                    v = LayoutInflater.from(OperationActivity.this).inflate(R.layout.mobile_operation_mark_hard_dialog_layout, null);
                }

                final CheckBox tuxiangmohuCb = (CheckBox) v.findViewById(R.id.dialog_mark_hard_cb_tuxiangmohu);
                final CheckBox daticuowei = (CheckBox) v.findViewById(R.id.dialog_mark_hard_cb_daticuowei);
                final CheckBox tuxiangdiandao = (CheckBox) v.findViewById(R.id.dialog_mark_hard_cb_tuxiangdiandao);
                final CheckBox meiyoutuxiang = (CheckBox) v.findViewById(R.id.dialog_mark_hard_cb_meiyoutuxiang);
                final CheckBox other = (CheckBox) v.findViewById(R.id.dialog_mark_hard_cb_other);

                // Each listener unchecks the other four when its own box gets checked. Unchecking
                // starts no chain, because the listeners act only on isChecked true.
                tuxiangmohuCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            daticuowei.setChecked(false);
                            tuxiangdiandao.setChecked(false);
                            meiyoutuxiang.setChecked(false);
                            other.setChecked(false);
                        }
                    }
                });

                daticuowei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tuxiangmohuCb.setChecked(false);
                            tuxiangdiandao.setChecked(false);
                            meiyoutuxiang.setChecked(false);
                            other.setChecked(false);
                        }
                    }
                });

                tuxiangdiandao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tuxiangmohuCb.setChecked(false);
                            daticuowei.setChecked(false);
                            meiyoutuxiang.setChecked(false);
                            other.setChecked(false);
                        }
                    }
                });

                meiyoutuxiang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tuxiangmohuCb.setChecked(false);
                            daticuowei.setChecked(false);
                            tuxiangdiandao.setChecked(false);
                            other.setChecked(false);
                        }
                    }
                });
                other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tuxiangmohuCb.setChecked(false);
                            daticuowei.setChecked(false);
                            tuxiangdiandao.setChecked(false);
                            meiyoutuxiang.setChecked(false);
                        }
                    }
                });

                final EditText et = (EditText) v.findViewById(R.id.dialog_mark_hard_attach_input_et);
                builder.setContentView(v);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first checked reason becomes the text sent to the server; with none
                        // checked, a toast asks for one and the dialog stays open. Otherwise the
                        // keyboard is hidden, the request carries the current task's key (null
                        // without a task), and the dialog closes through the field set by create()
                        // below.
                        String content = null;
                        if (tuxiangmohuCb.isChecked()) {
                            content = "图像模糊";
                        } else if (daticuowei.isChecked()) {
                            content = "答题错位";
                        } else if (tuxiangdiandao.isChecked()) {
                            content = "图像颠倒";
                        } else if (meiyoutuxiang.isChecked()) {
                            content = "没有图像";
                        } else if (other.isChecked()) {
                            content = "其他问题";
                        }
                        String attachText = et.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(OperationActivity.this, "请选择疑难原因!", Toast.LENGTH_SHORT).show();
                        } else {
                            showLoading("正在标记，请稍后...");
                            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(et.getWindowToken(), 0);
                            String taskKey = null;
                            if (currentTask != null) {
                                taskKey = currentTask.getTaskKey();
                            }
                            blockTaskManager.markHard(content, taskType, blockId, subjectId, attachText, taskKey, blockVersion, new MarkHardCallback());
                            OperationActivity.this.dialog.dismiss();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                break;
            case NO_TASK_AND_HISTORY_CODE:
                // Non-cancelable dialogs like this one can only be left through their positive
                // button.
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.operation_no_task_and_history);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case TASK_RECYCLED_CODE:
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.operation_task_been_recyled);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A recycled paper is dropped and the next task fetched.
                        resetState();
                        loadTask(taskType, subjectId, blockId, new NewTaskCallback());
                    }
                });
                break;
            case TASK_PAUSED_CODE:
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.block_list_yuejuan_pause);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case TASK_FINISH_ALL_CODE:
                // The positive button leaves the history paper on screen, and the negative button
                // closes the screen.
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.operation_task_finish_all_task);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case TASK_LOCKED_CODE:
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.operation_task_been_locked);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case TASK_FINISHED_CODE:
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.operation_task_finished);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case TASK_CHONG_YUE_CODE:
                builder.setTitle(R.string.dialog_tip);
                builder.setMessage(R.string.operation_task_chong_yue);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
        }
        // Button 1 is hidden for the six codes that set only a positive button, and shown for the
        // hard and finish-all dialogs.
        dialog = builder.create();
        if (resId == NO_TASK_AND_HISTORY_CODE
                || resId == TASK_RECYCLED_CODE
                || resId == TASK_PAUSED_CODE
                || resId == TASK_LOCKED_CODE
                || resId == TASK_FINISHED_CODE
                || resId == TASK_CHONG_YUE_CODE) {
            dialog.getButton(1).setVisibility(View.GONE);
        } else {
            dialog.getButton(1).setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * 显示消息
     *
     * @param msg 消息内容
     */
    private void showMessageDialog(String msg) {
        // Builds a tip dialog whose two buttons both close the screen; an empty message shows
        // nothing.
        if (!TextUtils.isEmpty(msg)) {
            if (dialog != null) {
                dialog = null;
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(R.string.dialog_tip);
            builder.setMessageText(msg);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 更新得满分时候的布局信息
     */
    private void updateFullScoreButtons() {
        // Sums every value in the adapter's map after the full fill; maxima 4 and 6 give 10. Then
        // the commit and full buttons show pressed.
        HashMap<Integer, String> scores = topicAdapter.getScores();
        if (scores != null) {
            totalScore = 0;
            for (Map.Entry<Integer, String> entry : scores.entrySet()) {
                String value = entry.getValue();
                totalScore += Float.parseFloat(value);

            }
            String s = getString(R.string.operation_total_score, String.valueOf(totalScore));
            commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_pressed);
            commitBtn.setTextColor(getResources().getColor(R.color.c01));
            totalScoreTv.setText(Html.fromHtml(s));
            gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_pressed);
            gradeFullBtn.setTextColor(getResources().getColor(R.color.c01));
            gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
            gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        }
        // Focus is dropped so keypad presses no longer change the filled values.
        if (gradeInputEt != null) {
            gradeInputEt.clearFocus();
            gradeInputEt = null;
        }
    }

    /**
     * 更新得零分时候的布局信息
     */
    private void updateZeroScoreButtons() {
        // A zero fill needs no sum, so the total text shows 0 directly.
        String s = getString(R.string.operation_total_score, String.valueOf(0));
        commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_pressed);
        commitBtn.setTextColor(getResources().getColor(R.color.c01));

        totalScoreTv.setText(Html.fromHtml(s));
        gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_bg);
        gradeFullBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_pressed);
        gradeZeroBtn.setTextColor(getResources().getColor(R.color.c01));

        if (gradeInputEt != null) {
            gradeInputEt.clearFocus();
            gradeInputEt = null;
        }
    }

    /**
     * 当前界面退出时，取消正在输入的评分
     */
    @Override
    protected void onPause() {
        // Drops keypad focus. If the history panel is open with the search field showing, the
        // field is cleared and swapped back for the tip text; the panel itself stays open.
        super.onPause();
        if (gradeInputEt != null && gradeInputEt.isFocusable()) {
            gradeInputEt.clearFocus();
            gradeInputEt = null;
        }
        if (searchPanelRight.getVisibility() == View.VISIBLE) {
            // 当前是历史搜索状态
            if (searchEt.getVisibility() == View.VISIBLE) {
                if (searchTipTv.getVisibility() != View.VISIBLE) {
                    searchEt.setText("");
                    searchEt.clearFocus();
                    searchEt.setVisibility(View.GONE);
                    searchTipTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 点击切换评分输入框，关闭批阅模式
     *
     * @param et    输入框
     * @param index 当前第几个输入框
     */
    @Override
    public void onScoreInput(EditText et, int index) {
        // Called when a score field is tapped: marking mode ends, the field becomes the keypad
        // target, and the next digit replaces its text.
        clearCheckedBoxes();
        gradeInputEt = et;
        inputIndex = index;
        isInputFresh = true;
    }

    /**
     * 滑动搜索列表时，隐藏数字键盘
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only scrolling the search list hides the digit pad; the topic list is handled in
        // onScroll.
        switch (view.getId()) {
            case R.id.operation_search_lv:
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        if (searchNumberBoard.getVisibility() == View.VISIBLE) {
                            searchNumberBoard.setVisibility(View.GONE);
                            searchNumberBoard.startAnimation(searchBoardOutAnim);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 当topicList 滚动的时候 如果有焦点区域并且超出屏幕显示 则取消焦点
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // While a topic row has focus, scrolling the active row out of range drops keypad focus.
        // The upper bound firstVisibleItem + visibleItemCount is one past the last visible
        // position.
        switch (view.getId()) {
            case R.id.lv_topic_list:
                ViewGroup target = (ViewGroup) topicListView.getFocusedChild();
                if (target != null) {
                    if (inputIndex < firstVisibleItem || inputIndex > firstVisibleItem + visibleItemCount) {
                        if (gradeInputEt != null) {
                            gradeInputEt.clearFocus();
                            gradeInputEt = null;
                        }
                    }
                }
                break;
        }
    }

    /**
     * 根据所填写的分数更新总分的TextView
     * 以及提交、满分、零分按钮的样式
     *
     * @param scores
     */
    @Override
    public void onScoreChanged(HashMap<Integer, String> scores) { //所填写的分数返回
        // 当执行任何评分之前 首先消除之前的批阅操作
        clearCheckedBoxes();
        // Sums every non-empty value, so "3" and "2.5" give 5.5. The full button shows pressed
        // when the total equals maxTotalScore, and the zero button when the total is 0 and every
        // item has an entry.
        totalScore = 0;
        if (scores != null) {
            for (Map.Entry<Integer, String> entry : scores.entrySet()) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value))
                    totalScore += Float.parseFloat(value);
            }
            String s = getString(R.string.operation_total_score, String.valueOf(totalScore));
            totalScoreTv.setText(Html.fromHtml(s));
            // The commit styling set here is replaced below, where only whether every item has an
            // entry decides it.
            if (totalScore == maxTotalScore && maxTotalScore != 0) {
                commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_pressed);
                commitBtn.setTextColor(getResources().getColor(R.color.c01));
            } else {
                commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_bg);
                commitBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            }
            if (totalScore == maxTotalScore) {
                gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_pressed);
                gradeFullBtn.setTextColor(getResources().getColor(R.color.c01));
                gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
                gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            } else if (totalScore == 0) {
                // scores.size() counts map entries, so a total of 0 counts as all-zero only once
                // every item has an entry.
                if (scores.size() == subjectItems.size()) {
                    gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_pressed);
                    gradeZeroBtn.setTextColor(getResources().getColor(R.color.c01));
                } else {
                    gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
                    gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
                }
                gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_bg);
                gradeFullBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            } else {
                gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_bg);
                gradeFullBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
                gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
                gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            }
            Logger.debug(TAG, "总分数发生改变  总分是 == " + totalScore + ",满分是 == " + maxTotalScore);
        }
        // The commit button looks pressed exactly when the map has an entry for every item.
        if (scores != null && scores.size() == subjectItems.size()) {
            commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_pressed);
            commitBtn.setTextColor(getResources().getColor(R.color.c01));
        } else {
            commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_bg);
            commitBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        }
    }

    /**
     * 捕获系统返回键  用于关闭历史搜索栏
     */
    @Override
    public void onBackPressed() {
        // The back key first closes an open history panel and leaves the screen only when the
        // panel is closed.
        if (searchPanelLeft.getVisibility() == View.VISIBLE && searchPanelRight.getVisibility() == View.VISIBLE) {
            hideSearchPanel();
        } else {
            finish();
        }
    }

    /* 历史搜索 */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Whether the last search text matched a row; it decides between the list and the empty text.
     */
    private boolean isSearchMatched = false;

    /**
     * 根据搜索内容进行高亮匹配
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Highlights the first row whose page number equals the typed text exactly, so typing 1
        // then 2 moves from page 1 to page 12. When nothing matches, the list is hidden behind the
        // empty text. Clearing the text moves the highlight back to selectedIndex.
        if (!TextUtils.isEmpty(s.toString()) && historyItems != null) {
            isSearchMatched = false;
            for (int i = 0; i < historyItems.size(); i++) {
                OperationHistorySearchItem item = historyItems.get(i);
                if (TextUtils.equals(String.valueOf(item.getPageNumber()), s.toString())) {
                    isSearchMatched = true;
                    item.setIsLocation(true);
                    // Only one row is highlighted at a time: the old highlight is removed before
                    // lastLocatedIndex moves.
                    if (lastLocatedIndex != i) {
                        historyItems.get(lastLocatedIndex).setIsLocation(false);
                    }
                    lastLocatedIndex = i;
                    historySearchAdapter.notifyDataSetChanged();
                    searchListView.setSelection(i);
                    break;
                }
            }

            if (isSearchMatched) {
                searchListView.setVisibility(View.VISIBLE);
                searchEmptyTv.setVisibility(View.INVISIBLE);
            } else {
                searchListView.setVisibility(View.INVISIBLE);
                searchEmptyTv.setVisibility(View.VISIBLE);
            }
        } else if (historyItems != null && historyItems.size() > 0) {
            historyItems.get(lastLocatedIndex).setIsLocation(false);
            historyItems.get(selectedIndex).setIsLocation(true);
            historySearchAdapter.notifyDataSetChanged();
            searchListView.setSelection(selectedIndex);
            lastLocatedIndex = selectedIndex;
        }
    }

    /**
     * 根据输入框的焦点 动态隐藏或显示数字键盘
     *
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The search field's focus drives the digit pad: gaining focus shows it and losing focus
        // hides it.
        switch (v.getId()) {
            case R.id.operation_search_et: //输入框
                if (hasFocus) {
                    if (searchNumberBoard.getVisibility() != View.VISIBLE) {
                        searchNumberBoard.setVisibility(View.VISIBLE);
                        searchNumberBoard.startAnimation(searchBoardInAnim);
                    }
                } else {
                    if (searchNumberBoard.getVisibility() == View.VISIBLE) {
                        searchNumberBoard.setVisibility(View.GONE);
                        searchNumberBoard.startAnimation(searchBoardOutAnim);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Needs a network connection. In history-only mode, every row loads its paper. Otherwise
        // row 0 is the unsubmitted current paper: tapping it restores savedState and closes the
        // panel, while other rows load a past paper. Tapping the page already on screen only
        // closes the panel.
        OperationHistorySearchItem item = (OperationHistorySearchItem) parent.getAdapter().getItem(position);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
        } else {
            if (isNewTaskMode) {
                // 已没有新任务 只能查看历史任务
                isHistoryMode = true;
                historyItems.get(lastLocatedIndex).setIsLocation(false);
                selectedIndex = position;
                historyItems.get(selectedIndex).setIsLocation(true);
                historySearchAdapter.notifyDataSetChanged();
                searchListView.setSelection(position);
                lastLocatedIndex = position;
                loadHistoryTask(item);
                // The page tracker moves to the tapped row before the load finishes.
                lastPageNumber = item.getPageNumber();
            } else {
                if (position == 0) {
                    isHistoryMode = false;
                } else {
                    isHistoryMode = true;
                }
                // Comparing page numbers skips a reload of the paper already on screen.
                if (item.getPageNumber() != lastPageNumber) {
                    historyItems.get(lastLocatedIndex).setIsLocation(false);
                    selectedIndex = position;
                    historyItems.get(selectedIndex).setIsLocation(true);
                    historySearchAdapter.notifyDataSetChanged();
                    searchListView.setSelection(position);
                    lastLocatedIndex = position;
                    if (isHistoryMode) {
                        // 查看历史试卷
                        loadHistoryTask(item);
                    } else {
                        // 回到当前未提交的批阅
                        isMarkedHard = false;
                        // The current paper is not a flagged history paper, so the hard flag and
                        // icon are dropped before restoring.
                        if (markIconIv.getVisibility() == View.VISIBLE) {
                            markIconIv.setVisibility(View.GONE);
                        }
                        restoreState();
                        hideSearchPanel();
                    }
                    lastPageNumber = item.getPageNumber();
                } else {
                    // 搜索的页码和当前显示页码一样
                    hideSearchPanel();
                }
            }
        }
    }

    /**
     * 从保存的状态恢复之前的批阅痕迹
     */
    private void restoreState() {
        // Shows the current paper again from savedState: annotations, scores, excellent flag,
        // total and zoom, the current bitmap with its regions, and currentTask's page and review
        // panel. It needs savedState filled by the history button, and it leaves history mode.
        List<Annotation> henjis = (List<Annotation>) savedState.get("henji");
        List<Annotation> deletedHeJi = (List<Annotation>) savedState.get("deletedHeJi");
        List<Integer> operationType = (List<Integer>) savedState.get("operationType");
        HashMap<Integer, String> score = (HashMap<Integer, String>) savedState.get("score");
        isExcellent = (boolean) savedState.get("markExcellent");
        totalScore = (float) savedState.get("allscore");
        float m = (float) savedState.get("scale");

        gradeHardBtn.setBackgroundResource(R.drawable.grade_btn_hard_bg);
        gradeHardBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        photoView.restoreOperations(henjis, deletedHeJi, operationType);

        // The blockN sizes are reloaded from argArray because a history load overwrote them.
        // Entries 4 and 5 belong to the third image only with at least 8 entries, and entries 6
        // and 7 to the fourth only with 10.
        if (argArray == null) {
            photoView.setBlockImageBitmap(blockBitmap);
            photoView.setScale(m);
        } else {
            photoView.setBitmapWithRegions(blockBitmap, argArray);
            photoView.setScale(m);
            block1Width = argArray[0];
            block1Height = argArray[1];
            block2Width = argArray[2];
            block2Height = argArray[3];
            if (argArray.length >= 8) {
                block3Width = argArray[4];
                block3Height = argArray[5];
            }
            if (argArray.length >= 10) {
                block4Width = argArray[6];
                block4Height = argArray[7];
            }
        }
        topicAdapter.setScores(score);
        // Score buttons are styled as scored only when the snapshot holds any score.
        updateScoreButtons(score.size() != 0);

        showReviewRecords(currentTask);
        String currentPages = getString(R.string.operation_current_pages, currentPage);
        currentPageTv.setText(Html.fromHtml(currentPages));
        isHistoryMode = false;
    }


    /* 加载历史task */
    private void loadHistoryTask(final OperationHistorySearchItem item) {
        // Requests the paper for item.getPageNumber(), sets isMarkedHard from its records, and
        // stitches its images the same way loadTask does. It then picks the score to show and
        // posts MSG_LOAD_HISTORY_IMAGE with the page in arg1 and the image count in arg2.
        // HistoryLoadCallback handles error codes and hides the indicator on failure.
        if (item != null) {
            showLoading(getString(R.string.is_loading));
            historyTaskManager.getHistoryTask(subjectId, blockId, item.getPageNumber(), taskType, new HistoryLoadCallback())
                    .a(new Continuation<YueJuanTask, Object>() {

                        @Override
                        public Object then(Task<YueJuanTask> task) {
                            YueJuanTask result = task.getResult();
                            try {
                                if (result != null) {
                                    // 任一批阅记录带有type 即视为疑难卷
                                    List<YueJuanTask.ReviewRecord> records = result.getReviewRecords();
                                    // The flag is reset first, then set as soon as any record has
                                    // a non-empty type.
                                    isMarkedHard = false;
                                    if (records != null && records.size() > 0) {
                                        for (int i = 0; i < records.size(); i++) {
                                            if (!TextUtils.isEmpty(records.get(i).getType())) {
                                                isMarkedHard = true;
                                                break;
                                            } else {
                                                isMarkedHard = false;
                                            }
                                        }
                                    }
                                    // Set before the image work, so the extend button and
                                    // commitMarkResult see this paper.
                                    historyTask = result;
                                    float[] argArray = null;
                                    String blockImage = result.getBlockImg();
                                    Logger.debug(TAG, "blockImage ==" + blockImage);
                                    // Same splitting and branches as loadTask. They write the same
                                    // blockN fields, which restoreState rebuilds from argArray
                                    // when the current paper comes back.
                                    String[] images = blockImage.split(",");
                                    int type = 1;
                                    File finalFile = null;
                                    Bitmap finalBitmap = null;
                                    if (images.length == 1) {
                                        finalFile = ImageLoader.getImageFile(OperationActivity.this,
                                                images[0]);
                                        if (finalFile == null) {
                                            uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                            return null;
                                        }
                                        finalBitmap = BitmapFactory.decodeFile(finalFile.getAbsolutePath());
                                        type = 1;
                                    } else if (images.length == 2) {
                                        argArray = new float[6];
                                        Bitmap[] bitmaps = new Bitmap[2];
                                        for (int i = 0; i < 2; i++) {
                                            File file = ImageLoader.getImageFile(OperationActivity.this,
                                                    images[i]);
                                            if (file == null) {
                                                uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                                return null;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            bitmaps[i] = bitmap;
                                        }
                                        Bitmap bitmap1 = bitmaps[0];
                                        Bitmap bitmap2 = bitmaps[1];
                                        argArray[0] = bitmap1.getWidth();
                                        block1Width = bitmap1.getWidth();
                                        argArray[1] = bitmap1.getHeight();
                                        block1Height = bitmap1.getHeight();
                                        argArray[2] = bitmap2.getWidth();
                                        block2Width = bitmap2.getWidth();
                                        argArray[3] = bitmap2.getHeight();
                                        block2Height = bitmap2.getHeight();
                                        Bitmap mResultBitmap = BitmapUtils.merge(
                                                bitmap1,
                                                bitmap2);
                                        argArray[4] = mResultBitmap.getWidth();
                                        argArray[5] = mResultBitmap.getHeight();
                                        finalBitmap = BitmapUtils
                                                .compress(mResultBitmap);
                                        type = 2;
                                    } else if (images.length == 3) {
                                        argArray = new float[8];
                                        Bitmap[] bitmaps = new Bitmap[3];
                                        for (int i = 0; i < 3; i++) {
                                            File file = ImageLoader.getImageFile(OperationActivity.this,
                                                    images[i]);
                                            if (file == null) {
                                                uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                                return null;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            bitmaps[i] = bitmap;
                                        }
                                        Bitmap bitmap1 = bitmaps[0];
                                        Bitmap bitmap2 = bitmaps[1];
                                        Bitmap bitmap3 = bitmaps[2];
                                        argArray[0] = bitmap1.getWidth();
                                        block1Width = bitmap1.getWidth();
                                        argArray[1] = bitmap1.getHeight();
                                        block1Height = bitmap1.getHeight();
                                        argArray[2] = bitmap2.getWidth();
                                        block2Width = bitmap2.getWidth();
                                        argArray[3] = bitmap2.getHeight();
                                        block2Height = bitmap2.getHeight();
                                        argArray[4] = bitmap3.getWidth();
                                        block3Width = bitmap3.getWidth();
                                        argArray[5] = bitmap3.getHeight();
                                        block3Height = bitmap3.getHeight();
                                        Bitmap mResultBitmap = BitmapUtils.merge(
                                                bitmap1,
                                                bitmap2);
                                        Bitmap mResultBitmap1 = BitmapUtils.merge(
                                                mResultBitmap,
                                                bitmap3);
                                        argArray[6] = mResultBitmap1.getWidth();
                                        argArray[7] = mResultBitmap1.getHeight();
                                        finalBitmap = BitmapUtils
                                                .compress(mResultBitmap1);
                                        type = TYPE_TRIPLE;
                                    } else if (images.length == 4) {
                                        type = TYPE_QUADRUPLE;
                                        argArray = new float[10];
                                        Bitmap[] bitmaps = new Bitmap[4];
                                        for (int i = 0; i < 4; i++) {
                                            File file = ImageLoader.getImageFile(OperationActivity.this,
                                                    images[i]);
                                            if (file == null) {
                                                uiHandler.sendEmptyMessage(MSG_IMAGE_ERROR);
                                                return null;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            bitmaps[i] = bitmap;
                                        }
                                        Bitmap bitmap1 = bitmaps[0];
                                        Bitmap bitmap2 = bitmaps[1];
                                        Bitmap bitmap3 = bitmaps[2];
                                        Bitmap bitmap4 = bitmaps[3];
                                        argArray[0] = bitmap1.getWidth();
                                        block1Width = bitmap1.getWidth();
                                        argArray[1] = bitmap1.getHeight();
                                        block1Height = bitmap1.getHeight();
                                        argArray[2] = bitmap2.getWidth();
                                        block2Width = bitmap2.getWidth();
                                        argArray[3] = bitmap2.getHeight();
                                        block2Height = bitmap2.getHeight();
                                        argArray[4] = bitmap3.getWidth();
                                        block3Width = bitmap3.getWidth();
                                        argArray[5] = bitmap3.getHeight();
                                        block3Height = bitmap3.getHeight();
                                        argArray[6] = bitmap4.getWidth();
                                        block4Width = bitmap4.getWidth();
                                        argArray[7] = bitmap4.getHeight();
                                        block4Height = bitmap4.getHeight();
                                        Bitmap mResultBitmap1 = BitmapUtils.merge(
                                                bitmap1,
                                                bitmap2);
                                        Bitmap mResultBitmap2 = BitmapUtils.merge(
                                                mResultBitmap1,
                                                bitmap3);
                                        Bitmap mResultBitmap3 = BitmapUtils.merge(
                                                mResultBitmap2,
                                                bitmap4);
                                        argArray[8] = mResultBitmap3.getWidth();
                                        argArray[9] = mResultBitmap3.getHeight();
                                        finalBitmap = BitmapUtils
                                                .compress(mResultBitmap3);
                                    }

                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(TASK_KEY, result);
                                    if (type > 1) {
                                        bundle.putFloatArray("argArray", argArray);
                                    }
                                    // The score shown is the item's score when there are no
                                    // records; otherwise it is the sum of the logged-in user's
                                    // record scores (3 and 4.5 give 7.5), or the item's score if
                                    // that record has none. If no record is the user's, no
                                    // "historyscore" is stored and getFloat in the handler returns
                                    // 0.
                                    float mHistoryScore = 0;
                                    List<YueJuanTask.ReviewRecord> itemRecords = result.getReviewRecords();
                                    if (itemRecords == null || itemRecords.size() <= 0) {
                                        mHistoryScore = item.getScore();
                                        bundle.putFloat("historyscore", mHistoryScore);
                                    } else {
                                        // 取本人批阅记录中的总分
                                        for (YueJuanTask.ReviewRecord record : itemRecords) {
                                            if (record.getId() == UserSession.getUserId()) {
                                                List<YueJuanTask.Score> mScores = record.getScores();
                                                if (mScores != null && mScores.size() > 0) {
                                                    for (YueJuanTask.Score s : mScores) {
                                                        mHistoryScore += s.getScore();
                                                    }
                                                    bundle.putFloat("historyscore", mHistoryScore);
                                                } else {
                                                    bundle.putFloat("historyscore", item.getScore());
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    msg.setData(bundle);
                                    msg.what = MSG_LOAD_HISTORY_IMAGE;
                                    // The page number travels in arg1 so the handler can put it in
                                    // the title.
                                    msg.arg1 = item.getPageNumber();
                                    msg.arg2 = type;
                                    if (finalBitmap != null) {
                                        Logger.debug("OperationTask", "bitmapWidth == " + finalBitmap.getWidth() + ",bitmapHeight == " + finalBitmap.getHeight());
                                        msg.obj = finalBitmap;
                                    }
                                    uiHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * 根据历史试卷的情况 显示不同的缩放比例以及总分信息 批阅结果等
     *
     * @param task
     */
    private void applyTask(YueJuanTask task, boolean isSingleImage, boolean isTwoImage, boolean isThreeImage, boolean isFourImage, float score) {
        // For a hard paper, scores and marks are cleared, and the hard icon and pressed hard
        // button are shown; nothing from the earlier marking appears. Otherwise the user's own
        // record restores its marks and scores (for "final" tasks only the record whose as field
        // is "final"). Then the excellent flag, total and button styles are set and the search
        // panel is closed.
        if (task != null) {
            if (isMarkedHard) {
                markIconIv.setImageResource(R.drawable.operation_mark_hard_icon);
                markIconIv.setVisibility(View.VISIBLE);
                markIconIv.startAnimation(markIconShowAnim);
                // 如果是疑难卷 将总分置为0 并将疑难卷按钮置为选中状态
                gradeHardBtn.setBackgroundResource(R.drawable.grade_btn_hard_pressed);
                gradeHardBtn.setTextColor(getResources().getColor(R.color.c01));
                totalScore = 0;
                isExcellent = false;
                excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
                // The current zoom is kept before photoView is reset for the hard paper.
                saveScale();
                clearScoreAdapter();
                resetCommitButtons();
                hideSearchPanel();
            } else {
                if (markIconIv.getVisibility() == View.VISIBLE) {
                    markIconIv.setVisibility(View.GONE);
                }
                gradeHardBtn.setBackgroundResource(R.drawable.grade_btn_hard_normal);
                gradeHardBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
                // Remaining-page counts are refreshed from history papers only in history-only
                // mode, when no new task supplies them.
                if (isNewTaskMode) {
                    showRemainPages(task);
                }
                List<YueJuanTask.ReviewRecord> records = task.getReviewRecords();
                if (records != null && records.size() > 0) {
                    for (YueJuanTask.ReviewRecord record : records) {
                        if (TextUtils.equals(taskType, "final")) {
                            if (record.getId() == UserSession.getUserId() && TextUtils.equals(record.getAs(), "final")) {
                                List<YueJuanTask.Mark> marks = record.getMarks();
                                List<Annotation> henjis = null;
                                if (marks != null && marks.size() > 0) {
                                    if (historyBitmap != null) {
                                        // Stored marks become annotations using the stitched
                                        // bitmap size, the per-image sizes and whichever
                                        // image-count flag is set. Without a bitmap henjis stays
                                        // null.
                                        henjis = MarkUtils.toAnnotations(this, marks,
                                                historyBitmap.getWidth(),
                                                historyBitmap.getHeight(),
                                                block1Width, block1Height,
                                                block2Width, block2Height,
                                                block3Width,
                                                block3Height, block4Width,
                                                block4Height, isSingleImage,
                                                isTwoImage, isThreeImage,
                                                isFourImage);
                                    }
                                    photoView.restoreOperations(
                                            henjis,
                                            null, null);
                                } else {
                                    // An empty list clears any annotations left from the previous
                                    // paper.
                                    photoView.restoreOperations(new ArrayList<Annotation>(), null, null);
                                }

                                // 在显示 用户试卷批阅图片之前 先转化总得分数
                                List<YueJuanTask.Score> mscores2 = record
                                        .getScores();
                                if (mscores2 != null && mscores2.size() > 0) {
                                    // Scores are set only when the record has any, so an empty
                                    // record leaves the cleared inputs empty.
                                    HashMap<Integer, String> mScore = MarkUtils.toScoreMap(mscores2);
                                    topicAdapter.setScores(mScore);
                                }
                                break;
                            }
                        } else {
                            if (record.getId() == UserSession.getUserId()) {
                                List<YueJuanTask.Mark> marks = record
                                        .getMarks();
                                List<Annotation> henjis = null;
                                if (marks != null && marks.size() > 0) {
                                    if (historyBitmap != null) {
                                        henjis = MarkUtils.toAnnotations(
                                                this,
                                                marks,
                                                historyBitmap.getWidth(),
                                                historyBitmap
                                                        .getHeight(),
                                                block1Width,
                                                block1Height,
                                                block2Width,
                                                block2Height,
                                                block3Width,
                                                block3Height,
                                                block4Width,
                                                block4Height,
                                                isSingleImage, isTwoImage,
                                                isThreeImage, isFourImage);
                                    }
                                    photoView.restoreOperations(
                                            henjis,
                                            null, null);
                                } else {
                                    photoView.restoreOperations(new ArrayList<Annotation>(), null, null);
                                }

                                // 在显示 用户试卷批阅图片之前 先转化总得分数
                                List<YueJuanTask.Score> mscores2 = record
                                        .getScores();
                                if (mscores2 != null && mscores2.size() > 0) {
                                    HashMap<Integer, String> mScore = MarkUtils.toScoreMap(mscores2);
                                    topicAdapter.setScores(mScore);
                                }
                                break;
                            }
                        }
                    }
                }

                // The excellent flag comes from the task, and updateScoreButtons below makes the
                // icons follow it.
                isExcellent = task.isExcellent();
                showReviewRecords(task);
                totalScore = score;
                updateScoreButtons(true);

                hideSearchPanel();
            }
        }
    }

    /**
     * 更新总分相关的布局信息
     *
     * @param isScoreNull 为 true 时表示已有打分项
     */
    private void updateScoreButtons(boolean isScoreNull) {
        // The full button shows pressed when the total equals the maximum and is not 0. The zero
        // button shows pressed when the total is 0 and scores exist. Otherwise neither does.
        // Finally the excellent icon is updated.
        String s = getString(R.string.operation_total_score, String.valueOf(totalScore));
        totalScoreTv.setText(Html.fromHtml(s));
        if (totalScore == maxTotalScore && totalScore != 0) {
            commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_pressed);
            commitBtn.setTextColor(getResources().getColor(R.color.c01));
            gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_pressed);
            gradeFullBtn.setTextColor(getResources().getColor(R.color.c01));
            gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
            gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        } else if (totalScore == 0 && isScoreNull) {
            commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_bg);
            commitBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_bg);
            gradeFullBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_pressed);
            gradeZeroBtn.setTextColor(getResources().getColor(R.color.c01));
        } else {
            commitBtn.setBackgroundResource(R.drawable.operation_commit_btn_bg);
            commitBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            gradeFullBtn.setBackgroundResource(R.drawable.grade_btn_full_bg);
            gradeFullBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
            gradeZeroBtn.setBackgroundResource(R.drawable.grade_btn_zero_bg);
            gradeZeroBtn.setTextColor(getResources().getColorStateList(R.color.grade_btn_text_color));
        }

        updateExcellentIcon();
    }

    private void updateExcellentIcon() {
        // Shows the excellent icon with its animation only when no mark icon is visible yet, so a
        // visible hard icon is not replaced.
        if (isExcellent) {
            // 如果是优卷时候 显示标记小图标
            if (markIconIv.getVisibility() != View.VISIBLE) {
                markIconIv.setImageResource(R.drawable.operation_mark_excellent_icon);
                markIconIv.setVisibility(View.VISIBLE);
                markIconIv.startAnimation(markIconShowAnim);
            }
            excellentIv.setImageResource(R.drawable.mark_excellent_icon_selected);
        } else {
            if (markIconIv.getVisibility() == View.VISIBLE) {
                markIconIv.setVisibility(View.INVISIBLE);
            }
            excellentIv.setImageResource(R.drawable.mark_excellent_icon_normal);
        }
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, including the dialogs and the back key that
        // call finish().
        setResult(RESULT_OK);
        super.finish();
    }

    private void handleErrorCode(int code) {
        // Maps server codes to dialog message codes and posts them to uiHandler, so callbacks can
        // call this from any thread. Codes not listed here, including 0, are ignored.
        if (code == 3014) {
            uiHandler.sendEmptyMessage(TASK_RECYCLED_CODE);
        } else if (code == 3002) {
            uiHandler.sendEmptyMessage(TASK_PAUSED_CODE);
        } else if (code == 3011) {
            uiHandler.sendEmptyMessage(TASK_LOCKED_CODE);
        } else if (code == 3018) {
            uiHandler.sendEmptyMessage(TASK_FINISHED_CODE);
        } else if (code == 3026 || code == 3027) {
            uiHandler.sendEmptyMessage(TASK_CHONG_YUE_CODE);
        }
    }


    /* 打分模块回调函数 */

    /**
     * 提交新试卷批阅结果的回调
     */
    private class ScoreCommitCallback extends ApiCallback {

        /**
         * Drops pendingTaskResult when the request ends, so each commit builds a fresh result.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            pendingTaskResult = null;
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            Logger.debug(TAG, "提交打分结果的响应  responseBody == " + responseBody);
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject obj = new JSONObject(responseBody);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        uiHandler.sendEmptyMessage(MSG_COMMIT_SUCCESS);
                    } else {
                        handleErrorCode(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServerError(String url, int code, String message) {
            // The indicator is hidden for every server error; codes 3002, 3014, 3026 and 3027 skip
            // the base class handling.
            dismissLoading();
            if (code != 3002 &&
                    code != 3014 &&
                    code != 3026 &&
                    code != 3027) {
                super.onServerError(url, code, message);
            }

        }

        /**
         * Each failure path runs the base handling and then hides the indicator.
         */
        @Override
        public void onHttpError(String info, int code) {
            super.onHttpError(info, code);
            dismissLoading();
        }

        @Override
        public void onFailure(Request request, IOException e) {
            super.onFailure(request, e);
            dismissLoading();
        }

        @Override
        public void onError(String info, String errorMessage) {
            super.onError(info, errorMessage);
            dismissLoading();
        }

        @Override
        public void onResultError(String result) {
            super.onResultError(result);
            dismissLoading();
        }
    }


    /**
     * 获取新试卷详细信息的回调
     */
    private class TaskLoadCallback extends ApiCallback {

        /**
         * Used for the first task load. The indicator is hidden when the request ends.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        /**
         * Server errors are not passed on to the base class for this request.
         */
        @Override
        public void onServerError(String url, int code, String message) {
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            // When response.d() is true and the body is non-empty, only code 3010 is acted on; it
            // leads to NO_TASK_CODE.
            if (response.d() && !TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject root = new JSONObject(responseBody);
                    int code = root.getInt("code");
                    if (code == 3010) {
                        uiHandler.sendEmptyMessage(NO_TASK_CODE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback for loadHistoryTask. Server errors are ignored and other failures hide the
     * indicator. Body code 1 leads to the no-task-and-history dialog, and other non-zero codes go
     * to handleErrorCode. On success, the MSG_LOAD_HISTORY_IMAGE handler hides the indicator.
     */
    private class HistoryLoadCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onServerError(String url, int code, String message) {
        }

        @Override
        public void onError(String url, String errorMessage) {
            super.onError(url, errorMessage);
            dismissLoading();
        }

        @Override
        public void onResultError(String result) {
            super.onResultError(result);
            dismissLoading();
        }

        @Override
        public void onHttpError(String url, int code) {
            super.onHttpError(url, code);
            dismissLoading();
        }

        @Override
        public void onFailure(Request request, IOException e) {
            super.onFailure(request, e);
            dismissLoading();
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            Logger.debug(TAG, "加载历史 responseBody == " + responseBody);
            if (response.d() && !TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject root = new JSONObject(responseBody);
                    int code = root.getInt("code");
                    if (code == 1) {
                        uiHandler.sendEmptyMessage(NO_TASK_AND_HISTORY_CODE);
                    } else if (code != 0) {
                        handleErrorCode(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback for the history list. A non-zero body code shows a message, and the searchHistory
     * continuation hides the indicator.
     */
    private class HistorySearchCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onServerError(String url, int code, String message) {
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            Logger.debug(TAG, "responseBody == " + responseBody);
            if (response.d() && !TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject root = new JSONObject(responseBody);
                    int code = root.getInt("code");
                    if (code != 0) {
                        // 提示没有获取到历史数据 请稍后再试
                        showMessage("没有获取到历史数据，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback for a history commit. When the request ends it hides the indicator and drops
     * historyTaskResult. Body code 0 posts MSG_COMMIT_SUCCESS and other codes go to
     * handleErrorCode.
     */
    private class CommitCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
            historyTaskResult = null;
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            if (response.d()) {
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject obj = new JSONObject(responseBody);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            uiHandler.sendEmptyMessage(MSG_COMMIT_SUCCESS);
                        } else {
                            handleErrorCode(code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Callback for marking a paper hard. Body code 0 posts MARK_HARD_SUCCESS_CODE, which fetches
     * the next task; when response.d() is false, the failure string is shown.
     */
    private class MarkHardCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            Logger.debug(TAG, "标记疑难卷  responseBody == " + responseBody);
            if (response.d()) {
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject root = new JSONObject(responseBody);
                        int code = root.getInt("code");
                        if (code == 0) {
                            uiHandler.sendEmptyMessage(MARK_HARD_SUCCESS_CODE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                showMessage(getString(R.string.operation_mark_hard_failed));
            }
        }
    }

    /**
     * Only hides the loading indicator when the block-info request ends.
     */
    private class BlockInfoCallback extends ApiCallback {

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }
    }

    /**
     * Used for every task load after the first. Each non-empty body is passed to uiHandler as
     * MSG_NEW_TASK with its code and message, and 3010 there switches the screen to history-only
     * mode.
     */
    private class NewTaskCallback extends ApiCallback {

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onResponse(Response response, String responseBody) {
            super.onResponse(response, responseBody);
            Logger.debug(TAG, "获取新任务的响应  onResponse() responseBody == " + responseBody);
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject obj = new JSONObject(responseBody);
                    int code = obj.getInt("code");
                    String message = obj.getString("message");
                    Message msg = Message.obtain();
                    msg.what = MSG_NEW_TASK;
                    msg.arg1 = code;
                    msg.obj = message;
                    uiHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServerError(String url, int code, String message) {
            // Codes 3002, 3014 and 3010 skip the base handling and leave the indicator up; other
            // codes hide it.
            if (code != 3002 &&
                    code != 3014 &&
                    code != 3010) {
                super.onServerError(url, code, message);
                dismissLoading();
            }
        }

        /**
         * Each remaining failure path runs the base handling and then hides the indicator.
         */
        @Override
        public void onError(String info, String errorMessage) {
            super.onError(info, errorMessage);
            dismissLoading();
        }

        @Override
        public void onResultError(String result) {
            super.onResultError(result);
            dismissLoading();
        }

        @Override
        public void onHttpError(String info, int code) {
            super.onHttpError(info, code);
            dismissLoading();
        }

        @Override
        public void onFailure(Request request, IOException e) {
            super.onFailure(request, e);
            dismissLoading();
        }
    }
}
