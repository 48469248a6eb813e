/*
 * Shows one marking task page inside the host paging activity: it reads its page settings from
 * arguments, asks the presenter for a task, and receives the answers through the view-contract
 * callbacks. A task that arrives is handed to the task processor context, which calls back
 * onResult with the page image, saved marks and score points. onResult draws these into the paper
 * view and reports the loaded task to the activity. Scores, marking toggles, hard marks and
 * abnormal reject or skip requests go out through the presenter, and their success callbacks
 * advance the activity's page counters and switch this page to history mode. The flags history,
 * marking, hardMarked, isCurrent and hasImage are shared by all these paths and decide which
 * request or branch each call takes.
 */
package com.allalix.yj.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.umeng.EventUtils;
import com.allalix.common.utils.DialogUtil;
import com.allalix.common.utils.GlideUtil;
import com.allalix.common.utils.PermissionUtil;
import com.allalix.common.utils.SaveUtils;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.BlockScorePointList;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.PostResultScore;
import com.allalix.hfs.repositories.yuejuan.entities.PostTaskResult;
import com.allalix.hfs.repositories.yuejuan.entities.Score;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormalSingle;
import com.allalix.hfs.repositories.yuejuan.request.SkipAbnormalReq;
import com.allalix.permission.callback.OnGrantedListener;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.enu.OperationMode;
import com.allalix.yj.enu.OperationType;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.mvp.contract.YueJuanOperationContract;
import com.allalix.yj.mvp.presenter.YueJuanOperationPresenter;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.Icon;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.operation.QuickScore;
import com.allalix.yj.operation.Text;
import com.allalix.yj.operation.fillblank.SmartFillBlankHelper;
import com.allalix.yj.operation.help.DefaultQuickScoreHelper;
import com.allalix.yj.operation.help.MultiQuickScoreHelper;
import com.allalix.yj.operation.help.QuickScoreHelper;
import com.allalix.yj.operation.help.SingleQuickScoreHelper;
import com.allalix.yj.operation.taskprocessor.OnTaskProcessorListener;
import com.allalix.yj.operation.taskprocessor.TaskProcessorContext;
import com.allalix.yj.task.HistoryTaskDataSource;
import com.allalix.yj.task.NewTaskDataSource;
import com.allalix.yj.utils.OperationUtils;
import com.allalix.yj.utils.PrefUtils;
import com.allalix.yj.utils.YueJuanErrorHandler;
import com.allalix.yj.view.DragTextView;
import com.allalix.yj.view.QuickScoreView;
import com.allalix.yj.view.photoview.PaperView;
import com.allalix.yxdnaui.AfdDialogsKt;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * One instance receives the presenter's view callbacks, the error dialog's confirm and cancel
 * codes, the task processor's results and the paper view's touch, zoom and double-tap events, so
 * every flag below is written from several of these entry points.
 */
