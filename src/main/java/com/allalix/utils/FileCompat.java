package com.allalix.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用其他应用打开、分享本地文件（经 FileProvider 授权）
 */
public class FileCompat {

    private static String getMimeType(File file, String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot >= 0 ? MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()) : null;
        return type == null ? "*/*" : type;
    }

    private static Intent buildViewIntent(Context context, File file, String mimeType) {
        Uri uri = ImageUtils.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file, mimeType));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "没有可以打开该文件的应用");
        }
    }

    public static void openFile(Context context, File file, String mimeType) {
        start(context, buildViewIntent(context, file, mimeType));
    }

    public static void showFile(Context context, File file, String mimeType) {
        openFile(context, file, mimeType);
    }

    public static void openFileWithChooser(Context context, File file, String title) {
        Intent chooser = Intent.createChooser(buildViewIntent(context, file, null), title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, chooser);
    }

    public static void shareFile(Context context, File file, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getUriForFile(context, file));
        intent.setType(getMimeType(file, null));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, chooser);
    }
}
