/*
 * A tool bar of six checkboxes that act like one radio group selecting an OperationMode, plus
 * cancel and clear icons forwarded to a listener. The layout is chosen at construction from a
 * stored orientation preference. Checking any box unchecks the others and reports the new mode
 * with isCancel false. When every box ends up unchecked, the mode falls back to MODE_NULL and is
 * reported with isCancel true. The text box also changes the host Activity's soft-input mode, so
 * the view's context must be an Activity.
 */
package com.allalix.yj.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.yj.R;
import com.allalix.yj.enu.OperationMode;

import java.util.ArrayList;
import java.util.List;

public class OperationBarView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Not a real view id. Passing it to uncheckOthers matches no box, so every box is cleared.
     */
    public static final int NO_CHECKED_ID = -1;
    private CheckBox rightCb;
    private CheckBox errorCb;
    private CheckBox halfRightCb;
    private CheckBox eraserCb;
    private CheckBox textCb;
    private CheckBox pathCb;

    /**
     * Holds the same six boxes that the all-unchecked test in onCheckedChanged inspects.
     * uncheckOthers walks it.
     */
    private List<CheckBox> checkBoxes;
    private ImageView cancelIv;
    private ImageView clearIv;

    /**
     * MODE_NULL until a box is checked, and again once all boxes are cleared.
     */
    private OperationMode mode;
    private int layoutId;//布局id
    private OnItemCheckedListener listener;

    public OperationBarView(Context context) {
        this(context, null);
    }

    public OperationBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * layoutId must be chosen before initView, which inflates it.
     */
    public OperationBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (CommonSp.isYueJuanLandscape()) {
            layoutId = R.layout.layout_operation_bar;//横屏
        } else {
            layoutId = R.layout.layout_portrait_operation_bar;//竖屏布局
        }

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        initCheckBoxes();

        cancelIv = (ImageView) findViewById(R.id.cancel_iv);
        clearIv = (ImageView) findViewById(R.id.clear_iv);

        cancelIv.setOnClickListener(this);
        clearIv.setOnClickListener(this);

        mode = OperationMode.MODE_NULL;
    }

    private void initCheckBoxes() {
        rightCb = (CheckBox) findViewById(R.id.right_cb);
        errorCb = (CheckBox) findViewById(R.id.error_cb);
        halfRightCb = (CheckBox) findViewById(R.id.half_right_cb);
        eraserCb = (CheckBox) findViewById(R.id.eraser_cb);
        textCb = (CheckBox) findViewById(R.id.text_cb);
        pathCb = (CheckBox) findViewById(R.id.path_cb);

        checkBoxes = new ArrayList<>();
        checkBoxes.add(rightCb);
        checkBoxes.add(errorCb);
        checkBoxes.add(halfRightCb);
        checkBoxes.add(eraserCb);
        checkBoxes.add(textCb);
        checkBoxes.add(pathCb);

        rightCb.setOnCheckedChangeListener(this);
        errorCb.setOnCheckedChangeListener(this);
        halfRightCb.setOnCheckedChangeListener(this);
        eraserCb.setOnCheckedChangeListener(this);
        textCb.setOnCheckedChangeListener(this);
        pathCb.setOnCheckedChangeListener(this);
    }

    /**
     * Each checked box that gets unchecked calls back into onCheckedChanged. Once the last one
     * clears, the listener receives MODE_NULL with isCancel true. If no box was checked, no
     * callback fires.
     */
    public void reset() {
        mode = OperationMode.MODE_NULL;
        uncheckOthers(NO_CHECKED_ID);
    }

    public OperationMode getMode() {
        return mode;
    }

    /**
     * Trace: right is checked and the user checks error. uncheckOthers clears right, whose nested
     * callback sees error checked and reports nothing. The mode then becomes ERROR and is reported
     * with false. Checking text also sets ADJUST_PAN on the Activity window.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int id = buttonView.getId();

            if (id == R.id.right_cb) {
                uncheckOthers(R.id.right_cb);
                mode = (OperationMode.MODE_RIGHT);

            } else if (id == R.id.error_cb) {
                uncheckOthers(R.id.error_cb);
                mode = (OperationMode.MODE_ERROR);

            } else if (id == R.id.half_right_cb) {
                uncheckOthers(R.id.half_right_cb);
                mode = (OperationMode.MODE_HALF_RIGHT);

            } else if (id == R.id.eraser_cb) {
                uncheckOthers(R.id.eraser_cb);
                mode = (OperationMode.MODE_ERASER);

            } else if (id == R.id.text_cb) {
                ((Activity) getContext()).getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                uncheckOthers(R.id.text_cb);
                mode = (OperationMode.MODE_TEXT);

            } else if (id == R.id.path_cb) {
                uncheckOthers(R.id.path_cb);
                mode = (OperationMode.MODE_PATH);

            }

            if (listener != null) {
                listener.onModeChanged(mode, false);
            }

        } else {//取消选中
            // Unchecking the text box hides the keyboard. This also happens when another box is
            // checked and uncheckOthers clears text.
            if (buttonView.getId() == R.id.text_cb) {
                ((Activity) getContext()).getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
        }

        // Runs after both branches, so mode becomes MODE_NULL only when none of the six boxes is
        // left checked.
        if (!rightCb.isChecked() && !errorCb.isChecked() && !halfRightCb.isChecked() && !eraserCb.isChecked() && !textCb.isChecked() && !pathCb.isChecked()) {
            mode = (OperationMode.MODE_NULL);
            if (listener != null) {
                listener.onModeChanged(mode, true);
            }
        }
    }

    /**
     * Both icons only forward to the listener and leave the mode and checkboxes unchanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.cancel_iv) {
            if (listener != null) {
                listener.onCancelClick();
            }

        } else if (id == R.id.clear_iv) {
            if (listener != null) {
                listener.onClearClick();
            }

        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Each setChecked(false) calls onCheckedChanged right away, before the loop goes on. The box
     * whose id matches is left as it is.
     */
    public void uncheckOthers(int id) {
        if (checkBoxes != null && checkBoxes.size() > 0) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox cb = checkBoxes.get(i);
                if (cb.getId() != id && cb.isChecked()) {
                    cb.setChecked(false);
                }
            }
        }
    }

    /**
     * The host implements this to follow mode changes and icon taps. isCancel is true only for the
     * fallback to MODE_NULL.
     */
    public interface OnItemCheckedListener {
        void onModeChanged(OperationMode mode, boolean isCancel);

        void onCancelClick();

        void onClearClick();

        void onReset();
    }
}
