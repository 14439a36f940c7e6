/*
 * Defines the external-storage folders used for recording, editing, covers and music, and creates
 * them when the class loads. It also offers file helpers: writing a bitmap as JPEG, naming
 * thumbnails after their videos, checking whether a music file is on disk, and moving a file with
 * a copy fallback.
 */
package com.garrimex.android.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.garrimex.android.music.entity.MusicEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍摄相关的文件目录和文件操作
 */
public class RecFileUtils {

    /**
     * Evaluated once at class load; it and each folder constant end with "/", so file names can be
     * appended directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/Garrimex/";

    /**
     * 拍摄片段、合成中间文件
     */
    public static final String VideoTempDir = ROOT + "temp/video/";
    /**
     * 发布时不保存到相册的成片
     */
    public static final String VideoFinalDir = ROOT + "video/";
    /**
     * 保存到相册时的成片
     */
    public static final String SystemDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
    /**
     * 滤镜资源（filter.zip 解压在此）
     */
    public static final String FilterDir = ROOT + "filter/";
    /**
     * 剪辑页缩略图
     */
    public static final String ImgTempDir = ROOT + "temp/img/";
    /**
     * 本地视频列表缩略图
     */
    public static final String ThumbnailsDir = ROOT + "temp/thumbnails/";
    /**
     * 封面
     */
    public static final String CoverImageDir = ROOT + "cover/";
    /**
     * 下载的背景音乐
     */
    public static final String MusicPATH = ROOT + "music/";
    /**
     * 裁剪后的背景音乐
     */
    public static final String CropMusicPath = ROOT + "temp/crop_music.mp3";

    static {
        // CropMusicPath is a file, not a folder; its temp/ parent exists because mkdirs on
        // temp/video/ creates temp/ as well.
        String[] dirs = {VideoTempDir, VideoFinalDir, SystemDCIM, FilterDir, ImgTempDir, ThumbnailsDir, CoverImageDir, MusicPATH};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }

    /**
     * 保存图片为 dir + name + ".jpg"，返回保存后的路径，失败返回null
     */
    public static String saveThumbnails(String dir, Bitmap bitmap, String name) {
        // Created again here because callers may pass a folder outside the list made at class
        // load.
        new File(dir).mkdirs();
        File file = new File(dir, name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 overwrites any existing file with the same name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存本地视频的缩略图，文件名为视频名去掉后缀 + ".jpg"
     */
    public static void saveThumbnailsFile(Bitmap bitmap, String videoPath) {
        if (bitmap == null) {
            return;
        }
        // "/x/a.b.mp4" becomes "a.b.mp4", then "a.b" from the last dot, and is saved as
        // ThumbnailsDir + "a.b.jpg"; a name without a dot is used whole.
        String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        int dotIndex = videoName.lastIndexOf(".");
        String thumbName = dotIndex >= 0 ? videoName.substring(0, dotIndex) : videoName;
        saveThumbnails(ThumbnailsDir, bitmap, thumbName);
    }

    /**
     * 音乐文件是否已在本地：本地音乐（page 1 或用过的本地音乐）file_name 是完整路径，其他在 MusicPATH 下
     */
    public static boolean isExists(MusicEntry musicEntry, int page) {
        // For page 1 and for used local music on page 0, file_name already holds an absolute path.
        if (page == 1 || (page == 0 && musicEntry.isUsedLoaclMusic)) {
            return new File(musicEntry.file_name).exists();
        }
        // Every other case treats file_name as relative to MusicPATH.
        return new File(MusicPATH + musicEntry.file_name).exists();
    }

    /**
     * 把文件移动到 dir（以 "/" 结尾）下，文件名不变
     */
    public static boolean moveFile(String srcPath, String dir) {
        File src = new File(srcPath);
        new File(dir).mkdirs();
        // dir must end with "/", since it is joined to the name by plain concatenation.
        File dest = new File(dir + src.getName());
        // A rename moves the file without copying when both paths are on the same filesystem.
        if (src.renameTo(dest)) {
            return true;
        }
        // 跨分区时 renameTo 失败，改为复制后删除
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The source is deleted only after a full copy. If the delete fails, the copy stays at
        // dest but the method returns false.
        return src.delete();
    }
}
