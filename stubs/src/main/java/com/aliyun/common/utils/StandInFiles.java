// Part of the short-video SDK (com.aliyun) stand-in, no SDK class: the file work its recorder,
// importer, composer and cropper share (copying media, the project file), and the main-thread
// handler they report on.
package com.aliyun.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StandInFiles {

    /** The small video the app ships (assets); every recorded clip is a copy of it. */
    public static final String SAMPLE_VIDEO_ASSET = "rec_sample.mp4";

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void copy(InputStream in, File dest) throws IOException {
        File dir = dest.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }

    public static void copy(File src, File dest) throws IOException {
        copy(new FileInputStream(src), dest);
    }

    public static void writeSampleVideo(Context context, File dest) throws IOException {
        copy(context.getAssets().open(SAMPLE_VIDEO_ASSET), dest);
    }

    /** Writes a project file (one video, its range and the output size) and returns its path. */
    public static String writeProject(Context context, String videoPath, long startMs, long durationMs,
                                      int width, int height) throws IOException {
        try {
            JSONObject project = new JSONObject();
            project.put("video", videoPath);
            project.put("start", startMs);
            project.put("duration", durationMs);
            project.put("width", width);
            project.put("height", height);
            File file = new File(context.getFilesDir(), "aliyun_project/project_" + System.nanoTime() + ".json");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(project.toString().getBytes("UTF-8"));
            }
            return file.getPath();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Reads a project file written by writeProject. */
    public static JSONObject readProject(String projectPath) throws IOException {
        try (InputStream in = new FileInputStream(projectPath)) {
            byte[] data = new byte[(int) new File(projectPath).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(data, 0, read, "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
