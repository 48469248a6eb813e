/*
 * Uploads finished log files from one directory to the log server. For each file with a ready
 * suffix, it parses the text into a BossActions batch, asks the server for permission using the
 * key in the file name, then renames the file to .upd, uploads it and deletes it once the
 * acknowledgement matches. If a permission reply carries a degradation time that is not yet
 * recorded, the scan stops. Files modified at or before that time are deleted across the directory
 * tree, the time is recorded through YxLogger, and the remaining files get one more pass.
 */
package com.allalix.log.file;

import android.text.TextUtils;
import android.util.Log;

import com.allalix.log.LogUtils;
import com.allalix.log.YxLogger;
import com.allalix.log.log.LogService;
import com.allalix.log.log.entity.ActionAck;
import com.allalix.log.log.entity.PermissionResult;
import com.allalix.log.log.request.BossActions;
import com.allalix.log.log.request.PermissionReq;
import com.allalix.log.utils.FileUtils;
import com.allalix.network.YxHttpResult;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;

public class UploadTask2 implements Runnable {

  private String dirPath;
  private LogService logService;

  public UploadTask2(String dirPath) {
    this.dirPath = dirPath;
    // YxLogger's network manager must be set up before a task is built; otherwise the constructor
    // throws here.
    if (YxLogger.getInstance().networkManager == null) {
      throw new NullPointerException("logutils has not init!");
    }
    logService = YxLogger.getInstance().networkManager.create(LogService.class);
  }

  private void uploadAll() {
    File dir = new File(dirPath);
    if (!dir.exists()) {
      return;
    }
    if (!dir.isDirectory()) {
      return;
    }
    File[] files = dir.listFiles();
    if (files == null || files.length == 0) {
      return;
    }
    long degradationTime = 0;
    // The first pass stops at the first file that asks for degradation. Files before it are
    // already handled; files after it wait for the second pass.
    for (File file : files) {
      degradationTime = uploadFile(file);
      if (degradationTime > 0) {
        break;
      }
    }
    if (degradationTime > 0) {
      deleteDegradedFiles(degradationTime);
      YxLogger.getInstance().markLogUploaded(degradationTime);
      log("&&记录降级时间：" + degradationTime);
      // The directory is listed again so files deleted by the degradation step are not retried.
      // This pass ignores return values, so it never starts a second degradation step.
      files = dir.listFiles();
      if (files == null || files.length == 0) {
        return;
      }
      for (File file : files) {
        uploadFile(file);
      }
    }
  }

  /**
   * Files with either suffix are ready to send; .upd is the name a file gets in uploadActions
   * before it is sent, and it keeps that name if the send fails.
   */
  private boolean hasUploadSuffix(File file) {
    return file.getName().endsWith(".full") || file.getName().endsWith(".upd");
  }

  /**
   * Returns a positive value only when the server asks for a degradation time that is not yet
   * recorded. Every other outcome returns 0 or -1, and the caller keeps going.
   */
  private long uploadFile(File file) {
    if (!hasUploadSuffix(file)) {//文件还没有准备好，还不能上传
      log("&&还不能上传：" + file.getName());
      return -1;
    }
    if (file.length() == 0) {
      log("&&文件异常，被删除");
      if (!file.delete()) {
        log("&&文件删除失败");
      }
      return -1;
    }
    BossActions bossActions = FileUtils.parseBossActions(file);
    if (bossActions == null) {
      log("&&文件内容异常，被删除");
      if (!file.delete()) {
        LogUtils.log("文件删除失败");
      }
      return -1;
    }

    String key = FileUtils.extractKey(file.getName());
    log("&&获取权限:" + file.getName());
    Call<YxHttpResult<PermissionResult>> call = logService
        .requestPermission(new PermissionReq(key));

    YxHttpResult<PermissionResult> result = null;
    try {
      result = call.execute().body();
    } catch (IOException e) {
      LogUtils.log("uploadFile", e.getMessage());
    }
    if (result == null) {
      log("&&请求权限失败");
      return -1;
    }
    // Codes 0 and 2 both count as success. Any other code, or a permission other than 1, leaves
    // the file in place for a later run.
    if (result.getCode() == 0 || result.getCode() == 2) {
      log("&&请求权限成功");

      PermissionResult permissionResult = result.getData();
      if (permissionResult.getPermission() == 1) {
        long degradationTime = permissionResult.getDegradationTime();

        //判断是不是需要降级，设置了降级时间
        if (degradationTime > 0 && !YxLogger.getInstance().isLogUploaded(degradationTime)) {
          log("&&需要降级 " + degradationTime);
          return degradationTime;
        } else {
          // With degradationTime 1000, a file last modified at 900 is deleted instead of sent.
          // With 0, real modification times are larger, so the file goes on to upload.
          if (file.lastModified() <= degradationTime) {
            file.delete();
            log("&&删除降级文件 " + file.getName());
            return -1L;
          }

          //上传的key不存在
          String uploadKey = permissionResult.getUploadKey();
          if (TextUtils.isEmpty(uploadKey)) {
            log("&&请求权限失败 key = null");
            return -1;
          }

          //拥有权限就可以开始上传bossActions了
          bossActions.setUploadKey(uploadKey);
          // uploadActions returns 0 or -1, never a degradation time.
          return uploadActions(file, bossActions);
        }
      }
    } else {
      log("&&请求权限失败");
    }
    return -1;
  }

