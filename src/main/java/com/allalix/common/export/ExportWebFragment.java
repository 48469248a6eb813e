/*
 * Exports one paper to PDF: a web fragment loads the paper's URL, and the page sends the PDF back
 * in Base64 chunks through ExportWebJsInterface, which appends them to a file in the exam's export
 * directory. The end of the paper is reported to the ExportTaskListener set by ExamWebFragment,
 * whether the last chunk arrived, a chunk failed, the page failed to load, or there was no URL or
 * network. onActivityCreated installs the page listener and then loads the page using the
 * newInstance arguments.
 */
package com.allalix.common.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.export.entity.PDFChunk;
import com.allalix.common.view.AdvancedWebView;
import com.allalix.common.web.WebFragment;
import com.allalix.common.web.WebJs;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.NetWorkStateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 批量导出pdf 分任务
 */
public class ExportWebFragment extends WebFragment {

    private static String examPathKey = "key_exam_path";
    private String examPath;


    @Override
    protected boolean resetVisibilityFlags() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.setListener(getActivity(), new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                ExportTaskManager.getInstance().logMessage("onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(String url) {
                ExportTaskManager.getInstance().logMessage("onPageFinished: " + url);
            }

            @Override
            public void onExternalPageRequest(String url) {

            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
                ExportTaskManager.getInstance().logMessage("onPageError: " + failingUrl);
                // Reports only while a listener is set and this is still a child fragment.
                if (taskListener != null && getParentFragment() != null) {
                    taskListener.onFragmentFinished(ExportWebFragment.this);
                }
            }

            @Override
            public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });
        loadExportPage();
    }

    private void loadExportPage() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
            examPath = getArguments().getString(examPathKey);
        }
        // The bridge's completion callback forwards to the same listener under the same guard.
        webJs = new ExportWebJsInterface((BaseActivity) getActivity(), webView, examPath, () -> {
            if (taskListener != null && getParentFragment() != null) {
                taskListener.onFragmentFinished(ExportWebFragment.this);
            }
            return Unit.INSTANCE;

        });
        // Without a URL or a network connection, the paper is reported finished at once, so the
        // parent still counts it down and moves on.
        if (!TextUtils.isEmpty(url) && NetWorkStateUtils.isNetworkConnected(getActivity().getApplication())) {
            loadWebContent();
        } else {
            if (taskListener != null && getParentFragment() != null) {
                ExportTaskManager.getInstance().logMessage("没有网络或者url导出出错" + url);
                taskListener.onFragmentFinished(ExportWebFragment.this);
            }
        }

    }


    /**
     * The title argument is stored as the exam path, the directory name under the export folder.
     */
    public static ExportWebFragment newInstance(String url, String title) {
        ExportWebFragment fragment = new ExportWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString(examPathKey, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ExportTaskManager.getInstance().logMessage("onCreateView:paper导出控件创建 ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Clears the cache including disk files, history and form data, and detaches child
            // views before the base class tears down.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
        }
        super.onDestroy();
        ExportTaskManager.getInstance().logMessage("onDestroy:paper导出控件销毁");
    }

    private ExportTaskListener taskListener;

    public void setTaskListener(ExportTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        ExportTaskManager.getInstance().logMessage("webview:onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        ExportTaskManager.getInstance().logMessage("webview:onResume: ");
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * JavaScript bridge that writes one paper's PDF; the output stream stays open across calls, so
     * chunks append in the order the page sends them.
     */
    static class ExportWebJsInterface extends WebJs {
        private String examPath = "examPath";
        /**
         * Chunks written so far; the existing file is deleted only before the first, so a leftover
         * from an earlier run is replaced rather than appended to.
         */
        private int chunkCount = 0;
        FileOutputStream outputStream = null;
        private long startTime = 0;
        /**
         * Set per call: true when the chunk is missing, has code 500 or could not be written.
         */
        private boolean hasError = false;
        private Function0<Unit> onFinished;

        public ExportWebJsInterface(BaseActivity context, WebView webView, String examPath, Function0<Unit> onFinished) {
            super(context, webView);
            this.examPath = examPath;
            this.onFinished = onFinished;
        }

        /**
         * Called by the page for each chunk on the WebView's JavaScript bridge thread, so
         * onFinished runs off the main thread.
         */
        @JavascriptInterface
        public String getPDFChunk(String data) {
            ExportTaskManager.getInstance().logMessage("getPDFChunk: ");
            PDFChunk chunk = JsonUtils.fromJson(data, PDFChunk.class);
            try {
                if (chunk == null) {
                    hasError = true;
                } else {
                    hasError = (chunk.getCode() == 500);

                }
                if (!hasError) {
                    if (outputStream == null) {
                        startTime = System.currentTimeMillis();
                        File file = resolvePdfFile(chunk);
                        if (chunkCount == 0) {
                            if (file.exists()) {
                                FileUtils.delete(file);
                            }
                        }
                        outputStream = FileUtils.openOutputStream(file, true);
                    }
                    chunkCount++;
                    byte[] bytes = Base64.decode(chunk.getData(), Base64.DEFAULT);
                    IOUtils.write(bytes, outputStream);
                }
            } catch (Exception e) {
                hasError = true;
                e.printStackTrace();
            } finally {
                // Finishes on error or on the chunk whose index equals total, e.g. index 3 of
                // total 3; a null chunk sets hasError first, so getIndex is never called on it.
                if (hasError || chunk.getIndex() == chunk.getTotal()) {
                    if (outputStream != null) {
                        IOUtils.closeQuietly(outputStream);
                        // On error, the partial file is closed and deleted, so no truncated PDF is
                        // left in the export directory.
                        if (hasError) {
                            try {
                                FileUtils.delete(resolvePdfFile(chunk));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (onFinished != null) {
                        // onFinished makes the parent count this paper done, even after an error.
                        onFinished.invoke();
                    }
                }
            }
            return hasError ? "error" : "finish";
        }

        /**
         * Builds examExport/<prefix><examPath>/<name>.pdf from the chunk's paperPdfPath and throws
         * IOException unless the canonical path lies inside the exam directory. A name of ../other
         * resolves to other.pdf in the parent folder, fails the prefix check and is rejected,
         * which getPDFChunk treats as an error.
         */
        private File resolvePdfFile(PDFChunk chunk) throws IOException {
            Context context = (Context) getActivityReference().get();
            File file = ExportTaskManager.getExamPdfFile(context, examPath, chunk.getPaperPdfPath());
            String base = ExportTaskManager.getExportTaskFile(context, examPath).getCanonicalPath();
            if (!file.getCanonicalPath().startsWith(base + File.separator)) {
                throw new IOException("Invalid pdf path: " + chunk.getPaperPdfPath());
            }
            return file;
        }
    }

}