public class YueJuanFragment extends BaseFragment implements YueJuanOperationContract.YueJuanOperationView,
        YueJuanErrorHandler.OnAlertClickListener, OnTaskProcessorListener, PaperView.OnDoubleClickListener,
        PaperView.OnImageScaleChangeListener, QuickScoreView.OnScoreChangedListener, PaperView.OnTouchDownListener,
        View.OnClickListener {


    private static final String TAG = "YueJuanFragment";

    /**
     * Task type from the arguments; the value "abnormal" turns on the reason bar and lets history
     * submissions skip the hard-marked dialog.
     */
    private String type;
    private long subjectId;
    private long blockId;
    private int blockVersion;
    /**
     * True once this page holds a task that was already submitted. It selects a draft submit over
     * an online submit in submitMarks and a history reload in loadData2, and it is set after a
     * successful submission or when a history task arrives.
     */
    private boolean history;
    /**
     * Page position in the activity. It is compared with activity.getCurrentPage() to work out
     * isCurrent, and it is the key passed to the history cache.
     */
    private int index;
    private YueJuanActivity activity;
    private boolean isPad = false;
    /**
     * Set by setUserVisibleHint and raised lazily by the callbacks when the activity's current
     * page equals index.
     */
    private boolean isCurrent; // 是否页面已显示
    /**
     * Set in onCreateView. Until then, visibility changes only record isCurrent and leave the
     * first load to onCreateView.
     */
    private boolean viewCreated4;

    private String blockName; // 题块名字

    private boolean isBackReview; // 是否是回退重阅
    private View rootView;
    private AppCompatImageView loadingIv;
    private View progressView;
    private View errorView;
    private View reloadBtn;
    private PaperView paperView;
    private RelativeLayout teacherContainerRl;
    private TextView firstTeacherNameTv;
    private TextView firstTeacherScoreTv;
    private TextView secondTeacherNameTv;
    private TextView secondTeacherScoreTv;
    private LinearLayout thirdTeacherLl;
    private TextView thirdTeacherNameTv;
    private TextView thirdTeacherScoreTv;
    private ImageView closeTeacherIv;

    private TextView studentInfoTv;
    private ImageView refreshAvgScoreIv;
    private TextView blockAvgScoreTv;
    private TextView myAvgScoreTv;
    private TextView sizeTv;

    /**
     * Geometry of each page image from the last onResult. refreshScoreMarks divides point
     * coordinates by these bitmap sizes and submitMarks converts marks with it; it stays null
     * until the first result.
     */
    private List<PaperImageConfig> paperImageConfigs;
    /**
     * Points cached by the last history load. A visible page that is not retrying hands these to
     * the activity instead of asking the presenter again.
     */
    private List<BlockInfoPoint> blockInfoPoints;
    private RelativeLayout avgScoreRl;

    private ImageView operationMarkIconIv;
    private boolean marking;

    private YueJuanTask task;
    private YueJuanErrorHandler errorHandler;

    /**
     * Taken from onResult and cleared after successful submissions. While true, toggleMarking,
     * markHard and history submits of non-abnormal tasks only show the hard-marked dialog.
     */
    private boolean hardMarked;

    private TaskProcessorContext taskProcessorContext;
    /**
     * Stays true until a submission succeeds or a 3011/3014 confirm arrives; onConfirm uses it for
     * code 3010 to choose between a toast with a reload and the finish dialog.
     */
    private boolean firstTask = true;

    private LinearLayout abnormalLl;
    private TextView abnormalReasonTv;
    private Button rejectBtn;
    private Button skipBtn;

    /**
     * Read by canAutoSubmit; while true the page is not auto-submitted.
     */
    private boolean submitLocked = false;
    /**
     * While true, toggleMarking returns at once.
     */
    boolean submitting = false;
    /**
     * Copied from activity.isBlockHidden() on each visibility change and passed to every task
     * processor call; processTaskIfNotSample does nothing while it is true.
     */
    private boolean processing = false;
    /**
     * handleMarkSuccess reads it: true only toasts and evicts the cache, false also clears the
     * page and moves to the next one.
     */
    private boolean markUpdated; // 是否是标记结果的提交
    private YueJuanOperationContract.YueJuanOperationBasePresenter presenter;


    public boolean isSubmitLocked() {
        return submitLocked;
    }

    /**
     * In history mode the call counts as a successful history update. Otherwise the page becomes
     * history, auto jump stops, the page list is reset to blockSize + 1 pages and queued priority
     * tasks are dropped. Callers increase the block size first so that the new count includes this
     * task.
     */
    final void goToNextTask() {
        if (history) {
            handleMarkSuccess();
        } else {
            history = true;
            activity.setAutoJump(false);
            activity.resetTaskPages(activity.getBlockSize() + 1, false);
            //重置开始悦卷时间
            activity.resetReviewStartTime();

            NewTaskDataSource.getInstance().clearPriorityTasks();
        }
    }

    /**
     * slideIntoPlace moves the operation icon back from the last stamp offset to translation 0, so
     * the next stamp starts from its layout position.
     */
    private void hideMarkIcons() {
        operationMarkIconIv.setVisibility(View.INVISIBLE);
        slideIntoPlace(operationMarkIconIv);
        markIconIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the first review record whose type is not null. If there is none, a new empty record
     * is returned instead of null. Example: records [type null, type set] give the second record.
     */
    private YueJuanTask.ReviewRecord getEffectiveReviewRecord() {
        YueJuanTask.ReviewRecord effectiveRecord = new YueJuanTask.ReviewRecord();
        for (int i = 0; i < task.getReviewRecords().size(); i++) {
            if (task.getReviewRecords().get(i).getType() != null) {
                effectiveRecord = task.getReviewRecords().get(i);
                break;
            }
        }
        return effectiveRecord;
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isMarking() {
        return marking;
    }

    public boolean isHardMarked() {
        return hardMarked;
    }

    /**
     * The keys match the ones newInstance writes. A missing bundle leaves every field at its Java
     * default, and isNoFinal is read with an explicit false default.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            subjectId = arguments.getLong("subjectId");
            blockId = arguments.getLong("blockId");
            blockVersion = arguments.getInt("blockVersion");
            history = arguments.getBoolean("isHistory");
            index = arguments.getInt("index");
            blockName = arguments.getString("key_exam_subject_block_name");
            isBackReview = arguments.getBoolean("key_is_back_review");
            isPad = arguments.getBoolean("isPad");
            isNoFinal = arguments.getBoolean("isNoFinal", false);
        }
    }

    /**
     * Needs activity, so it runs only after onCreate. Landscape or large screens get an 18dp left
     * margin on my-average text, other screens 2.5dp. Visibility then follows the per-block
     * preference.
     */
    private void initAvgScoreViews() {
        avgScoreRl = rootView.findViewById(R.id.avg_score_rl);
        refreshAvgScoreIv = rootView.findViewById(R.id.refresh_avg_score_iv);
        blockAvgScoreTv = rootView.findViewById(R.id.block_avg_score_tv);
        myAvgScoreTv = rootView.findViewById(R.id.my_avg_score_tv);
        refreshAvgScoreIv.setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myAvgScoreTv.getLayoutParams();
        params.setMargins(ScreenUtils.dpToPx(activity, CommonSp.isYueJuanLandscape() || YjApp.getInstance().isLargeScreen() ? 18f : 2.5f), 0, 0, 0);
        myAvgScoreTv.setLayoutParams(params);
        updateAvgScoreVisibility();
    }

    /**
     * Must run after initViews, because bindViews receives the teacher views found there. The
     * context reports back to this fragment through onResult, and dialog buttons come back through
     * onConfirm.
     */
    private void initProcessors() {
        taskProcessorContext = new TaskProcessorContext(activity, type);
        taskProcessorContext.setTaskProcessorListener(this);
        errorHandler = new YueJuanErrorHandler(activity);
        errorHandler.setClickListener(this);
        taskProcessorContext.bindViews(teacherContainerRl, firstTeacherNameTv, firstTeacherScoreTv,
                secondTeacherNameTv, secondTeacherScoreTv, thirdTeacherLl,
                thirdTeacherNameTv, thirdTeacherScoreTv, closeTeacherIv);
    }

    /**
     * The paper view starts with MODE_NULL. Drag, quick-score and container views are registered
     * here so the paper view can draw into them later.
     */
    private void initPaperView() {
        errorView = rootView.findViewById(R.id.rlIvError);
        progressView = rootView.findViewById(R.id.rvIvProgress);
        loadingIv = rootView.findViewById(R.id.ivLoading);
        reloadBtn = rootView.findViewById(R.id.btnReset);
        paperView = rootView.findViewById(R.id.paper_view);
        paperView.setMode(OperationMode.MODE_NULL);
        DragTextView dragTextView = rootView.findViewById(R.id.drag_view);
        paperView.setDragView(dragTextView);
        paperView.setOnDoubleClickListener(this);
        paperView.setOnImageScaleChangeListener(this);
        QuickScoreView quickScoreView = rootView.findViewById(R.id.quick_view);
        paperView.setQuickView(quickScoreView);
        paperView.setOnTouchDownListener(this);
        RelativeLayout scoreViewContainerRl = rootView.findViewById(R.id.score_view_container_rl);
        RelativeLayout smartFillBlankViewContainerRl = rootView.findViewById(R.id.smart_fill_blank_view_container_rl);
        paperView.setMultiQuickScoreContainer(scoreViewContainerRl);
        paperView.setSmartFillBlankContainer(smartFillBlankViewContainerRl);
    }

    private void initTeacherViews() {
        teacherContainerRl = rootView.findViewById(R.id.teacher_container_rl);
        firstTeacherNameTv = rootView.findViewById(R.id.first_teacher_name_tv);
        firstTeacherScoreTv = rootView.findViewById(R.id.first_teacher_score_tv);
        secondTeacherNameTv = rootView.findViewById(R.id.second_teacher_name_tv);
        secondTeacherScoreTv = rootView.findViewById(R.id.second_teacher_score_tv);
        thirdTeacherLl = rootView.findViewById(R.id.third_teacher_ll);
        thirdTeacherNameTv = rootView.findViewById(R.id.third_teacher_name_tv);
        thirdTeacherScoreTv = rootView.findViewById(R.id.third_teacher_score_tv);
        closeTeacherIv = rootView.findViewById(R.id.close_teacher_iv);
    }

    /**
     * All click listeners route to onClick. The reload button gets its own listener in onResult.
     */
    private void initViews() {
        initPaperView();
        initTeacherViews();
        initAvgScoreViews();
        studentInfoTv = rootView.findViewById(R.id.studentInfoTv);
        sizeTv = rootView.findViewById(R.id.size_tv);
        operationMarkIconIv = rootView.findViewById(R.id.operation_mark_icon_iv);
        markIconIv = rootView.findViewById(R.id.mark_icon_iv);
        abnormalLl = rootView.findViewById(R.id.abnormal_ll);
        abnormalReasonTv = rootView.findViewById(R.id.abnormal_reason_tv);
        rejectBtn = rootView.findViewById(R.id.abnormal_reject_btn);
        skipBtn = rootView.findViewById(R.id.abnormal_skip_btn);
        rejectBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        markIconIv.setOnClickListener(this);
    }

    /**
     * Passes the activity's quick-score mode to resetPaper, or false when detached.
     */
    private void refreshPaperView() {
        paperView.resetPaper(activity != null && activity.isQuickScoreMode());
        hideMarkIcons();
    }

    /**
     * Removes drawn and score marks and hides the stamp icons without reloading the image.
     */
    public void refreshView() {
        paperView.clearAllHenJi();
        paperView.clearScoreHenJiView();
        hideMarkIcons();
    }

    /**
     * Only review mode 2 shows the student line. Names longer than 4 characters are cut, so
     * "ABCDEF" shows "ABCD...". The average-score row is then placed 30dp high, right of the
     * student text in landscape or below it otherwise.
     */
    private void updateStudentInfo() {
        if (task != null && task.getReviewMode() == 2) {
            studentInfoTv.setVisibility(View.VISIBLE);
            String name = task.getName();
            if (!TextUtils.isEmpty(name) && name.length() > 4) {
                name = name.substring(0, 4) + "...";
            }
            studentInfoTv.setText(name + "  " + task.getKaohao());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dpToPx(getHostContext(), 30f));
            if (CommonSp.isYueJuanLandscape()) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.studentInfoTv);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.studentInfoTv);
            }
            avgScoreRl.setLayoutParams(params);
        } else {
            studentInfoTv.setVisibility(View.GONE);
        }
    }

    private void showRejectDialog() {
        // Confirm builds a reject request from the task and the first typed review record and
        // sends it through the presenter. Failures arrive in showOperationRejectError.
        AfdDialogsKt.newCustomDialog(activity, customDialog -> {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_permission_view, null, true);
            dialogView.setBackgroundColor(Color.TRANSPARENT);
            customDialog.setContentView(dialogView);
            TextView title = customDialog.findViewById(R.id.title);
            TextView message = customDialog.findViewById(R.id.message);
            TextView close = customDialog.findViewById(R.id.btn_close);
            TextView next = customDialog.findViewById(R.id.btn_next);
            title.setText("提示");
            message.setText("您确定该疑难卷打回重阅吗？此操作不可恢复。");
            close.setText("取消");
            next.setText("确定");
            close.setOnClickListener(v -> {
                customDialog.getDialog().dismiss();
            });
            next.setOnClickListener(v -> {
                RejectAbnormalSingle reject = new RejectAbnormalSingle();
                reject.setBlockId(String.valueOf(blockId));
                reject.setKaohao(task.getKaohao());
                reject.setSubjectId(String.valueOf(subjectId));
                // Both getEffectiveReviewRecord calls return the same record, since task does not
                // change between them.
                reject.setType(getEffectiveReviewRecord().getAs());
                reject.setTaskKey(task.getTaskKey());
                reject.setV(String.valueOf(blockVersion));
                reject.setReviewerId(getEffectiveReviewRecord().getId());
                reject.setWithoutLockCheck(true);
                presenter.rejectAbnormalItem(reject);
                customDialog.getDialog().dismiss();
            });
            return Unit.INSTANCE;
        }).show();
    }

    /**
     * From the arguments; when true, updateSizeText adds the activity's available-count suffix.
     */
    private boolean isNoFinal;

    // 刷新分数标记
    private void refreshScoreMarks(boolean hasScore) {
        // Needs image configs from onResult; without them nothing is handed to the paper view.
        // Builds two lists side by side, text marks for point scores and icon marks for smart fill
        // blanks, and passes both together.
        if (activity != null && task != null &&
                paperImageConfigs != null &&
                paperImageConfigs.size() > 0) {
            List<HenJi> scoreList = new ArrayList<>();
            List<HenJi> smartFillBlankList = new ArrayList<>();
            List<YueJuanTask.PointPosition> pointPositions = task.getPointPositions();
            // With point positions, each point gets one text mark and one icon mark placed as
            // fractions of its own image, e.g. x = 300 on a 1200px-wide bitmap gives offsetX 0.25.
            if (pointPositions != null && pointPositions.size() > 0) {
                activity.setPointLevel(true);

                for (YueJuanTask.PointPosition position : pointPositions) {
                    HenJi scoreHenJi = new HenJi();
                    HenJi smartFillBlankHenJi = new HenJi();
                    Text text = new Text();
                    Icon icon = new Icon();
                    scoreHenJi.setLabel(position.getKey());
                    smartFillBlankHenJi.setLabel(position.getKey());
                    int bi = position.getBi();
                    // If bi is beyond the loaded configs, offsets and scales stay unset but both
                    // marks are still added.
                    if (bi < paperImageConfigs.size()) {
                        PaperImageConfig config = paperImageConfigs.get(bi);
                        text.setOffsetX(position.getX() / config.getBitmapWidth());
                        text.setOffsetY(position.getY() / config.getBitmapHeight());
                        // The icon sits inset from the point's bottom-right corner by 140x120px on
                        // pad and 70x70px elsewhere, then is divided by the image size: x 300, w
                        // 400 and width 1200 on a phone give (700 - 70) / 1200 = 0.525.
                        if (isPad) {
                            icon.setScaleX((position.getX() + position.getW() - 140f) / config.getBitmapWidth());
                            icon.setScaleY((position.getY() + position.getH() - 120f) / config.getBitmapHeight());
                        } else {
                            icon.setScaleX((position.getX() + position.getW() - 70f) / config.getBitmapWidth());
                            icon.setScaleY((position.getY() + position.getH() - 70f) / config.getBitmapHeight());
                        }
                    }
                    text.setBounds(new Rect());
                    icon.setRect(new Rect());
                    scoreHenJi.setInList(true);
                    smartFillBlankHenJi.setInList(true);
                    smartFillBlankHenJi.setScaled(true);
                    // Scores are read only from the first review record and matched by key; a
                    // point with no matching score keeps empty text.
                    if (hasScore) {
                        List<YueJuanTask.ReviewRecord> reviewRecords = task.getReviewRecords();
                        if (reviewRecords != null && reviewRecords.size() > 0) {
                            YueJuanTask.ReviewRecord reviewRecord = reviewRecords.get(0);
                            List<Score> scores = reviewRecord.getScores();
                            if (scores != null && scores.size() > 0) {
                                for (Score score : scores) {
                                    if (score != null) {
                                        if (score.getKey().equals(position.getKey())) {
                                            text.setText(CommonUtils.formatNumber(score.getScore()));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        text.setText("");
                        icon.setBitmap(null);
                    }
                    icon.setPosition(new Point());
                    scoreHenJi.setData(text);
                    smartFillBlankHenJi.setData(icon);
                    scoreHenJi.setIndex(bi);
                    smartFillBlankHenJi.setIndex(bi);
                    scoreHenJi.setType(HenJiType.HEN_JI_TYPE_TEXT);
                    smartFillBlankHenJi.setType(HenJiType.HEN_JI_TYPE_ICON);
                    scoreList.add(scoreHenJi);
                    smartFillBlankList.add(smartFillBlankHenJi);
                }
            } else {
                // Without point positions, one icon mark covers the whole block, inset from the
                // bottom-right of the stacked images (widest width, summed height). Widths 1000
                // and 800 with heights 500 and 700 on a phone give scaleX (1000 - 70) / 1000 =
                // 0.93 and scaleY 1130 / 1200.
                activity.setPointLevel(false);

                List<BlockInfoPoint> points = activity.getCurrentPoints();
                if (points != null && points.size() > 0) {
                    float maxWidth = 0;
                    float totalHeight = 0;
                    for (PaperImageConfig config : paperImageConfigs) {
                        if (config.getBitmapWidth() > maxWidth) {
                            maxWidth = config.getBitmapWidth();
                        }
                        totalHeight += config.getBitmapHeight();
                    }
                    HenJi scoreHenJi = new HenJi();
                    Icon icon = new Icon();
                    scoreHenJi.setLabel(String.valueOf(blockId));
                    if (isPad) {
                        icon.setScaleX((maxWidth - 140f) / maxWidth);
                        icon.setScaleY((totalHeight - 120f) / totalHeight);
                    } else {
                        icon.setScaleX((maxWidth - 70f) / maxWidth);
                        icon.setScaleY((totalHeight - 70f) / totalHeight);
                    }
                    icon.setRect(new Rect());
                    scoreHenJi.setInList(true);
                    icon.setBitmap(null);
                    icon.setPosition(new Point());
                    scoreHenJi.setData(icon);
                    // This mark goes only into the smart fill list and is tied to the last image.
                    scoreHenJi.setIndex(paperImageConfigs.size() - 1);
                    scoreHenJi.setType(HenJiType.HEN_JI_TYPE_ICON);
                    scoreHenJi.setScaled(true);
                    smartFillBlankList.add(scoreHenJi);
                }
            }
            paperView.setSmartFillLists(scoreList, smartFillBlankList);
        }
    }

    private void showImageLoadFailDialog() {
        DialogUtil.createDialogWithBuilderTitle(getHostContext(), "图片加载失败无法保存", "提示")
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
    }

    /**
     * Mark-only updates keep the page where it is; other updates also clear progress, the drawn
     * path and the commit button, then move to the next page. Both evict this page's history cache
     * so the next visit refetches, and both tell the activity that history changed.
     */
    private void handleMarkSuccess() {
        if (markUpdated) {
            toast("更新标记结果成功");
            HistoryTaskDataSource.getInstance().evictCache(index);
        } else {
            toast("更新历史结果成功");
            activity.dismissProgress();
            paperView.resetPath();
            activity.hideCommitButton();
            HistoryTaskDataSource.getInstance().evictCache(index);
            activity.nextPage();
        }
        activity.setHasChangedHistory(true);
    }

    public List<HenJi> getAllScoreHenJi() {
        return paperView.getAllScoreHenJi();
    }

    /**
     * Shows the reject success toast, drops queued priority tasks and has the activity reload its
     * tasks.
     */
    @Override
    public void showOperationRefresh() {
        toast("打回重阅成功");
        NewTaskDataSource.getInstance().clearPriorityTasks();
        activity.loadTasks();
    }

    /**
     * Resets the per-task flags and stamps the hard-mark icon; showOperationIcon skips the stamp
     * if the icon is already visible. The block count grows only for a task that was not history.
     */
    @Override
    public void showPostTaskSummary(PostTaskResult result) {
        if (marking) {
            hideMarkIcons();
        }
        hardMarked = false;
        marking = false;
        firstTask = false;

        showOperationIcon(R.drawable.operation_mark_hard_icon, true);


        if (!history) {
            activity.increaseBlockSize();
        }
    }

    /**
     * Does nothing until the view and activity exist. Back review shows index/total. History shows
     * index/blockSize/total. A new task shows (blockSize + 1)/total, e.g. blockSize 4 and total 0
     * give "5/---". A zero total shows "---" everywhere except back review, and isNoFinal adds the
     * available-count suffix.
     */
    public void updateSizeText() {
        if (sizeTv != null && activity != null) {
            if (isBackReview) {
                if (isNoFinal) {
                    sizeTv.setText(index + "/" + activity.getTotalSize() + "(有效阅卷" + activity.getAvailableCount() + ")");
                } else {
                    sizeTv.setText(index + "/" + activity.getTotalSize());
                }
            } else {
                if (history) {
                    if (isNoFinal) {
                        sizeTv.setText(index + "/" + activity.getBlockSize() + "/" +
                                (activity.getTotalSize() == 0 ? "---" : String.valueOf(activity.getTotalSize())) +
                                "(有效阅卷" + activity.getAvailableCount() + ")");
                    } else {
                        sizeTv.setText(index + "/" + activity.getBlockSize() + "/" +
                                (activity.getTotalSize() == 0 ? "---" : String.valueOf(activity.getTotalSize())));
                    }
                } else {
                    if (isNoFinal) {
                        sizeTv.setText((activity.getBlockSize() + 1) + "/" +
                                (activity.getTotalSize() == 0 ? "---" : String.valueOf(activity.getTotalSize())) +
                                "(有效阅卷" + activity.getAvailableCount() + ")");
                    } else {
                        sizeTv.setText((activity.getBlockSize() + 1) + "/" +
                                (activity.getTotalSize() == 0 ? "---" : String.valueOf(activity.getTotalSize())));
                    }
                }
            }
            updateAbnormalReason();
        }
    }

    /**
     * saveImage runs only after both storage permissions are granted; with no host activity
     * nothing happens.
     */
    private void checkPermissionAndSave(Bitmap icon) {
        if (getActivity() != null) {
            OnGrantedListener listener = () -> saveImage(icon);
            PermissionUtil.Companion.create(getActivity()).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check(() -> {
                listener.onGranted();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Saving runs on the schedulers chosen by YxSchedulers.switchSchedulers, and the toast comes
     * with the result. A null bitmap reports failure without touching storage, and the
     * subscription is registered with addDisposable.
     */
    private void saveImage(Bitmap bitmap) {
        showProgress();
        addDisposable(Flowable.create((FlowableEmitter<Boolean> emitter) -> {
            emitter.onNext(bitmap != null ? SaveUtils.saveBitmap(getHostContext(), bitmap) : false);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).compose(YxSchedulers.switchSchedulers()).subscribeWith(new YxSubscriber<Boolean>() {
            @Override
            public void handleNext(Boolean saved) {
                YueJuanFragment.this.dismissProgress();
                if (!saved) {
                    ToastUtils.showShort(YueJuanFragment.this.getHostContext(), "保存失败");
                } else {
                    ToastUtils.showShort(YueJuanFragment.this.getHostContext(), "保存成功");
                }
            }
        }));
    }

    /**
     * Created once by startAvgRotate and reused; it repeats until stopAvgRotate cancels it.
     */
    private ObjectAnimator rotateAnimator;

    @Override
    public void showOperationSubmitted() {
        // The count grows before goToNextTask, whose page reset to blockSize + 1 depends on the
        // new size.
        toast("暂不处理成功");
        activity.increaseBlockSize();
        goToNextTask();
    }

    @Override
    public void onScoreChanged(float score) {

    }

    @Override
    public void onZoomedIn() {
        activity.enableNavArrows();
    }

    @Override
    public void onZoomedOut() {
        activity.disableNavArrows();
    }

    @Override
    public void showOperationEmpty() {
        LogUtils.debug("英语作文埋点");
        activity.resetAiCounts();
    }

    @Override
    public void showOperationNetError(YxHttpResult result) {
        if (result.getYJCode() == -1000) {
            toast(result.getMessage());
        }
    }

    @Override
    public void showOperationError(YxHttpResult result) {
        activity.dismissProgress();
        YueJuanSp.saveNeedShowDialog(false);
        if (result.getYJCode() == 3010) {
            notifyIfCurrent(getString(R.string.operation_no_task));
        } else if (result.getYJCode() == 3036) {
            notifyIfCurrent(result.getMessage());
        } else if (result.getYJCode() == -1000) {
            toast(result.getMessage());
        } else {
            errorHandler.handleResult(result);
        }
    }

    /**
     * isCurrent is only raised here, never cleared; an off-screen page ignores the message.
     */
    private void notifyIfCurrent(String message) {
        if (!isCurrent) {
            isCurrent = activity.getCurrentPage() == index;
        }

        if (isCurrent) {
            toast(message);
            activity.goToLastPage();
        }
    }

    @Override
    public void showOperationAiError(YxHttpResult result) {

        YueJuanSp.saveNeedShowDialog(false);
        activity.dismissProgress();
        if (result.getYJCode() == -1) {
            toast(result.getMessage());
        } else if (result.getYJCode() == -1000) {
            toast(result.getMessage());
        } else {
            errorHandler.handleResult(result);
        }
    }

    @Override
    public void showOperationSaveError(YxHttpResult result) {
        if (result.getYJCode() == -1000) {
            toast(result.getMessage());
        } else {
            errorHandler.handleResult(result);
        }
    }

    /**
     * Each call makes a new helper bound to this page's paper view.
     */
    public SmartFillBlankHelper getFillBlankHelper(String operationMode) {
        SmartFillBlankHelper smartFillBlankHelper = new SmartFillBlankHelper();
        smartFillBlankHelper.bind(paperView, operationMode);
        return smartFillBlankHelper;
    }

    @Override
    public void onConfirm(int code) {
        switch (code) {
            case -1001:
            case 1:
                activity.finish();
                break;
            case 3014:
            case 3011:
                hardMarked = false;
                marking = false;
                firstTask = false;
                NewTaskDataSource.getInstance().clearPriorityTasks();
                presenter.saveTaskResult(type, subjectId, blockId, blockVersion);
                break;
            case 3002:
                activity.finish();
                break;
            case 3010:
                activity.setOnLastPage(true);
                if (firstTask) {
                    showToastRes(R.string.operation_no_task);
                    // activity.getBlockSize() is passed as both the index and the block size.
                    presenter.updateTaskRemark(subjectId, blockId, activity.getBlockSize(), type, activity.getBlockSize());
                } else {
                    errorHandler.showDialogWithRes(-1001, R.string.dialog_tip, R.string.operation_task_finish_all_task);
                }
                break;
            case 3018:
            case 3022:
                activity.finish();
                break;
            case 3026:
            case 3027:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int code) {

    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtils.info(TAG, "onCreateView() index == " + index);
        viewCreated4 = true;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_yue_juan, container, false);
            initViews();
            initProcessors();
            if (isCurrent) {
                loadData2(false);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        activity = (YueJuanActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // PrefUtils is cleared whenever any page is destroyed.
        PrefUtils.clearAll();
        if (rotateAnimator != null) {
            rotateAnimator = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.info(TAG, "setUserVisibleHint() isVisibleToUser == " + isVisibleToUser + ",index == " + index);
        isCurrent = isVisibleToUser;
        if (presenter == null) {
            presenter = new YueJuanOperationPresenter(this);
        }
        if (paperView != null) {
            if (activity != null) {
                paperView.setOldScale(activity.getScoreScale());
                GlideUtil.loadGif(getHostContext(), R.drawable.default_yj_load_img, loadingIv);
            }
        }
        if (viewCreated4) {
            if (activity != null) {
                processing = activity.isBlockHidden();
            }
            loadData2(false);
        }
    }

    public void loadData2(boolean tryAgain) {
        // tryAgain evicts this page's cache and forces a request. For history, cached points on a
        // visible page go straight to the activity; otherwise back review asks for task status and
        // other pages ask for the remark at index. A new task is requested only when the page is
        // current or retrying.
        LogUtils.info(TAG, "loadData() index == " + index + ",isHistory == " + history);
        if (tryAgain) {
            HistoryTaskDataSource.getInstance().evictCache(index);
        }
        if (history) {
            if (activity != null) {
                if (blockInfoPoints != null && isCurrent && !tryAgain) {
                    paperView.setUpdateScale(activity.getScoreScale());
                    activity.onFragmentTaskLoaded(this, true, index, blockInfoPoints);
                } else {
                    if (isBackReview) {
                        presenter.updateTaskStatus(subjectId, blockId, index, activity.getBlockSize());
                    } else {
                        presenter.updateTaskRemark(subjectId, blockId, index, type, activity.getBlockSize());
                    }
                }
            }
        } else {
            if (activity != null && !isCurrent) {
                isCurrent = activity.getCurrentPage() == index;
            }
            if (isCurrent || tryAgain) {
                presenter.saveTaskResult(type, subjectId, blockId, blockVersion);
            }
        }
    }

    @Override
    protected void onFragmentBeforeInvisible() {
        super.onFragmentBeforeInvisible();
        paperView.commitQuickScoreHenJi();
    }

    /**
     * Only turning marking on shows the icon; turning it off leaves the icon as it was.
     */
    public void setMarking(boolean marking) {
        this.marking = marking;
        if (this.marking) {
            markIconIv.setVisibility(View.VISIBLE);
            markIconIv.setImageResource(R.drawable.marking_img_yx);
        }
    }

    /**
     * Hidden by default and shown only for abnormal tasks whose first record has a type or
     * comment. The text is the type followed by the comment in full-width brackets, e.g. type A
     * and comment B give "A（B）".
     */
    public void updateAbnormalReason() {
        abnormalLl.setVisibility(View.GONE);
        if (task == null) return;
        if (task.getReviewRecords().isEmpty()) return;
        if (!type.equals("abnormal")) return;

        YueJuanTask.ReviewRecord reviewRecord = task.getReviewRecords().get(0);
        String reviewReason = reviewRecord.getType() + reviewRecord.getComment();
        if (TextUtils.isEmpty(reviewReason)) return;
        String text = "";
        if (!TextUtils.isEmpty(reviewRecord.getType())) {
            text += reviewRecord.getType();
        }

        if (!TextUtils.isEmpty(reviewRecord.getComment())) {
            text += "（" + reviewRecord.getComment() + "）";
        }
        abnormalLl.setVisibility(View.VISIBLE);
        abnormalReasonTv.setText(text);
    }

    /**
     * Blocks the action while no image is loaded. The toast uses imageLoadingTip, which tells a
     * failed load from one still running.
     */
    public void checkSubmit(Function0<Unit> action) {
        if (!hasImage) {
            toast(imageLoadingTip + "，暂无法提交");
            activity.dismissProgress();
            return;
        }

        action.invoke();
    }

    /**
     * Sends nothing when no point is committed or the activity is gone. In quick-score mode, one
     * point and several points report different events, each with add and minus variants.
     */
    private void reportMarkEvents(int commitPointSize, List<Mark> marks) {
        if (commitPointSize == 0) return;
        if (activity == null) return;
        EventUtils.reportEvent(getActivity(), "yj_df_Bxrwtj");
        if (marks.size() > 0) {
            EventUtils.reportEvent(getActivity(), "yj_df_Bxrwhj");
        }
        if (activity.isQuickScoreMode()) {
            EventUtils.reportEvent(getActivity(), "yj_df_Bkjdf");
            if (commitPointSize == 1) {
                EventUtils.reportEvent(activity, "yj_df_Bskjdf");
                if (activity.isAddMode()) {
                    EventUtils.reportEvent(activity, "yj_df_Bskjjf");
                    EventUtils.reportEvent(activity, "yj_df_Bkjjf");
                }
                if (activity.isMinusMode()) {
                    EventUtils.reportEvent(activity, "yj_df_Bskjkf");
                    EventUtils.reportEvent(activity, "yj_df_Bkjkf");
                }
            } else {
                EventUtils.reportEvent(activity, "yj_df_Bmkjdf");
                if (activity.isAddMode()) {
                    EventUtils.reportEvent(activity, "yj_df_Bmkjjf");
                    EventUtils.reportEvent(activity, "yj_df_Bkjjf");
                }
                if (activity.isMinusMode()) {
                    EventUtils.reportEvent(activity, "yj_df_Bmkjkf");
                    EventUtils.reportEvent(activity, "yj_df_Bkjkf");
                }
            }
        }
    }

    /**
     * Marks are built before the task check, and with no task only the progress is dismissed.
     * History submits a draft unless the task is hard marked and not abnormal. New tasks send the
     * time since review start (the full current time when detached). The orientation event is sent
     * on every path that has a task.
     */
    public void submitMarks(List<BlockInfoPoint> points, boolean updatedMark) {
        List<HenJi> scoreHenJis = paperView.getAllHenJiWithQuickScore();
        List<Mark> marks = OperationUtils.toMarks(scoreHenJis, paperImageConfigs);
        List<PostResultScore> results = OperationUtils.toPostResultScores(points);
        if (this.task == null) {
            activity.dismissProgress();
            return;
        }
        this.markUpdated = updatedMark;
        if (marks == null) {
            marks = new ArrayList<>();
        }
        if (history) {
            //历史卷提交
            EventUtils.reportEvent(getActivity(), "yj_hp_Btj");
            if (hardMarked && !this.type.equals("abnormal")) {
                showHardMarkedDialog();
            } else {
                presenter.submitPostResultScoreDraft(blockVersion,
                        subjectId, blockId, task.getTaskKey(), type, results, marks,
                        marking, task.isSample(), isBackReview);
            }
        } else {
            //在线提交
            int commitPointSize = points == null || points.size() == 0 ? 0 : points.size();
            reportMarkEvents(commitPointSize, marks);
            presenter.submitPostResultScore(blockVersion,
                    subjectId, blockId, task.getTaskKey(), type, results, marks,
                    marking, System.currentTimeMillis() - (activity == null ? 0 : activity.getReviewStartTime()),
                    task.isSample());
        }
        if (CommonSp.isYueJuanLandscape()) {
            EventUtils.reportEvent(activity, "yj_df_Bhptj");
        } else {
            EventUtils.reportEvent(activity, "yj_df_Bsptj");
        }
    }

    /**
     * A task already hard marked only shows the dialog; with no task loaded, a failure toast is
     * shown instead of a request.
     */
    public void markHard(String difficultCauseID, String remark) {
        if (hardMarked) {
            errorHandler.showDialogWithRes(-1000, R.string.dialog_tip, R.string.operation_mark_hard_history_marked_tip);
        } else {
            if (task != null) {
                presenter.submitTaskDetail(subjectId, blockId, blockVersion,
                        task.getTaskKey(), difficultCauseID, type, remark, task.isSample());
            } else {
                ToastUtils.showShort(activity, "标记疑难卷失败，请稍后重试");
            }
        }
    }

    /**
     * Chosen by point count: 0 or fewer gets the default helper, 1 the single helper, more the
     * multi helper built with template points (empty when detached). The multi helper's rect
     * refresh listener is registered on the paper view.
     */
    public QuickScoreHelper createQuickScoreHelper(int pointCount,
                                                   List<YueJuanTask.PointPosition> pointPositions) {
        QuickScoreHelper helper;
        if (pointCount <= 0) {
            helper = new DefaultQuickScoreHelper();
        } else if (pointCount == 1) {
            helper = new SingleQuickScoreHelper();
            helper.setPaperView(paperView);
        } else {
            final List<BlockInfoPoint> currentPoints = activity != null ? activity.createTemplatePoints() : new ArrayList<BlockInfoPoint>();
            MultiQuickScoreHelper multiQuickScoreHelper = new MultiQuickScoreHelper(pointCount, pointPositions, currentPoints);
            multiQuickScoreHelper.setPaperView(paperView);
            paperView.setRectListRefreshListener(multiQuickScoreHelper.getRectListRefreshListener());
            helper = multiQuickScoreHelper;
        }
        return helper;
    }

    public void setOperationMode(OperationMode mode, boolean isZoom) {
        paperView.setMode(mode);
        paperView.setZoom(isZoom);
    }

    public void loadPaperImage(String imageUrl, String badImgs, int screenWidth) {
        if (paperView != null) {
            paperView.updateIconOrText(imageUrl, badImgs, screenWidth, YueJuanSp.isAutoMarkReviewHenjiShown(subjectId, blockId));
        }
    }

    /**
     * Same image guard as checkSubmit, and ignored while submitting. Hard-marked tasks only show
     * the dialog. Otherwise marking flips and its icon follows; history pages submit at once with
     * updatedMark true, so handleMarkSuccess keeps the page, while new tasks carry the flag into
     * their next submission.
     */
    public void toggleMarking() {

        if (!hasImage) {
            toast(imageLoadingTip + "，暂无法提交");
            activity.dismissProgress();
            return;
        }

        if (submitting) {
            return;
        }
        if (hardMarked) {
            showHardMarkedDialog();
        } else {
            if (marking) {
                hideMarkIcons();
                marking = false;

                if (history) {
                    submitMarks(activity.getCurrentPoints(), true);
                }
            } else {
                marking = true;
                showOperationIcon(R.drawable.marking_img_yx, false);

                if (history) {
                    submitMarks(activity.getCurrentPoints(), true);
                }
            }
        }
    }

    @Override
    public void showOperationRefreshError(YxHttpResult response) {
        errorHandler.handleResult(response);
        activity.dismissProgress();
    }

    @Override
    public void showOperationRejectError(YxHttpResult response) {
        errorHandler.handleResult(response);
        activity.dismissProgress();
    }

    @Override
    public void showOperationSkipError(YxHttpResult response) {
        errorHandler.handleResult(response);
        activity.dismissProgress();
    }

    public void resetPaper() {
        paperView.undo();
    }

    public void resumePaper() {
        paperView.clearAllHenJi();
    }

    @Override
    public void onDoubleClick() {
        if (activity.getOperationMode() == OperationMode.MODE_NULL) {
            if (!activity.isQuickScoreMode() && YueJuanSp.isDoubleClickYouXiuEnabled()) {
                toggleMarking();
            }
        }
    }

    /**
     * Shows 0 averages when detached; updateTask also schedules the refresh spinner to stop.
     */
    public void refreshAvgScore(boolean updateTask) {
        if (blockAvgScoreTv != null && myAvgScoreTv != null && refreshAvgScoreIv != null) {
            blockAvgScoreTv.setText(activity != null ? "题块均分：" + activity.getBlockAvgScore() : "题块均分：0");
            myAvgScoreTv.setText(activity != null ? "我的均分：" + activity.getTeacherAvgScore() : "我的均分：0");
            if (updateTask) {
                stopAvgRotate();
            }
        }

    }

    /**
     * The animator is built once, a 500ms linear full turn that restarts without end, and each
     * call starts it again.
     */
    public void startAvgRotate() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(refreshAvgScoreIv, "rotation", 0F, 360F).setDuration(500);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        rotateAnimator.start();
    }

    /**
     * Cancels after a 1 second delay, and only if the spinner is still running.
     */
    public void stopAvgRotate() {
        refreshAvgScoreIv.postDelayed(() -> {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
        }, 1000);
    }

    public void updateAvgScoreVisibility() {
        if (activity != null) {
            if (YueJuanSp.isBlockAvgScoreShown(subjectId, blockId)) {
                avgScoreRl.setVisibility(View.VISIBLE);
            } else {
                avgScoreRl.setVisibility(View.GONE);
            }
        }
    }

    public void showHardMarkedDialog() {
        errorHandler.showDialogWithRes(-1000, R.string.dialog_tip, R.string.operation_mark_hard_history_marked_tip);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mark_icon_iv) {
            if (hardMarked) {
                hideMarkIcons();
            }
            if (marking) {
                hideMarkIcons();
            }
        } else if (id == R.id.refresh_avg_score_iv) {
            if (activity != null) {
                startAvgRotate();
                activity.refresh();
            }
        } else if (id == R.id.abnormal_reject_btn) {
            showRejectDialog();
        } else if (id == R.id.abnormal_skip_btn) {
            SkipAbnormalReq skipAbnormalSingle = new SkipAbnormalReq();
            skipAbnormalSingle.setBlockId(String.valueOf(blockId));
            skipAbnormalSingle.setType(type);
            skipAbnormalSingle.setBlockVersion(String.valueOf(blockVersion));
            skipAbnormalSingle.setSubjectId(String.valueOf(subjectId));
            skipAbnormalSingle.setTaskKey(task.getTaskKey());
            presenter.skipAbnormalItem(skipAbnormalSingle);
        }
    }

    /**
     * Writes the same keys readArguments reads; the Bundle survives fragment re-creation, unlike
     * constructor fields.
     */
    public static YueJuanFragment newInstance(String type, long subjectId, long blockId, int blockVersion, boolean history,
                                              int index, String blockName, boolean isBackReview, boolean isPad, boolean isNoFinal) {
        YueJuanFragment yueJuanFragment = new YueJuanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("subjectId", subjectId);
        bundle.putLong("blockId", blockId);
        bundle.putInt("blockVersion", blockVersion);
        bundle.putBoolean("isHistory", history);
        bundle.putInt("index", index);
        bundle.putString("key_exam_subject_block_name", blockName);
        bundle.putBoolean("key_is_back_review", isBackReview);
        bundle.putBoolean("isPad", isPad);
        bundle.putBoolean("isNoFinal", isNoFinal);
        yueJuanFragment.setArguments(bundle);
        return yueJuanFragment;
    }

    public boolean hasTask() {
        return task != null;
    }

    /**
     * Does nothing while processing is true; processTaskWithFlag below passes the flag through
     * instead.
     */
    public void processTaskIfNotSample(String operationMode) {
        if (task != null && !processing && taskProcessorContext != null) {
            taskProcessorContext.updateReviewRecords(task, processing, operationMode);
        }
    }

    public void processTaskWithFlag(String operationMode) {
        if (taskProcessorContext != null && task != null) {
            taskProcessorContext.updateReviewRecords(task, processing, operationMode);
        }
    }

    public YueJuanTask getTask() {
        return task;
    }

    /**
     * Page-level stamp that shows the hard-mark or marking state restored by onResult, apart from
     * operationMarkIconIv, which is animated after actions.
     */
    ImageView markIconIv;

    /**
     * Stamps only when the icon is not already visible, so repeated calls do not restart the
     * animation.
     */
    private void showOperationIcon(@DrawableRes int iconDrawable, boolean display) {
        if (operationMarkIconIv.getVisibility() != View.VISIBLE) {
            operationMarkIconIv.setImageResource(iconDrawable);
            operationMarkIconIv.setVisibility(View.VISIBLE);
            animateStamp(operationMarkIconIv, iconDrawable, display);
        }
    }

    /**
     * A 10ms move from the stored stamp offset back to translation 0.
     */
    private void slideIntoPlace(ImageView targetMarkView) {
        ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(targetMarkView, "translationX", touchOffsetX, 0);
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(targetMarkView, "translationY", touchOffsetY, 0);
        AnimatorSet transAnimatorSet = new AnimatorSet();
        transAnimatorSet.playTogether(transXAnimator, transYAnimator);
        transAnimatorSet.setDuration(10);
        transAnimatorSet.start();
    }

    /**
     * Translations that move the icon from its layout position to 10dp from the parent's top-left;
     * animateStamp sets them and slideIntoPlace reuses them.
     */
    private float touchOffsetX, touchOffsetY;

    /**
     * Scales the icon from 0 to 2 over 500ms; the closure listener gets the view, drawable and
     * display flag to finish the stamp when the animation ends.
     */
    private void animateStamp(ImageView targetMarkView, @DrawableRes int iconDrawable, boolean display) {
        touchOffsetX = -targetMarkView.getLeft() + ScreenUtils.dpToPx(YjApp.getInstance().getApplication(), 10f);
        touchOffsetY = -targetMarkView.getTop() + ScreenUtils.dpToPx(YjApp.getInstance().getApplication(), 10f);
        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(0, 2f);
        scaleXAnimator.setDuration(500);
        scaleXAnimator.addListener(new YueJuanFragmentClosure(this, targetMarkView, iconDrawable, display));
        scaleXAnimator.addUpdateListener(animation -> {
            targetMarkView.setScaleX((Float) animation.getAnimatedValue());
            targetMarkView.setScaleY((Float) animation.getAnimatedValue());

        });
        scaleXAnimator.start();
    }

    /**
     * The argument is stored as given: true locks submission and makes canAutoSubmit return false.
     */
    public void setSubmitLocked(boolean canSubmit) {
        submitLocked = canSubmit;
    }

    @Override
    public void showYueJuanTask(YueJuanTask response) {
        if (!isCurrent) {
            isCurrent = activity.getCurrentPage() == index;
        }
        if (isCurrent) {
            if (!history) {
                toast("已切换至历史卷");
            }

            this.task = response;
            this.history = true;
            updateSizeText();
            taskProcessorContext.startTask(1003, response, processing, null, null);
        } else {
            this.task = response;
            this.history = true;
            updateSizeText();
            taskProcessorContext.startTask(1003, response, processing, null, null);
        }
        updateStudentInfo();
        refreshAvgScore(false);
    }

    @Override
    public void showYueJuanTaskDetail(YueJuanTask response) {
        if (activity != null) {
            activity.setHistoryStatus(response.getReviewMode(), response.getName());
        }
        if (!isCurrent) {
            isCurrent = activity != null && activity.getCurrentPage() == index;
        }
        if (isCurrent) {
            this.task = response;
            updateSizeText();
            updateStudentInfo();
            refreshAvgScore(false);
            refreshPaperView();

            applyTaskRules(response);

            taskProcessorContext.startTask(1002, response, processing,
                    null, activity.createTemplatePoints());
            if (activity != null) {
                activity.startReviewTiming();
                activity.hideCommitButton();
            }
            NewTaskDataSource.getInstance().addPriorityTask(response);
        }
    }


    /**
     * Records whose as value is "normal", rebuilt by applyTaskRules for each new task.
     */
    List<YueJuanTask.ReviewRecord> normalRecords = new ArrayList<>();

    @Override
    public void showPostTaskResult(PostTaskResult result) {
        paperView.resetPath();
        hardMarked = false;
        marking = false;
        firstTask = false;

        activity.increaseBlockSize();

        history = true;
        activity.setAutoJump(false);
        activity.resetTaskPages(activity.getBlockSize() + 1, false);
        activity.showQuickKeyGuide();
        //重置开始悦卷时间
        activity.resetReviewStartTime();

        NewTaskDataSource.getInstance().clearPriorityTasks();
        //英语作文
        if (activity.isEssayType()) {
            presenter.requestEssayAiMonitor(activity.getMonitorEssayAiReq());
        }
    }

    @Override
    public void showPostTaskDetail(PostTaskResult result) {
        handleMarkSuccess();
    }

    /**
     * Works only for new tasks with block info. The deal-point flag is set when there is more than
     * one point, the page is not a back review, deviationType is 0 and there are at least two
     * normal records. The final rule is copied only when both space and trunc differ from -1.
     */
    private boolean applyTaskRules(YueJuanTask response) {
        if (!history) {
            if (activity != null) {
                BlockScorePointList.BlockInfo blockInfo = activity.getBlockInfo();
                if (blockInfo == null) return false;
                normalRecords = new ArrayList<>();
                for (YueJuanTask.ReviewRecord reviewRecord : response.getReviewRecords()) {
                    if (reviewRecord.getAs().equals("normal")) {
                        normalRecords.add(reviewRecord);
                    }
                }
                boolean needShowDivergeDialog = activity.getPointCount() > 1 &&
                        !isBackReview &&
                        blockInfo.getDeviationType() == 0
                        && normalRecords.size() > 1;
                response.setDealPoint(needShowDivergeDialog);
                response.setDeviation(blockInfo.getDeviation());
                if (blockInfo.getFinalRule() != null && blockInfo.getFinalRule().getSpace() != -1 && blockInfo.getFinalRule().getTrunc() != -1) {
                    YueJuanTask.FinalRule finalRule = new YueJuanTask.FinalRule();
                    finalRule.setTrunc(blockInfo.getFinalRule().getTrunc());
                    finalRule.setSpace(blockInfo.getFinalRule().getSpace());
                    response.setFinalRule(finalRule);
                }

                return needShowDivergeDialog;
            }
        }
        return false;
    }

    @Override
    public void onResult(int requestCode,
                         List<PaperImageConfig> currentPaperImageConfigs,
                         boolean isHardMarked,
                         boolean isMarking,
                         Bitmap thumbBitmap,
                         List<HenJi> scoreHenJis,
                         List<HenJi> svrMarkHenJis,
                         List<HenJi> hfsAutoMarkHenJis,
                         List<OperationType> operationTypes,
                         List<BlockInfoPoint> blockInfoPoints) {

        paperImageConfigs = currentPaperImageConfigs;

        this.marking = isMarking;
        this.hardMarked = isHardMarked;

        progressView.setVisibility(thumbBitmap == null ? View.VISIBLE : View.GONE);
        hasImage = (thumbBitmap != null);
        if (thumbBitmap != null) {
            paperView.setZoom(true);
            paperView.setPaperImage(thumbBitmap, paperImageConfigs, thumbBitmap.getWidth());
        } else {
            imageLoadingTip = "该题块图片加载失败";

            paperView.resetPaper(activity != null && activity.isQuickScoreMode());
            paperView.setZoom(false);
            paperView.setImageResource(R.drawable.block_image_error);

            errorView.setVisibility(View.VISIBLE);
            reloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.showProgress();
                    }
                    imageLoadingTip = "该题块图片正在加载中";
                    progressView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);

                    loadData2(true);
                }
            });
        }

        // The long-press handler keeps this result's bitmap and replaces the one set by any
        // earlier result.
        paperView.setOnLongClickListener(view -> {
            if (thumbBitmap == null) {
                showImageLoadFailDialog();
            } else {
                showSaveImageDialog(thumbBitmap);
            }
            return true;
        });

        if (activity != null) {
            switch (requestCode) {
                case 1001:
                case 1003:
                    refreshScoreMarks(true);

                    if (hardMarked) {
                        markIconIv.setVisibility(View.VISIBLE);
                        markIconIv.setImageResource(R.drawable.operation_mark_hard_icon);
                    } else if (marking) {
                        markIconIv.setVisibility(View.VISIBLE);
                        markIconIv.setImageResource(R.drawable.marking_img_yx);
                    } else {
                        markIconIv.setVisibility(View.INVISIBLE);
                    }
                    this.blockInfoPoints = blockInfoPoints;
                    paperView.restoreHenJiState(scoreHenJis, svrMarkHenJis, hfsAutoMarkHenJis, operationTypes);
                    if (isCurrent) {
                        activity.onFragmentTaskLoaded(this, true, index, blockInfoPoints);
                    }
                    break;
                case 1002:
                    refreshScoreMarks(false);

                    activity.onFragmentTaskLoaded(this, false, index, null);
                    break;
                default:
                    break;
            }
            activity.dismissProgress();
        }
        YueJuanSp.saveNeedShowDialog(false);

    }

    private void showSaveImageDialog(Bitmap thumbBitmap) {
        DialogUtil.createDialogWithBuilderTitle(getHostContext(), "保存图片到本地", "提示")
                .setPositiveButton("确定", (dialogInterface, i) -> checkPermissionAndSave(thumbBitmap))
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
    }

    private boolean hasImage = false;
    private String imageLoadingTip = "该题块图片正在加载中";

    @Override
    public void onScaleChanged(float scale) {
        activity.setScoreScale(scale);
    }

    @Override
    public boolean shouldHandleTouchDown(MotionEvent event) {
        if (!history) {
            return true;
        } else {
            List<HenJi> henJiList = paperView.getAllScoreHenJi();
            if (henJiList != null && henJiList.size() > 0) {
                float x = event.getX();
                float y = event.getY();

                for (HenJi henJi : henJiList) {
                    if (henJi != null) {
                        QuickScore score = (QuickScore) henJi.getData();
                        if (score != null && score.getBounds() != null && score.getBounds().contains(x, y)) {
                            return activity.canEditQuickScore(score);
                        }
                    }
                }

                HenJi henJi = henJiList.get(0);
                if (henJi != null) {
                    activity.checkQuickScoreMode((QuickScore) henJi.getData());
                }
            } else {
                activity.clearQuickScore();
            }

            return true;
        }
    }

    /**
     * Stored for callers through hasShownScore and setScoreShown; this class does not read it
     * itself.
     */
    private boolean scoreShown;
    private boolean deviationApplied;
    private String focusKey;

    public boolean hasShownScore() {
        return scoreShown;
    }

    public void setScoreShown(boolean scoreShown) {
        this.scoreShown = scoreShown;
    }

    public boolean isDeviationApplied() {
        return deviationApplied;
    }

    public void setDeviationApplied(boolean deviationApplied) {
        this.deviationApplied = deviationApplied;
    }

    /**
     * Only a new task that is loaded and not locked can be auto-submitted.
     */
    public boolean canAutoSubmit() {
        return !history && hasTask() && !isSubmitLocked();
    }

    public void setFocusKey(String focusKey) {
        this.focusKey = focusKey;
    }

    /**
     * Does nothing before the view exists; the last argument is always passed as true.
     */
    public void updateScoreMark(String key, String score, int scoreMark) {
        if (paperView != null) {
            paperView.updateIconOrText(key, score, scoreMark, true);
        }
    }

    public void release() {
    }
}
