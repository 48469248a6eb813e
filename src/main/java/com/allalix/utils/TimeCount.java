/*
 * Countdown for a TextView or Button. Each tick shows the remaining whole seconds, optionally
 * through a format string, and disables the view; when the countdown finishes, the default text is
 * restored and the view is enabled again. Nothing happens until start(), inherited from
 * CountDownTimer, is called.
 */
package com.allalix.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView textView;
    private String defaultText;
    private String format;

    public TimeCount(long millisInFuture, long countDownInterval, TextView text, String format, String defaultText) {
        super(millisInFuture, countDownInterval);
        this.textView = text;
        this.format = format;
        this.defaultText = defaultText;
    }

    /**
     * Keeps the button's current text as the text to restore. format stays null, so ticks show the
     * bare number.
     */
    public TimeCount(long millisInFuture, long countDownInterval, Button but) {
        super(millisInFuture, countDownInterval);
        this.textView = but;
        this.defaultText = String.valueOf(but.getText());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String value = "";
        if (TextUtils.isEmpty(format)){
            // Remaining time is rounded up, so 2500 ms shows as 3.
            value = "" + (int) Math.ceil(millisUntilFinished / 1000.0);
        }else{
            value = String.format(format, (int) Math.ceil(millisUntilFinished / 1000.0));
        }
        textView.setClickable(false);
        textView.setText(value);
        textView.setEnabled(false);// 设置不能点击
    }

    @Override
    public void onFinish() {//计时完毕时触发
        // An empty default text is replaced by "0".
        textView.setText(TextUtils.isEmpty(defaultText)? "0" : defaultText);
        textView.setClickable(true);
        textView.setEnabled(true);//重新获得点击
    }
}
