package com.allalix.log.extension;

import java.io.File;

/**
 * 日志文件写满或过期、需要备份上传时回调
 */
public interface BackupCallback {

    void onBackupReady(File file);
}
