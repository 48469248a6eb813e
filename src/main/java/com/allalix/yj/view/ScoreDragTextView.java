/*
 * Draggable score label with an edit mode for placing it and choosing its font size and color,
 * stored per key prefix in CommonSp. setSpPrefix loads the stored settings and renders the score.
 * enterEditMode reloads them and shows the label with its tool layout, whose touch handler moves
 * the label within its parent and records the new position. The settings panel validates the font
 * size and applies the chosen color, and exitEditMode writes color, position and size back to
 * CommonSp. resetDragView instead reloads the stored values, dropping unsaved changes, while
 * onLayout puts the label back at the recorded position whenever layout runs outside a drag.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;

/**
 * 拖动的分数标签
 *
 */
public class ScoreDragTextView extends LinearLayout implements View.OnTouchListener {

    public static final int MODE_EDIT = 1;
    public static final int MODE_VIEW = 0;

    /**
     * Its right and bottom edges bound the label when onLayout restores a saved position.
     */
    private View benchmarkView;
    private TextView scoreDragView;
    private RadioGroup colorGroup;
    private RelativeLayout toolLayout;
    private View exitEditView;
    private EditText noticeScoreEdit;
    /**
     * Key prefix for the CommonSp settings; set it with setSpPrefix before entering edit mode or
     * resetting, since both reread the settings with it.
     */
    private String spPrefix;

    /**
     * Saved label position in pixels; a value of -1 makes onLayout keep the default layout.
     */
    private int dragLeft;
    private int dragTop;

    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the movement
     * since the last one.
     */
    private int touchX;
    private int touchY;

    private ViewGroup parent;
    /**
     * Parent bounds cached on the first ACTION_DOWN and used to clamp drags.
     */
    private int parentRight;
    private int parentBottom;

    /**
     * Action of the most recent touch, used by onLayout to avoid repositioning the label mid-drag.
     */
    private int lastAction;
    private int mode = MODE_VIEW;
    private View fontSettingView;
    private View fontSettingLayout;

    /**
     * Score text size before scaling, kept between 20 and 200 by the settings panel; 0 until
     * settings are loaded.
     */
    private int fontSize;
    private int color;
    /**
     * Id of the checked color radio button, 0 until one is checked.
     */
    private int selectedColorId = 0;
    /**
     * Score shown on the label; setScore rerenders it after font or color changes.
     */
    private float score = 10.0f;

    public ScoreDragTextView(Context context) {
        super(context);
        initViews(context);
    }

