/*
 * Static HTTP download helpers built on the shared TeacherOkHttpClient, plus a copier into the
 * public Downloads folder. streamFromUrl runs a blocking request, optionally resuming with a Range
 * header. It lets an OnDownloadListener veto the status code and headers, then hands each chunk to
 * it without touching disk. downloadFileWithProgress and downloadFile write the body to a file
 * through writeBodyToFile, reporting cumulative progress to an optional OnProgressListener. The
 * File-based downloadFile wraps a local copy in a Flowable that emits the Downloads file or an
 * error. The network methods use synchronous execute(), so they block the calling thread.
 */
package com.allalix.hfs.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.net.core.TeacherOkHttpClient;
import com.allalix.utils.FileUtil;
import com.allalix.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadUtils {

    public static final String MIME_TYPE_EXCEL = "application/vnd.ms-excel";

    /**
     * Instantiation always throws; every member is meant to be used statically.
     */
    public DownloadUtils() {
        throw new IllegalStateException(
                "RouterTable class,which are collections of static members, are not meant to "
                        + "be instantiated.");
    }

    /**
     * 流式下载，数据通过回调交出，不保存到本地
     */
    public static boolean streamFromUrl(String url, long rangeStartSize, OnDownloadListener listener) {
        // A null or empty URL returns false before any listener callback.
        if (TextUtils.isEmpty(url)) return false;
        // With no connection, onNoNetwork is the only callback; onFailure is not called.
        if (!NetWorkUtils.isNetworkConnected(DataApp.getInstance().getContext())) {

            if (listener != null) {
                listener.onNoNetwork();
            }
            return false;
        }
        Request.Builder builder = new Request.Builder()
                .url(url);

        // Resumes from an offset: a start of 500 sends "Range: bytes=500-", asking for byte 500 to
        // the end. Zero or a negative value sends no Range header.
        if (rangeStartSize > 0) {
            builder.addHeader("Range", "bytes=" + rangeStartSize + "-");
        }
        Request request = builder.build();

        Response response = null;
        try {
            // A listener that is no longer active gets onFailure before any request is sent.
            if (listener != null && !listener.isActive()) {
                listener.onFailure();
                return false;
            }
            response = TeacherOkHttpClient.getInstance().getClient()
                    .newCall(request).execute();
            // Headers are copied into a name-to-values map, so the listener can read multi-valued
            // headers without OkHttp types.
            Headers headers = response.headers();
            Set<String> names = headers.names();
            Map<String, List<String>> headerMap = new HashMap<>();
            for (String name : names) {
                headerMap.put(name, headers.values(name));
            }
            // The listener judges status and headers before the success check, so it sees codes
            // such as 206 for a ranged request. Rejecting either one ends with onFailure.
            if (listener != null
                    && (!listener.checkResponseCode(response.code()) || !listener.checkHeaders(headerMap))) {
                listener.onFailure();
                return false;
            }
            if (!response.isSuccessful()) {
                if (listener != null) {
                    listener.onFailure();
                }
                return false;
            }

            // The same 1024-byte array is reused for every chunk, and only its first read bytes
            // are valid. A listener that keeps data must copy it before returning. Returning false
            // from onData aborts with onFailure.
            InputStream is = response.body().byteStream();
            byte[] bytes = new byte[1024];
            int read;
            while ((read = is.read(bytes)) != -1) {
                if (listener != null) {
                    boolean canContinue = listener.onData(bytes, read);
                    if (!canContinue) {
                        listener.onFailure();
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            // Connection or read errors are logged and reported as onFailure.
            LogUtils.error(DownloadUtils.class.getSimpleName(), e);
            if (listener != null) {
                listener.onFailure();
            }
            return false;
        } finally {
            // Closing releases the connection on every path, including the early returns above.
            if (response != null) {
                response.close();
            }
        }
        // onComplete runs only after the whole body was read and the response closed.
        if (listener != null) {
            listener.onComplete();
        }
        return true;
    }

    /**
     * Returns true only for a 2xx response whose body was fully written to outFile, which is
     * created or overwritten. The response is closed after writing. An IOException from the call
     * yields false.
     */
    public static boolean downloadFileWithProgress(String url, File outFile, final OnProgressListener pl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = TeacherOkHttpClient.getInstance().getClient()
                    .newCall(request).execute();
            boolean isSuc = false;
            if (response.isSuccessful()) {
                if (writeBodyToFile(response.body(), outFile, pl)) {
                    isSuc = true;
                }
            }
            response.close();
            return isSuc;
        } catch (IOException e) {
            LogUtils.error(DownloadUtils.class.getSimpleName(), e);
            return false;
        }

    }

    /**
     * Same as downloadFileWithProgress, without progress reporting.
     */
    public static boolean downloadFile(String url, File outFile) {
        return downloadFileWithProgress(url, outFile, null);
    }

    /**
     * 应用缓存根目录
     */
    public static String getCacheRootPath() {
        return FileUtil.getCacheDir(DataApp.getInstance().getContext()).getAbsolutePath();
    }

    /**
     * 文件在公共下载目录中对应的文件
     */
    public static File getDownloadsFile(File file) {
        // Only the name of file is kept; for example, .../cache/r.xls maps to r.xls inside the
        // public Downloads directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getName());
    }

    /**
     * 把本地文件存入公共下载目录（Android Q 起经 MediaStore），交出下载目录中的文件
     */
    public static Flowable<File> downloadFile(File srcFile, File downloadsFile, String displayName, String mimeType) {
        // The copy runs on subscription, on the subscriber's thread, since no scheduler is set
        // here.
        return Flowable.create((FlowableEmitter<File> emitter) -> {
            boolean isSuc = false;
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(srcFile);
                // From Android Q the bytes go to a new MediaStore Downloads entry named
                // displayName with the given MIME type. On that path downloadsFile is not written,
                // but it is still the value emitted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Downloads.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    ContentResolver resolver = DataApp.getInstance().getContext().getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    // A null insert result leaves os null, which skips the copy and ends in an
                    // error.
                    os = uri == null ? null : resolver.openOutputStream(uri);
                } else {
                    // Before Q, the parent folder is created if missing and downloadsFile is
                    // written directly.
                    File dir = downloadsFile.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    os = new FileOutputStream(downloadsFile);
                }
                if (os != null) {
                    byte[] bytes = new byte[4096];
                    int read;
                    while ((read = is.read(bytes)) != -1) {
                        os.write(bytes, 0, read);
                    }
                    os.flush();
                    isSuc = true;
                }
            } catch (IOException e) {
                LogUtils.error(DownloadUtils.class.getSimpleName(), e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    // A failure while closing counts as a failed copy, even when every byte was
                    // written.
                    isSuc = false;
                }
            }
            // Emits the target file on success; otherwise emits an error.
            if (isSuc) {
                emitter.onNext(downloadsFile);
            } else {
                emitter.onError(new Throwable("下载失败"));
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Copies the body to outFile in reads of up to 4096 bytes and reports the running total after
     * each write. totalSize comes from contentLength, which OkHttp gives as -1 when the length is
     * unknown. Example: a 10000-byte body read as 4096, 4096 and 1808 reports 4096, 8192 and 10000
     * against 10000. Any read, write or close IOException returns false, and a partial file may
     * remain.
     */
    private static boolean writeBodyToFile(ResponseBody body, File outFile, OnProgressListener listener) {
        boolean isSuc = true;
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] fileReader = new byte[4096];

            long totalSize = body.contentLength();
            long sizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(outFile);

            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);

                sizeDownloaded += read;

                if (listener != null) {
                    listener.onProgress(sizeDownloaded, totalSize);
                }
            }

            os.flush();

        } catch (IOException e) {
            isSuc = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                isSuc = false;
            }
        }
        return isSuc;
    }

}
