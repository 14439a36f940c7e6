package com.garrimex.android.player;

import android.content.Context;
import android.net.Uri;

import com.garrimex.android.player.listener.OnCompletionListener;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.android.player.listener.OnVideoSizeChangeListener;

/**
 * 视频播放接口
 */
public interface PlayApi {

    /**
     * 设置视频文件路径
     *
     * @param videoUri 视频地址
     * @param isLoop   是否循环播放
     */
    void setVideoUri(Uri videoUri, boolean isLoop);

    /**
     * 设置循环播放起止点
     *
     * @param start 起始点
     * @param end   终止点
     */
    void setLoopRange(long start, long end);

    /**
     * 视频播放进度回调
     *
     * @param listener OnProgressListener
     */
    void setOnProgressListener(OnProgressListener listener);

    /**
     * 视频播放完成
     *
     * @param listener OnCompletionListener
     */
    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * 视频播放准备完毕回调
     *
     * @param listener OnPreparedListener
     */
    void setOnPreparedListener(OnPreparedListener listener);

    /**
     * 视频尺寸变化回调
     *
     * @param listener OnVideoSizeChangeListener
     */
    void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    /**
     * 播放器初始化
     *
     * @param context Android基类
     */
    void init(Context context);

    /**
     * 是否静音
     *
     * @param mute true - 是; false - 否
     */
    void setMute(boolean mute);

    /**
     * 暂停
     */
    void pause();

    /**
     * 开始播放
     */
    void start();

    /**
     * 获取当前播放进度,单位ms
     *
     * @return 当前时间
     */
    long getCurrentPosition();

    /**
     * 定位
     *
     * @param position 当前时间
     */
    void seekTo(long position);

    /**
     * 释放播放器
     */
    void release();

    /**
     * 获取视频总时长,单位ms
     *
     * @return 总时长
     */
    long getDuration();
}
