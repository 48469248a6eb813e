/*
 * Shows a web page that creates export tasks and manages finished PDFs through a JavaScript
 * bridge. Tasks the page creates while progress and the storage permission request are pending are
 * gathered into one batch. Once permission is granted, the batch goes to ExportTaskManager and
 * WebExportActivity is started to run it. History combines the manager's queue with the finished
 * tasks stored in TeacherSp. Delete, open and print update that stored list and call the page's
 * refreshHistoryData. The fragment joins the manager's listeners when a page finishes loading,
 * refreshes on each task change and leaves in onDestroy.
 */
package com.allalix.common.export;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.export.entity.ExportTaskEntity;
import com.allalix.common.utils.PermissionUtil;
import com.allalix.common.view.AdvancedWebView;
import com.allalix.common.web.WebFragment;
import com.allalix.common.web.WebJs;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.FileCompat;
import com.allalix.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.io.FileUtils;

public class WrongExportFragment extends WebFragment implements ExportListener {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView.setListener(getActivity(), new AdvancedWebView.Listener() {
            @Override
            public void onPageFinished(String s) {
                // Registering only after a page load means onTaskChanged refreshes are sent to a
                // loaded page.
                ExportTaskManager.getInstance().addListener(WrongExportFragment.this);
            }

            @Override
            public void onExternalPageRequest(String s) {

            }

            @Override
            public void onPageStarted(String s, Bitmap bitmap) {

            }

            @Override
            public void onDownloadRequested(String s, String s1, String s2, String s3, long l) {

            }

            @Override
            public void onPageError(int i, String s, String s1) {

            }
        });


