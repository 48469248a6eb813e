/*
 * Keeps a process-wide queue of export tasks and the one in progress, saves completed tasks to
 * TeacherSp as a JSON list, holds a screen wake lock during exports and builds file paths under
 * EXPORT_DIR in the app files dir. Callers enqueue tasks, take them one at a time with
 * pollNextTask and report each with completeCurrentTask; that method and resetQueue both notify
 * every registered ExportListener. Path helpers join the files dir, EXPORT_DIR, getPathPrefix and
 * the exam path.
 */
package com.allalix.common.export;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.google.gson.reflect.TypeToken;
import com.allalix.common.export.entity.ExportTaskEntity;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.FileUtil;
import com.allalix.utils.ListUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class ExportTaskManager {
    private static String LOG_TAG = "HFS-EXPORT";

    private static ExportTaskManager instance;
    /**
     * Static, so one lock is shared by all callers; acquireWakeLock does nothing while it is held.
     */
    private static PowerManager.WakeLock wakeLock;
    public static String EXPORT_DIR = "examExport"; //考试导出目录
    /**
     * System task id used by clearExportTasks; 0 means there is no task to finish.
     */
    public static int appTaskId;

    private List<ExportTaskEntity> pendingTasks = new ArrayList<>();
    private List<ExportListener> listeners = new ArrayList<>();
    /**
     * The task being exported; set by pollNextTask and cleared by resetQueue.
     */
    private ExportTaskEntity currentTask = null;


    public static ExportTaskManager getInstance() {
        if (instance == null) {
            instance = new ExportTaskManager();
        }
        return instance;
    }

    /*
     * 试卷pdf文件
     */
    public static File getExamPdfFile(Context context, String examDir, String pdfName) {
        // Resolves to filesDir/examExport/<prefix><examDir>/<pdfName>.pdf, a file inside the
        // directory from getExportTaskFile.
        return new File(FileUtil.getAppFilesDir(context), getRelativeExportPath(examDir) + File.separator + pdfName + ".pdf");
    }

    /*
     * 考试导出目录下的任务文件
     */
    public static File getExportTaskFile(Context context, String examDir) {
        return new File(FileUtil.getAppFilesDir(context), getRelativeExportPath(examDir));
    }

    /**
     * 添加一个监听器
     */
    public void addListener(ExportListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * 移除一个监听器
     */
    public void removeListener(ExportListener listener) {
        listeners.remove(listener);
    }

    /**
     * 查询所有任务，包括当前任务和后续任务
     */
    public List<ExportTaskEntity> getAllTasks() {
        // Returns a new list with the current task first, so changes to it leave the queue
        // untouched.
        List<ExportTaskEntity> allTasks = new ArrayList<>();
        if (currentTask != null) {
            allTasks.add(currentTask);
        }
        allTasks.addAll(pendingTasks);
        return allTasks;
    }

    /**
     * 将导出任务入队
     */
    public void enqueueTask(ExportTaskEntity task) {
        pendingTasks.add(task);
    }

    public void enqueueTasks(List<ExportTaskEntity> tasks) {
        if (ListUtils.isEmpty(tasks)) return;
        pendingTasks.addAll(tasks);
    }

    /**
     * 取出一个任务
     */
    public synchronized ExportTaskEntity pollNextTask() {
        // Takes the oldest pending task in insertion order, makes it current and removes it from
        // the queue; with nothing pending, the current task becomes null and null is returned.
        if (!ListUtils.isEmpty(pendingTasks)) {
            currentTask = pendingTasks.iterator().next();
        } else {
            currentTask = null;
        }
        if (currentTask != null) {
            pendingTasks.remove(currentTask);
        }
        return currentTask;
    }

    /**
     * 当前任务完成，将状态写入sp，并通知监听器更新任务状态
     */
    public void completeCurrentTask(String filePath, Function0<Unit> callback) {
        //提交进度
        if (currentTask != null) {
            currentTask.setStatus(1);
            currentTask.setFilePath(filePath);
            persistCurrentTask();
        }
        // The callback runs after the task is saved and before listeners hear of the change.
        if (callback != null) {
            callback.invoke();
        }
        //通知监听器更新数据
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            listeners.get(i).onTaskChanged();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright, and ON_AFTER_RELEASE keeps it on
        // briefly after release; there is no timeout.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field lets the next acquireWakeLock create a fresh lock.
            wakeLock = null;
        }
    }

    private void persistCurrentTask() {
        // Prepends the current task to the stored list so the newest completion comes first; a
        // null parse result starts an empty list.
        List<ExportTaskEntity> persistedTasks = JsonUtils.fromJson(TeacherSp.getTask(), new TypeToken<List<ExportTaskEntity>>() {
        }.getType());
        if (persistedTasks == null) {
            persistedTasks = new ArrayList<>();
        }
        persistedTasks.add(0, currentTask);
        TeacherSp.setTask(JsonUtils.toJson(persistedTasks));
    }

    public void clearExportTasks(Application app) {
        resetQueue();
        // After emptying the queue, finishes and removes the app task whose id matches appTaskId,
        // if any.
        if (appTaskId != 0) {
            ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                if (appTaskId == appTask.getTaskInfo().id) {
                    appTask.finishAndRemoveTask();
                }
            }
        }
    }

    public void resetQueue() {
        pendingTasks.clear();
        currentTask = null;
        //通知监听器更新数据
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            listeners.get(i).onTaskChanged();
        }
    }

    /*
     * 获取导出目录路径
     */
    private static String getRelativeExportPath(String subDir) {
        return buildExportPath(subDir);
    }

    public void deleteExportedPdfs(Context context) {
        File dir = new File(FileUtil.getAppFilesDir(context) + File.separator + EXPORT_DIR);
        if (dir.exists()) {
            // Walks EXPORT_DIR and all subdirectories (TrueFileFilter), deleting every file with a
            // pdf extension; directories and other files remain, and a failed delete is skipped.
            for (File file : FileUtils.listFiles(dir, new FileFileFilter() {
                @Override
                public boolean accept(File file) {
                    return FilenameUtils.isExtension(file.getName(), "pdf");
                }
            }, TrueFileFilter.INSTANCE)) {
                try {
                    FileUtils.delete(file);
                } catch (IOException e) {
                }
            }
        }
    }

    /*
     * 获取考试导出目录
     */
    public static File getExamExportDir(Context context, String examName) {
        // Unlike the other path helpers, this one joins examName directly, without getPathPrefix.
        return new File(FileUtil.getAppFilesDir(context), EXPORT_DIR + File.separator + examName);
    }

    public static File getPaperPdfFile(Context context, String paperName) {
        // Same name as the exam directory plus .pdf, so the merged file sits beside that directory
        // rather than in it.
        return new File(FileUtil.getAppFilesDir(context), buildExportPath(paperName) + ".pdf");
    }

    private static String getPathPrefix() {
        return "";
    }

    /*
     * 构建导出目录
     */
    private static String buildExportPath(String examPath) {
        // Used, directly or through getRelativeExportPath, by every path helper except
        // getExamExportDir.
        return EXPORT_DIR + File.separator + getPathPrefix() + examPath;
    }

    public void logMessage(String message) {
    }


}
