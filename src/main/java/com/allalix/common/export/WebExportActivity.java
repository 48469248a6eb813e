/*
 * Runs queued export tasks one at a time in an activity that keeps itself out of view. Each task
 * taken from ExportTaskManager is handed to an ExamWebFragment. That fragment calls back with a
 * directory of per-paper PDFs, which mergePdf joins into one file in the paper order it was given.
 * After a merge, the manager is told the result and its callback starts the next task; when none
 * is left, every fragment is removed and the manager clears its tasks. finish is overridden to
 * move the task to the back, and onResume calls it at once, so the work carries on off screen
 * until onDestroy releases the wake lock and resets the queue.
 */
package com.allalix.common.export;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.allalix.common.R;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.export.entity.ExportTaskEntity;
import com.allalix.common.export.entity.ExportTaskPaperEntity;
import com.allalix.hfs.utils.JsonUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.FileFileFilter;

public class WebExportActivity extends BaseActivity {

    /**
     * Set by the first initLayout call, so the first task is started from onCreate only once.
     */
    private boolean layoutInitialized = false;

    /**
     * Used both to add the task fragment and to detect that one is still attached.
     */
    public static String FRAGMENT_TAG = "tasking_fragment";

    /**
     * 创建导出任务的界面
     */
    private synchronized void showExportFragment() {
        // An attached fragment means a task is still running, so a call from onNewIntent during a
        // task does nothing and tasks never overlap.
        if (hasExportFragment()) {
            return;
        }
        FragmentTransaction ft;
        // A null result means the queue is empty, which leads to the teardown branch.
        ExportTaskEntity exportTaskEntity = ExportTaskManager.getInstance().pollNextTask();
        if (exportTaskEntity != null) {
            ft = getSupportFragmentManager().beginTransaction();
            ExamWebFragment examWebFragment = ExamWebFragment.newInstance(JsonUtils.toJson(exportTaskEntity));
            // The fragment hands its finished output back through this listener; the merging and
            // the step to the next task happen in this activity.
            examWebFragment.setMergeListener((destDir, destFile, paperEntities, examName) -> mergePdf(destDir, destFile, paperEntities, examName));
            ft.add(R.id.flContainer, examWebFragment, FRAGMENT_TAG);
            // State loss is allowed because this can run after onResume has already sent the
            // activity to the back and its state may have been saved.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            ft = supportFragmentManager.beginTransaction();
            // Every attached fragment, including the last finished task's, is removed in one
            // transaction.
            for (int i = 0; i < supportFragmentManager.getFragments().size(); i++) {
                ft.remove(supportFragmentManager.getFragments().get(i));
            }
            ft.commitAllowingStateLoss();

            ExportTaskManager.getInstance().clearExportTasks(getApplication());
        }

    }

    //保证只执行一次
    private void initLayout() {
        if (!layoutInitialized) {
            layoutInitialized = true;
            ExportTaskManager.getInstance().logMessage("initLayout: ");
            showExportFragment();
        }
    }


