package com.allalix.teacher.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.allalix.common.view.YxAlertDialog;
import com.allalix.teacher.R;

/**
 * 带说明的标题：点击后弹出说明框（标题 + 说明内容）
 */
public class ExplainTextView extends AppCompatTextView {

    private CharSequence explainTitle;
    private CharSequence explainContent;
    private OnIconClickListener onIconClickListener;

    public ExplainTextView(Context context) {
        this(context, null);
    }

    public ExplainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    onIconClickListener.onIconClick();
                }
                if (explainContent != null) {
                    new YxAlertDialog.Builder(getContext())
                            .setTitle(explainTitle == null ? "" : explainTitle.toString())
                            .setMessage(explainContent)
                            .setPositiveButtonRes(R.string.i_know, null)
                            .create()
                            .show();
                }
            }
        });
    }

    public void setExplainContent(CharSequence title, CharSequence content) {
        explainTitle = title;
        explainContent = content;
    }

    public void setExplainedText(CharSequence text) {
        setText(text);
    }

    public void setOnIconCliclListener(OnIconClickListener listener) {
        onIconClickListener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick();
    }
}
