/*
 * Handles log files on disk: zipping a file, finding the file still being written (.ing), cutting
 * key and timestamp out of file names, and parsing a file's text into a BossActions batch. A
 * parseable file has a base line followed by one or more event lines, each made of fields joined
 * by '&'. A single line that fails to parse rejects the whole file.
 */
package com.allalix.log.utils;

import android.text.TextUtils;

import com.allalix.log.CommonUtils;
import com.allalix.log.LogUtils;
import com.allalix.log.log.request.BossActions;
import com.allalix.log.log.request.BossActions.Action;
import com.allalix.log.log.request.BossActions.BaseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

  /**
   * Writes src as the single entry of a new zip at dst, named after src. On error it only logs, so
   * dst may be left partial.
   */
  public static void zipFile(File src, File dst) {
    InputStream is = null;
    ZipOutputStream os = null;
    try {
      is = new FileInputStream(src);
      os = new ZipOutputStream(new FileOutputStream(dst));
      os.putNextEntry(new ZipEntry(src.getName()));
      byte[] buffer = new byte[200];
      int bytesRead = 0;
      while ((bytesRead = is.read(buffer)) != -1) {
        os.write(buffer, 0, bytesRead);
      }
      is.close();
      os.close();
    } catch (Exception e) {
      LogUtils.log("zipFile", e.getMessage());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          //ignore
        }
      }

      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          LogUtils.log("zipFile", e.getMessage());
        }
      }
    }
  }

  /**
   * Creates the directory if it is missing. Returns the first .ing name that listFiles yields, or
   * null. listFiles has no guaranteed order.
   */
  public static String findIngFileName(String dirPath) {
    File dir = new File(dirPath);
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        return null;
      }
    }

    String name = null;
    File[] files = dir.listFiles();
    if (files == null) {
      return null;
    }
    for (File file : files) {
      name = file.getName();
      if (isIngFile(name)) {
        break;
      }
      name = null;
    }
    return name;
  }

  /**
   * "k1-5.upd" gives "k1-5". A name with no dot makes lastIndexOf return -1, and substring throws.
   */
  public static String stripExtension(String fileName) {
    return fileName.substring(0, fileName.lastIndexOf("."));
  }

  /**
   * "k1-5.upd" gives "5": the text between the last '-' and the last dot.
   */
  public static String getTimestampPart(String filename) {
    return filename.substring(filename.lastIndexOf("-") + 1, filename.lastIndexOf("."));
  }

  static boolean isIngFile(String name) {
    return name.endsWith(".ing");
  }

  private static Action parseAction(String content) {
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    String[] parts = content.split("&");
    // The first six fields are "event:<time>", longitude, latitude, network, carrier and event id.
    // With exactly seven fields, the seventh is ignored and module and resource id become "@".
    if (parts.length < 6) {
      return null;
    }
    String part0 = parts[0];
    if (!part0.startsWith("event:")) {
      return null;
    }

    String eventTimeStr = part0.substring(part0.indexOf(":") + 1, part0.length());

    Action action = new Action();
    action.setEventTime(CommonUtils.parseLong(eventTimeStr, 0L));
    action.setLng(parts[1]);
    action.setLat(parts[2]);
    action.setDeviceNetwork(parts[3]);
    action.setDeviceCarrier(parts[4]);
    action.setEventId(parts[5]);

    // For example, nine fields such as "event:1&a&b&c&d&e1&m&r&30" give module "m", resource "r"
    // and stay time 30.
    if (parts.length >= 8) {
      action.setResourceModule(parts[6]);
      action.setResourceId(parts[7]);

      if (parts.length >= 9) {
        action.setStayTime(CommonUtils.parseLong(parts[8], 0L));
      }
    } else {
      action.setResourceModule("@");
      action.setResourceId("@");
    }

    return action;
  }

  private static BaseInfo parseBaseInfo(String content) {
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    String[] parts = content.split("&");
    // Twelve fields are required. School, grade and student are read only when there are exactly
    // 15; 13, 14 or more than 15 fields set all three to "@".
    if (parts.length < 12) {
      return null;
    }
    String part0 = parts[0];
    if (!part0.startsWith("base:")) {
      return null;
    }
    String deviceId = part0.substring(part0.indexOf(":") + 1, part0.length());

    BaseInfo baseInfo = new BaseInfo();
    baseInfo.setDeviceId(deviceId);
    baseInfo.setUserId(parts[1]);
    baseInfo.setDevideType(parts[2]);
    baseInfo.setOsName(parts[3]);
    baseInfo.setOsVersion(parts[4]);
    baseInfo.setScreenWidth(CommonUtils.parseInt(parts[5], 0));
    baseInfo.setScreenHeight(CommonUtils.parseInt(parts[6], 0));
    baseInfo.setDeviceBrand(parts[7]);
    baseInfo.setDeviceModel(parts[8]);
    baseInfo.setAppId(parts[9]);
    baseInfo.setAppVersion(parts[10]);
    baseInfo.setAppPackageId(parts[11]);
    if (parts.length == 15) {
      baseInfo.setSchoolId(parts[12]);
      baseInfo.setGrade(parts[13]);
      baseInfo.setStudentId(parts[14]);
    } else {
      baseInfo.setSchoolId("@");
      baseInfo.setGrade("@");
      baseInfo.setStudentId("@");
    }
    return baseInfo;
  }

  /**
   * Returns null when the file is empty or unreadable, has fewer than two lines, or has a bad base
   * line or any bad event line.
   */
  public static BossActions parseBossActions(File file) {
    String allText = readFileText(file);
    if (TextUtils.isEmpty(allText)) {
      return null;
    }
    String[] contents = new String[0];
    if (allText != null) {
      // split drops trailing empty strings, so a final newline is harmless. An empty line in the
      // middle, though, fails parseAction and rejects the file.
      contents = allText.split("\n");
    }
    if (contents.length < 2) {
      return null;
    }
    BaseInfo baseInfo = parseBaseInfo(contents[0]);
    if (baseInfo == null) {
      return null;
    }
    BossActions ba = new BossActions();
    ba.setBaseInfo(baseInfo);
    List<Action> actions = new ArrayList<>();
    for (int i = 1; i < contents.length; i++) {
      Action action = parseAction(contents[i]);
      if (action == null) {
        return null;
      }
      actions.add(action);
    }
    ba.setMsgs(actions);

    return ba;
  }

  /**
   * "x&k1-123.full" gives "k1". With no '&', the start index becomes 0. A name with no '-' throws.
   */
  public static String extractKey(String fileName) {
    return fileName.substring(fileName.lastIndexOf("&") + 1, fileName.lastIndexOf("-"));
  }

  public static String readFileText(File file) {
    String content = null;
    FileInputStream is = null;
    byte[] allBytes = null;
    try {
      is = new FileInputStream(file);
      allBytes = ByteUtil.readAllBytes(is);
      is.close();
      // Decodes with the platform default charset, unlike readAssetText, which uses UTF-8.
      content = allBytes == null ? null : new String(allBytes);
    } catch (IOException e) {
      LogUtils.log("getContent", e.getMessage());
    }

    return content;
  }
}
