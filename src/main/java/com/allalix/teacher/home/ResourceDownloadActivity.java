/*
 * A web page host that lets the page look up, download and share resource files through a
 * JavaScript bridge named HFS. A download request is answered at once with a status pushed back
 * through the page's refreshResourceRecord function. When a download is needed, it is handed off
 * by broadcast once storage permissions are granted. Later script updates arrive as WebJavascript
 * events on EventBus and are run in the WebView, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.allalix.teacher.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.allalix.common.utils.PermissionUtil;
import com.allalix.common.web.WebJavascript;
import com.allalix.common.web.WebViewActivity;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.repositories.teacher.entities.ResourceEntity;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.teacher.R;
import com.allalix.utils.FileCompat;
import com.allalix.utils.FileUtil;
import com.allalix.utils.NetWorkStateUtils;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceDownloadActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the title bar inherited from WebViewActivity.
        findViewById(R.id.rlTitle).setVisibility(View.GONE);
        mWebView.addJavascriptInterface(new WebOpenJsInterface(this, mWebView) {
            //下载资源
            @JavascriptInterface
            public void downloadResource(final String data) {
                // Bridge methods run off the main thread, but WebView and permission dialog calls
                // must be made on it.
                activity.runOnUiThread(() -> {
                    ResourceEntity resourceEntity = JsonUtils.fromJson(data, ResourceEntity.class);
                    if (resourceEntity != null) {
                        boolean showDownloadDialog = true;
                        // Unless the download is forced, a file already in the resource directory
                        // under the same name is reused, and its path and size are copied into the
                        // record.
                        if (!resourceEntity.isForceDownload()) {
                            File file = new File(FileUtil.getResourceDir(activity), resourceEntity.getResourceName());
                            //本地有资源，直接使用
                            if (file.isFile() && file.exists()) {
                                resourceEntity.setLocalFileUrl(file.getAbsolutePath());
                                resourceEntity.setFileSize(file.length());
                                showDownloadDialog = false;
                            }
                        }
                        // Status 1 means a download is pending and 2 means a local copy is used;
                        // the page is told either way, before any permission prompt.
                        resourceEntity.setStatus(showDownloadDialog ? 1 : 2);
                        String resource = JsonUtils.toJson(resourceEntity);
                        mWebView.evaluateJavascript("javascript:refreshResourceRecord('" + resource + "')", null);
                        if (showDownloadDialog) {
                            // If permission is granted, the record is broadcast with action
                            // com.allalix.resource, but only when it has a download URL. If
                            // permission is denied, its status drops to 0 and the page is
                            // refreshed. Unit.INSTANCE satisfies the Kotlin function types that
                            // check expects.
                            PermissionUtil.Companion.create(activity).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .setShowDialog(true).check(() -> {
                                if (!TextUtils.isEmpty(resourceEntity.getDownUrl())) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.allalix.resource");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("resource", resourceEntity);
                                    intent.putExtras(bundle);
                                    activity.sendBroadcast(intent);
                                }
                                return Unit.INSTANCE;
                            }, () -> {
                                resourceEntity.setStatus(0);
                                String res = JsonUtils.toJson(resourceEntity);
                                mWebView.evaluateJavascript("javascript:refreshResourceRecord('" + res + "')", null);
                                return Unit.INSTANCE;
                            }, null);
                        }
                    }
                });
            }

            @JavascriptInterface
            public String getAllResourceRecord(String data) {
                // Returns the stored record list JSON exactly as saved.
                return TeacherSp.getResourceDirs();
            }

            @JavascriptInterface
            public String getNetworkType(String data) {
                // Any connection that is not Wi-Fi is reported as 4G.
                return NetWorkStateUtils.isWifi(activity) ? "WiFi" : "4G";
            }

            @JavascriptInterface
            public void shareResourceByResourceId(String data) {
                // Shares the local file of the first stored record whose id equals data; a null
                // list or no match does nothing.
                List<ResourceEntity> resourceEntities = JsonUtils.fromJson(TeacherSp.getResourceDirs(), new TypeToken<List<ResourceEntity>>() {
                }.getType());
                for (int i = 0; resourceEntities != null && i < resourceEntities.size(); i++) {
                    ResourceEntity resourceEntity = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(resourceEntity.getResourceId()) && resourceEntity.getResourceId().equals(data)) {
                        activity.runOnUiThread(() -> FileCompat.shareFile(activity, new File(resourceEntity.getLocalFileUrl()), "分享"));
                        break;
                    }
                }
            }

        }, "HFS");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so the WebView call is allowed there; empty scripts are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshResourceRecord(WebJavascript evaluateJavascript) {
        if (!TextUtils.isEmpty(evaluateJavascript.getJavascript())) {
            mWebView.evaluateJavascript(evaluateJavascript.getJavascript(), null);
        }
    }
}
