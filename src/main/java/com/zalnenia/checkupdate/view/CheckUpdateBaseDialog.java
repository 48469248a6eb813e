/*
 * Builds a dialog from the default_alert_dialog layout. Builder collects title, message or custom
 * view, button texts, listeners and flags, and create() applies them to a new dialog; this is the
 * only way to get one, since the constructor is private. A button whose text was never set is
 * hidden. A set button calls its listener with the dialog and the platform button code, then
 * dismisses unless its auto-dismiss flag was cleared. A message takes precedence over a custom
 * view, and the content block spans the full screen width in portrait and half of it in landscape.
 */
package com.zalnenia.checkupdate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnenia.checkupdate.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckUpdateBaseDialog extends Dialog {

  /**
   * Source-only marker for int parameters meant to be BUTTON_POSITIVE or BUTTON_NEGATIVE; it
   * restricts no values itself.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface WhichButton {
  }

  /**
   * Codes for getButton only; click listeners receive the DialogInterface button constants
   * instead.
   */
  public final static int BUTTON_POSITIVE = 0;
  public final static int BUTTON_NEGATIVE = 1;
  private View contentView;
  private static final int DIALOG_WIDTH = 300;
  private static final int DIALOG_HEIGHT = 300;

  private Button positiveButton;
  private Button negativeButton;
  private Context context;

  /**
   * A fully transparent background drawable leaves only the inflated layout visible over the
   * untitled light theme.
   */
  private CheckUpdateBaseDialog(Context context) {
    super(context, android.R.style.Theme_Light_NoTitleBar);
    this.context = context;
    ColorDrawable colorDrawable = new ColorDrawable();
    colorDrawable.setAlpha(0);
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(colorDrawable);
    }
  }

  /**
   * Any value other than BUTTON_POSITIVE returns the negative button; both buttons are assigned in
   * create().
   */
  public Button getButton(@CheckUpdateBaseDialog.WhichButton int whichButton) {

    if (whichButton == CheckUpdateBaseDialog.BUTTON_POSITIVE)
      return positiveButton;
    else
      return negativeButton;
  }

  public static class Builder {

    private Context context;
    private CharSequence message;
    private String positiveText;
    private String negativeText;
    private String title;
    private View customView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private boolean autoDismissPositive;
    private boolean autoDismissNegative;
    private View titleLayout;
    private int gravity;

    /**
     * Defaults: cancelable, both buttons auto-dismiss, touching outside does not cancel, and the
     * message is centered.
     */
    public Builder(Context context) {
      this.context = context;
      cancelable = true;
      autoDismissPositive = true;
      autoDismissNegative = true;
      canceledOnTouchOutside = false;
      gravity = Gravity.CENTER;
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setPositiveButton(@StringRes int positiveTextId,
                                     DialogInterface.OnClickListener listener) {
      // The resource must be plain text, because getText returns a CharSequence and a styled
      // string would fail this cast to String.
      this.positiveText = (String) context.getText(positiveTextId);
      positiveListener = listener;
      return this;
    }

    public Builder setTitle(@StringRes int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    public Builder setPositiveAutoDismiss(boolean autoDismiss) {
      autoDismissPositive = autoDismiss;
      return this;
    }

    /**
     * Same String cast as the button overloads, unlike setMessage(CharSequence), which keeps any
     * styling.
     */
    public Builder setMessage(@StringRes int message) {
      this.message = (String) context.getText(message);
      return this;
    }

    public Builder setNegativeAutoDismiss(boolean autoDismiss) {
      autoDismissNegative = autoDismiss;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setPositiveButton(String positiveText,
                                     DialogInterface.OnClickListener listener) {
      this.positiveText = positiveText;
      positiveListener = listener;
      return this;
    }

    public Builder setCustomView(View customView) {
      this.customView = customView;
      return this;
    }

    public Builder setNegativeButton(@StringRes int negativeTextId,
                                     DialogInterface.OnClickListener listener) {
      this.negativeText = (String) context.getText(negativeTextId);
      negativeListener = listener;
      return this;
    }

    public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
      this.canceledOnTouchOutside = canceledOnTouchOutside;
      return this;
    }

    /**
     * Sets the gravity of the message text only; it has no effect when a custom view is used
     * instead of a message.
     */
    public Builder setGravity2(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder setNegativeButton(String negativeText,
                                     DialogInterface.OnClickListener listener) {
      this.negativeText = negativeText;
      negativeListener = listener;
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

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public CheckUpdateBaseDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      final CheckUpdateBaseDialog dialog = new CheckUpdateBaseDialog(context);
      dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
      dialog.setCancelable(cancelable);
      // Inflated without a parent, so the width and height come from the explicit params passed
      // when the layout is added.
      View layout = inflater.inflate(R.layout.default_alert_dialog, null);

      dialog.contentView = layout.findViewById(R.id.ll_dialog_content);
      this.titleLayout = layout.findViewById(R.id.ll_dialog_title);
      dialog.positiveButton = (Button) layout.findViewById(R.id.checkupdate_version_dialog_commit);
      dialog.negativeButton = (Button) layout.findViewById(R.id.checkupdate_version_dialog_cancel);
      dialog.addContentView(layout, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // The title row is hidden when the title is null or empty.
      if (!TextUtils.isEmpty(title)) {
        titleLayout.setVisibility(View.VISIBLE);
        ((TextView) layout.findViewById(R.id.title)).setText(title);
      } else {
        titleLayout.setVisibility(View.GONE);
      }
      // A null listener is allowed: the click then only dismisses, or does nothing if auto-dismiss
      // is off.
      if (positiveText != null) {
        ((Button) layout.findViewById(R.id.checkupdate_version_dialog_commit))
                .setText(positiveText);
        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (positiveListener != null)
              positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            if (autoDismissPositive)
              dialog.dismiss();
          }
        });
      } else {
        dialog.positiveButton.setVisibility(View.GONE);
      }
      // Listeners are installed only when given, so a null leaves the dialog's current listener
      // untouched.
      if (cancelListener != null)
        dialog.setOnCancelListener(cancelListener);
      if (dismissListener != null)
        dialog.setOnDismissListener(dismissListener);

      if (negativeText != null) {
        ((Button) layout.findViewById(R.id.checkupdate_version_dialog_cancel))
                .setText(negativeText);
        dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (negativeListener != null)
              negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            if (autoDismissNegative)
              dialog.dismiss();
          }
        });
      } else {
        dialog.negativeButton.setVisibility(View.GONE);
      }

      // A message wins over a custom view; the custom view is used only when no message was set.
      if (message != null) {
        ((TextView) layout.findViewById(R.id.message))
                .setGravity(this.gravity);
        ((TextView) layout.findViewById(R.id.message))
                .setText(message);
      } else if (customView != null) {
        ((LinearLayout) layout.findViewById(R.id.content))
                .removeAllViews();
        // A view can have just one parent, so it is detached from any earlier one before being
        // added here.
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null)
          parent.removeView(customView);
        ((LinearLayout) layout.findViewById(R.id.content))
                .addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      dialog.setContentView(layout);

      // Screen size in pixels from the default display, used to size the content block.
      DisplayMetrics metric = new DisplayMetrics();
      dialog.getWindow().getWindowManager().getDefaultDisplay()
              .getMetrics(metric);
      ViewGroup.LayoutParams params = dialog.contentView.getLayoutParams();

      int orientation = dialog.getContext().getResources().getConfiguration().orientation; // 获取屏幕方向

      if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
        // Half the width in landscape, e.g. a 1920-pixel-wide screen gives a 960-pixel content
        // block.
        params.width = metric.widthPixels / 2;
      } else {
        params.width = metric.widthPixels;
      }

      // The changed params are set again so the new width takes effect.
      dialog.contentView.setLayoutParams(params);

      return dialog;
    }
  }

}
