/*
 * Runs one music download and turns its callbacks into Handler messages, so the handler's looper
 * thread deals with progress and results. FINISHED and FAILED messages carry the thread object
 * itself, letting the handler read back the url, list position, presenter view and listener it was
 * built with. isStarted is set when run begins, while isComplete changes only when outside code
 * calls setTaskComplete.
 */
package com.garrimex.android.music.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garrimex.android.common.utils.OKHttpUtils;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.music.manager.MusicPlayManager;
import com.garrimex.android.music.musicinterface.DownLoadMusicCallBack;

import java.lang.ref.WeakReference;

/**
 * Downloads one music file on its own thread and reports to mHandler with THREAD_PERCENT, whose
 * obj is the percent, THREAD_FINISHED and THREAD_FAILED messages.
 */
public class DownLoadMusicThread extends Thread {
    public static final int THREAD_BEGIN = 0x01;
    public static final int THREAD_FINISHED = 0x02;
    public static final int THREAD_PERCENT = 0x03;
    public static final int THREAD_FAILED = 0x04;
    private String musicUrl;
    public Handler mHandler;
    public boolean isStarted = false;
    public String musicName;
    private int downLoadPosition;//下载位置
    public View presenterHost;
    private boolean isComplete=false;
    /**
     * Held weakly so a pending download does not keep the listener reachable; it may be gone by
     * the time the handler asks for it.
     */
    private WeakReference<MusicPlayManager.CutMusicChanaged> cutMusicChanaged;
    public DownLoadMusicThread(String musicUrl, Handler mHandler, String musicName, int downLoadPosition, View presenterHost, MusicPlayManager.CutMusicChanaged cutMusicChanaged) {
        this.musicUrl = musicUrl;
        this.mHandler = mHandler;
        this.musicName = musicName;
        this.downLoadPosition = downLoadPosition;
        this.presenterHost=presenterHost;
        this.cutMusicChanaged=new WeakReference<>(cutMusicChanaged);
    }

    @Override
    public void run() {
        isStarted = true;
        //开始下载音乐
        OKHttpUtils.getInstance().downloadMusic(musicUrl, RecFileUtils.MusicPATH, musicName, new DownLoadMusicCallBack() {
            @Override
            public void onDownLoadCompleted() {
                Message msg = new Message();
                msg.what = THREAD_FINISHED;
                msg.obj = DownLoadMusicThread.this;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownLoadPercent(int percent) {
                Message msg = Message.obtain();
                msg.what = THREAD_PERCENT;
                // Here obj is the boxed Integer percent, not the thread, so the receiver must cast
                // obj according to what.
                msg.obj = percent;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownLoadFailed() {
                Message msg = new Message();
                msg.what = THREAD_FAILED;
                msg.obj = DownLoadMusicThread.this;
                mHandler.sendMessage(msg);
            }
        });
    }

    public String getUrl() {
        return musicUrl;
    }

    public void setTaskComplete(){
        isComplete=true;
    }
    public boolean IsCompleted(){
        return isComplete;
    }

    public int getCurrentDownLoadPosition() {
        return downLoadPosition;
    }
    public MusicPlayManager.CutMusicChanaged getCurrentLoadListener(){
       // Returns null once the listener has been garbage collected.
       return cutMusicChanaged!=null?cutMusicChanaged.get():null;
    }
}
