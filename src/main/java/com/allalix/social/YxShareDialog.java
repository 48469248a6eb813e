/*
 * A bottom-sheet share dialog that lays out a caller-supplied RecyclerView adapter in a
 * five-column grid over a backdrop, with a cancel button. Builder.create inflates the layout,
 * wires the backdrop and content views into the dialog, and installs the click and cancel
 * listeners. show and dismiss then animate those two views, fading the backdrop and sliding the
 * content up or down. The real dismissal waits until the exit animations finish and is skipped
 * when the owning activity is already gone.
 */
package com.allalix.social;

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

import com.allalix.umeng_social_sdk.R;

public class YxShareDialog extends Dialog {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    /**
     * All four animations use this length in milliseconds; DISMISS_DELAY matches it, so the real
     * dismiss happens as the exit animations end.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final int DISMISS_DELAY = 300;

    /**
     * show and dismiss start animations on both views, so both must be set, and only
     * Builder.create sets them.
     */
    private View bgView;
    private View contentView;
    private Context context;

    /**
     * Uses a full-screen no-title theme and replaces the window background with a fully
     * transparent ColorDrawable, so only the inflated layout's own backdrop is visible.
     */
    public YxShareDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        Drawable bgDra = new ColorDrawable();
        bgDra.setAlpha(0);
        getWindow().setBackgroundDrawable(bgDra);
    }

    /**
     * Starts the fade-out and slide-out, then calls the real Dialog.dismiss after DISMISS_DELAY.
     * Fill-after on both animations keeps the views hidden during the wait instead of letting them
     * snap back.
     */
    @Override
    public void dismiss() {
        bgView.startAnimation(createFadeOutAnimation());
        contentView.startAnimation(createSlideOutAnimation());
        bgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With an Activity context, the dismiss runs only if the activity is not
                // destroyed. isDestroyed exists only from API 17, so on older versions the check
                // is that the activity is not finishing.
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isDestroyed()) {
                            YxShareDialog.super.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            YxShareDialog.super.dismiss();
                        }
                    }
                } else {
                    YxShareDialog.super.dismiss();
                }
            }
        }, DISMISS_DELAY);
    }

    @Override
    public void show() {
        // The window is shown first so the views are attached before their enter animations start.
        super.show();
        bgView.startAnimation(createFadeInAnimation());
        contentView.startAnimation(createSlideInAnimation());
    }

    private Animation createSlideInAnimation() {
        // Moves the panel from one full own-height below its place (Y delta 1f relative to itself)
        // up to its resting position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    private Animation createSlideOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public static class Builder {

        private Context context;
        private RecyclerView.Adapter adapter;
        private boolean dismissOnCancelClick;
        /**
         * Tapping the backdrop dismisses the dialog unless this is turned off; dismissing on the
         * cancel button is also on by default, set in the constructor.
         */
        private boolean dismissOnTapOutside = true;
        private DialogInterface.OnClickListener cancelClickListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
            dismissOnCancelClick = true;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public void setDismissOnCancelClick(boolean dismissOnCancelClick) {
            this.dismissOnCancelClick = dismissOnCancelClick;
        }

        public Builder setDismissOnTapOutside(boolean dismissOnTapOutside) {
            this.dismissOnTapOutside = dismissOnTapOutside;
            return this;
        }

        public Builder setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Throws IllegalArgumentException when setAdapter was never called, so no dialog is
         * returned without an adapter.
         */
        public YxShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final YxShareDialog dialog = new YxShareDialog(context);
            // Outside touches are handled by the backdrop's click listener below, which runs the
            // animated dismiss, so the platform's own outside-cancel is turned off.
            dialog.setCanceledOnTouchOutside(false);

            View layout = inflater.inflate(R.layout.alert_dialog_share, null);

            RecyclerView shareRv = layout.findViewById(R.id.share_rv);
            shareRv.setLayoutManager(new GridLayoutManager(context, 5));
            if (adapter == null) {
                throw new IllegalArgumentException("must setAdapter");
            }
            shareRv.setAdapter(adapter);

            dialog.bgView = layout.findViewById(R.id.ll_dialog_share_bg);
            dialog.contentView = layout.findViewById(R.id.ll_dialog_share_content);

            TextView cancelTv = layout.findViewById(R.id.cancel_tv);
            dialog.addContentView(
                    layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            if (dismissOnTapOutside) {
                dialog.bgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelClickListener != null) {
                        // Passes -1, the value of DialogInterface.BUTTON_POSITIVE, as the button
                        // id, and the listener runs before any dismiss.
                        cancelClickListener.onClick(dialog, -1);
                    }
                    if (dismissOnCancelClick) {
                        dialog.dismiss();
                    }
                }
            });
            // Listeners are installed only when set, so a null leaves the dialog's defaults in
            // place.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
