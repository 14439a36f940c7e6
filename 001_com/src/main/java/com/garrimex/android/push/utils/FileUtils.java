/*
 * Saves and reads string content in files, either in the app's private file area through a given
 * Context, or in a Garrimex/Push folder under the files directory of the context held by
 * GarrimexService. The push methods build their paths from one static directory string. Exceptions
 * are printed and swallowed, so a read whose open or read fails returns null.
 */
package com.garrimex.android.push.utils;

import android.content.Context;

import com.garrimex.base.service.GarrimexService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
  /**
   * Built once when the class loads, so GarrimexService.context must already be set before any
   * member of this class is first used.
   */
  private static final String PUSH_FILE_SAVE_DIR = GarrimexService.context.getFilesDir() + "/Garrimex/Push/";
  public static String FILE_JSON_START_CONFIG = "app_start_config.json";

  public static String FILE_JSON_PUSH_LOCK_MESSAGE = "push_lock_messge.json";
  public static String FILE_JSON_PUSH_FLOAT_MESSAGE = "push_float_messge.json";

  /**
   * 讲内容吸入指定名称的文件
   *
   * @param context
   * @param data
   * @param fileName
   */
  public static void saveInFile(Context context, String data, String fileName) {
    try {
      // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
      FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      outputStream.write(data.getBytes());
      outputStream.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 读取指定名称文件的内容
   *
   * @param context
   * @param fileName
   * @return
   */
  public static String readFromFile(Context context, String fileName) {

    String data = null;

    try {
      FileInputStream inputStream = context.openFileInput(fileName);
      // The buffer is sized by available() and filled by one read call, so the result holds
      // whatever bytes that call returned.
      byte[] bytes = new byte[inputStream.available()];
      inputStream.read(bytes);
      data = new String(bytes, "UTF-8");
      inputStream.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return data;
  }

  /**
   * 推送讲内容吸入指定名称的文件
   *
   * @param content
   * @param fileName
   */
  public static void savePushMessageInFile(String content, String fileName) {
    File pushFileDir = new File(PUSH_FILE_SAVE_DIR);

    if (!pushFileDir.exists()) {
      // mkdirs also creates the Garrimex parent folder when it is missing.
      pushFileDir.mkdirs();
    }

    String path = pushFileDir.getAbsolutePath() + "/" + fileName;

    BufferedWriter bufferedWriter = null;
    try {
      // The false flag truncates an existing file, so each save replaces the last message stored
      // under that name.
      bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, false)));
      bufferedWriter.write(content);
      bufferedWriter.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 读取指定名称文件的内容
   *
   * @param fileName
   * @return
   */
  public static String readPushMessageFromFile(String fileName) {
    //读取
    String data = null;
    try {
      String path = PUSH_FILE_SAVE_DIR + fileName;
      File pushCacheFile = new File(path);
      // A missing file gives null without printing anything, the same result callers get from a
      // failed read.
      if (!pushCacheFile.exists()) {
        return null;
      }
      FileInputStream inputStream = new FileInputStream(path);
      byte[] bytes = new byte[inputStream.available()];
      inputStream.read(bytes);
      data = new String(bytes, "UTF-8");
      inputStream.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return data;
  }

  public static void deletePushFile(String fileName) {
    String path = PUSH_FILE_SAVE_DIR + fileName;
    File file = new File(path);
    // Deleting a name that has no file does nothing, and the result of delete is not checked.
    if (file.exists()) {
      file.delete();
    }
  }



}
