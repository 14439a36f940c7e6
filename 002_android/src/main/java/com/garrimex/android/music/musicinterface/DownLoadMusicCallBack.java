package com.garrimex.android.music.musicinterface;

/**
 * @Description: 下载音频文件的回调
 */
public abstract interface DownLoadMusicCallBack {
    //下载完成，回调
    public void onDownLoadCompleted();

    //回调当前的下载进度
    public void onDownLoadPercent(int percent);

    //下载失败（请求、读或写出错），回调
    public void onDownLoadFailed();

}
