/*
 * Keeps one shared manager that queues audio downloads, runs them one at a time and passes
 * cut-view events to listeners held by weak references. downLoadMusic adds a DownLoadMusicThread
 * to taskThreads and posts message 1. The handler then starts the task at index
 * threadFinishedCount. Messages 2 and 4 mark that task done or drop it, and each posts 1 again.
 * Message 3 forwards a progress percent. The list and counters are shared state guarded by lock,
 * and clearDownLoadThreads resets them. notifyContinuePlay restarts the shared player on the
 * current path and loops it over the cut range.
 */
package com.garrimex.android.music.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.garrimex.android.music.utils.DownLoadMusicThread;
import com.garrimex.android.music.utils.MediaPlayUtils;
import com.garrimex.android.music.utils.MusicBindUtils;
import com.garrimex.android.music.utils.MusicLibraryApi;
import com.garrimex.android.music.utils.MusicLogCatUtil;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.recorder.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MusicPlayManager {
    private static MusicPlayManager musicPlayManager;//单例对象
    /**
     * Guards taskThreads and the counters between downLoadMusic callers and the handler callback.
     */
    public Lock lock = new ReentrantLock();
    /**
     * Tasks run in list order, so this value is also the index of the task that is running or due
     * next.
     */
    public int threadFinishedCount = 0;//下载音乐线程任务完成的个数
    /**
     * Counts every downLoadMusic call, including ones rejected as duplicates, so it can exceed
     * taskThreads.size().
     */
    public int count = 0;//开启下载音乐线程任务的个数
    public int currentDownLoadPosition = -1;//当前正在下载的音频，默认是-1
    public List<DownLoadMusicThread> taskThreads = new ArrayList<>();//下载音乐的线程任务集合

    public interface CutMusicChanaged {
        void onCutMusicChanage(String msg);
        void onMusicLoadComplete(String url);
        void updataLoadProgress(String url ,int percent);
    }

    /**
     * Weak references let the views behind these listeners be collected while the singleton lives
     * on.
     */
    public WeakReference<CutMusicChanaged> currentCutListener;
    public WeakReference<CutMusicChanaged> beforeCutListener;


    private MusicPlayManager() {

    }

    /**
     * 获取音乐播放管理者单例对象
     *
     * @return
     */
    public static MusicPlayManager getPlayManagerInstance() {
        // Double-checked locking: the unsynchronized test skips the monitor once the instance
        // exists, and the inner test stops two racing threads from both constructing it.
        if (null == musicPlayManager) {
            synchronized (MusicPlayManager.class) {
                if (null == musicPlayManager) {
                    musicPlayManager = new MusicPlayManager();
                }
            }
        }
        return musicPlayManager;
    }

    /**
     * Both listeners get the same message, the before listener first; an empty reference is only
     * logged, not treated as an error.
     */
    public void notifyCutMusicView(String msg) {
        //切歌之前的listener，点击选中的
        if (beforeCutListener != null) {
            // The reference is a WeakReference, so get() returns null once the listener has been
            // collected; the referent is checked before use.
            CutMusicChanaged before = beforeCutListener.get();
            if (before != null) {
                before.onCutMusicChanage(msg);
            }
        } else {
            MusicLogCatUtil.e("notifyCutMusicView   beforeCutListener=null title:" + msg);
        }
        //切歌之后执行的listener，切歌成功返回添加的
        if (currentCutListener != null) {
            CutMusicChanaged current = currentCutListener.get();
            if (current != null) {
                current.onCutMusicChanage(msg);
            }
        } else {
            MusicLogCatUtil.e("notifyCutMusicView   currentCutListener=null title:" + msg);
        }
    }

    /**
     * Each call replaces the earlier listener rather than adding one more.
     */
    public void addBeforeCutListener(CutMusicChanaged listener) {
        beforeCutListener = new WeakReference<>(listener);
    }

    public void addCurrentCutListener(CutMusicChanaged listener) {
        currentCutListener = new WeakReference<>(listener);
    }

    public void notifyDownLoadComplete(String url, CutMusicChanaged listener) {
        if (null != listener)
            listener.onMusicLoadComplete(url);
    }

    public void notifyUpDataProgress(String url, int percent, CutMusicChanaged listener) {
        if (null != listener)
            listener.updataLoadProgress(url, percent);
    }

    /**
     * 切歌后播放当前歌曲
     */
    public void notifyContinuePlay() {
        MusicLogCatUtil.e("ContinuePlay   execute");
        //切歌后继续播放选中的歌曲
        MediaPlayUtils.getPlayerInstance().setVideoUri(Uri.parse(MusicLibraryApi.getInstance().currentPlayPath), true);
        MediaPlayUtils.getPlayerInstance().start();
        MediaPlayUtils.getPlayerInstance().setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The cut bounds are scaled by 1000 as longs, e.g. 15 and 45 become 15000 and
                // 45000, which avoids int overflow.
                MediaPlayUtils.getPlayerInstance().setLoopRange(MusicLibraryApi.getInstance().currentCutStartDuration * 1000L,
                        MusicLibraryApi.getInstance().currentCutEndDuration * 1000L);
            }
        });
    }

    /**
     * 下载音频
     *
     * @param url      音频的url
     * @param savePath 保存路径
     * @param listener 回调方法
     */
    public void downLoadMusic(final int position, final View rootView, final String url, final String savePath, final CutMusicChanaged listener) {
        // The counter is bumped before the lock is taken and before the duplicate check.
        count++;
        lock.lock();//加锁
        // Only one task is kept per list position, so tapping the same item twice queues it once.
        if (!isHasTask(position)) {
            taskThreads.add(new DownLoadMusicThread(url, handler, savePath, position, rootView, listener));
            // Shows the progress view on every queued, unstarted task for this url, so waiting
            // items show as pending.
            setDownloadWaitStatus(url);
            // Posting only enqueues; the handler runs later, after this method has released the
            // lock.
            sendMessage();
        }
        lock.unlock();//解锁
    }

    /**
     * 设置下载状态为等待中
     *
     * @param url
     */
    public void setDownloadWaitStatus(String url) {
        for (int i = 0; i < taskThreads.size(); i++) {
            if (!taskThreads.get(i).IsCompleted() && !taskThreads.get(i).isStarted && taskThreads.get(i).getUrl().equals(url)) {
                MusicBindUtils.setViewVisible(taskThreads.get(i).presenterHost, R.id.music_progress_view, View.VISIBLE);
            }
        }
    }

    /**
     * 清空下载任务集合
     */
    private void clearDownLoadThreads() {
        // Resetting all counters with the list keeps threadFinishedCount a valid index into the
        // emptied list.
        if (taskThreads != null) {
            taskThreads.clear();
            threadFinishedCount = 0;
            count = 0;
            currentDownLoadPosition = -1;
        }
    }

    private void sendMessage() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    //判断当前列表里是否已经添加了该position的下载任务
    private boolean isHasTask(int position) {
        boolean isAdd = false;
        for (int i = 0; i < taskThreads.size(); i++) {
            // Matches on list position, not url, so the same url at two positions gives two tasks.
            if (taskThreads.get(i).getCurrentDownLoadPosition() == position) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    /**
     * 切换pager时刷新视图
     */
    public void switchTabUpDataUI() {
        //切换pager 所有临时数据清空
        //切歌音乐界面消失
        if (!TextUtils.isEmpty(MusicLibraryApi.getInstance().currentPlayName_cn)) {
            // The cut view is dismissed and the name blanked only when a current play name is set.
            MediaPlayUtils.getPlayerInstance().pause();
            getPlayManagerInstance().notifyCutMusicView("DISMISS_CUT_VIEW");
            MusicLibraryApi.getInstance().currentPlayName_cn = "";
        }
        //清空下载任务
        clearDownLoadThreads();
        // The before listener is dropped, while currentCutListener is kept.
        beforeCutListener=null;
    }

    /**
     * 释放资源
     */
    public void releaseManager() {
        // Nulls only the static field, so the next getPlayManagerInstance builds a new manager;
        // callers still holding the old one keep its state.
        if (null != musicPlayManager) {
            musicPlayManager = null;
        }
    }

    //下载音乐线程任务状态监听handler
    public Handler handler = new Handler(new Handler.Callback() {
        // The callback runs on the looper of the thread that built this manager, because the
        // Handler is created without an explicit Looper.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://开始下载任务
                    //1  判断网络是否可用
                    if (NetUtils.isNetworkAvailable()) {
                        //2  判断当前的列表里是否有下载任务，（count（总下载任务数）和threadFinishedCount（已完成的任务数））
                        lock.lock();
                        // Nothing to start when no tasks remain past the finished index. E.g. 3
                        // tasks and count 3: with threadFinishedCount 1, index 1 starts; once it
                        // reaches 3, this branch runs.
                        if (taskThreads.size() > count || taskThreads.size() <= threadFinishedCount) {
                            //如果没有要下载的任务了，没必要继续递归了
                            if (threadFinishedCount > 0) {
                                currentDownLoadPosition = -1;
                                MusicPlayManager.this.notifyDownLoadComplete(taskThreads.get(threadFinishedCount - 1).getUrl(), taskThreads.get(threadFinishedCount - 1).getCurrentLoadListener());
                            }
                            MusicLogCatUtil.e("没有要下载的任务了");
                        } else {
                            //3  下载对应的音乐
                            if (!taskThreads.get(threadFinishedCount).isStarted) {//子线程未启动的情况下，才去开启
                                taskThreads.get(threadFinishedCount).start();
                                currentDownLoadPosition = taskThreads.get(threadFinishedCount).getCurrentDownLoadPosition();
                                MusicBindUtils.setViewVisible(taskThreads.get(threadFinishedCount).presenterHost, R.id.music_progress_view, View.VISIBLE);
                            }
                        }
                        lock.unlock();
                    } else {
                        //4  如果没有网络那么给出提示，让用户检查网络
                        YCToast.show(R.string.net_error);
                    }
                    break;
                case 2://当前下载任务执行完成
                    lock.lock();
                    //5  将下载完成的任务标记为完成，然后继续下一个下载
                    if (taskThreads.size() > threadFinishedCount && taskThreads.get(threadFinishedCount) == msg.obj) {
                        taskThreads.get(threadFinishedCount).setTaskComplete();
                        threadFinishedCount++;
                        sendMessage();
                    }
                    lock.unlock();
                    break;
                case 4://当前下载任务失败：移出队列（可再次点击下载），继续下一个
                    lock.lock();
                    if (taskThreads.size() > threadFinishedCount && taskThreads.get(threadFinishedCount) == msg.obj) {
                        // Removing the failed task shifts the next one into the same index, so
                        // threadFinishedCount is left unchanged. The failed item can then be
                        // queued again.
                        MusicBindUtils.setViewVisible(taskThreads.remove(threadFinishedCount).presenterHost, R.id.music_progress_view, View.GONE);
                        currentDownLoadPosition = -1;
                        // The next start is posted only if a task now sits at that index;
                        // otherwise the queue simply stops without a completion callback.
                        if (taskThreads.size() > threadFinishedCount) {
                            sendMessage();
                        }
                    }
                    lock.unlock();
                    break;
                case 3:
                    // Progress is credited to the task at threadFinishedCount, which holds only
                    // while that index is the running task; no lock is taken here and progress is
                    // dropped when the list no longer holds that index.
                    int percent = (int) msg.obj;
                    if (taskThreads.size() > threadFinishedCount) {
                        MusicPlayManager.this.notifyUpDataProgress(taskThreads.get(threadFinishedCount).getUrl(), percent, taskThreads.get(threadFinishedCount).
                                getCurrentLoadListener());
                    }
            }
            // Returning false passes the message on to the Handler's own handleMessage after this
            // callback.
            return false;
        }
    });

}
