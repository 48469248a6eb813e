/*
 * Share-sheet dialog: a panel holding a four-column grid of items from a caller-supplied
 * RecyclerView adapter slides up over a fading background, and slides back down before the window
 * closes. Builder holds the adapter, listeners and flags. create() inflates the layout, requires
 * an adapter, binds the background and panel views, and wires taps on the cancel text and the
 * background. show() and dismiss() animate those two views, so they need a dialog made by
 * create(). The window closes DISMISS_DELAY ms after dismiss() starts, and only if an Activity
 * host is still alive.
 */
package com.allalix.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.allalix.common.R;

public class YxShareDialog extends Dialog {

    public static final int POSITIVE_ACTION = 0;
    public static final int NEGATIVE_ACTION = 1;

    /**
     * Equal to ANIMATION_DURATION so the window is removed just as the slide-down and fade-out
     * end.
     */
    private static final int DISMISS_DELAY = 300;
    private static final int ANIMATION_DURATION = 300;

    private View backgroundView;
    private View contentView;
    /**
     * Used by dismiss to skip closing when the host Activity is destroyed or finishing.
     */
    private Context context;

    public YxShareDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        Drawable drawable = new ColorDrawable();
        //去掉背景
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Plays the exit animations first and posts the real Dialog.dismiss 300 ms later on the UI
     * thread; it checks isDestroyed on API 17 and up and isFinishing below that.
     */
    @Override
    public void dismiss() {
        this.backgroundView.startAnimation(createFadeOutAnimation());
        this.contentView.startAnimation(createSlideOutAnimation());
        backgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT>=17) {
                        if (!((Activity) context).isDestroyed()) {
                            YxShareDialog.super.dismiss();
                        }
                    }else {
                        if (!((Activity) context).isFinishing()) {
                            YxShareDialog.super.dismiss();
                        }
                    }
                }else {
                    YxShareDialog.super.dismiss();
                }
            }
        }, DISMISS_DELAY);
    }

    /**
     * The animations start after super.show so the views are attached to a visible window.
     */
    @Override
    public void show() {
        super.show();
        this.backgroundView.startAnimation(createFadeInAnimation());
        this.contentView.startAnimation(createSlideInAnimation());
    }

    /**
     * Starts one full own height below rest (y factor 1.0) and rises to 0; for example, a 600 px
     * panel begins 600 px lower.
     */
    private Animation createSlideInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    /**
     * Fill-after holds the panel off-screen until the delayed dismiss removes the window.
     */
    private Animation createSlideOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        return alphaAnimation;
    }

    /**
     * Fill-after keeps the background transparent for the rest of the dismiss delay.
     */
    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Builder class to help with creation of the alert dialog.
     */
    public static class Builder {
        private Context context;
        /**
         * True by default; background taps call dismiss, not cancel, so cancelListener is not
         * notified.
         */
        private boolean cancelOnTouchOutside = true;

        private RecyclerView.Adapter adapter;

        private DialogInterface.OnClickListener positiveListener;

        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * True by default; only the cancel text's click consults it.
         */
        private boolean autoDismiss;

        public Builder(Context context) {
            this.context = context;
            this.autoDismiss = true;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter=adapter;
            return this;
        }

        /**
         * Returns nothing, so unlike the other setters it cannot be chained.
         */
        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss=autoDismiss;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }
        public Builder setPositiveListener(final DialogInterface.OnClickListener listener) {
            positiveListener = listener;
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
         * Throws IllegalArgumentException when no adapter was set, before any listener is wired or
         * a dialog is returned.
         */
        public YxShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final YxShareDialog dialog = new YxShareDialog(context);
            // Outside taps are handled by backgroundView instead, since the layout fills the
            // window.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.alert_dialog_share, null);
            RecyclerView recyclerView=layout.findViewById(R.id.share_rv);
            // Items are laid out four per row; for example, 6 adapter items fill one row of 4 and
            // a second row of 2.
            recyclerView.setLayoutManager(new GridLayoutManager(context,4));
            if(adapter==null) {
                throw new IllegalArgumentException("must setAdapter");
            }
            recyclerView.setAdapter(adapter);
            dialog.backgroundView = layout.findViewById(R.id.ll_dialog_share_bg);
            dialog.contentView = layout.findViewById(R.id.ll_dialog_share_content);

            TextView cancelTv=layout.findViewById(R.id.cancel_tv);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (cancelOnTouchOutside) {
                dialog.backgroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // The cancel text reports BUTTON_POSITIVE to positiveListener, then dismisses only
            // when autoDismiss is true; both Builder fields are read at click time, so later
            // changes to the Builder still apply.
            cancelTv.setOnClickListener(new View.OnClickListener() {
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

            // set the cancel listener
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            // set the dismiss listener
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(layout);
            return dialog;

        }


    }
}
