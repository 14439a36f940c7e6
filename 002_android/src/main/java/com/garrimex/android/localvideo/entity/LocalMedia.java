package com.garrimex.android.localvideo.entity;

import java.io.Serializable;

/**
 * 一个本地媒体文件（视频或音频）
 */
public class LocalMedia implements Serializable {
    /**
     * 视频文件路径
     */
    public String path;
    /**
     * 视频时长 ms
     */
    public long duration;
    /**
     * MediaStore 中的 _id
     */
    public int media_id;
    /**
     * 在列表中的位置
     */
    public int position;
    /**
     * mime type，如 "video/mp4"
     */
    public String pictureType;

    /**
     * 音频信息
     */
    public String artist;
    /**
     * 音频时长 ms
     */
    public int musicDuration;
    public String musicTitle;
    public String musicpath;

    public String getPictureType() {
        return pictureType;
    }
}
