/*
 * Holds one track's URL, name, list position and view holder, and on run hands the download to the
 * OKHttpUtils singleton, whose callbacks become handler messages tagged with the THREAD_
 * constants. isStarted flips when run begins, while the completion flag changes only through
 * setTaskComplete, not through the download callbacks.
 */
package com.garrimex.android.music.utils;

import android.os.Handler;
import android.os.Message;

import com.garrimex.android.common.utils.OKHttpUtils;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.music.adapter.MusicListAdapter;
import com.garrimex.android.music.musicinterface.DownLoadMusicCallBack;

/**
 * Downloads one track into the music folder and reports progress, completion and failure through
 * the handler.
 */
public class  DownloadThread extends Thread {
    /**
     * Codes placed in msg.what; THREAD_PERCENT messages carry the percent as an Integer in
     * msg.obj.
     */
    public static final int THREAD_BEGIN = 1;
    public static final int THREAD_FINISHED = 2;
    public static final int THREAD_PERCENT = 3;
    public static final int THREAD_FAILED = 4;
    /**
     * Becomes true only once run starts, not when the thread is constructed.
     */
    public  boolean isStarted;
    private String musicUrl;
    public Handler mHandler;
    public String musicName;
    /**
     * Only setTaskComplete sets this; the finish callback leaves it false.
     */
    private boolean isComplete;
    private int downLoadPosition;
    /**
     * Kept for callers to pair the download with a list row; run never touches it.
     */
    public MusicListAdapter.MusicItemViewHolder viewHolder;

    public DownloadThread(String musicUrl,Handler mHandler,String musicName,int downLoadPosition,MusicListAdapter.MusicItemViewHolder viewHolder){
        isStarted = false;
        isComplete=false;
        this.musicUrl = musicUrl;
        this.mHandler = mHandler;
        this.musicName = musicName;
        this.downLoadPosition = downLoadPosition;
        this.viewHolder = viewHolder;

    }

    @Override
    public void run() {
        isStarted = true;
        // Sending through mHandler delivers each result on the handler's looper thread, whatever
        // thread the callbacks run on.
        OKHttpUtils.getInstance().downloadMusic(musicUrl, RecFileUtils.MusicPATH, musicName, new DownLoadMusicCallBack() {
            @Override
            public void onDownLoadCompleted() {
                Message msg = new Message();
                // THREAD_BEGIN is never sent from here; only finish, percent and failure messages are.
                msg.what = THREAD_FINISHED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownLoadPercent(int percent) {
                // Message.obtain takes a pooled message, unlike the new Message built for finish
                // and failure.
                Message msg = Message.obtain();
                msg.what=THREAD_PERCENT;
                msg.obj=percent;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownLoadFailed() {
                Message msg = new Message();
                msg.what = THREAD_FAILED;
                mHandler.sendMessage(msg);
            }
        });


    }
    public String getUrl(){
        return musicUrl;
    }

    public void setTaskComplete(){
        isComplete=true;
    }

    public boolean IsCompleted(){
        return isComplete;
    }

    public int getCurrentDownLoadPosition(){
        return downLoadPosition;
    }

}