  @Override
  public void run() {
    try {
      uploadAll();
    } catch (Exception e) {
      // do nothing
    }
  }

  private void deleteDegradedFiles(long degradationTime) {
    deleteDegradedFiles(new File(dirPath), degradationTime);
  }

  /**
   * Recurses into subdirectories and deletes only files, never directories. A file modified
   * exactly at degradationTime is deleted too.
   */
  private void deleteDegradedFiles(File file, long degradationTime) {
    if (!file.exists()) {
      return;
    }
    if (!file.isDirectory()) {
      return;
    }
    File[] children = file.listFiles();
    if (children == null || children.length == 0) {
      return;
    }
    for (File child : children) {
      if (child.isFile()) {
        if (child.lastModified() <= degradationTime) {
          child.delete();
          log("&&批量删除降级文件" + child.getName());
        }
      } else if (child.isDirectory()) {
        deleteDegradedFiles(child, degradationTime);
      }
    }
  }

  private int uploadActions(File file, BossActions bossActions) {
    // The stem of the .upd name becomes the msgId. A file that stays .upd after a failed send
    // reuses the same msgId on retry.
    if (!file.getName().endsWith(".upd")) {
      file = renameToUpd(file);
      if (file == null) {
        return -1;
      }
    }

    String msgId = FileUtils.stripExtension(file.getName());
    bossActions.setMsgId(msgId);

    log("&&开始上传文件 msgId = " + msgId);
    Call<YxHttpResult<ActionAck>> call = logService.uploadActions(bossActions);
    YxHttpResult<ActionAck> result = null;
    try {
      result = call.execute().body();
    } catch (IOException e) {
      LogUtils.log("uploadActions", e.getMessage());
    }
    if (result != null && result.getCode() == 0) {
      ActionAck ack = result.getData();
      // The file is deleted only when the ack echoes this msgId and reports submitStatus 1.
      if (TextUtils.equals(ack.getMsgId(), msgId) && ack.getSubmitStatus() == 1) {
        //上传成功，清除文件
        log("&&上传成功，删除文件：" + file.getName());
        if (!file.delete()) {
          LogUtils.log("文件删除失败");
        }
        return 0;
      } else {
        log("&&上传失败");
      }
    } else {
      log("&&上传失败");
    }
    return -1;
  }

  private File renameToUpd(File file) {
    String key = FileUtils.extractKey(file.getName());
    // For "a&k1-5.full" this builds "k1-<current millis>.upd". That name has no '&', so extractKey
    // on it still yields "k1".
    File result = new File(file.getParent(), key + "-" + System.currentTimeMillis() + ".upd");

    String oldName = file.getName();
    if (file.renameTo(result)) {
      log("&&文件名修改为" + oldName + " to " + result.getName());
      return result;
    }
    return null;
  }

  /**
   * Prints only when LogUtils reports debug mode.
   */
  private void log(String msg) {
    if (LogUtils.isDebug()) {
      Log.e("UploadTask.", msg);
    }
  }
}
