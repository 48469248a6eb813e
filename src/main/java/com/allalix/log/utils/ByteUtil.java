/*
 * Reads and writes whole byte buffers. readAllBytes drains a stream into memory in 1024-byte
 * chunks. The other helpers use it to load an asset as UTF-8 text, to load a file's bytes, or to
 * copy a stream into a file after creating parent directories. Failures are logged and returned as
 * empty content, null or false instead of being thrown.
 */
package com.allalix.log.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteUtil {

  /**
   * Reads until the stream reports end (-1). An empty stream gives a zero-length array. The input
   * stream is left open for the caller to close.
   */
  public static byte[] readAllBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    //创建存储数据的字节数组
    byte[] buffer = new byte[1024];
    int length;
    //如果流中有数据，就写到内存中
    while ((length = inputStream.read(buffer)) != -1) {
      o.write(buffer, 0, length);
    }
    //把写到内存中的数据转成字节数据，返回
    byte[] data = o.toByteArray();
    o.flush();
    o.close();

    return data;
  }

  public static String readAssetText(Context context, String fileName) {
    // Returned unchanged if the asset cannot be opened or read.
    String content = "";
    InputStream inputStream = null;
    try {
      AssetManager assetManager = context.getResources().getAssets();
      inputStream = assetManager.open(fileName, AssetManager.ACCESS_RANDOM);
      byte[] data = readAllBytes(inputStream);
      content = new String(data, "utf-8");

    } catch (IOException e) {
      Log.d("getText", e.getMessage());
    }
    return content;
  }

  /**
   * Returns null when the file cannot be opened or read.
   */
  public static byte[] readFileBytes(File file) {
    FileInputStream is = null;
    byte[] data = null;
    try {
      is = new FileInputStream(file);
      data = readAllBytes(is);
      is.close();
    } catch (IOException e) {
      Log.d("getBytes", e.getMessage());
    }

    return data;
  }

  /**
   * Replaces any existing content with the string encoded as UTF-8. Returns true only after the
   * write succeeds.
   */
  public static boolean writeTextFile(String path, String content) {
    FileOutputStream outputStream = null;
    try {
      File file = new File(path);
      if (!file.exists()) {//文件不存在
        // A path with no parent makes getParentFile return null. The resulting
        // NullPointerException is caught below, and the method returns false.
        file.getParentFile().mkdirs();//创建父级文件路径
        if (!file.createNewFile()) {
          Log.d("writeText2SDCardFile", "文件删除失败");
        }
      }

      outputStream = new FileOutputStream(file);
      byte[] data = content.getBytes("utf-8");

      outputStream.write(data);
      return true;
    } catch (Exception e) {
      Log.d("writeText2SDCardFile", e.getMessage());
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          Log.d("writeText2SDCardFile", e.getMessage());
        }
      }
    }

    return false;
  }

  /**
   * Buffers the whole input in memory before writing. The input stream is not closed here.
   */
  public static boolean writeStreamToFile(String path, InputStream inputStream) {
    FileOutputStream outputStream = null;

    try {
      File file = new File(path);
      if (!file.exists()) {//文件不存在
        file.getParentFile().mkdirs();//创建父级文件路径
        if (!file.createNewFile()) {
          Log.d("writeInputStream2SD", "文件删除失败");
        }
      }
      outputStream = new FileOutputStream(file);

      byte[] data = readAllBytes(inputStream);
      outputStream.write(data);
      return true;
    } catch (Exception e) {
      Log.d("writeInputStream2SD", e.getMessage());
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          Log.d("writeInputStream2SD", e.getMessage());
        }
      }
    }
    return false;
  }

  /**
   * Returns null if the asset cannot be opened. Otherwise the caller owns the stream and must
   * close it.
   */
  public static InputStream openAssetStream(Context context, String path) {
    InputStream inputStream = null;
    try {
      AssetManager assetManager = context.getResources().getAssets();
      inputStream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
    } catch (IOException e) {
      Log.d("getAssetsStream", e.getMessage());
    }

    return inputStream;
  }
}
