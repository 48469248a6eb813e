/*
 * Builds a full-screen bottom-sheet dialog: a content panel with an optional title, a message or
 * custom body, and up to two buttons slides up from the bottom edge while a background view fades
 * in. Builder collects the texts, listeners and flags; create() inflates the layout, binds its
 * views into the dialog's fields and attaches the click handlers. show() starts the enter
 * animations once the window is up. dismiss() plays the exit animations and closes the window only
 * after a delay equal to their duration. The background and panel views are assigned only in
 * create(), so show() and dismiss() need a dialog made by the Builder.
 */
package com.allalix.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.R;

public class YxBottomDialog extends Dialog {

    /**
     * Indices for getButton; any value other than POSITIVE_BUTTON selects the negative button.
     */
    public static final int POSITIVE_BUTTON = 0;
    public static final int NEGATIVE_BUTTON = 1;

    /**
     * Equal to ANIMATION_DURATION so the window closes just as the exit animations end; changing
     * only one of the two cuts the animation short or leaves a pause.
     */
    private static final int DISMISS_DELAY = 300;
    private static final int ANIMATION_DURATION = 300;

    /**
     * Layer that covers the screen behind the panel; it fades with the dialog and, when enabled,
     * dismisses it on tap.
     */
    private View backgroundView;
    /**
     * Panel that slides in and out; also returned by getContentView.
     */
    private View contentView;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Kept so dismiss can check whether a host Activity is still alive before closing the window.
     */
    private Context context;

    public YxBottomDialog(Context context) {
        // A full-screen, no-title theme lets the inflated layout fill the window, so
        // backgroundView can act as the tappable area around the panel.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        Drawable drawable = new ColorDrawable();
        //去掉背景
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Starts the fade-out and slide-down, then defers the real Dialog.dismiss by DISMISS_DELAY ms.
     */
    @Override
    public void dismiss() {
        this.backgroundView.startAnimation(createFadeOutAnimation());
        this.contentView.startAnimation(createSlideOutAnimation());
        // Posting on backgroundView runs the close on the UI thread 300 ms later, once both exit
        // animations have finished.
        backgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With an Activity host, the window is closed only if the Activity is not
                // destroyed (API 17 and up, where isDestroyed exists) or not finishing (older
                // APIs); when the close is skipped, dismiss listeners do not fire.
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT>=17) {
                        if (!((Activity) context).isDestroyed()) {
                            YxBottomDialog.super.dismiss();
                        }
                    }else {
                        if (!((Activity) context).isFinishing()) {
                            YxBottomDialog.super.dismiss();
                        }
                    }
                }else {
                    // Non-Activity contexts are closed without any lifecycle check.
                    YxBottomDialog.super.dismiss();
                }
            }
        }, DISMISS_DELAY);
    }

    /**
     * super.show() must run first so the views are attached to a visible window when their
     * animations start.
     */
    @Override
    public void show() {
        super.show();
        this.backgroundView.startAnimation(createFadeInAnimation());
        this.contentView.startAnimation(createSlideInAnimation());
    }

    /**
     * Fades alpha from 1 to 0 over 300 ms; fill-after keeps the view invisible until the delayed
     * dismiss removes the window.
     */
    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Moves the view from one full own height below its resting place (y factor 1.0) up to rest;
     * for example, a 400 px panel starts 400 px lower.
     */
    private Animation createSlideInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    /**
     * Reverse of the slide-in, from rest down by the panel's own height; fill-after holds it there
     * so it does not jump back during the remaining delay.
     */
    private Animation createSlideOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Needs no fill-after because the end state, fully opaque, matches the view's normal look.
     */
    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        return alphaAnimation;
    }

    /**
     * Returns null if the dialog was not built by the Builder; for example, getButton(5) returns
     * the negative button.
     */
    public Button getButton(int which) {
        return which == POSITIVE_BUTTON ? positiveButton : negativeButton;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Builder class to help with creation of the alert dialog.
     */
    public static class Builder {
        private Context context;
        /**
         * True by default: a tap on the background view calls dismiss, not cancel, so the cancel
         * listener is not notified.
         */
        private boolean cancelOnTouchOutside = true;

        private String message;

        private String title;
        /**
         * Assigned from the inflated layout inside create, so every call to create overwrites it.
         */
        private View titleView;
        private String positiveText;
        private String negativeText;

        private View customView;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * True by default; only the positive button's click consults it.
         */
        private boolean autoDismiss;

        public Builder(Context context) {
            this.context = context;
            this.autoDismiss = true;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            this.message = (String) context.getText(messageId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View v) {
            this.customView = v;
            return this;
        }


        public Builder setPositiveButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(textId);
            positiveListener = listener;
            return this;
        }


        /**
         * Hides the bottom_ll row in create; the buttons are still configured either way.
         */
        public Builder setHideBottomLayout(boolean hideBottomLayout) {
            this.hideBottomLayout = hideBottomLayout;
            return this;
        }

        private boolean hideBottomLayout;
        public Builder setNegativeButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }


        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /**
         * Inflates alert_dialog_bottom, binds its views to a new dialog, then applies each Builder
         * setting in turn.
         */
        public YxBottomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final YxBottomDialog dialog = new YxBottomDialog(context);
            // Window-level outside-touch cancel is off because the layout fills the window;
            // outside taps are handled by backgroundView's click listener instead.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.alert_dialog_bottom, null);

            dialog.backgroundView = layout.findViewById(R.id.ll_dialog_bottom_bg);
            dialog.contentView = layout.findViewById(R.id.ll_dialog_bottom_content);
            titleView = layout.findViewById(R.id.ll_dialog_title);

            dialog.positiveButton = layout.findViewById(R.id.positiveButton);
            dialog.negativeButton = layout.findViewById(R.id.negativeButton);

            LinearLayout bottomLayout = layout
                    .findViewById(R.id.bottom_ll);

            if (hideBottomLayout) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);

            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // With cancelOnTouchOutside false, the background view gets no listener and taps on it
            // do nothing.
            if (cancelOnTouchOutside) {
                dialog.backgroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            // A null or empty title hides the whole title row, not just the text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // positiveListener and autoDismiss are Builder fields read at click time, so
                // changing them on the Builder after create still affects this dialog.
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (autoDismiss) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // With no positive text the button is gone; an empty string still shows it.
                dialog.positiveButton.setVisibility(View.GONE);
            }

            // set the cancel listener
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            // set the dismiss listener
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                // Unlike the positive button, this always dismisses after calling the listener,
                // whatever autoDismiss is set to.
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A non-null message takes precedence over customView; customView replaces the content
            // container's children only when no message is set.
            dialog.setContentView(layout);
            return dialog;

        }


    }

}
