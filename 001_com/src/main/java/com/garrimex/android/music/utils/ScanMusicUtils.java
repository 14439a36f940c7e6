/*
 * Finds audio files on external storage and sorts their metadata into lists for display.
 * ScanAllMusic walks a fixed set of folders recursively through getFileList, which keeps paths
 * whose extension isMusicType accepts. ScanOtherMusic then reads each path with one shared
 * MediaMetadataRetriever and files each LocalMedia into the caller's Chinese, digit or other list,
 * using isHasThisMusic to skip duplicates. Results arrive only by mutating the caller's lists.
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
     * Matched case-sensitively with the dot included, so "song.MP3" is not picked up.
     */
    public static String[] MusicType ={".mp3",".aac"};
    private static String XiaMiDir = Environment.getExternalStorageDirectory().getPath()+"/xiami/audios/";//虾米音乐
    private static String BaiDuDir = Environment.getExternalStorageDirectory().getPath()+"/Baidu_music/download/";//百度音乐
    private static String MiGuDir = Environment.getExternalStorageDirectory().getPath()+"/12530/download/";//咪咕音乐
    private static String DuoMiDir =Environment.getExternalStorageDirectory().getPath()+"/DUOMI/down/";//多米音乐
    private static String QQDir =Environment.getExternalStorageDirectory().getPath()+"/Tencent/QQfile_recv/";
    private static String QQtenDir =Environment.getExternalStorageDirectory().getPath()+"/tencent/QQfile_recv/";
    private static String DownLoadsDir =Environment.getExternalStorageDirectory().getPath()+"/Downloads/";
    private static String DownLoadDir =Environment.getExternalStorageDirectory().getPath()+"/Download/";
    /**
     * Two entries differ only by letter case, covering either spelling on a case-sensitive file
     * system.
     */
    private static String[] ScanPath = {XiaMiDir,BaiDuDir,MiGuDir,QQDir,QQtenDir,DuoMiDir,DownLoadDir,DownLoadsDir};

    /**
     * Paths from every folder are appended in ScanPath order; a missing folder adds nothing
     * because getFileList gets null from listFiles.
     */
    public static List<String> ScanAllMusic(){
        List<String> scanPath_list = Arrays.asList(ScanPath);
        List<String> musicPath_list = new ArrayList<>();
        for (int i = 0;i<scanPath_list.size();i++){
            musicPath_list.addAll(ScanMusicUtils.getFileList(scanPath_list.get(i)));
        }
        return  musicPath_list;
    }

    /**
     * Reads metadata for each path and sorts tracks under one second out; the rest go to Chinese,
     * digit or other lists by title. A file that fails is skipped and the scan goes on with the
     * next one.
     */
    public static void ScanOtherMusic(List<String> otherMusic_list,List<LocalMedia> digitalModel_list,List<LocalMedia> chineseModel_list,List<LocalMedia> englishModel_list){
        // One retriever is reused, with setDataSource switching it to each path in turn.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            //过滤中文英文和数字开头的歌曲
                for (int j = 0;j < otherMusic_list.size();j++){
                    try {
                    mediaMetadataRetriever.setDataSource(otherMusic_list.get(j));
                    String musicTitle = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    String musicDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.musicTitle = musicTitle;
                    localMedia.artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    localMedia.musicpath = otherMusic_list.get(j);
                    if (!TextUtils.isEmpty(musicDuration)){
                        // A non-numeric duration throws NumberFormatException, caught below so
                        // only that file is skipped; e.g. 800 is dropped and 1000 kept.
                        if (Integer.parseInt(musicDuration)>=1000){
                            localMedia.musicDuration = Integer.parseInt(musicDuration);
                            // Without a title tag the file name minus its last extension is used,
                            // so "a.b.mp3" becomes "a.b".
                            if (TextUtils.isEmpty(musicTitle)){
                                File file = new File(otherMusic_list.get(j));
                                musicTitle = file.getName();
                                Log.e("flag'","-------------title:"+musicTitle);
                                if (!TextUtils.isEmpty(musicTitle)){
                                    if (musicTitle.contains(".")){
                                        musicTitle = musicTitle.substring(0,musicTitle.lastIndexOf("."));
                                    }
                                }
                                localMedia.musicTitle = musicTitle;
                            }
                            // Tests run in order: specialSymbols first, then a leading digit, and
                            // everything else goes to the other list. A title already in the list
                            // its test picks falls through to the next test, so it can still land
                            // in a later list.
                            if (StringMusicUtils.specialSymbols(musicTitle) && !isHasThisMusic(otherMusic_list.get(j),chineseModel_list,musicTitle)){
                                //以中文开头的歌曲
                                chineseModel_list.add(localMedia);
                            }else if (!TextUtils.isEmpty(musicTitle) && musicTitle.matches("[0-9]+.*")&&!isHasThisMusic(otherMusic_list.get(j),digitalModel_list,musicTitle)){
                                //以数字开头的歌曲
                                digitalModel_list.add(localMedia);
                            }else {
                                if (!isHasThisMusic(otherMusic_list.get(j),englishModel_list,musicTitle)){
                                    englishModel_list.add(localMedia);
                                }
                            }
                        }
                    }
                    } catch (Exception e) {
                        // This per-file catch means a bad file skips only itself; the outer catch
                        // covers anything thrown outside the loop body.
                        e.printStackTrace();
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Entries with a null title throw here; the caller's catch then skips that file.
     */
    private static boolean isHasThisMusic(String path,List<LocalMedia> localMedia_list,String musicTitle){
        boolean isHasMusic = false;
        // Matches on the same path or the same title, so two different files with one title count
        // as one.
        for (int i = 0;i<localMedia_list.size();i++){
            if (localMedia_list.get(i).musicpath.equals(path) || localMedia_list.get(i).musicTitle.equals(musicTitle)){
                isHasMusic = true;
                break;
            }
        }
        return isHasMusic;
    }

    /**
     * True only for an extension in MusicType, taken from the last dot in the whole path;
     * "/a.b/song" yields ".b/song", which does not match.
     */
    public static boolean isMusicType(String string){
        boolean isMp3 = false;
        if (!TextUtils.isEmpty(string)){
            if (string.contains(".")){
                String musicType = string.substring(string.lastIndexOf("."));
                isMp3 = Arrays.asList(MusicType).contains(musicType);
            }
        }
        return isMp3;
    }

    /**
     * Depth-first recursive walk; missing or unreadable directories give null from listFiles and
     * are treated as empty.
     */
    public static List<String> getFileList(String strPath) {

        File dir = new File(strPath);
        List<String> musicDirPath = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) { // 判断是文件还是文件夹
                    musicDirPath.addAll(getFileList(files[i].getAbsolutePath())); // 递归扫描子目录
                } else if(isMusicType(files[i].getPath())){ // 判断是否为音乐文件
                    musicDirPath.add(files[i].getPath());
                }
            }

        }
        return musicDirPath;
    }
}
