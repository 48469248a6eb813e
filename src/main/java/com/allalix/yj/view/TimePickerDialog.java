/*
 * A full-window date-and-time picker dialog that fades in and out. Builder.create() inflates the
 * layout, wires a calendar tab and a time-wheel tab, and gives the dialog its backdrop and content
 * views for the fade animations. Builder holds the chosen date and time strings. Each calendar
 * click or wheel stop updates them and enables the confirm button once both fields hold text.
 * Confirm parses the joined string and only accepts a moment later than now.
 */
package com.allalix.yj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.allalix.utils.DateUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;

public class TimePickerDialog extends Dialog {
    private static final int fadeDuration = 300;
    private static final int dismissDelay = 300;
    private View bgView;
    private View contentView;
    private Context context;

    public TimePickerDialog(Context context) {
        // The no-title theme plus the fully transparent window background lets the inflated
        // backdrop view cover the screen and take outside taps itself.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        ColorDrawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    @Override
    public void dismiss() {

        // Both views fade together, and the hide animation keeps its end state, so the views stay
        // invisible during the delay before the real dismiss.
        bgView.startAnimation(createHideAnimation());
        contentView.startAnimation(createHideAnimation());
        // dismiss after the fade-out, unless the owning activity is already gone
        bgView.postDelayed(() -> {
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT>=17){
                    if (!((Activity) context).isDestroyed()){
                        TimePickerDialog.super.dismiss();
                    }
                }else{
                    if (!((Activity) context).isFinishing()){
                        TimePickerDialog.super.dismiss();
                    }
                }
            } else {
                TimePickerDialog.super.dismiss();
            }
        }, dismissDelay);
    }

    @Override
    public void show() {
        // super.show() comes first so the views are attached and visible when their fade-in
        // starts.
        super.show();
        bgView.startAnimation(createShowAnimation());
        contentView.startAnimation(createShowAnimation());
    }

    private Animation createHideAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(fadeDuration);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    private Animation createShowAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(fadeDuration);
        return alphaAnimation;
    }


    /**
     * Holds the view references from the most recent create() call, and the selection state that
     * the calendar and time-wheel callbacks feed into.
     */
    public static class Builder implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, TimePickerLayout.onTimeScrollSelectListener {
        private Context context;
        private DialogInterface.OnClickListener closeClickListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Read only when the close icon is tapped. When false, that tap only notifies
         * closeClickListener and leaves the dialog open.
         */
        private boolean autoDismiss;
        /**
         * Read at tap time by the backdrop click handler, so changing it after create() still
         * takes effect.
         */
        private boolean cancelOnTouchOutside = true;
        private RelativeLayout calendarContainer;
        private RelativeLayout timeContainer;
        private RelativeLayout dateTab;
        private RelativeLayout timeTab;
        private TimePickerLayout timePicker;
        private CalendarView calendarView;
        private EditText dateEdit;
        private EditText timeEdit;
        private TextView yearMonthText;
        private ImageView previousMonthButton;
        private ImageView nextMonthButton;
        private TextView sureButton;

        private String selectedDate;
        private String selectedTime;
        private OnSureClickListener sureClickListener;

        public Builder(Context context) {
            this.context = context;
            this.autoDismiss = true;
        }


        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        public Builder setCloseClickListener(DialogInterface.OnClickListener listener) {
            this.closeClickListener = listener;
            return this;
        }

        /**
         * Read only inside create(), so it must be set before create() to be attached. The same
         * holds for setDismissListener.
         */
        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public void setSureClickListener(OnSureClickListener listener) {
            this.sureClickListener = listener;
        }

        public TimePickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TimePickerDialog dialog = new TimePickerDialog(context);
            // Window-level outside touches are turned off because outside taps land on the
            // backdrop view, whose handler checks cancelOnTouchOutside.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_alert_time_picker, null);
            dialog.bgView = layout.findViewById(R.id.ll_dialog_bg);
            dialog.contentView = layout.findViewById(R.id.dialog_content_Rl);
            ImageView closeButton = (ImageView) layout.findViewById(R.id.close_iv);
            calendarContainer = layout.findViewById(R.id.calendarContent);
            timeContainer = layout.findViewById(R.id.timeContent);
            calendarView = layout.findViewById(R.id.calendarView);
            timePicker = layout.findViewById(R.id.timePicker);
            dateTab =layout.findViewById(R.id.dateRl);
            timeTab =layout.findViewById(R.id.timeRl);
            dateEdit = layout.findViewById(R.id.date);
            timeEdit =layout.findViewById(R.id.time);
            yearMonthText = layout.findViewById(R.id.yearMonthTv);
            previousMonthButton = (ImageView) layout.findViewById(R.id.previous_month);
            nextMonthButton = layout.findViewById(R.id.next_month);
            sureButton = layout.findViewById(R.id.sure_tv);
            calendarView.setOnCalendarSelectListener(this);
            calendarView.setOnMonthChangeListener(this);
            // selectable range: from today up to 2099-12-31
            calendarView.setRange(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay(), 2099, 12, 31);
            timePicker.setOnTimeScrollSelectListener(this);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A backdrop tap goes through the overridden dismiss(), so it fades out instead of
            // closing at once.
            dialog.bgView.setOnClickListener(v -> {
                if (cancelOnTouchOutside) {
                    dialog.dismiss();
                }
            });
            closeButton.setOnClickListener(v -> {
                if (closeClickListener != null) {
                    // The close icon reports BUTTON_POSITIVE as the button id to the listener.
                    closeClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
            // Stays disabled until one callback finds that the other field already has text.
            sureButton.setEnabled(false);
            previousMonthButton.setOnClickListener(v -> calendarView.scrollToPre());
            nextMonthButton.setOnClickListener(v->calendarView.scrollToNext());
            dateEdit.setOnClickListener(v->showDatePanel());
            dateTab.setOnClickListener(v->showDatePanel());
            timeEdit.setOnClickListener(v->showTimePanel());
            timeTab.setOnClickListener(v->showTimePanel());
            sureButton.setOnClickListener(v->{
                // Both strings must be non-empty. Otherwise the tap does nothing.
                if (TextUtils.isEmpty(selectedDate)||TextUtils.isEmpty(selectedTime)){
                    return;
                }
                // The date string with the time string appended, for example a date followed by
                // "9时05分", is parsed by DateUtils.parseTime into epoch milliseconds.
                long timeLong= DateUtils.parseTime(selectedDate+selectedTime);
                // Only a strictly future moment is passed on and closes the dialog. Any other
                // value leaves it open and shows a short toast.
                if (timeLong>System.currentTimeMillis()){
                    sureClickListener.onSureClick(selectedDate+selectedTime,timeLong);
                    dialog.dismiss();
                }else {
                    ToastUtils.showShort(context, "请填写正确的开始阅卷时间");
                }
            });
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Both panels stay in the layout; the hidden one is INVISIBLE, not GONE, so it keeps its
         * space. The two tab backgrounds swap to mark the active tab.
         */
        private void showDatePanel() {
            calendarContainer.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.INVISIBLE);
            dateTab.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_4dp_stroke_b24));
            timeTab.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_4dp_stroke_b35));
        }
        private void showTimePanel() {
            calendarContainer.setVisibility(View.INVISIBLE);
            timeContainer.setVisibility(View.VISIBLE);
            dateTab.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_4dp_stroke_b35));
            timeTab.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_4dp_stroke_b24));
        }

        @Override
        public void onCalendarOutOfRange(Calendar calendar) {
        }

        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick) {
            // The enable check looks at the time field before the date is stored. The date field
            // only gains text below, and only when isClick is true.
            if (!sureButton.isEnabled()){
                if (timeEdit.getText()!=null&&timeEdit.getText().toString().length()>0){
                    sureButton.setEnabled(true);
                }
            }
            // Only user clicks record a date. Selections the calendar reports with isClick false
            // leave selectedDate and the date field unchanged.
            if (isClick){
                selectedDate =calendar.getYear()+"年"+calendar.getMonth()+"月"+calendar.getDay()+"日";
                dateEdit.setText(selectedDate);

            }

        }

        @Override
        public void onMonthChange(int year, int month) {
            // Keeps the header in step with the calendar's own paging and with the previous and
            // next buttons.
            yearMonthText.setText(year+"年"+ month+"月");
        }

        @Override
        public void onTimeScroll(String hour, String minute) {
            ((Activity) context).runOnUiThread(()->{
                if (!sureButton.isEnabled()){
                    if (dateEdit.getText()!=null&&dateEdit.getText().toString().length()>0){
                        sureButton.setEnabled(true);
                    }
                }
                // Joins the wheel labels directly, for example "9时" and "05分" give "9时05分". The
                // date string is later prefixed to this for parsing.
                selectedTime =hour + minute;
                timeEdit.setText(selectedTime);
            });


        }

        public interface OnSureClickListener{
            void onSureClick(String dateTime,long timeLong);
        }
    }
}
