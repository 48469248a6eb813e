/*
 * An XLog printer that queues every entry onto one background thread and writes to files in logDir
 * only the entries tagged MARKER_TAG. For each entry, writeLog decides whether the current file
 * must be backed up and replaced, asks the name generator for a new file, and writes a "base:"
 * record first when the file is new, then an "event:" record. Writer owns the single open file and
 * is touched only from that thread. Builder fills defaults for the name generator, backup
 * strategy, callback and flattener.
 */
package com.allalix.log.extension;

import com.elvishew.xlog.internal.DefaultsFactory;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.allalix.log.LogUtils;
import com.allalix.log.wrapper.LogWrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 1. 文件生成：
 * <p/>
 * appVersion-deviceId-userId&eventCode-timestamp.ing
 * <p/>
 * 2. 在特定时刻将 .ing 备份成 .full
 * <p/>
 * 3. 上传
 */
public class YxFilePrinter implements Printer {

    /**
     * writeLog drops any entry whose tag differs from this exact string.
     */
    public static final String MARKER_TAG = "do_not_be_evil";

    private static final boolean ENABLED = true;
    private final String logDir;
    final FileNameGenerator nameGenerator;
    final BackupStrategy backupStrategy;
    final BackupCallback backupCallback;
    protected YxLogFlattener flattener;
    /**
     * Both are created in the constructor; writer is used only by the worker thread that runs
     * writeLog.
     */
    Writer writer;
    private Worker worker;


    YxFilePrinter(Builder builder) {
        this.logDir = builder.dir;
        nameGenerator = builder.nameGenerator;
        backupStrategy = builder.backupStrategy;
        backupCallback = builder.backupCallback;
        this.flattener = builder.flattener;
        writer = new Writer();
        worker = new Worker();
        ensureLogDir();
    }

    /**
     * Runs on the worker thread, one entry at a time, so the strategy and writer need no locking
     * of their own.
     */
    void writeLog(int logLevel, String tag, String msg) {
        // 只写入带标记 tag 的日志
        if (!tag.equals(MARKER_TAG)) {
            return;
        }

        boolean backupAndNewFile = false;
        boolean needBackup = false;

        File currentFile = writer.getFile();
        // There is no file yet, or the file was deleted: a new one is opened without the backup
        // callback, since there is nothing to hand off.
        if (currentFile == null || !currentFile.exists()) {
            backupAndNewFile = true;
        } else if (backupStrategy.shouldBackup(currentFile)) {
            backupAndNewFile = true;
            needBackup = true;
            // Backup the current log file.
            writer.close();
        }

        if (backupAndNewFile) {
            if (needBackup) {
                if (backupCallback != null) {
                    backupCallback.onBackupReady(currentFile);
                }
            }
            // Make a new log file.
            long now = System.currentTimeMillis();
            String fileName = nameGenerator.generateFileName(logLevel, now);
            if (fileName == null || fileName.trim().length() == 0) {
                throw new IllegalArgumentException("File name should not be empty.");
            }

            // If opening fails the entry is dropped; the writer's file is then null, so the next
            // entry tries again with a new name.
            if (!writer.open(fileName)) {
                return;
            }

            // Only a freshly generated name contains the current time; e.g. now = 1700 gives
            // "...-1700.ing". A reused .ing name from an earlier run does not, so it gets no
            // second base record.
            if (fileName.contains(now + "")) {
                // 首次写入
                String baseData = flattener.flatten(logLevel, "base:", msg).toString();
                writer.append(baseData);
            }
        }

        String data = flattener.flatten(logLevel, "event:", msg).toString();
        writer.append(data);
    }

