/*
 * Bottom sheet that asks whether to start trial marking, formal marking or marking after a delay,
 * chosen by the mode given to the full constructor. That constructor stores the mode, delay text
 * and listener, inflates the layout and clears the sheet container's background. It then runs
 * setupViews, which sets the title, question and highlighted notice for the mode and wires the
 * close, SMS setting and confirm buttons to onClick. Clicks are reported back with the same mode,
 * so the caller can tell which flow the sheet was opened for.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;

public class BottomSMSReceiverDialog extends BottomSheetDialog implements View.OnClickListener {
    public static final int MODE_TRIAL = 0;
    public static final int MODE_DELAYED_START = 1;
    public static final int MODE_FORMAL = 2;
    public static final int MODE_FORMAL_ALT = 3;

    public interface OnSMSSettingClickListener {
        void onSettingClick(int mode);

        void onConfirmClick(int mode);
    }

    private int mode;
    private String delayTime;
    private OnSMSSettingClickListener listener;

    /**
     * This constructor sets no content view and wires no buttons; mode stays MODE_TRIAL and the
     * listener stays null.
     */
    public BottomSMSReceiverDialog(@NonNull Context context) {
        super(context);
    }

    public BottomSMSReceiverDialog(@NonNull Context context, int mode, String delayTime, OnSMSSettingClickListener listener) {
        super(context);
        this.mode = mode;
        this.delayTime = delayTime;
        this.listener = listener;
        setContentView(R.layout.view_bottom_sms_receiver_dialog);
        Window window = getWindow();
        if (window != null) {
            // design_bottom_sheet is the container the support BottomSheetDialog wraps its content
            // in; making it transparent lets the inflated layout's own background show.
            View view = window.findViewById(R.id.design_bottom_sheet);
            view.setBackgroundResource(android.R.color.transparent);
        }
        setupViews();
    }

    /**
     * Returns null for any mode other than the four constants.
     */
    private SpannableString buildNoticeText(int mode) {
        SpannableString spannableString = null;
        switch (mode) {
            case MODE_TRIAL:
                spannableString = new SpannableString(getContext().getString(R.string.start_trial_review_notice));
                // The span offsets are fixed character positions in the string resource, so the
                // trial text must be at least 55 characters long or setSpan throws; any change to
                // that resource means checking these indexes again.
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.r17)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.r17)), 46, 55, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case MODE_DELAYED_START:
                // The prefix is three characters long, so the span from 3 to 3 +
                // delayTime.length() colors exactly the delay text; for example, a four-character
                // delay covers indexes 3 to 7. delayTime must be non-null here, or length()
                // throws.
                spannableString = new SpannableString("是否在" + delayTime + "后开始阅卷");
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.b26)), 3, 3 + delayTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case MODE_FORMAL:
            case MODE_FORMAL_ALT:
                spannableString = new SpannableString(getContext().getString(R.string.start_review_notice));
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.r17)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
        return spannableString;
    }

    private void setupViews() {
        RelativeLayout dialogRl = (RelativeLayout) findViewById(R.id.dialogRl);
        ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
        TextView dialogTitleTv = (TextView) findViewById(R.id.dialogTitleTv);
        TextView contentTitleTv = (TextView) findViewById(R.id.contentTitleTv);
        TextView contentTv = (TextView) findViewById(R.id.contentTv);
        TextView SMSSettingBtn = (TextView) findViewById(R.id.SMSSettingBtn);
        TextView confirmBtn = (TextView) findViewById(R.id.confirmBtn);
        if (closeIv != null) {
            closeIv.setOnClickListener(this);
        }
        // The mode text is applied only when all four views are found; the buttons are wired on
        // their own.
        if (contentTitleTv != null && contentTv != null && dialogRl != null && dialogTitleTv != null) {
            switch (mode) {
                case MODE_TRIAL:
                    dialogRl.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 255.0F);
                    dialogTitleTv.setText("试评设置");
                    contentTitleTv.setText("是否立即开始试评？");
                    contentTv.setText(buildNoticeText(mode));
                    break;
                case MODE_DELAYED_START:
                    // Delayed start uses a shorter 228 dp sheet, puts its notice in the title view
                    // and empties the content view.
                    dialogRl.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 228.0F);
                    dialogTitleTv.setText("阅卷设置");
                    contentTv.setText("");
                    contentTitleTv.setText(buildNoticeText(mode));
                    break;
                case MODE_FORMAL:
                case MODE_FORMAL_ALT:
                    dialogRl.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 255.0F);
                    dialogTitleTv.setText("阅卷设置");
                    // mode == 2 is MODE_FORMAL; MODE_FORMAL_ALT gets the other question but the
                    // same notice.
                    contentTitleTv.setText(mode == 2 ? "是否立即开始阅卷？" : "是否立即开始正评？");
                    contentTv.setText(buildNoticeText(mode));
                    break;
                default:
                    break;
            }
        }
        if (SMSSettingBtn != null) {
            SMSSettingBtn.setOnClickListener(this);
        }
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close only dismisses; the SMS setting button reports the mode and leaves the sheet open,
        // while confirm reports the mode and then dismisses.
        if (id == R.id.closeIv) {
            dismiss();
        } else if (id == R.id.SMSSettingBtn) {
            if (listener != null) {
                listener.onSettingClick(mode);
            }
        } else if (id == R.id.confirmBtn) {
            if (listener != null) {
                listener.onConfirmClick(mode);
            }
            dismiss();
        }
    }

}