    public ScoreDragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ScoreDragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.drag_score_view_layout, this, true);
        color = ContextCompat.getColor(getContext(), R.color.r25);
        scoreDragView = findViewById(R.id.score_drag_view);
        colorGroup = findViewById(R.id.rgColor);
        benchmarkView = findViewById(R.id.benchmarkView);
        toolLayout = findViewById(R.id.rlTool);
        exitEditView = findViewById(R.id.exitEdit);
        fontSettingView = findViewById(R.id.tvFontSetting);
        fontSettingLayout = findViewById(R.id.layoutFontSetting);
        fontSettingLayout.setVisibility(GONE);
        noticeScoreEdit = findViewById(R.id.et_notice_score);
        toolLayout.setOnTouchListener(this);
        // Only records the choice; the color is applied when the confirm button is pressed.
        colorGroup.setOnCheckedChangeListener((group, checkedId) -> selectedColorId = checkedId);
        findViewById(R.id.tvAdd).setOnClickListener(v -> {
            if (noticeScoreEdit.getText() != null && !TextUtils.isEmpty(noticeScoreEdit.getText().toString())) {
                // Stepping keys move the size by one within 20..200, so 200 stays 200 on add and
                // 20 stays 20 on down.
                int size = Integer.parseInt(noticeScoreEdit.getText().toString());
                size = Math.min(size + 1, 200);
                noticeScoreEdit.setText("" + size);
            }
        });
        findViewById(R.id.tvdown).setOnClickListener(v -> {
            if (noticeScoreEdit.getText() != null && !TextUtils.isEmpty(noticeScoreEdit.getText().toString())) {
                int size = Integer.parseInt(noticeScoreEdit.getText().toString());
                size = Math.max(size - 1, 20);
                noticeScoreEdit.setText("" + size);
            }
        });
        findViewById(R.id.sureBtn).setOnClickListener(v -> {
            // Empty text skips everything and leaves the panel open.
            if (noticeScoreEdit.getText() != null && !TextUtils.isEmpty(noticeScoreEdit.getText().toString())) {
                try {
                    fontSize = Integer.parseInt(noticeScoreEdit.getText().toString());
                    // Out-of-range sizes show a toast and keep the panel open for correction.
                    if (fontSize > 200 || fontSize < 20) {
                        ToastUtils.showShort(getContext(), "设置字号范围20~200像素");
                        return;
                    }
                    // With no radio checked (id 0) the current color is kept.
                    if (selectedColorId == R.id.rbRed) {
                        color = ContextCompat.getColor(getContext(), R.color.r25);
                    } else if (selectedColorId == R.id.rbblack) {
                        color = ContextCompat.getColor(getContext(), R.color.c13);
                    } else if (selectedColorId == R.id.rbBlue) {
                        color = ContextCompat.getColor(getContext(), R.color.b24);
                    }
                    scoreDragView.setTextColor(color);
                    // Rerenders with the new font size; none of this is stored until exitEditMode.
                    setScore(score);
                    fontSettingLayout.setVisibility(GONE);
                    hideKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(getContext(), "设置字号异常请重新设置");
                }
            }
        });
        findViewById(R.id.celcel).setOnClickListener(v -> fontSettingLayout.setVisibility(GONE));
        fontSettingView.setOnClickListener(v -> {
            noticeScoreEdit.setText("" + fontSize);
            fontSettingLayout.setVisibility(VISIBLE);
        });
        exitEditView.setOnClickListener(v -> exitEditMode());
        noticeScoreEdit.setText("" + fontSize);
    }

    /**
     * Reads the four stored settings for spPrefix; a stored color of 0 is treated as unset and
     * replaced by the default red.
     */
    private void getScoreSetting() {
        /* 颜色 */
        color = CommonSp.getScoreColor(spPrefix);
        color = color == 0 ? ContextCompat.getColor(getContext(), R.color.r25) : color;
        /* 上间距 */
        dragTop = CommonSp.getScoreTop(spPrefix);
        /* 左间距 */
        dragLeft = CommonSp.getScoreLeft(spPrefix);
        /* 字号 */
        fontSize = CommonSp.getScoreFontSize(spPrefix);
    }

    public int getMode() {
        return mode;
    }

    public TextView getScoreDragTextView() {
        return scoreDragView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (lastAction == MotionEvent.ACTION_MOVE) {
            return;
        }
        for (int i = 0; i < getChildCount();i++) {
            if (dragTop == -1 || dragLeft == -1) {
                return;
            }
            int parentWidth = benchmarkView.getRight();
            int parentHeight = benchmarkView.getBottom();
            int left = dragLeft;
            int top = dragTop;
            int right = left + scoreDragView.getMeasuredWidth();
            int bottom = top + scoreDragView.getMeasuredHeight();
            left -= Math.max(0, right - parentWidth);
            top -= Math.max(0, bottom - parentHeight);

            scoreDragView.layout(left, top, left + scoreDragView.getMeasuredWidth(), top + scoreDragView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastAction = event.getAction();
        if (parent == null) {
            parent = (ViewGroup) scoreDragView.getParent();
        }
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (parentRight == 0) {
                    parentRight = parent.getRight();
                    parentBottom = parent.getBottom();
                }
                touchX = eventX;
                touchY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Shifts by the movement since the last event, then clamps to the parent. Example:
                // label left 10, width 100 and a move of -30 give left -20, so right grows by 20
                // and left becomes 0, keeping the width at 100.
                int l = eventX - touchX;
                int t = eventY - touchY;
                int left = scoreDragView.getLeft() + l;
                int top = scoreDragView.getTop() + t;
                int right = scoreDragView.getRight() + l;
                int bottom = scoreDragView.getBottom() + t;
                if (left < 0) {
                    right += -left;
                    left = 0;
                }
                if (top < 0) {
                    bottom += -top;
                    top = 0;
                }
                if (right > parentRight) {
                    left -= right - parentRight;
                    right = parentRight;
                }
                if (bottom > parentBottom) {
                    top -= bottom - parentBottom;
                    bottom = parentBottom;
                }
                // Stored so onLayout and saveSetting use the dragged position.
                dragLeft = left;
                dragTop = top;
                scoreDragView.layout(left, top, right, bottom);
                touchX = eventX;
                touchY = eventY;
                break;
        }
        return true;
    }

    /**
     * Builds the text from a plus sign, the formatted score and the unit character. The whole text
     * uses fontSize - 10, or fontSize when that is not positive, and the number alone uses
     * fontSize, both scaled. Example with fontSize 40: the sign and unit use scaled 30 and the
     * number scaled 40.
     */
    public void setScore(float score) {
        this.score = score;
        String text = "+" + CommonUtils.formatNumber(score) + "分";
        SpannableString ss = new SpannableString(text);
        scoreDragView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScaledSize(fontSize - 10 > 0 ? fontSize - 10 : fontSize));
        // The span runs from just after the sign up to, but not including, the unit.
        int dxingIndex = text.indexOf("分");
        if (YjApp.getInstance().isLargeScreen()) {
            ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.getScaledSize(fontSize)), 1, dxingIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.getScaledSize(fontSize)), 1, dxingIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        scoreDragView.setText(ss);
    }

    /**
     * Loads settings for the new prefix, syncs the radio buttons and color, and rerenders the
     * current score.
     */
    public void setSpPrefix(String spPrefix) {
        this.spPrefix = spPrefix;
        getScoreSetting();
        checkColorRadio();
        scoreDragView.setTextColor(color);
        setScore(this.score);
    }

    private void hideKeyboard() {
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Any color other than blue or black selects red. Checking a button fires the group listener,
     * so selectedColorId follows.
     */
    private void checkColorRadio() {
        if (color == ContextCompat.getColor(getContext(), R.color.b24)) {
            RadioButton rbBlue = findViewById(R.id.rbBlue);
            rbBlue.setChecked(true);
        } else if (color == ContextCompat.getColor(getContext(), R.color.c13)) {
            RadioButton rbblack = findViewById(R.id.rbblack);
            rbblack.setChecked(true);
        } else {
            RadioButton rbRed = findViewById(R.id.rbRed);
            rbRed.setChecked(true);
        }
    }

    /**
     * Persists under spPrefix; called only from exitEditMode.
     */
    private void saveSetting() {
        CommonSp.setScoreColor(color, spPrefix);
        CommonSp.setScoreTop(dragTop, spPrefix);
        CommonSp.setScoreLeft(dragLeft, spPrefix);
        CommonSp.setScoreFontSize(fontSize, spPrefix);
    }

    /**
     * 重置刷新
     */
    public void resetDragView() {
        // Rereads stored settings, dropping any unconfirmed font size, color or drag position, and
        // hides the label and tools.
        mode = MODE_VIEW;
        getScoreSetting();
        toolLayout.setVisibility(GONE);
        scoreDragView.setTextColor(color);
        scoreDragView.setVisibility(GONE);
        fontSettingLayout.setVisibility(GONE);
        noticeScoreEdit.setText("" + fontSize);
    }

    /**
     * Reloads stored settings so editing starts from the saved state.
     */
    public void enterEditMode() {
        mode = MODE_EDIT;
        getScoreSetting();
        checkColorRadio();
        scoreDragView.setTextColor(color);
        scoreDragView.setVisibility(VISIBLE);
        toolLayout.setVisibility(VISIBLE);
    }

    /**
     * Saves first, so the dragged position and the confirmed font and color survive.
     */
    public void exitEditMode() {
        mode = MODE_VIEW;
        saveSetting();
        toolLayout.setVisibility(GONE);
        scoreDragView.setVisibility(GONE);
        fontSettingLayout.setVisibility(GONE);
    }
}