    private void ensureLogDir() {
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Called by XLog on the logging thread; it starts the worker lazily and only queues, so file
     * I/O never runs on the caller's thread.
     */
    @Override
    public void println(int logLevel, String tag, String msg) {
        if (!worker.isRunning()) {
            worker.start2();
        }

        worker.enqueue(new LogItem(logLevel, tag, msg));
    }

    /**
     * Used when the builder gets no callback: a backed-up file is simply left as it is.
     */
    private static class DefaultBackupCallback implements BackupCallback {

        @Override
        public void onBackupReady(File file) {
            return;
        }
    }

    private class LogItem {
        int level;
        String tag;
        String message;

        LogItem(int level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }

    private class Worker implements Runnable {

        private BlockingQueue<LogItem> queue;

        private boolean running;

        Worker() {
            queue = new LinkedBlockingQueue<>();
        }

        void enqueue(LogItem item) {
            try {
                queue.put(item);
            } catch (InterruptedException e) {
                LogUtils.log("enqueue", e.getMessage());
                Thread.currentThread().interrupt();
            }
        }

        /**
         * The check and the thread start share one lock, so concurrent println calls start at most
         * one worker.
         */
        void start2() {
            synchronized (this) {
                if (running) {
                    return;
                }
                Thread bkThread = new Thread(this);
                bkThread.start();
                running = true;
            }

        }

        @Override
        public void run() {
            // queue.take blocks until an entry arrives. Any exception from writeLog ends the loop
            // and clears running, so the next println starts a new thread and the queued entries
            // remain.
            try {
                for (; ; ) {
                    LogItem item = queue.take();
                    if (item == null) {
                        break;
                    }

                    writeLog(item.level, item.tag, item.message);
                }
            } catch (Exception e) {
                LogUtils.log("run", e.getMessage());
                synchronized (this) {
                    running = false;
                }
            }
        }

        boolean isRunning() {
            synchronized (this) {
                return running;
            }
        }
    }

    protected class Writer {
        private String fileName;
        private File file;
        private BufferedWriter bufferedWriter;

        /**
         * The finally block clears the state even when close fails, so getFile returns null and
         * the next write opens a new file.
         */
        boolean close() {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    LogUtils.log("close", e.getMessage());
                    return false;
                } finally {
                    bufferedWriter = null;
                    fileName = null;
                    file = null;
                }
            }
            return true;
        }

        File getFile() {
            return file;
        }

        String getFileName() {
            return fileName;
        }

        boolean isOpen() {
            return bufferedWriter != null;
        }

        /**
         * An existing file is opened in append mode; a false result from createNewFile is only
         * logged, and opening still goes ahead.
         */
        boolean open(String fileName) {
            this.fileName = fileName;
            file = new File(YxFilePrinter.this.logDir, fileName);

            if (!file.exists()) {
                try {
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    boolean createOk = file.createNewFile();
                    if (!createOk) {
                        LogUtils.error("创建新文件失败");
                    }
                } catch (IOException e) {
                    LogUtils.log("open", e.getMessage());
                    this.fileName = null;
                    file = null;
                    return false;
                }
            }

            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            } catch (Exception e) {
                LogUtils.log("open", e.getMessage());
                this.fileName = null;
                file = null;
                return false;
            }

            return true;
        }

        /**
         * Flushing after each line keeps file.length current for the size check in the backup
         * strategy; write errors are ignored.
         */
        void append(String log) {
            try {
                LogUtils.log("appendLog", log);
                bufferedWriter.write(log);
                bufferedWriter.newLine();
                bufferedWriter.flush();
            } catch (IOException ignored) {
                // Ignore.
            }
        }
    }

    public static class Builder {

        String dir; // must

        FileNameGenerator nameGenerator;

        BackupStrategy backupStrategy;
        BackupCallback backupCallback;
        YxLogFlattener flattener;

        /**
         * dir is the only required value; the other settings are optional and filled in by
         * applyDefaults.
         */
        public Builder(String dir) {
            this.dir = dir;
        }

        /**
         * Each unset setting gets a default: the XLog name generator and backup strategy, a
         * callback that does nothing, and a flattener with an empty LogWrapper.
         */
        private void applyDefaults() {
            if (nameGenerator == null) {
                nameGenerator = DefaultsFactory.createFileNameGenerator();
            }
            if (backupStrategy == null) {
                backupStrategy = DefaultsFactory.createBackupStrategy();
            }
            if (backupCallback == null) {
                backupCallback = new DefaultBackupCallback();
            }
            if (flattener == null) {
                flattener = new YxLogFlattener(new LogWrapper());
            }
        }


        public Builder setNameGenerator(FileNameGenerator nameGenerator) {
            this.nameGenerator = nameGenerator;
            return this;
        }


        public Builder setBackupStrategy(BackupStrategy backupStrategy) {
            this.backupStrategy = backupStrategy;
            return this;
        }

        public Builder setFlattener(YxLogFlattener flattener) {
            this.flattener = flattener;
            return this;
        }

        public Builder setBackupCallback(BackupCallback callback) {
            this.backupCallback = callback;
            return this;
        }

        /**
         * Defaults are applied before construction, so the printer never sees a null generator,
         * strategy, callback or flattener.
         */
        public YxFilePrinter build() {
            applyDefaults();
            return new YxFilePrinter(this);
        }
    }
}