        // Methods marked @JavascriptInterface are called by the page on the WebView's bridge
        // thread, which is why UI work below is posted to the main looper.
        webJs = new WebJs((BaseActivity) getActivity(), webView) {

            // exporting stays true from the first task of a batch until the permission result, and
            // pendingEntities holds that batch.
            private boolean exporting = false;
            private List<ExportTaskEntity> pendingEntities;



            @JavascriptInterface
            public void createExportTask(String body) {
                ExportTaskEntity taskEntity = JsonUtils.fromJson(body, ExportTaskEntity.class);
                ExportTaskManager.getInstance().logMessage("createExportTask:" + body);

                if (taskEntity != null) {
                    // Example: three calls during the wait. The first sets exporting, starts a new
                    // list and sends the message; the second and third only append, and all three
                    // are enqueued together.
                    if (pendingEntities != null && exporting) {
                        pendingEntities.add(taskEntity);
                    }
                    if (!exporting) {
                        exporting = true;
                        pendingEntities = new ArrayList<>();
                        pendingEntities.add(taskEntity);

                        // The message starts with arg1 0, so the handler first shows progress and
                        // schedules the delayed second pass.
                        Message message = Message.obtain();
                        message.what = MSG_PERMISSION;
                        handler.sendMessage(message);
                    }
                }


            }

            private static final int MSG_PERMISSION = 1;
            private PermissionUtil permissionUtil;

            private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    if (msg.what == MSG_PERMISSION) {
                        try {
                            //显示进度并稍等，再申请存储权限后把任务交给导出页
                            if (msg.arg1 == 0) {
                                ((BaseActivity) getActivityRef().get()).showProgress();
                                // The first pass reposts a copy with arg1 1 after 1500 ms. Tasks
                                // created during that delay join the same batch before the
                                // permission check runs.
                                Message delayed = Message.obtain(msg);
                                delayed.arg1 = 1;
                                msg.getTarget().sendMessageDelayed(delayed, 1500);
                                return false;
                            }
                            // Created once and reused for later batches.
                            if (permissionUtil == null) {
                                permissionUtil = PermissionUtil.Companion.create((Activity) getActivityRef().get())
                                        .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                            }
                            // On grant, the batch is enqueued and the state is reset so the next
                            // task starts a new batch; then the export activity starts and the
                            // page refreshes. On denial, only exporting is reset and the batch is
                            // not enqueued.
                            permissionUtil.check(() -> {
                                        ExportTaskManager.getInstance().enqueueTasks(pendingEntities);
                                        exporting = false;
                                        pendingEntities = null;
                                        WebExportActivity.startWebExport((Context) getActivityRef().get());
                                        ((BaseActivity) getActivityRef().get()).dismissProgress();
                                        WrongExportFragment.this.webView.evaluateJavascript("javascript:refreshHistoryData()", null);
                                        return Unit.INSTANCE;
                                    },
                                    () -> {
                                        exporting = false;
                                        ((BaseActivity) getActivityRef().get()).dismissProgress();
                                        return Unit.INSTANCE;
                                    }, null);
                        } catch (Exception e) {

                        }
                    }
                    return false;
                }
            });

            // Returns queued tasks first, then the stored finished ones, as JSON; a null or empty
            // stored list adds nothing.
            @JavascriptInterface
            public String readHistoryData(String body) {
                //获取读sp
                List<ExportTaskEntity> oldList = JsonUtils.fromJson(TeacherSp.getTask(), new TypeToken<List<ExportTaskEntity>>() {
                }.getType());
                //获取从队列
                List<ExportTaskEntity> newTasks = new ArrayList<>(ExportTaskManager.getInstance().getAllTasks());

                if (!ListUtils.isEmpty(oldList)) {
                    newTasks.addAll(oldList);
                }
                return JsonUtils.toJson(newTasks);
            }


            @JavascriptInterface
            public void deleteLocalPDF(String body) {
                //获取读sp
                List<ExportTaskEntity> oldList = JsonUtils.fromJson(TeacherSp.getTask(), new TypeToken<List<ExportTaskEntity>>() {
                }.getType());
                // Only an entry matched by indexOf is removed, together with the file at its path;
                // the list is then saved and the page refresh is posted to the main thread.
                ExportTaskEntity exportTaskEntity = JsonUtils.fromJson(body, ExportTaskEntity.class);

                if (exportTaskEntity != null) {
                    int index = indexOf(oldList, exportTaskEntity);
                    if (index >= 0) {
                        if (oldList != null) {
                            oldList.remove(index);
                            FileUtils.deleteQuietly(new File(exportTaskEntity.getFilePath()));
                            TeacherSp.setTask(JsonUtils.toJson(oldList));
                            new Handler(Looper.getMainLooper()).post(() -> {
                                WrongExportFragment.this.webView.evaluateJavascript("javascript:refreshHistoryData()", null);
                            });
                        }
                    }
                }
            }

            @JavascriptInterface
            public void printLocalPDF(String body) {
                // The entity is marked read and the chooser opens only after storage permission is
                // granted and the file exists.
                new Handler(Looper.getMainLooper()).post(() ->
                        withStoragePermission(() -> {
                            ExportTaskEntity exportTaskEntity = markEntityRead(body);
                            if (exportTaskEntity != null && new File(exportTaskEntity.getFilePath()).exists()) {
                                openWithChooser(new File(exportTaskEntity.getFilePath()));
                            }
                            return Unit.INSTANCE;
                        })
                );
            }

            @JavascriptInterface
            public void shareLocalPDF(String body) {
                // Sharing opens the same file chooser as printing.
                printLocalPDF(body);
            }

            @JavascriptInterface
            public void openLocalPDF(String body) {
                new Handler(Looper.getMainLooper()).post(() ->
                        withStoragePermission(() -> {
                            ExportTaskEntity exportTaskEntity = markEntityRead(body);
                            if (exportTaskEntity != null) {
                                File file = new File(exportTaskEntity.getFilePath());
                                // A missing file shows a "file does not exist" toast.
                                if (file.exists()) {
                                    FileCompat.openFile((Context) getActivityRef().get(), file, "");
                                } else {
                                    ((BaseActivity) getActivityRef().get()).showToast("文件不存在");
                                }
                            }

                            return Unit.INSTANCE;
                        })
                );
            }

            /* JsExport方法结尾 */


            /* JsExport工具类 */

            private ExportTaskEntity markEntityRead(String body) {
                // Sets readStatus to 1 on the entity parsed from the request and writes that
                // entity over the stored match, then saves and refreshes. Returns null when no
                // stored entry matches. It runs inside permission callbacks on the main thread, so
                // it calls evaluateJavascript directly.
                List<ExportTaskEntity> oldList = JsonUtils.fromJson(TeacherSp.getTask(), new TypeToken<List<ExportTaskEntity>>() {
                }.getType());
                ExportTaskEntity exportTaskEntity = JsonUtils.fromJson(body, ExportTaskEntity.class);

                if (exportTaskEntity != null) {
                    int index = indexOf(oldList, exportTaskEntity);
                    if (index == -1 || oldList == null) {
                        return null;
                    }
                    exportTaskEntity.setReadStatus(1);
                    oldList.set(index, exportTaskEntity);
                    TeacherSp.setTask(JsonUtils.toJson(oldList));
                    WrongExportFragment.this.webView.evaluateJavascript("javascript:refreshHistoryData()", null);
                }
                return exportTaskEntity;
            }

            // Only a granted callback is passed, so the action never runs when permission is
            // denied.
            private void withStoragePermission(Function0<Unit> action) {
                PermissionUtil.Companion.create((Activity) getActivityRef().get())
                        .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .check(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                if (action != null) {
                                    action.invoke();
                                }
                                return Unit.INSTANCE;
                            }
                        });
            }


            public void openWithChooser(File file) {
                if (file != null) {
                    FileCompat.openFileWithChooser((Context) getActivityRef().get(), file, "请选择一下方式");
                }
            }

            // A match needs the same exam id, time and file path. The loop does not stop at a
            // match, so with entries matching at 0 and 2 it returns 2. A null list or no match
            // gives -1.
            private int indexOf(List<ExportTaskEntity> list, ExportTaskEntity exportTaskEntity) {
                int index = -1;
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (list.get(i).getExamId().equals(exportTaskEntity.getExamId()) && exportTaskEntity.getTime() == list.get(i).getTime() && exportTaskEntity.getFilePath().equals(list.get(i).getFilePath())) {
                        index = i;
                    }
                }
                return index;
            }

        };

        loadWebContent();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ExportTaskManager.getInstance().removeListener(this);
    }

    @Override
    public void onTaskChanged() {
        // The web view may not exist yet when the manager reports a change.
        if (webView != null) {
            webView.evaluateJavascript("javascript:refreshHistoryData()", null);
        }
    }

}
