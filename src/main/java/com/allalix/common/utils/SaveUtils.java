/*
 * Saves bitmaps as JPEG at quality 50 into a hfsTeacher folder under the public DCIM directory.
 * saveBitmap chooses the route. Below Android 10 it writes a file directly and asks the media
 * scanner to index it. From Android 10 on it inserts a pending MediaStore row, streams the image
 * into it and then clears the pending flag. saveImageFromPath decodes a file first, and
 * saveBitmapAsync moves the save to an IO thread and reports the result on the main thread.
 */
package com.allalix.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.base.rxjava.YxSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SaveUtils {

    private static final String ALBUM_FOLDER = "hfsTeacher";

    public static boolean saveImageFromPath(Context context, String path) {
        try {
            // A path that cannot be decoded gives a null bitmap, which saveBitmap reports as
            // false.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            boolean saved = saveBitmap(context, bitmap);
            // This method decoded the bitmap itself, so it recycles it after saving; bitmaps
            // passed straight to saveBitmap are left alone.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return saved;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        Uri uri = null;
        // Uses the external images collection when storage is mounted, and the internal one
        // otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        ContentValues values = buildImageValues(context);
        // insert returns null when the row cannot be created, which is reported as failure.
        Uri uriTarget = context.getContentResolver()
                .insert(uri, values);
        if (uriTarget == null) {
            return false;
        }

        OutputStream os = null;
        try {
            os = context.getContentResolver()
                    .openOutputStream(uriTarget);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            values.clear();
            // Clearing IS_PENDING after the write makes the finished image visible to other apps;
            // on any exception the half-written row is deleted instead.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uriTarget, values, null, null);
            return true;
        } catch (Exception e) {
            context.getContentResolver().delete(uriTarget, null, null);
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static boolean saveBitmapToExternalDir(Context context, Bitmap bitmap) {
        // Target is DCIM/hfsTeacher/<current time in milliseconds>.jpg.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ALBUM_FOLDER + File.separator + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        boolean isSuccess = false;
        try {
            if (!file.exists()) {
                // Creates the album folder on first use.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            os = new BufferedOutputStream(new FileOutputStream(file));
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the stream is closed, so the scanner sees the complete file; it runs whether
        // or not the write succeeded, and its callback does nothing.
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()},
                new String[]{"image/*"},
                (path, uri) -> {
                });
        return isSuccess;
    }

    public static void saveBitmapAsync(BaseActivity activity, Bitmap bitmap, Function1<Boolean, Unit> callback) {
        // A null bitmap reports false at once, on the calling thread.
        if (bitmap == null) {
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }
        try {
            // The save runs on an IO thread and the result is delivered on the main thread; the
            // subscription is handed to the activity through addDisposable.
            activity.addDisposable(Flowable.just(bitmap)
                    .map(b -> SaveUtils.saveBitmap(activity, b))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new YxSubscriber<Boolean>() {
                        @Override
                        public void handleNext(Boolean saved) {
                            if (callback != null) {
                                callback.invoke(saved);
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        // Below Android 10 (Q) the file is written directly; from Q on, the MediaStore route is
        // used, which the @RequiresApi methods require.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToExternalDir(context, bitmap);
        }

        return saveBitmapToMediaStore(context, bitmap);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        // IS_PENDING 1 hides the row until saveBitmapToMediaStore clears it after writing;
        // RELATIVE_PATH places it in DCIM/hfsTeacher.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + ALBUM_FOLDER);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

}
