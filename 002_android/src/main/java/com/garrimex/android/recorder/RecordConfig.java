/*
 * Plain mutable holder of recording settings and state with no logic; defaults are normal speed, a
 * 10-second total, no countdown and no music. Every field is public, so any holder of the instance
 * may change it.
 */
package com.garrimex.android.recorder;

/**
 * 拍摄页的设置与状态，由 VideoRecorderPresenter 和 RecorderContentLayout 共用
 */
public class RecordConfig {
    /**
     * 相机权限是否已确认
     */
    public boolean cameraPermissionConfirmed = false;
    /**
     * 可选的拍摄速度，下标2为正常速度
     */
    public float[] speeds = {1f / 3, 0.5f, 1f, 2f, 3f};
    /**
     * 当前拍摄速度
     */
    public float currentSpeed = speeds[2];
    /**
     * 是否打开了变速选择
     */
    public boolean isOpenSpeed = false;
    /**
     * 是否已拍摄片段
     */
    public boolean hasVideo = false;
    /**
     * 背景音乐
     */
    public boolean hasMusic = false;
    public String mp3Name = "";
    public String mp3Path = "";
    /**
     * 背景音乐的起止时间 ms
     */
    public long start = 0;
    public long end = 0;
    /**
     * 当前滤镜路径，null 为原片
     */
    public String filter;
    public int currentFilterPosition = 0;
    /**
     * 停止拍摄后是否合成视频
     */
    public boolean finishRecording = false;
    public boolean onPause = false;
    public boolean isRecording = false;
    public String composeSpm = "";
    /**
     * 可选的总时长（秒），[0] 为默认的10秒
     */
    public int[] totalTime = {10, 20};
    /**
     * 当前总时长（秒）
     */
    public int totalDuration = totalTime[0];
    /**
     * 可选的倒计时（秒），0为不倒计时
     */
    public int[] countDownTimes = {0, 3, 5, 10};
    public boolean isCountDowning = false;
    /**
     * 进度条是否已满
     */
    public boolean progressIsFull = false;
    /**
     * 拍摄按钮是否处于打开（点击拍摄）状态
     */
    public boolean recorderBtnOpened = false;
}
