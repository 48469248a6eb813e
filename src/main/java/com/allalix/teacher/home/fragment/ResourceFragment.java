/*
 * Shows the resource web page and downloads the resources sent to it one after another. Broadcasts
 * carrying a resource with a download URL are handed to a main-looper handler, which appends them
 * to a pending list and starts a download when none is active. Each finished download writes the
 * response body to the download directory, records the resource in the stored list on success,
 * pushes its status to the page through a JavaScript call, and then pulls the next pending
 * resource. The receiver is registered in onActivityCreated and removed in onDestroy.
 */
package com.allalix.teacher.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.allalix.common.CommonConstants;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.web.WebFragment;
import com.allalix.common.web.WebJavascript;
import com.allalix.common.web.WebJs;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.teacher.entities.ResourceEntity;
import com.allalix.hfs.repositories.teacher.service.ResourceService;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.hfs.utils.OnProgressListener;
import com.allalix.teacher.home.ResourceDownloadActivity;
import com.allalix.utils.FileUtil;
import com.allalix.utils.ListUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ResourceFragment extends WebFragment {
    public static final String RESOURCE_ACTION = "com.allalix.resource";
    public static final String EXTRA_RESOURCE_KEY = "resource";

    /**
     * Registered on the host activity in onActivityCreated; nulled after unregistering so
     * onDestroy removes it at most once.
     */
    private ResourceBroadCast resourceReceiver;
    /**
     * Resources waiting behind currentResource; the handler appends to the end and each new
     * download takes from the front.
     */
    private volatile List<ResourceEntity> pendingResources = new ArrayList<>();
    /**
     * The resource being downloaded, or null when idle; the handler treats null as the signal to
     * start a download rather than only queue.
     */
    private volatile ResourceEntity currentResource = null;

    Disposable downloadDisposable = null;

    /**
     * Marks the current resource as downloading, tells the page, then fetches its down URL. Both
     * the success and the error callbacks report the outcome and then either start the next
     * pending resource by calling this method again or set currentResource to null, so downloads
     * run one after another. Returns at once when nothing is current.
     */
    private void startDownload() {
        if (currentResource == null) {
            return;
        }

        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }

        // 1 表示 当前资源正在下载
        currentResource.setStatus(1);
        refreshResourceRecord2();
        // The download is tied to the fragment's lifetime through addDisposable.
        addDisposable(ServiceCreator.createServiceWithUrl(ResourceService.class, "https://files.example/")
                .downloadResource(currentResource.getDownUrl())
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribe(responseBody -> {
                    // Only the last path segment of the resource name is used, so a name like
                    // "docs/unit1.pdf" is saved as unit1.pdf in the download directory, replacing
                    // any file of that name.
                    File file = new File(FileUtil.getDownloadDir(getContext()),
                            new File(currentResource.getResourceName()).getName());
                    // No progress listener is passed, so the page only hears of the start and the
                    // end of each download.
                    boolean download = writeBodyToFile(responseBody, file, null);
                    if (download) {
                        currentResource.setLocalFileUrl(file.getAbsolutePath());
                        // 2 表示 当前资源下载成功
                        currentResource.setStatus(2);
                        currentResource.setFileSize(file.length());
                        // Appends the finished resource to the JSON list kept in TeacherSp,
                        // starting a new list when nothing is stored yet; a resource downloaded
                        // twice is appended twice.
                        List<ResourceEntity> dirs = JsonUtils.fromJson(TeacherSp.getResourceDirs(), new TypeToken<List<ResourceEntity>>() {
                        }.getType());
                        if (dirs == null) {
                            dirs = new ArrayList<>();
                        }
                        dirs.add(currentResource);
                        TeacherSp.setResourceDirs(JsonUtils.toJson(dirs));
                    } else {
                        // 0 表示 当前资源下载失败
                        currentResource.setStatus(0);
                    }
                    showToast(currentResource.getResourceName() + (download ? "下载成功" : "下载失败"));
                    refreshResourceRecord2();

                    // Chains to the next queued resource; e.g. with A downloading and B queued,
                    // A's completion pops B and starts it, and B's completion sets currentResource
                    // to null.
                    if (!ListUtils.isEmpty(pendingResources)) {
                        currentResource = pendingResources.remove(0);
                        startDownload();
                    } else {
                        currentResource = null;
                    }
                }, throwable -> {
                    // 0 表示 当前资源下载失败
                    currentResource.setStatus(0);
                    // A failed request is reported like a failed file write, with status 0, and
                    // the queue still advances.
                    showToast(currentResource.getResourceName() + "下载失败");
                    refreshResourceRecord2();

                    if (!ListUtils.isEmpty(pendingResources)) {
                        currentResource = pendingResources.remove(0);
                        startDownload();
                    } else {
                        currentResource = null;
                    }
                }));
    }

    /**
     * Runs on the main looper, so appending to the queue and the idle check happen one message at
     * a time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ResourceEntity) {
                pendingResources.add((ResourceEntity) msg.obj);

                // Starts a download only when idle; otherwise the resource waits until the running
                // download's callback pops it.
                if (currentResource == null) {
                    currentResource = pendingResources.remove(0);

                    startDownload();
                }
            }
        }
    };

    /**
     * Serializes the current resource to JSON, wraps it in a refreshResourceRecord call and posts
     * it on the default EventBus as a WebJavascript event so the page can update that record's
     * status.
     */
    private void refreshResourceRecord2() {
        String url = JsonUtils.toJson(currentResource);
        WebJavascript webJavascript = new WebJavascript("javascript:refreshResourceRecord('" + url + "')");
        EventBus.getDefault().post(webJavascript);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback drops anything that is not a ResourceEntity or has an empty down URL, and
        // passes the rest to the handler instead of touching the queue directly.
        resourceReceiver = new ResourceBroadCast(arg -> {
            if (arg instanceof ResourceEntity && !TextUtils.isEmpty(((ResourceEntity) arg).getDownUrl())) {
                Message msg = Message.obtain();
                msg.obj = arg;
                handler.sendMessage(msg);
            }
            return Unit.INSTANCE;
        });
        IntentFilter intentFilter = new IntentFilter(RESOURCE_ACTION);
        // Registered on the activity, so it has to be removed in onDestroy while the activity is
        // still reachable.
        getActivity().registerReceiver(resourceReceiver, intentFilter);

        url = CommonConstants.getResourceUrl();
        // Adds a JavaScript-callable method on top of WebJs so the page can open
        // ResourceDownloadActivity with the given URL as its "url" extra.
        webJs = new WebJs((BaseActivity) getActivity(), webView) {
            @JavascriptInterface
            public void goResourcePackRecordPage(String resourceUrl) {
                Intent intent = new Intent(ResourceFragment.this.getHostContext(), ResourceDownloadActivity.class);
                intent.putExtra("url",resourceUrl);
                ResourceFragment.this.startActivity(intent);
            }
        };
        loadWebContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when the fragment is no longer attached to an activity.
        if (resourceReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(resourceReceiver);
            resourceReceiver = null;
        }

    }

    /**
     * Forwards the serializable extra stored under EXTRA_RESOURCE_KEY to its callback; intents
     * without extras or without that key are ignored.
     */
    public static class ResourceBroadCast extends BroadcastReceiver {

        private Function1<Serializable, Unit> callback;

        public ResourceBroadCast(Function1<Serializable, Unit> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.containsKey(EXTRA_RESOURCE_KEY) && callback != null) {
                callback.invoke(bundle.getSerializable(EXTRA_RESOURCE_KEY));
            }
        }
    }

    /**
     * Copies the body to the file in 4096-byte chunks, replacing any existing content, and reports
     * bytes so far against contentLength, which OkHttp gives as -1 when unknown. Any exception
     * during the copy returns false and leaves the partial file in place.
     */
    private boolean writeBodyToFile(ResponseBody body, File file, OnProgressListener listener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            is = body.byteStream();
            os = new FileOutputStream(file, false);
            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                if (listener != null) {
                    listener.onProgress(fileSizeDownloaded, fileSize);
                }
            }
            os.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // A failure while closing either stream makes the method return false, even after
            // every byte was written.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }


}
