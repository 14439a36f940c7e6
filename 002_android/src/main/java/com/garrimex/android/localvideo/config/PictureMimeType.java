package com.garrimex.android.localvideo.config;

import android.text.TextUtils;

/**
 * 媒体类型：1 图片，2 视频，3 音频
 */
public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /**
     * 由 mime type（如 "video/mp4"）得到媒体类型，非视频、音频的都按图片处理
     */
    public static int isPictureType(String pictureType) {
        if (!TextUtils.isEmpty(pictureType)) {
            if (pictureType.startsWith("video")) {
                return ofVideo();
            }
            if (pictureType.startsWith("audio")) {
                return ofAudio();
            }
        }
        return ofImage();
    }
}
