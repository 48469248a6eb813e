/*
 * Decides when the current .ing file is closed and handed off, and performs that handoff. A file
 * rotates on request, when it is more than five minutes past its creation time, when it grows
 * beyond 2 KB, or when the version, device or user in its name no longer match the logger.
 */
package com.allalix.log.backup;

import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.allalix.log.LogUtils;
import com.allalix.log.YxLogger;
import com.allalix.log.extension.BackupCallback;
import com.allalix.log.file.FileTaskExecutor;
import com.allalix.log.file.UploadTask2;
import com.allalix.log.utils.FileUtils;

import java.io.File;

public class BackupStrategy3 implements BackupStrategy, BackupCallback {

    private static final int MAX_FILE_SIZE = 2 * 1024; // 2kb

    long createdAt = -1;

    private static final int MAX_INTERVAL_MS = 5 * 60 * 1000;
    private boolean backupPending;

    private YxLogger logger;

    public BackupStrategy3(YxLogger logger) {
        this.logger = logger;
    }

    @Override
    public boolean shouldBackup(File file) {

        if (backupPending) {
            return true;
        }

        // The first check after startup or rotation reads the creation time from the file name;
        // resetting to -1 makes the next file supply its own.
        if (createdAt < 0) {
            String timeStr = FileUtils.getTimestampPart(file.getName());
            createdAt = Long.parseLong(timeStr);
        } else if (System.currentTimeMillis() - createdAt > MAX_INTERVAL_MS) {
            createdAt = -1;
            LogUtils.info("文件创建了太久，需要备份准备上传");
            return true;
        }

        // Example: a 1.2-d1-u9&0-1000.ing file rotates once the user id becomes "u7", even when it
        // is small.
        return file.length() > MAX_FILE_SIZE
                || !file.getName().startsWith(logger.getAppVersion() + "-" + logger.getDeviceId())
                || !file.getName().contains(logger.getUserId());
    }


    @Override
    public void onBackupReady(File file) {
        backupPending = false;

        // Swaps the .ing ending for .full, and UploadTask2 then runs over the whole log directory.
        String destPath = FileUtils.stripExtension(file.getName());
        file.renameTo(new File(file.getParent(), destPath + YxLogger.EXT_FULL));

        FileTaskExecutor.execute(new UploadTask2(logger.getLogDir()));
    }

    public void requestBackup() {
        backupPending = true;
    }
}
