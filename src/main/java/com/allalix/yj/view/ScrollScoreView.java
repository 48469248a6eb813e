/*
 * Shows a draggable score box for one scoring point: a tap adds or deducts one step, and a drag
 * moves the box by changing its RelativeLayout margins. bindBlock sets the point and its maximum,
 * then setScoreStep sets the direction and size of each tap. onTouchEvent tells taps from drags by
 * a slop, clamps the score to 0..maxScore and reports currentScore to OnScoreUpdateListener; moves
 * go to OnViewMoveListener. currentScore holds the awarded points and displayScore the shown
 * change: equal to it when adding, and currentScore - maxScore when deducting in setCurrentScore
 * and setInitScore.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;

public class ScrollScoreView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "ScrollScoreView";
    /**
     * Raw-pixel threshold on either axis; a gesture that never exceeds it ends as a tap on
     * ACTION_UP.
     */
    private static final int TOUCH_SLOP = 8;
    /** 每次滑动后的得分 */
    private float currentScore;
    /**
     * Screen coordinates are kept, not view coordinates, because the view moves under the finger
     * and its local coordinates shift with each move.
     */
    private int lastRawX;
    private int lastRawY;
    private boolean isDragging;
    /** 当前显示的得分 */
    private float displayScore;
    private TextView scoreTv;
    private TextView titleTv;
    private LinearLayout closeLayout;
    private RelativeLayout parentLayout;
    private ImageView closeIcon;
    private FrameLayout lockLayout;
    /** 记录当前点的指针位置 */
    private BlockInfoPoint point;
    private float scoreStep;
    /** 当前区域总得分点 */
    private float maxScore;
    private boolean isFullStep;
    private OnScoreUpdateListener scoreUpdateListener;
    private float viewX;
    private float viewY;
    private float viewWidth;
    private float viewHeight;
    /**
     * Passed back unchanged to both listeners so the owner can tell several boxes apart.
     */
    private int index;
    private OnViewMoveListener viewMoveListener;
    private float scale = 1.0f;
    /**
     * Set only by markMoved; nothing in this class clears it.
     */
    private boolean moved = false;

    /**
     * Shifts the box by adding the deltas to its left and top margins, so the parent must be a
     * RelativeLayout or the cast fails. The listener gets the deltas and the current scale, and
     * moveBy(0,0) just reapplies the params and reports a zero move.
     */
    private void moveBy(int x, int y) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        int left = params.leftMargin + x;
        int top = params.topMargin;

        params.leftMargin = left;
        params.topMargin += y;

        setLayoutParams(params);

        if(viewMoveListener != null){
            viewMoveListener.onViewMoved(index, params, x, y, scale);
        }
    }

    /**
     * True when left lies strictly inside the screen width minus a reserved width in dp. The
     * reserved width depends on the landscape flag and, in portrait, on the large-screen flag;
     * isInsideScreenY applies the same rule to the height.
     */
    private boolean isInsideScreenX(int left) {
        return CommonSp.isYueJuanLandscape() ? left > 0 && left < ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(getContext(), 63) :
                left > 0 && left < ScreenUtils.getScreenWidth() -
                        ScreenUtils.dp2px(getContext(), (YjApp.getInstance().isLargeScreen() ? 186 : 133));
    }

    private boolean isInsideScreenY(int top) {
        return CommonSp.isYueJuanLandscape() ? top > 0 && top < ScreenUtils.getScreenHeight() -
                ScreenUtils.dp2px(getContext(), (YjApp.getInstance().isLargeScreen() ? 321 : 233)) : top > 0 && top < ScreenUtils.getScreenHeight() -
                ScreenUtils.dp2px(getContext(), (YjApp.getInstance().isLargeScreen() ? 214 : 170));
    }

    public ScrollScoreView(Context context) {
        this(context, null);
    }

    public ScrollScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * One tap in normal step mode, clamped to the range. Example, max 5 and step -2, starting at
     * currentScore 5 and display 0: taps give 3/-2, then 1/-4, then 1-2 is below 0, so display
     * becomes -4-1 = -5, a toast is shown and currentScore becomes 0.
     */
    private void applyDragScore() {
        if(isMinScoreReached() || isMaxScoreReached()){
            return;
        }
        //当前得分加上步长小于0分，压分至0分
        if (scoreStep < 0) {
            if (currentScore + scoreStep <= 0) {
                // Lowers the display by exactly the points still left, so it ends at -maxScore
                // rather than overshooting.
                displayScore = displayScore - currentScore;
                if(currentScore + scoreStep < 0){
                    ToastUtils.showShort(getContext(), "本次减分后得分为负分，已设为0分!");
                }
                currentScore = 0;
            } else {
                currentScore += scoreStep;
                displayScore += scoreStep;
            }
            // A zero deduction gets an explicit "-" so the label still reads as a deduction.
            if (displayScore == 0) {
                scoreTv.setText("-" + CommonUtils.formatFloat(displayScore, 1));
            } else {
                scoreTv.setText(CommonUtils.formatFloat(displayScore, 1));
            }
        }
        //当前得分加上步长大于等于满分，加至满分
        else {
            if (currentScore + scoreStep >= maxScore) {
                if(currentScore + scoreStep > maxScore){
                    ToastUtils.showShort(getContext(), "本次加分后得分超满分，已设为满分" + maxScore + "分!");
                }
                // Raises the display only by the points left below the maximum. Example, max 5 and
                // step 2 from 4: 4+2 > 5, so display becomes 4+5-4 = 5.
                displayScore = displayScore + maxScore - currentScore;
                currentScore = maxScore;
            } else {
                currentScore += scoreStep;
                displayScore += scoreStep;
            }
            scoreTv.setText("+" + CommonUtils.formatFloat(displayScore, 1));
        }
    }

    /**
     * Same arithmetic as applyDragScore, with different toast texts; it runs when setScoreStep
     * received the full-step sentinel, so the step equals ±maxScore and one tap reaches a bound.
     */
    private void applyStepScore() {
        if(isMinScoreReached() || isMaxScoreReached()){
            return;
        }
        //当前得分加上步长小于0分，压分至0分
        if (scoreStep < 0) {
            if (currentScore + scoreStep <= 0) {
                displayScore = displayScore - currentScore;
                if(currentScore + scoreStep < 0){
                    ToastUtils.showShort(getContext(), "当前给分点已经达到0分!");
                }
                currentScore = 0;
            } else {
                currentScore += scoreStep;
                displayScore += scoreStep;
            }
            if (displayScore == 0) {
                scoreTv.setText("-" + CommonUtils.formatFloat(displayScore, 1));
            } else {
                scoreTv.setText(CommonUtils.formatFloat(displayScore, 1));
            }
        }
        //当前得分加上步长大于等于满分，加至满分
        else {
            if (currentScore + scoreStep >= maxScore) {
                if(currentScore + scoreStep > maxScore){
                    ToastUtils.showShort(getContext(), "当前给分点已经达到满分!");
                }
                displayScore = displayScore + maxScore - currentScore;
                currentScore = maxScore;
            } else {
                currentScore += scoreStep;
                displayScore += scoreStep;
            }
            scoreTv.setText("+" + CommonUtils.formatFloat(displayScore, 1));
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_portriat_scroll_score_view, this, true);
        scoreTv = findViewById(R.id.score_tv);
        titleTv = findViewById(R.id.title_tv);
        closeLayout = findViewById(R.id.close_ll);
        parentLayout = findViewById(R.id.parentRl);
        closeIcon = findViewById(R.id.close_iv);
        lockLayout = findViewById(R.id.fl_score_lock);
        closeLayout.setOnClickListener(this);
    }

    /**
     * 清除当前打分
     */
    private void clearScore() {
        // Resets to the starting point for the current direction: 0 when adding, maxScore when
        // deducting (step 0 also takes this branch). Either way displayScore ends at 0, and the
        // listener hears the reset value.
        if (scoreStep > 0) {
            currentScore = 0;
            displayScore = currentScore;
        } else {
            currentScore = maxScore;
            displayScore = currentScore - maxScore;
        }
        scoreTv.setText("");
        if(scoreUpdateListener != null){
            scoreUpdateListener.onScoreUpdated(currentScore, point, index);
        }
        closeLayout.setVisibility(INVISIBLE);
    }

    /**
     * Sets currentScore to the maximum whatever the direction; with a step of 0 the label is left
     * unchanged.
     */
    public void applyFullScore(){
        if(scoreStep < 0){
            displayScore = 0;
            scoreTv.setText("-0");
        }else if(scoreStep > 0){
            displayScore = maxScore;
            scoreTv.setText("+" + CommonUtils.formatFloat(displayScore, 1));
        }
        currentScore = maxScore;
    }

    /**
     * Mirror of applyFullScore: currentScore 0, shown as -maxScore when deducting or +0 when
     * adding.
     */
    public void applyZeroScore(){
        if(scoreStep < 0){
            displayScore = -maxScore;
            scoreTv.setText(CommonUtils.formatFloat(displayScore, 1));
        }else if(scoreStep > 0){
            displayScore = 0;
            scoreTv.setText("+0");
        }
        currentScore = 0;
    }

    public void markMoved(){
        moved = true;
    }

    public boolean getMoved(){
        return moved;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewX() {
        return viewX;
    }

    public float getViewY() {
        return viewY;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_ll) {
            clearScore();
        }
    }

    public interface OnScoreUpdateListener {
        void onScoreUpdated(float score, BlockInfoPoint point, int index);
    }

    public interface OnViewMoveListener{
        void onViewMoved(int index, RelativeLayout.LayoutParams params, int moveX, int moveY, float scale);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, rounded to ints, so the deltas stay correct while the view
        // itself moves.
        int rawX = Math.round(event.getRawX());
        int rawY = Math.round(event.getRawY());

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors such as scroll containers from taking the gesture once this box
                // is touched.
                requestDisallowInterceptTouchEvent(true);
                LogUtils.info(TAG, "down x == " + rawX + ",y == " + rawY);
                lastRawX = rawX;
                lastRawY = rawY;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    // lastRawX/Y stay at the down point while under the slop, so the delta keeps
                    // growing until it crosses the threshold; the first move then applies that
                    // whole delta.
                    if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                        moveBy(dx, dy);
                        lastRawX = rawX;
                        lastRawY = rawY;
                        isDragging = true;
                    } else {
                        isDragging = false;
                    }
                } else {
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    moveBy(dx, dy);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap scores only when the lock overlay is hidden; a drag, or a tap while
                // locked, just reports a zero move. The close button appears only after a nonzero
                // change.
                if (!isDragging && lockLayout.getVisibility() != VISIBLE) {
                    LogUtils.info(TAG, "up click");
                    if(lockLayout.getVisibility() != VISIBLE){
                        if (isFullStep) {
                            applyStepScore();
                        } else {
                            applyDragScore();
                        }
                        if(scoreUpdateListener != null){
                            scoreUpdateListener.onScoreUpdated(currentScore, point, index);
                        }
                    }
                    if (displayScore != 0){
                        closeLayout.setVisibility(VISIBLE);
                    }
                    isDragging = false;
                }else{
                    moveBy(0,0);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event so this view keeps receiving the MOVE and UP events.
        return true;
    }

    /**
     * Also shows a toast when it returns true, so each check has a visible side effect. It can
     * only be true while deducting.
     */
    public boolean isMinScoreReached(){
        if(scoreStep < 0 && currentScore == 0){
            ToastUtils.showShort(getContext(), "当前给分点已经达到0分!");
            return true;
        }
        return false;
    }

    public boolean isMaxScoreReached(){
        // Compared with a 1e-7 tolerance because maxScore comes from a float. It can only be true
        // while adding.
        if(scoreStep > 0 && Math.abs(currentScore - maxScore) < 1e-7){
            ToastUtils.showShort(getContext(), "当前给分点已经达到满分!");
            return true;
        }
        return false;
    }

    /**
     * 根据外部手动打分更新分值
     *
     * @param score
     */
    public void setCurrentScore(float score) {
        // Example when deducting with max 5: a score of 3 shows -2, and a score of 5 shows -0. The
        // close button is always shown afterward.
        this.currentScore = score;
        if (scoreStep < 0) {
            displayScore = currentScore - maxScore;
            if (displayScore == 0) {
                scoreTv.setText("-0");
            } else {
                scoreTv.setText(CommonUtils.formatFloat(displayScore, 1));
            }

        } else {
            displayScore = currentScore;
            scoreTv.setText("+" + CommonUtils.formatFloat(displayScore, 1));
        }
        closeLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置当前初始打分
     * @param initScore
     */
    public void setInitScore(float initScore){
        // For a bound point that is not a change point, the score is shown as a plus value
        // whatever the direction. Otherwise the display follows the same mapping as
        // setCurrentScore, but a zero display leaves the label as it was.
        if(point != null && !point.isChangePoint()){
            currentScore = initScore;
            displayScore = currentScore;
            scoreTv.setText("+" + CommonUtils.formatFloat(displayScore, 1));
        }else{
            currentScore = initScore;
            if (scoreStep < 0) {
                displayScore = currentScore - maxScore;
                if (displayScore != 0) {
                    scoreTv.setText(CommonUtils.formatFloat(displayScore, 1));
                }
            } else {
                displayScore = currentScore;
                if (displayScore != 0){
                    scoreTv.setText("+" + CommonUtils.formatFloat(displayScore, 1));
                }
            }
        }
    }

    public void setOnScoreUpdateListener(OnScoreUpdateListener listener) {
        this.scoreUpdateListener = listener;
    }

    public void setOnViewMoveListener(OnViewMoveListener listener) {
        this.viewMoveListener = listener;
    }

    /**
     * Stored so moveBy can report it. The inner box, close icon, margins and both text sizes
     * (setTextSize(float) uses sp) are resized from fixed dp and sp values multiplied by scale.
     */
    public void setScale(float scale) {
        this.scale = scale;
        RelativeLayout.LayoutParams params = (LayoutParams) parentLayout.getLayoutParams();
        params.height = (int) (ScreenUtils.dp2px(parentLayout.getContext(), 62.5f) * scale);
        params.width = (int) (ScreenUtils.dp2px(parentLayout.getContext(), 107) * scale);
        parentLayout.setLayoutParams(params);

        LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) closeIcon.getLayoutParams();
        iconLp.height = (int) (ScreenUtils.dp2px(closeIcon.getContext(), 14) * scale);
        iconLp.width = (int) (ScreenUtils.dp2px(closeIcon.getContext(), 14) * scale);
        iconLp.topMargin = (int) (ScreenUtils.dp2px(closeIcon.getContext(), 12) * scale);
        iconLp.rightMargin = (int) (ScreenUtils.dp2px(closeIcon.getContext(), 14.5f) * scale);
        closeIcon.setLayoutParams(iconLp);

        titleTv.setTextSize(10f * scale);
        LayoutParams titleLp = (LayoutParams) titleTv.getLayoutParams();
        titleLp.topMargin = (int) (ScreenUtils.dp2px(titleTv.getContext(), 12) * scale);
        titleLp.leftMargin = (int) (ScreenUtils.dp2px(titleTv.getContext(), 20) * scale);
        titleTv.setLayoutParams(titleLp);

        scoreTv.setTextSize(19f * scale);
        LayoutParams scoreParams = (LayoutParams) scoreTv.getLayoutParams();
        scoreParams.bottomMargin = (int) (ScreenUtils.dp2px(scoreTv.getContext(), 10) * scale);
        scoreParams.rightMargin = (int) (ScreenUtils.dp2px(scoreTv.getContext(), 5) * scale);
        scoreParams.leftMargin = (int) (ScreenUtils.dp2px(scoreTv.getContext(), 5) * scale);
        scoreParams.topMargin = (int) (ScreenUtils.dp2px(scoreTv.getContext(), 10) * scale);
        scoreTv.setLayoutParams(scoreParams);
    }

    public void setScoreStep(float stepPoint) {
        // Crossing direction resets the starting point: going to deducting starts at full marks,
        // and going to adding starts at 0. Since scoreStep starts at 0, the first call always
        // takes one of these branches.
        if (scoreStep >= 0 && stepPoint < 0) {
            currentScore = maxScore;
        }
        if (scoreStep <= 0 && stepPoint > 0) {
            currentScore = 0;
        }

        //±10000 表示一次给满分或一次扣至0分
        if (stepPoint == 10000.0F) {
            scoreStep = maxScore;
            isFullStep = true;
        } else if (stepPoint == -10000.0F) {
            scoreStep = -maxScore;
            isFullStep = true;
        } else {
            scoreStep = stepPoint;
            isFullStep = false;
        }
    }

    /**
     * While this overlay is VISIBLE, taps do not change the score.
     */
    public void setSoreLockVisible(int visible){
        lockLayout.setVisibility(visible);
    }

    /**
     * 绑定当前打分框点的指针
     *
     * @param point
     */
    public void bindBlock(BlockInfoPoint point, int index) {
        // Clears any previous score, label and close button before taking the new point. point
        // must be non-null because its score becomes maxScore.
        currentScore = 0;
        displayScore = 0;

        this.point = point;
        this.maxScore = this.point.getScore();
        titleTv.setText(point.getName());
        this.index = index;

        scoreTv.setText("");
        closeLayout.setVisibility(INVISIBLE);
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewX(float viewX) {
        this.viewX = viewX;
    }

    public void setViewY(float viewY) {
        this.viewY = viewY;
    }
}
