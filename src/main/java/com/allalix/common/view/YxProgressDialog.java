/*
 * Wraps a Dialog whose content is a progress layout with a message text. showMessage sets that
 * text and then shows the dialog.
 */
package com.allalix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.allalix.common.R;

public class YxProgressDialog extends Dialog {
    private TextView messageView;

    public YxProgressDialog(Context context) {
        super(context, R.style.Dialog_Progress);
        setContentView(R.layout.dialog_progress);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
    }

    /**
     * The caller's theme replaces the default progress dialog style; the content layout stays the
     * same.
     */
    public YxProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_progress);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        this.show();
    }

    public void dismissProgress(){
        dismiss();
    }
}
