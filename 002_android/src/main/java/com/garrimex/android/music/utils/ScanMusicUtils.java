/*
 * Finds music files on external storage and sorts their metadata. ScanAllMusic walks a fixed list
 * of folders recursively through getFileList and collects the paths whose extension is in
 * MusicType. ScanOtherMusic then reads each collected path with MediaMetadataRetriever and adds
 * the usable ones to the number, english or chinese list that the caller passes in. Missing or
 * unreadable folders add nothing, because listFiles returns null for them.
 */
package com.garrimex.android.music.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garrimex.android.localvideo.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanMusicUtils {

    /**
     * The extension match is exact and case-sensitive, so "song.MP3" is not picked up.
     */
    public static String[] MusicType = {".mp3", ".aac"};

    /**
     * 虾米音乐 存放路径
     */
    private static String XiaMiDir = Environment.getExternalStorageDirectory().getPath() + "/xiami/audios/";
    /**
     * 酷我音乐 存放路径
     */
    private static String KuWODir = Environment.getExternalStorageDirectory().getPath() + "/KuwoMusic/music/";
    /**
     * 百度音乐 存放路径
     */
    private static String BaiDuDir = Environment.getExternalStorageDirectory().getPath() + "/Baidu_music/download/";
    /**
     * 咪咕音乐
     */
    private static String MiGuDir = Environment.getExternalStorageDirectory().getPath() + "/12530/download/";
    /**
     * 多米
     */
    private static String DuoMiDir = Environment.getExternalStorageDirectory().getPath() + "/DUOMI/down/";
    /**
     * qq
     */
    private static String QQDir = Environment.getExternalStorageDirectory().getPath() + "/Tencent/QQfile_recv/";
    /**
     * This differs from QQDir only in case. On case-insensitive storage both point to one folder
     * and its files are listed twice; ScanOtherMusic's same-path check keeps only one copy per
     * bucket.
     */
    private static String QQtenDir = Environment.getExternalStorageDirectory().getPath() + "/tencent/QQfile_recv/";

    private static String DownLoadsDir = Environment.getExternalStorageDirectory().getPath() + "/Downloads/";

    private static String DownLoadDir = Environment.getExternalStorageDirectory().getPath() + "/Download/";

    /**
     * The order of this array sets the order of ScanAllMusic's result.
     */
    private static String[] ScanPath = {XiaMiDir, BaiDuDir, MiGuDir, QQDir, QQtenDir, DuoMiDir, DownLoadDir, DownLoadsDir, KuWODir};


    //获取所有在手机里面的音乐集合
    public static List<String> ScanAllMusic() {
        List<String> musicList_scan = new ArrayList<String>();
        List<String> list = Arrays.asList(ScanPath);
        for (int i = 0; i < list.size(); i++) {
            musicList_scan.addAll(getFileList(list.get(i)));
        }
        return musicList_scan;
    }

    /**
     * Sorts files of at least 1000ms into three buckets. Names with special symbols go to english,
     * names starting with a digit go to number, and the rest go to chinese. A duplicate by path or
     * title within the chosen bucket is dropped. A file that fails is skipped and the scan goes on
     * with the next one.
     */
    public static void ScanOtherMusic(List<String> temp, List<LocalMedia> numberList, List<LocalMedia> englishList, List<LocalMedia> chineseList) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            for (int i = 0; i < temp.size(); i++) {
                try {
                    mmr.setDataSource(temp.get(i));
                    String name = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.musicTitle = name;
                    localMedia.artist = mmr.extractMetadata((MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    localMedia.musicpath = temp.get(i);
                    // Duration is in milliseconds. A missing value or one under 1000 skips the
                    // file, and a non-numeric value throws NumberFormatException, which is caught
                    // below.
                    if (!TextUtils.isEmpty(duration) && (Integer.parseInt(duration) >= 1000)) {
                        localMedia.musicDuration = Integer.parseInt(duration);
                        if (TextUtils.isEmpty(name)) {
                            // The fallback title is the file name without its last extension:
                            // "/x/Song.v2.mp3" gives "Song.v2".
                            name = new File(temp.get(i)).getName();
                            Log.e("flag'", "-------------title:" + name);
                            if (!TextUtils.isEmpty(name) && name.contains(".")) {
                                name = name.substring(0, name.lastIndexOf("."));
                            }
                            localMedia.musicTitle = name;
                        }
                        //出现特殊符号，放到英文字母里面
                        if ((StringMusicUtils.specialSymbols(name) && !isHasThisMusic(temp.get(i), englishList, name))) {
                            englishList.add(localMedia);
                        } else if (!TextUtils.isEmpty(name) && name.matches("[0-9]+.*") && !isHasThisMusic(temp.get(i), numberList, name)) {//数字开头的放到数字中
                            numberList.add(localMedia);
                        } else if (!isHasThisMusic(temp.get(i), chineseList, name)) {
                            chineseList.add(localMedia);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //音乐中是否有这条记录
    private static boolean isHasThisMusic(String musicPath, List<LocalMedia> list, String musicTitle) {
        boolean isHaveThisMusic = false;
        for (int i = 0; i < list.size(); i++) {
            // Matching by path or title means two different files with the same title keep only
            // the first.
            if (list.get(i).musicpath.equals(musicPath) || list.get(i).musicTitle.equals(musicTitle)) {
                isHaveThisMusic = true;
                break;
            }
        }
        return isHaveThisMusic;
    }

    /**
     * 判断是否是音乐文件
     */
    public static boolean isMusicType(String filename) {
        boolean isFine = false;
        if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
            // The suffix includes the dot and starts at the last one, so "a.b.mp3" gives ".mp3".
            String substring = filename.substring(filename.lastIndexOf("."));
            isFine = Arrays.asList(MusicType).contains(substring);
        }
        return isFine;
    }

    /**
     * 根据路径读取文件列表
     */
    public static List<String> getFileList(String path) {
        File f = new File(path);
        List<String> fileList = new ArrayList<String>();
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Subfolders are walked recursively, so the depth follows the folder nesting.
                if (files[i].isDirectory()) {
                    fileList.addAll(getFileList(files[i].getAbsolutePath()));
                } else if (isMusicType(files[i].getPath())) {
                    fileList.add(files[i].getPath());
                }
            }
        }
        return fileList;
    }

}
