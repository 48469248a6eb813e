package com.allalix.yj.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;

/**
 * 阅卷用的提示/表单对话框：标题、消息或自定义内容、确定与取消按钮。
 * 只有消息的对话框点确定即关闭；带表单内容的由确定的回调自行关闭（便于校验失败时保留）。
 */
public class YJCustomDialog extends Dialog {

    public static final int BUTTON_POSITIVE = 0;
    public static final int BUTTON_NEGATIVE = 1;

    private Button positiveButton;
    private Button negativeButton;

    public YJCustomDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public Button getButton(int whichButton) {
        return whichButton == BUTTON_POSITIVE ? positiveButton : negativeButton;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;
        private int contentLayout;
        private float contentWidth;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private boolean backKeyCancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * @param layout 包裹内容的布局
         * @param width  对话框内容宽度，单位 dp
         */
        public Builder setContentLayout(@LayoutRes int layout, float width) {
            this.contentLayout = layout;
            this.contentWidth = width;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setBackKeyCancelable(boolean backKeyCancelable) {
            this.backKeyCancelable = backKeyCancelable;
            return this;
        }

        public YJCustomDialog create() {
            final YJCustomDialog dialog = new YJCustomDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (!backKeyCancelable) {
                dialog.setOnKeyListener((di, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
            View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
            View background = layout.findViewById(R.id.ll_dialog_bg);
            View dialogContent = layout.findViewById(R.id.ll_dialog_content);
            View titleLayout = layout.findViewById(R.id.ll_dialog_title);
            dialog.positiveButton = layout.findViewById(R.id.positiveButton);
            dialog.negativeButton = layout.findViewById(R.id.negativeButton);

            if (canceledOnTouchOutside && background != null) {
                background.setOnClickListener(v -> dialog.dismiss());
            }

            if (!TextUtils.isEmpty(title)) {
                titleLayout.setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            LinearLayout content = layout.findViewById(R.id.content);
            if (contentView != null || contentLayout != 0) {
                content.removeAllViews();
                ViewGroup parent = content;
                if (contentLayout != 0) {
                    View wrapper = LayoutInflater.from(context).inflate(contentLayout, content, false);
                    content.addView(wrapper);
                    if (wrapper instanceof ViewGroup) {
                        parent = (ViewGroup) wrapper;
                    }
                }
                if (contentView != null) {
                    parent.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } else if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }

            final boolean messageOnly = contentView == null && contentLayout == 0;
            if (positiveText != null) {
                dialog.positiveButton.setText(positiveText);
                dialog.positiveButton.setOnClickListener(v -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (messageOnly || positiveListener == null) {
                        dialog.dismiss();
                    }
                });
            } else {
                dialog.positiveButton.setVisibility(View.GONE);
            }
            if (negativeText != null) {
                dialog.negativeButton.setText(negativeText);
                dialog.negativeButton.setOnClickListener(v -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                });
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            if (contentWidth > 0 && dialogContent != null) {
                LayoutParams lp = dialogContent.getLayoutParams();
                if (lp != null) {
                    lp.width = ScreenUtils.dp2px(context, contentWidth);
                    dialogContent.setLayoutParams(lp);
                }
            }
            return dialog;
        }
    }
}
