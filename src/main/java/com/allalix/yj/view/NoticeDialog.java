/*
 * A full-screen message dialog made through a Builder. The Builder picks a landscape or portrait
 * layout from a stored preference, connects its background view, content view and close icon, and
 * returns the configured dialog. show and dismiss wrap the platform calls with alpha fades on the
 * background and content views. dismiss waits for the fade before really closing and skips the
 * close if the host activity is already gone. The bgView and contentView fields are set only by
 * Builder.build, so dialogs must come from the Builder before show or dismiss is called.
 */
package com.allalix.yj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.yj.R;

public class NoticeDialog extends Dialog {

    /**
     * The fade length and the dismiss delay are both 300 ms, so the real dismissal happens just as
     * the fade-out ends.
     */
    private static final int FADE_DURATION = 300;
    private static final int DISMISS_DELAY = 300;
    private ImageView closeIcon;
    private Context context;
    private View bgView;
    private View contentView;

    /**
     * Uses a full-screen theme and makes the window background fully transparent, so only the
     * inflated layout's own drawing shows.
     */
    public NoticeDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        this.context = context;
        Drawable background = new ColorDrawable();
        background.setAlpha(0);
        getWindow().setBackgroundDrawable(background);
    }

    /**
     * Both fade-outs keep their end state, so the views stay invisible during the delay. After 300
     * ms, Dialog.dismiss runs only if the Activity is not destroyed (API 17 and up) or not
     * finishing (older versions). Non-Activity contexts always dismiss. Dialog.cancel also ends
     * here, so background taps fade out too.
     */
    @Override
    public void dismiss() {
        bgView.startAnimation(createFadeOutAnimation());
        contentView.startAnimation(createFadeOutAnimation());
        bgView.postDelayed(() -> {
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed()) {
                        NoticeDialog.super.dismiss();
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        NoticeDialog.super.dismiss();
                    }
                }
            } else {
                NoticeDialog.super.dismiss();
            }
        }, DISMISS_DELAY);
    }

    /**
     * super.show comes first so the views are attached to a showing window before their animations
     * start.
     */
    @Override
    public void show() {
        super.show();

        bgView.startAnimation(createFadeInAnimation());
        contentView.startAnimation(createFadeInAnimation());
    }

    /**
     * Builds a fresh animation on every call, so the background and content views each get their
     * own instance. fillAfter holds alpha at 0 until the dialog is really dismissed.
     */
    private Animation createFadeOutAnimation() {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(FADE_DURATION);
        fadeOutAnimation.setFillAfter(true);
        return fadeOutAnimation;
    }

    /**
     * There is no fillAfter, which is harmless because the fade ends at full opacity, the views'
     * normal state.
     */
    private Animation createFadeInAnimation() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setDuration(FADE_DURATION);
        return fadeInAnimation;
    }

    /**
     * Collects options and applies them in build. Cancelable and cancel-on-touch-outside both
     * default to true.
     */
    public static class Builder {
        private Context context;
        private OnCancelListener cancelListener;
        private OnDismissListener dismissListener;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        public NoticeDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public NoticeDialog.Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The string resource is resolved at once through the Builder's context and overwrites any
         * earlier message, just as the CharSequence overload does.
         */
        public NoticeDialog.Builder setMessage(@StringRes int message) {
            this.message = context.getText(message);
            return this;
        }

        public NoticeDialog.Builder setOnCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public NoticeDialog.Builder setOnDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public NoticeDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NoticeDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NoticeDialog dialog = new NoticeDialog(context);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // The orientation preference is read at build time, so a dialog built before the
            // preference changes keeps its old layout.
            final View layout = inflater.inflate(CommonSp.isYueJuanLandscape() ? R.layout.notice_landscape_dialog : R.layout.notice_portrait_dialog, null);
            dialog.bgView = layout.findViewById(R.id.ll_dialog_bg);
            dialog.contentView = layout.findViewById(R.id.ll_dialog_content);
            dialog.closeIcon = (ImageView) layout.findViewById(R.id.closeIv);
            // Background taps are handled by this listener, and only when the flag is true. It
            // cancels, which fires the cancel listener and then the animated dismiss.
            if (canceledOnTouchOutside) {
                dialog.bgView.setOnClickListener(v -> dialog.cancel());
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // Without a message, the TextView keeps whatever text the layout defines.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }

            // The close icon calls dismiss directly, so the cancel listener does not fire for it;
            // only the dismiss listener does.
            dialog.closeIcon.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(layout);

            return dialog;
        }
    }
}