    private Boolean hasExportFragment() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null;
    }

    @Override
    public void finish() {
        // Instead of destroying the activity, its whole task goes to the back. The running
        // fragment and merge therefore survive every call, including the one from onResume.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExportTaskManager.getInstance().logMessage("onCreate: ");
        setContentView(R.layout.activity_export_web);
        // Stores this activity's task id in a static field of the manager.
        ExportTaskManager.appTaskId = getTaskId();

        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExportTaskManager.getInstance().releaseWakeLock();
        ExportTaskManager.getInstance().resetQueue();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; showExportFragment then starts a task only if none is
        // attached.
        setIntent(intent);
        showExportFragment();
        ExportTaskManager.getInstance().logMessage("onNewIntent: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity leaves view as soon as it resumes, so exports run without covering the
        // caller's screen.
        finish();
    }



    public static void startWebExport(Context context) {
        Intent intent = new Intent(context, WebExportActivity.class);
        // With SINGLE_TOP, a start while this activity is at the top of its task reaches
        // onNewIntent instead of creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//singleTop new task
        context.startActivity(intent);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both arguments are ignored and zero is passed, so showing and hiding the activity is
        // never animated.
        super.overridePendingTransition(0, 0);
    }


    //合并
    private void mergePdfFiles(OutputStream toFileOutputStream, SparseArray<File> files) {

        // Copies every page of each file, in ascending SparseArray key order, onto its own new
        // page of one output document at offset 0,0. Any exception is rethrown unchecked so the
        // caller can discard the partial output.
        Document document = new Document();
        PdfWriter writer;
        try {
            writer = PdfWriter.getInstance(document, toFileOutputStream);
            document.open();
            PdfContentByte cb = writer.getDirectContent();

            for (int i = 0; i < files.size(); i++) {
                File file = files.valueAt(i);
                ExportTaskManager.getInstance().logMessage("合并顺序 " + file.getName());
                PdfReader reader = new PdfReader(FileUtils.openInputStream(file));

                // iText page numbers start at 1, so the loop runs from 1 to the page count
                // inclusive.
                for (int j = 1; j <= reader.getNumberOfPages(); j++) {
                    document.newPage();
                    PdfImportedPage page = writer.getImportedPage(reader, j);
                    cb.addTemplate(page, 0, 0);
                }
            }
            toFileOutputStream.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closing the open document writes out the finished PDF; the stream is closed whether
            // or not the merge succeeded.
            if (document.isOpen()) {
                document.close();
            }
            IOUtils.closeQuietly(toFileOutputStream);
        }
    }

    private void mergePdf(File destDir, File destFile, List<ExportTaskPaperEntity> paperEntities, String examName) {
        ExportTaskManager.getInstance().logMessage("mergePdf: 开始合并");
        // With no output directory there is nothing to merge, and the queue simply moves on.
        if (destDir.exists()) {
            // A null directory filter keeps the search to PDF files directly inside destDir.
            List<File> paperFiles = new ArrayList<>(FileUtils.listFiles(destDir, new FileFileFilter() {
                @Override
                public boolean accept(File file) {
                    return FilenameUtils.isExtension(file.getName(), "pdf");
                }
            }, null));

            int fileIndex = 0;
            SparseArray<File> files = new SparseArray<>();

            // Each paper, in list order, takes the first remaining file whose name contains its
            // paper id. A matched file is removed so it cannot serve two papers. Keys stay
            // consecutive because unmatched papers are skipped. Example: papers A then B and files
            // x_B.pdf, x_A.pdf give key 0 to x_A.pdf and key 1 to x_B.pdf.
            for (ExportTaskPaperEntity paperEntity : paperEntities) {
                File matched = null;
                for (File paperFile : paperFiles) {
                    if (paperFile.getName().contains(paperEntity.getPaperId())) {
                        matched = paperFile;
                        ExportTaskManager.getInstance().logMessage("paper顺序 " + paperEntity.getSubject());
                        break;
                    }
                }
                if (matched != null) {
                    files.put(fileIndex, matched);
                    fileIndex++;
                    paperFiles.remove(matched);
                    ExportTaskManager.getInstance().logMessage("" + paperFiles.size());
                }
            }

            addDisposable(
                    Flowable.create((FlowableEmitter<File> flowableEmitter) -> {
                        try {
                            // The output is opened in append mode.
                            mergePdfFiles(FileUtils.newOutputStream(destFile, true), files);
                        } catch (IOException | RuntimeException e) {
                            ExportTaskManager.getInstance().logMessage("mergePdf: 合并失败 " + e);
                            // A failed merge deletes the partial file. The finally block still
                            // emits destFile, so handleNext runs anyway and the queue keeps
                            // moving.
                            FileUtils.deleteQuietly(destFile);
                        } finally {
                            flowableEmitter.onNext(destFile);
                            flowableEmitter.onComplete();
                        }
                    }, BackpressureStrategy.BUFFER)
                            .compose(YxSchedulers.applyIoAndroidSchedulers())
                            .subscribeWith(new YxSubscriber<File>() {
                                @Override
                                public void handleNext(File file) {
                                    ExportTaskManager.getInstance().logMessage("call: 合并完成");
                                    // The completion toast appears only when the merged file
                                    // exists, so it is skipped after a failed merge.
                                    if (file != null && file.exists()) {
                                        WebExportActivity.this.showToast(examName + "导出完成，快去查看吧");
                                    }
                                    // The per-paper PDFs are no longer needed once merged.
                                    FileUtils.deleteQuietly(destDir);
                                    // Once the manager has recorded the result, its callback tries
                                    // to start the next queued task.
                                    ExportTaskManager.getInstance().completeCurrentTask(file.getAbsolutePath(), () -> {
                                        showExportFragment();
                                        //处理完后开始处理队列中的任务
                                        return Unit.INSTANCE;
                                    });
                                }
                            })
            );

        } else {
            showExportFragment();
        }
    }
}
