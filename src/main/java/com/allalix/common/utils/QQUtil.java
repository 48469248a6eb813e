/*
 * Opens a QQ group card so the user can join a group. When the QQ app is installed, joinQqGroup
 * copies the group number to the clipboard and then launches a deep link built from the group key.
 * A missing app shows a dialog, and a failed launch shows the dialog and then a toast.
 */
package com.allalix.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.allalix.common.view.YxAlertDialog;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ToastUtils;

public class QQUtil {
    public static void joinQqGroup(String qqGroupNo, String groupKey,Context context) {
        if (TextUtils.isEmpty(qqGroupNo) || TextUtils.isEmpty(groupKey)) {
            ToastUtils.showShort(context, "加群失败，请手动添加");
            return;
        }
        // Detects the app by its package name.
        boolean isExistQQ= CommonUtils.isAppInstalled(context, "com.tencent.mobileqq");
        if (isExistQQ) {
            //剪贴板管理工具类
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放置到剪贴板
            cmb.setPrimaryClip(ClipData.newPlainText("simple text", qqGroupNo));
            //启动qq
            boolean isOpen = openQqGroupCard(groupKey,context);
            if (!isOpen) {
                ToastUtils.showShort(context, "加群失败，请手动添加");
            }
        } else {
            showQqNotFoundDialog(context);
        }
    }

    public static boolean openQqGroupCard(String groupKey,Context context){
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey));
        // Needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showQqNotFoundDialog(context);
            return false;
        }
        return true;
    }

    public static void showQqNotFoundDialog(Context context) {

        YxAlertDialog.Builder builder;
        YxAlertDialog dialog;
        builder = new YxAlertDialog.Builder(context);
        builder.setMessage("找不到QQ！请更新最新版QQ再试")
                .setPositiveButton("确认", null);
        dialog = builder.create();
        dialog.show();
    }
}
