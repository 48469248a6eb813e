/*
 * Shows, beside a paper being marked, the earlier markers' names and scores, and passes each task
 * to one of three task processors chosen by a type code. Call bindViews first: until it has run,
 * updateReviewRecords returns at once and nothing is shown. startTask refreshes the review panel,
 * then asks the chosen processor to process the task. Each processor reports back through
 * onResult, which forwards the result to the listener set by setTaskProcessorListener. A click on
 * the toggle hides the panel and stops later calls from showing it again.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.Score;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.R;
import com.allalix.yj.enu.OperationType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PaperImageConfig;

import java.util.List;

public class TaskProcessorContext implements OnTaskProcessorListener {

    private Context context;

    private NewTaskProcessor newTaskProcessor;
    private CurrentTaskProcessor currentTaskProcessor;
    private HistoryTaskProcessor historyTaskProcessor;
    private TaskProcessor taskProcessor;

    private OnTaskProcessorListener taskProcessorListener;

    private RelativeLayout rootLayout;
    private ImageView toggleButton;

    private TextView firstNameView;
    private TextView firstScoreView;
    private TextView secondNameView;
    private TextView secondScoreView;
    private LinearLayout thirdReviewLayout;
    private TextView thirdNameView;
    private TextView thirdScoreView;
    /**
     * The review panel is filled and shown only while this equals "final".
     */
    private String stage;

    /**
     * Type codes passed to startTask; each one picks a processor that is created on first use and
     * then reused.
     */
    public static final int TYPE_CURRENT_TASK = 1001;
    public static final int TYPE_NEW_TASK = 1002;
    public static final int TYPE_HISTORY_TASK = 1003;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Set when the user hides the panel with the toggle button. Nothing in this class clears it,
     * so the panel is not shown again automatically for the life of this object.
     */
    private boolean hiddenByUser = false;

    public TaskProcessorContext(Context context, String stage) {
        this.context = context;
        this.stage = stage;
        loadAnimations();
    }

    private void loadAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_operation_already_read_result_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_operation_already_read_result_out);
    }

    /**
     * Keeps the passed views for later updates. In portrait the teacher container is switched to
     * vertical, so the records stack instead of sitting side by side.
     */
    public void bindViews(RelativeLayout fullRootLayout,
                          TextView firstNameView, TextView firstScoreView,
                          TextView secondNameView, TextView secondScoreView,
                          LinearLayout thirdReviewLayout, TextView thirdNameView, TextView thirdScoreView,
                          ImageView toggleButton) {

        this.rootLayout = fullRootLayout;
        LinearLayout layout = this.rootLayout.findViewById(R.id.teacher_container_ll);

        this.firstNameView = firstNameView;
        this.firstScoreView = firstScoreView;
        this.secondNameView = secondNameView;
        this.secondScoreView = secondScoreView;
        this.thirdReviewLayout = thirdReviewLayout;
        this.thirdNameView = thirdNameView;
        this.thirdScoreView = thirdScoreView;
        boolean isLandscape = CommonSp.isYueJuanLandscape();
        if (!isLandscape) {
            layout.setOrientation(LinearLayout.VERTICAL);
        }

        this.toggleButton = toggleButton;
        this.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only acts when the panel is visible, so repeated clicks do not replay
                // the hide animation.
                if (rootLayout.getVisibility() == View.VISIBLE) {
                    hiddenByUser = true;
                    rootLayout.startAnimation(hideAnimation);
                    rootLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any processor created here registers this object as its listener, so its results pass
     * through onResult. An unknown type leaves taskProcessor as it was, and the panel is still
     * refreshed.
     */
    public void startTask(int type, YueJuanTask yueJuanTask, boolean withMark, String scoreKey, List<BlockInfoPoint> pinPiaoPoints) {
        switch (type) {
            case TYPE_CURRENT_TASK:
                if (this.currentTaskProcessor == null) {
                    this.currentTaskProcessor = new CurrentTaskProcessor(context, stage);
                    this.currentTaskProcessor.setListener(this);
                }
                this.taskProcessor = this.currentTaskProcessor;
                break;
            case TYPE_NEW_TASK:
                if (this.newTaskProcessor == null) {
                    this.newTaskProcessor = new NewTaskProcessor(context, stage);
                    this.newTaskProcessor.setListener(this);
                }
                this.taskProcessor = this.newTaskProcessor;
                break;
            case TYPE_HISTORY_TASK:
                if (this.historyTaskProcessor == null) {
                    this.historyTaskProcessor = new HistoryTaskProcessor(context, stage);
                    this.historyTaskProcessor.setListener(this);
                }
                this.taskProcessor = this.historyTaskProcessor;
                break;
        }
        // The panel is refreshed before processing starts, so the old markers' scores are already
        // shown when the processor reports back.
        this.updateReviewRecords(yueJuanTask, withMark, scoreKey);
        if (this.taskProcessor != null) {
            this.taskProcessor.process(yueJuanTask, pinPiaoPoints);
        }
    }

    public void setTaskProcessorListener(OnTaskProcessorListener listener) {
        this.taskProcessorListener = listener;
    }

    /**
     * Forwards every argument unchanged to the outer listener. If no listener is set, the result
     * is dropped.
     */
    @Override
    public void onResult(int code,
                         List<PaperImageConfig> configs,
                         boolean withMark, boolean isPinPiao,
                         Bitmap image,
                         List<HenJi> markPoints,
                         List<HenJi> huanchuanPoints,
                         List<HenJi> pinpiaoAddPoints,
                         List<OperationType> operations,
                         List<BlockInfoPoint> operationPinPiaoPoints) {
        if (this.taskProcessorListener != null) {
            this.taskProcessorListener.onResult(code, configs, withMark, isPinPiao, image, markPoints, huanchuanPoints, pinpiaoAddPoints, operations, operationPinPiaoPoints);
        }
    }

    public void updateReviewRecords(YueJuanTask task, boolean withMark, String scoreKey) {
        // 填充老教师的批阅批次显示
        if (this.rootLayout == null) {
            return;
        }
        // A stage other than "final", or a task that carries a mark, hides the panel and binds
        // nothing.
        if (!TextUtils.equals(this.stage, "final") || withMark) {
            this.rootLayout.setVisibility(View.GONE);
            return;
        }
        // The number of records decides the layout: two fill the first two slots and hide the
        // third row, and three fill all three slots. With one record, or more than four, no slot
        // is rebound, but the panel may still be shown below.
        List<YueJuanTask.ReviewRecord> records = task.getReviewRecords();
        if (records == null || records.size() <= 0) {
            return;
        } else if (records.size() == 2) {
            bindReviewRecord(records.get(0), this.firstNameView, this.firstScoreView, scoreKey);
            bindReviewRecord(records.get(1), this.secondNameView, this.secondScoreView, scoreKey);
            this.thirdReviewLayout.setVisibility(View.GONE);
        } else if (records.size() == 3) {
            bindReviewRecord(records.get(0), this.firstNameView, this.firstScoreView, scoreKey);
            bindReviewRecord(records.get(1), this.secondNameView, this.secondScoreView, scoreKey);
            this.thirdReviewLayout.setVisibility(View.VISIBLE);
            bindReviewRecord(records.get(2), this.thirdNameView, this.thirdScoreView, scoreKey);
        } else if (records.size() == 4) {
            // Finds where the current user sits among four records by matching record ids with the
            // stored user id. It stays 0 when there is no match.
            int selfIndex = 0;
            for (YueJuanTask.ReviewRecord record : records) {
                if (record.getId() == YueJuanSp.getUserId()) {
                    selfIndex = records.indexOf(record);
                    break;
                }
            }
            bindReviewRecord(records.get(0), this.firstNameView, this.firstScoreView, scoreKey);
            bindReviewRecord(records.get(1), this.secondNameView, this.secondScoreView, scoreKey);
            this.thirdReviewLayout.setVisibility(View.VISIBLE);
            // The first two records always go to the first two slots. If the user is record 2, the
            // third slot shows record 3; in every other case it shows record 2.
            if (selfIndex == 2) {
                bindReviewRecord(records.get(3), this.thirdNameView, this.thirdScoreView, scoreKey);
            } else if (selfIndex == 3) {
                bindReviewRecord(records.get(2), this.thirdNameView, this.thirdScoreView, scoreKey);
            } else {
                bindReviewRecord(records.get(2), this.thirdNameView, this.thirdScoreView, scoreKey);
            }
        }
        // Plays the show animation only when the panel is not already visible and the user has not
        // hidden it.
        if (this.rootLayout.getVisibility() != View.VISIBLE && !hiddenByUser) {
            rootLayout.startAnimation(showAnimation);
            this.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the marker's name in nameView and a summed score in scoreView. A null record leaves
     * both views unchanged.
     */
    private void bindReviewRecord(YueJuanTask.ReviewRecord record, TextView nameView, TextView scoreView, String scoreKey) {
        if (record == null) {
            return;
        }
        nameView.setText(record.getName());
        float totalScore = 0f;
        List<Score> scores = record.getScores();
        if (scores != null && scores.size() != 0) {
            for (Score score : scores) {
                // With a scoreKey, only scores whose key equals it are added. With none, all are
                // summed; for example, keys a=3 and b=2 with scoreKey "a" give 3, and with no key
                // they give 5.
                if (scoreKey != null) {
                    if (scoreKey.equals(score.getKey())) {
                        totalScore += score.getScore();
                    }
                } else {
                    totalScore += score.getScore();
                }
            }
        }


        // Whole totals lose the trailing ".0", so 7.0 shows as "7" while 7.5 stays "7.5".
        String s = String.valueOf(totalScore);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        // When the record has a phone, it goes before the score, separated by two spaces.
        if(TextUtils.isEmpty(record.getPhone())){
            scoreView.setText(s + "分");
        }else{
            scoreView.setText(record.getPhone() + "  " + s + "分");
        }
    }
}
