package com.garrimex.android.localvideo.mediaload;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.garrimex.android.common.core.WorkThreadPool;
import com.garrimex.android.localvideo.config.PictureMimeType;
import com.garrimex.android.localvideo.entity.LocalMedia;
import com.garrimex.android.localvideo.entity.LocalMediaFolder;
import com.garrimex.android.music.utils.ScanMusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取设备上的视频或音频。
 * 视频来自 MediaStore；音频来自 MediaStore 和常见音乐软件的下载目录，按 中文、英文、数字 开头分组排列。
 * 读取在后台线程进行，结果在主线程回调；有结果时只有一个文件夹，没有结果时文件夹列表为空。
 */
public class LocalMediaLoader {

    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED};

    private static final String[] AUDIO_PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATE_ADDED};

    private FragmentActivity activity;
    private int type;
    private long videoMaxS;
    private long videoMinS;

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    /**
     * @param type      PictureMimeType.ofVideo() 或 ofAudio()
     * @param isGif     是否包含gif（只对图片有意义，视频和音频不用）
     * @param videoMaxS 视频最长时长 ms
     * @param videoMinS 视频最短时长 ms
     */
    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.activity = activity;
        this.type = type;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void loadAllMedia(final LocalMediaLoadListener listener) {
        final ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<LocalMedia> medias = type == PictureMimeType.ofAudio() ? loadAudios(resolver) : loadVideos(resolver);
                final List<LocalMediaFolder> folders = new ArrayList<>();
                if (medias.size() > 0) {
                    LocalMediaFolder folder = new LocalMediaFolder();
                    folder.name = type == PictureMimeType.ofAudio() ? "全部音乐" : "全部视频";
                    folder.getImages().addAll(medias);
                    folders.add(folder);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(folders);
                    }
                });
            }
        });
    }

    private List<LocalMedia> loadVideos(ContentResolver resolver) {
        List<LocalMedia> videos = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                if (duration < videoMinS || duration > videoMaxS) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.media_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                media.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                media.pictureType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                media.duration = duration;
                videos.add(media);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    private List<LocalMedia> loadAudios(ContentResolver resolver) {
        // 先取 MediaStore 里的音频路径，再补上音乐软件目录里扫描到的
        List<String> paths = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION,
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if (ScanMusicUtils.isMusicType(path) && !paths.contains(path)) {
                        paths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        for (String path : ScanMusicUtils.ScanAllMusic()) {
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        List<LocalMedia> numberList = new ArrayList<>();
        List<LocalMedia> englishList = new ArrayList<>();
        List<LocalMedia> chineseList = new ArrayList<>();
        ScanMusicUtils.ScanOtherMusic(paths, numberList, englishList, chineseList);
        List<LocalMedia> audios = new ArrayList<>(chineseList);
        audios.addAll(englishList);
        audios.addAll(numberList);
        return audios;
    }
}
