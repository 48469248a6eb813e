package com.zalnenia.checkupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalnenia.checkupdate.callback.ForceUpdateListener;
import com.zalnenia.checkupdate.callback.OnCancelListener;
import com.zalnenia.checkupdate.view.CheckUpdateBaseDialog;

/**
 * 发现新版本时的提示：更新则打开下载地址；强制更新时不能取消，确认后交给 ForceUpdateListener
 */
public class CheckUpdate {

    public static CheckUpdateBaseDialog showUpdateDialog(final Context context, final boolean force, String copy,
                                                        final String url, final ForceUpdateListener forceUpdateListener,
                                                        final OnCancelListener cancelListener) {
        CheckUpdateBaseDialog.Builder builder = new CheckUpdateBaseDialog.Builder(context)
                .setTitle(R.string.checkupdate_title)
                .setMessage(copy)
                .setCancelable(!force)
                .setPositiveButton(R.string.checkupdate_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        if (force && forceUpdateListener != null) {
                            forceUpdateListener.onForceUpdate();
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.checkupdate_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
        }
        CheckUpdateBaseDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
