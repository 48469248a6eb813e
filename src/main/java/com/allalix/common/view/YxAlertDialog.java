/*
 * Shows a full-screen, transparent-windowed alert whose backdrop and content panel fade in on show
 * and fade out before the window actually closes. Builder collects the title, a message or custom
 * view, button labels and listeners, and flags. create() then inflates the alert_dialog layout and
 * hands its key views to the dialog's fields. It also wires or hides each button and sizes the
 * content panel to the screen width, halved in landscape. show() and dismiss() animate views that
 * only create() assigns, so a dialog must come from Builder.create() before either is called.
 */
package com.allalix.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YxAlertDialog extends Dialog {

    public static final int BUTTON_POSITIVE = 0;
    public static final int BUTTON_NEGATIVE = 1;

    @IntDef({BUTTON_POSITIVE, BUTTON_NEGATIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WhichButton {
    }

    private static final int SHOW_ANIMATION_DURATION = 300;
    /**
     * Equal to the fade duration, so the window closes just as the 300 ms fade-out finishes.
     */
    private static final int DISMISS_DELAY = SHOW_ANIMATION_DURATION ;

    /**
     * Panel holding the title, message and buttons; it fades together with dialogBackground.
     */
    private View contentView;
    /**
     * Full-screen backdrop view; create() also gives it the click listener that cancels when
     * outside-tap cancel is on.
     */
    private View dialogBackground;
    public LinearLayout bottomContainer;

    private Button positiveButton;
    private Button negativeButton;
    private Context context;

    public YxAlertDialog(Context context) {
        // A full-screen no-title theme lets the inflated layout cover the screen and draw its own
        // backdrop.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        // A ColorDrawable with alpha 0 makes the window background invisible, so only the layout's
        // own views are seen.
        Drawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Runs both fade-outs at once, then closes the window through super.dismiss() after
     * DISMISS_DELAY. If the context is an Activity that by then is destroyed (API 17 and up) or
     * finishing (older APIs), the close is skipped.
     */
    @Override
    public void dismiss() {
        dialogBackground.startAnimation(YxAlertDialog.this.createFadeOutAnimation());
        contentView.startAnimation(YxAlertDialog.this.createFadeOutAnimation());
        dialogBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    // isDestroyed() exists only from API 17, so older devices fall back to
                    // isFinishing().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isDestroyed()) {
                            YxAlertDialog.super.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            YxAlertDialog.super.dismiss();
                        }
                    }

                } else {
                    // A non-Activity context has no lifecycle to check, so here the dialog always
                    // closes after the delay.
                    YxAlertDialog.super.dismiss();
                }
            }
        }, DISMISS_DELAY);

    }

    @Override
    public void show() {
        // super.show() comes first so the views are attached to a showing window when the fade-in
        // starts.
        super.show();
        dialogBackground.startAnimation(YxAlertDialog.this.createFadeInAnimation());
        contentView.startAnimation(YxAlertDialog.this.createFadeInAnimation());
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(SHOW_ANIMATION_DURATION);
        return alphaAnimation;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(SHOW_ANIMATION_DURATION);
        // Keeps the views at alpha 0 once the animation ends; without it they would snap back to
        // full opacity in the gap before super.dismiss() runs.
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Any value other than BUTTON_POSITIVE returns the negative button. These 0/1 values differ
     * from DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, which are what the click listeners
     * receive.
     */
    public Button getButton(@WhichButton int whichButton) {
        return whichButton == BUTTON_POSITIVE? positiveButton : negativeButton;
    }

    /**
     * Builder class for YxAlertDialog
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;

        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View customView;

        /**
         * Applied only to the message TextView, so it has no effect when a custom view is shown
         * instead.
         */
        private int gravity;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * When true, a click on that button runs its listener and then the animated dismiss; when
         * false, the dialog stays open after the listener.
         */
        private boolean dismissOnPositive;
        private boolean dismissOnNegative;

        /**
         * Holds the title row found during create(); it lives on the builder, not the dialog, and
         * each create() overwrites it.
         */
        private View titleView;

        /**
         * Constructor for the Builder.
         *
         * @param context The Context to use for the buttons on the dialog
         */
        public Builder(Context context) {
            // Defaults: cancelable, both buttons dismiss, outside taps ignored, message centred.
            this.context = context;
            this.cancelable = true;
            dismissOnPositive = true;
            dismissOnNegative = true;
            canceledOnTouchOutside = false;
            gravity = Gravity.CENTER;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButtonRes(@StringRes int positiveRes, DialogInterface.OnClickListener positiveListener) {
            // The resource is resolved right away with the builder's context, not when create()
            // runs.
            this.positiveText = (String) context.getText(positiveRes);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            this.title = (String) context.getText(titleRes);
            return this;
        }

        public Builder setDismissOnPositive(boolean isDismiss) {
            this.dismissOnPositive = isDismiss;
            return this;
        }

        public Builder setMessageRes(@StringRes int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setDismissOnNegative(boolean isDismiss) {
            this.dismissOnNegative = isDismiss;
            return this;
        }

        public Builder setTitle(String title) {

            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {

            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        public Builder setNegativeButtonRes(@StringRes int negativeRes, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = (String) context.getText(negativeRes);
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Besides passing the flag to the dialog, this decides whether create() installs the
         * backdrop click listener that calls cancel().
         */
        public Builder setCanceledOnTouchOutside(boolean cancelable) {

            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder setGravity4(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setNegativeButton(String negative, DialogInterface.OnClickListener onNegativeListener) {

            this.negativeText = negative;
            this.negativeListener = onNegativeListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Each call builds a new dialog and inflates a fresh layout from the builder's current
         * values, so one builder can yield several independent dialogs.
         */
        public YxAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final YxAlertDialog dialog = new YxAlertDialog(context);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            View layout = inflater.inflate(R.layout.alert_dialog, null);

            // These assignments must happen before show() or dismiss(), which animate
            // dialogBackground and contentView.
            dialog.dialogBackground = layout.findViewById(R.id.ll_dialog_bg);
            dialog.contentView = layout.findViewById(R.id.ll_dialog_content);
            titleView = layout.findViewById(R.id.ll_dialog_title);
            dialog.bottomContainer = (LinearLayout) layout.findViewById(R.id.bottomContainsLl);
            dialog.positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            dialog.negativeButton = (Button) layout.findViewById(R.id.negativeButton);

            //for background click
            if (canceledOnTouchOutside) {
                dialog.dialogBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }

            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // A null or empty title hides the whole title row rather than showing a blank one.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                ((TextView)layout.findViewById(R.id.title)).setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }


            //for positive text
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // Only reached when a label was set; with a null label the button is hidden and
                // any listener given with it is never attached. The listener runs before the
                // optional dismiss and receives DialogInterface.BUTTON_POSITIVE, not this class's
                // BUTTON_POSITIVE.
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }

                        if (dismissOnPositive)
                            dialog.dismiss();
                    }
                });
            } else {
                // if no confirm button just set the visibility to GONE
                dialog.positiveButton.setVisibility(View.GONE);
            }

            //for cancel listener
            if (cancelListener != null) {
                // Assigned only when one was given, so an unset builder value leaves the dialog's
                // default in place.
                dialog.setOnCancelListener(cancelListener);
            }

            //for dismiss listener
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            //for negative text
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                // Mirrors the positive button: the listener runs first with
                // DialogInterface.BUTTON_NEGATIVE, then dismiss if dismissOnNegative; a null label
                // hides the button instead.
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dismissOnNegative)
                            dialog.dismiss();
                    }
                });
            } else {
                // if no cancel button just set the visibility to GONE
                dialog.negativeButton.setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setGravity(gravity);
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (customView != null) {
                ((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout)layout.findViewById(R.id.content)).addView(customView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // Content choice above: a non-null message goes into R.id.message with the chosen
            // gravity and any custom view is ignored. Only when there is no message does the
            // custom view replace everything in R.id.content. With neither, the inflated message
            // view is left untouched.
            dialog.setContentView(layout);
            //根据显示器的实时宽度来设置该布局的宽度：横屏时除以2，单位:px
            DisplayMetrics metrics = new DisplayMetrics();
            dialog.getWindow()
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            LayoutParams lp = dialog.contentView.getLayoutParams();
            // Landscape halves the real pixel width: a 1920 px wide landscape screen gives a 960
            // px panel, while portrait uses the full widthPixels.
            int screenWidth = dialog.getContext()
                    .getResources()
                    .getConfiguration()
                    .orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    metrics.widthPixels / 2 :
                    metrics.widthPixels;
            lp.width = screenWidth;
            // Setting the params back makes the view apply the changed width.
            dialog.contentView.setLayoutParams(lp);
            return dialog;
        }
    }
}
