/*
 * Shows music entries in a RecyclerView; tapping a row either plays its file or queues a download.
 * The playing song gets a trim row (view type 1102) inserted directly beneath it at
 * currentPlayPosition + 1. Playback goes through the shared MediaPlayUtils player: goPlayMusic
 * plays the whole track, and initGoOnPlay loops a cut range that the trim row's RangeSeekBar
 * edits. That bar is published in music_cut_rangeseekbar so player progress can move it. Downloads
 * form a queue in taskThreads guarded by lock; myHandler starts the head task, advances
 * threadFinishedCount when it completes and then plays the newest finished song. The use button
 * passes the path and cut range in milliseconds to MusicUseClickCallBack and records the title in
 * MusicLibraryApi; binding, setList and initPlayMusic consult that title to re-select and loop the
 * song on tab 0.
 */
package com.garrimex.android.music.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrimex.android.R;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.music.entity.MusicEntry;
import com.garrimex.android.music.musicinterface.MusicUseClickCallBack;
import com.garrimex.android.music.utils.DateUtils;
import com.garrimex.android.music.utils.DownloadThread;
import com.garrimex.android.music.utils.MediaPlayUtils;
import com.garrimex.android.music.utils.MusicLibraryApi;
import com.garrimex.android.music.widget.CircleProgressView;
import com.garrimex.android.music.widget.RangeSeekBar;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.base.RippleApi;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能: 音乐列表
 */

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows; each entry's musicType picks the view type, 1101 for a song and 1102 for the
     * trim row after the playing song. It stays null until setList, and getItemCount reports zero
     * rows then.
     */
    public List<MusicEntry> musicEntries;
    ///下载任务
    public Lock lock = new ReentrantLock();
    /**
     * Download queue in request order. Index threadFinishedCount is the head, earlier entries are
     * finished and later ones wait. It is changed under lock in downLoadMusic and myHandler.
     */
    public List<DownloadThread> taskThreads = new ArrayList<>();
    /**
     * Number of tasks finished so far, which is also the index of the task now running or next to
     * start.
     */
    public int threadFinishedCount = 0;
    /**
     * Incremented on every downLoadMusic call, including taps on a row already queued, so it is
     * never below the queue size that case 1 compares it with.
     */
    public int count = 0;
    /**
     * List index of the playing song, or -1; while it is set, the trim row is at this index + 1.
     */
    public int currentPlayPosition = -1;
    /**
     * Index the song had when stopPlayingAndDismissImg last stopped it, so the trim row can be
     * moved from beforePlayPosition + 1; -1 means there is no trim row to move.
     */
    public int beforePlayPosition = -1;
    /**
     * Row whose download is running, or -1; binding uses it to keep that row's progress ring
     * visible.
     */
    public int currentDownLoadPosition = -1;
    /**
     * Tab index. On tab 1 the file_name is a full path, and tab 0 enables the remembered-song
     * checks in isCurrentRecordUsed and canPlayBeforeMusic. It also selects the logged tab name in
     * tabListEntry.bgm.
     */
    public int currentPagePosition;
    /**
     * Trim range in whole seconds, multiplied by 1000 wherever it reaches the player or the use
     * callback. The trim row's seek bar and initGoOnPlay write it.
     */
    public long cutStartDuration;
    public long cutEndDuration;
    /**
     * Set when the trim row is inserted or moved, and cleared after the next trim drag is logged,
     * so only the first drag after a move is reported.
     */
    public boolean isChangeCutMusicViewHolder;
    /**
     * Seek bar of the most recently bound trim row; player progress listeners and
     * pauseAudioPlaying act on it, and it is null before any trim row has been bound.
     */
    public RangeSeekBar music_cut_rangeseekbar;

    /**
     * Receives the chosen song when the use button is pressed; onClick calls it directly, so
     * setMusicClick must run first.
     */
    public MusicUseClickCallBack musicUseClickCallBack;

    /**
     * Set this before binding, since paths, duration formats and used-song checks all depend on
     * the tab.
     */
    public void setPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public Context context;

    /**
     * Time of the last accepted row tap in milliseconds, shared by all rows; 0 means no tap yet.
     */
    public long prelongTime = 0;

    /**
     * Gates playback: initPlayMusic and canPlayBeforeMusic do nothing while this is false.
     */
    public boolean isFragmenShow = false;

    public MusicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and redraws everything. On tab 0 it calls canPlayBeforeMusic 500 ms later,
     * which may auto-play the remembered song and insert its trim row.
     */
    public void setList(List<MusicEntry> list) {
        musicEntries = list;
        notifyDataSetChanged();
        //可以自动打开底部播放箭头
        if (currentPagePosition == 0) {
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    canPlayBeforeMusic();
                }
            }, 500);

        }
    }

    /**
     * data changed
     */
    private void addItemInPosition(int index, MusicEntry entry) {
        // Inserting shifts later indices, so every row is rebound to refresh the positions
        // captured by its click listeners.
        musicEntries.add(index, entry);
        notifyItemInserted(index);
        notifyItemRangeChanged(0, musicEntries.size());
    }

    private void moveItemAtPosition(int item1, int item2) {
        isChangeCutMusicViewHolder = true;
        // item1 is beforePlayPosition; -1 means no trim row exists yet, so a new one is created
        // under the new song instead of moved.
        if (item1 + 1 == 0) {
            addItemInPosition(item2 + 1, MusicLibraryApi.getCutMusicEntry());
        } else {
            // Moves the trim row from below the old song to below the new one. Example: old song
            // at 2 with its trim row at 3, new target 4. Removing index 3 shifts the song to 4,
            // and the trim row is reinserted at 5.
            musicEntries.add(item2 + 1, musicEntries.remove(item1 + 1));
            notifyItemMoved(item1 + 1, item2 + 1);
            notifyItemRangeChanged(0, musicEntries.size());
        }
    }

    /**
     * remove cut music
     */
    public void removeCutMusicItem() {
        // Relies on the trim row sitting at currentPlayPosition + 1; the caller resets both
        // positions afterwards.
        if (musicEntries != null && currentPlayPosition != -1) {
            musicEntries.remove(currentPlayPosition + 1);
            notifyItemRemoved(currentPlayPosition + 1);
            notifyItemRangeChanged(0, musicEntries.size());
        }
    }

    public String getMusicPath(MusicEntry currentMusicEntry) {
        // Local-tab entries, and entries marked as used local music on tab 0, hold an absolute
        // path; library entries hold only a name under RecFileUtils.MusicPATH.
        if (currentPagePosition == 1 || (currentPagePosition == 0 && currentMusicEntry.isUsedLoaclMusic)) {
            return currentMusicEntry.file_name;
        } else {
            return RecFileUtils.MusicPATH + currentMusicEntry.file_name;
        }
    }

    public void setMusicClick(MusicUseClickCallBack musicUseClickCallBack) {
        this.musicUseClickCallBack = musicUseClickCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        return musicEntries.get(position).musicType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // 1101 is a song row, and 1102 is the trim row created by moveItemAtPosition.
        if (viewType == 1101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_layout, parent, false);
            viewHolder = new MusicItemViewHolder(view);
        } else if (viewType == 1102) {
            View cutMusicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cut_music_viewholder_layout, parent, false);
            viewHolder = new CutMusicViewHolder(cutMusicView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the holder class that matches the same
        // musicType.
        if (musicEntries.get(position).musicType == 1101) {
            ((MusicItemViewHolder) holder).setDataMusicInfo(musicEntries.get(position), position);
        } else if (musicEntries.get(position).musicType == 1102) {
            ((CutMusicViewHolder) holder).setCutMusicInfo(position);
        }
    }

    /**
     * download thread
     */
    public void downLoadMusic(int itemPosition, MusicItemViewHolder musicItemViewHolder) {
        // count grows even when the row is already queued; the duplicate check only guards adding
        // the thread.
        count++;
        lock.lock();
        if (!isHasTask(itemPosition)) {
            taskThreads.add(new DownloadThread(musicEntries.get(itemPosition).download_url, myHandler, musicEntries.get(itemPosition).file_name, itemPosition, musicItemViewHolder));
            //Send the loading message
            setWaitStatus();
            // Posts code 1. If another task is already running, case 1 finds the head started and
            // does nothing, so the new task waits until case 2 advances the queue.
            sendMessage();
        }
        lock.unlock();
    }

    /**
     * Stops current playback, moves the trim row under the new song, then starts playback 500 ms
     * later. Auto-play and the remembered song loop their cut range via initGoOnPlay; a manual tap
     * on any other song plays it whole via goPlayMusic.
     */
    public void initPlayMusic(int playPosition, boolean isAutoPlay) {
        //如果没有显示,直接返回
        if (!isFragmenShow) return;
        //自动播放时不需要传递ut
        if (!isAutoPlay) {
            // Logs only non-auto plays, with 1-based row and tab numbers; the tab name is
            // Base64-decoded from tabListEntry.
            RecorderLogUtils.seleteMusicClick(UTWidget.FeedMupreview, String.valueOf(musicEntries.get(playPosition).music_id),
                    musicEntries.get(playPosition).title, String.valueOf(playPosition + 1),
                    new String(Base64.decode(MusicLibraryApi.getInstance().tabListEntry.bgm.get(currentPagePosition).name_encoded.getBytes(), Base64.DEFAULT))
                    , String.valueOf(currentPagePosition + 1), false, "", "", "");
        }

        //stop播放
        stopPlayingAndDismissImg();

        //之前播放的歌曲下方有剪辑条目,点击其后面的歌曲时位置需要减一
        if (beforePlayPosition != -1 && beforePlayPosition < playPosition) {
            // Example: song 2 plays with its trim row at 3. Tapping row 5 targets the song that
            // becomes index 4 once the trim row leaves index 3.
            currentPlayPosition = playPosition - 1;
        } else {
            currentPlayPosition = playPosition;
        }

        // Tapping the playing song again leaves the trim row where it is.
        if (beforePlayPosition != currentPlayPosition) {
            moveItemAtPosition(beforePlayPosition, currentPlayPosition);
        }
        //选中使用过的歌曲
        if (isCurrentRecordUsed(musicEntries.get(currentPlayPosition).title)) {
            // The remembered song always replays its cut range rather than the whole track.
            // Clearing isAutoPlayed lets the trim row restore the saved range when it is rebound.
            isAutoPlay = true;
            MusicLibraryApi.getInstance().isAutoPlayed=false;
        }
        final boolean finalIsAutoPlay = isAutoPlay;
        // The runnable reads currentPlayPosition when it runs, not when it is posted, so a change
        // within those 500 ms redirects it.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (finalIsAutoPlay) {
                    initGoOnPlay(currentPlayPosition, finalIsAutoPlay);

                } else {
                    goPlayMusic(currentPlayPosition);
                }
            }
        }, 500);
    }

    private void stopPlayingAndDismissImg() {
        // Only a real song index is copied into beforePlayPosition, so after a cancel (both -1)
        // the next play inserts a fresh trim row.
        if (currentPlayPosition != -1) {
            beforePlayPosition = currentPlayPosition;
            pauseAudioPlaying();
        }
        currentPlayPosition = -1;
    }

    /**
     * Created at field initialisation, so it is bound to the Looper of the thread that constructs
     * the adapter, and all queue bookkeeping runs there. Each DownloadThread is given this
     * handler, while the adapter itself posts only code 1. Returning false also lets
     * Handler.handleMessage run.
     */
    public Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 开始任务线程
                    if (!NetUtils.isNetworkAvailable()) {
                        YCToast.show(R.string.net_error);
                    } else {
                        lock.lock();
                        // Starts the head task only if it exists and has not started; a head that
                        // is already running makes this a no-op.
                        if (taskThreads.size() <= count && taskThreads.size() > threadFinishedCount) {
                            if (taskThreads.get(threadFinishedCount).isStarted == false) {
                                taskThreads.get(threadFinishedCount).start();
                                currentDownLoadPosition = taskThreads.get(threadFinishedCount).getCurrentDownLoadPosition();
                            }
                        } else if (threadFinishedCount > 0) {
                            // Reached once no unstarted task is left, as after the last download
                            // finishes; the song of the most recently finished task is then played
                            // as a manual tap.
                            if (!isFragmenShow) break;
                            currentDownLoadPosition = -1;
                            //播放最后下载完成的歌曲
                            initPlayMusic(taskThreads.get(threadFinishedCount - 1).getCurrentDownLoadPosition(), false);
                        }
                        lock.unlock();
                    }
                    break;
                case 2:
                    // 线程完成后
                    lock.lock();
                    // Marks the head complete and moves the head forward. It then posts code 1 to
                    // start the next task or, if none remains, to play the finished song.
                    if (taskThreads.size() >= threadFinishedCount) {
                        // 设置任务线程完成
                        taskThreads.get(threadFinishedCount).setTaskComplete();
                        threadFinishedCount++;
                        // 发送开始任务线程消息
                        Message messageStart = new Message();
                        messageStart.what = 1;
                        myHandler.sendMessage(messageStart);
                    }
                    lock.unlock();
                    break;
                case 3:
                    //                    下载进度
                    int progress = (int) msg.obj;
                    // Progress goes to the head task's row, the one downloading now; msg.obj must
                    // hold an Integer.
                    taskThreads.get(threadFinishedCount).viewHolder.music_progress_view.setProgress(progress);
                    break;
                case 4:
                    // 下载失败: the task leaves the queue, so its row can be tapped again, and the
                    // next queued one starts.
                    lock.lock();
                    if (taskThreads.size() > threadFinishedCount) {
                        // Removing the task instead of advancing leaves threadFinishedCount
                        // pointing at the next task, which slides into the head slot.
                        taskThreads.remove(threadFinishedCount).viewHolder.music_progress_view.setVisibility(View.GONE);
                        currentDownLoadPosition = -1;
                        if (taskThreads.size() > threadFinishedCount) {
                            // Restarts the queue only when another task is waiting.
                            sendMessage();
                        }
                    }
                    lock.unlock();
                    break;
            }
            return false;
        }
    });

    /**
     * Asks myHandler to try starting the queue head.
     */
    private void sendMessage() {
        Message messageStart = new Message();
        messageStart.what = 1;
        myHandler.sendMessage(messageStart);
    }

    /**
     * Matches by list index, so a row already queued or downloaded is not queued twice.
     */
    private boolean isHasTask(int itemPosition) {
        boolean hasTask = false;
        for (int i = 0; i < taskThreads.size(); i++) {
            if (taskThreads.get(i).getCurrentDownLoadPosition() == itemPosition) {
                hasTask = true;
                break;
            }
        }
        return hasTask;
    }

    /**
     * play normal
     */
    public void goPlayMusic(int currentPlayPosition) {
        // Plays the whole track from the start while the listener moves the trim row's bar. The
        // second setProgress pins the bar to the end once current equals duration.
        if (currentPlayPosition != -1) {
            MediaPlayUtils.getPlayerInstance().setVideoUri(Uri.parse(getMusicPath(musicEntries.get(currentPlayPosition))), true);
            MediaPlayUtils.getPlayerInstance().start();
            MediaPlayUtils.getPlayerInstance().setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgressChange(long current, long duration) {
                    if (music_cut_rangeseekbar != null) {
                        music_cut_rangeseekbar.setProgress(DateUtils.getProgressSecond(current));
                        if (duration == current) {
                            music_cut_rangeseekbar.setProgress(DateUtils.getProgressSecond(duration));
                        }
                    }
                }
            });
        }
    }

    /**
     * play looping within the cut range
     */

    public void initGoOnPlay(int currentPlayPosition, boolean isCutMusic) {
        // With isCutMusic the range comes from MusicLibraryApi's millisecond values, divided by
        // 1000 in integer math. For example, cutStartMusic 15500 gives 15 s and a loop start of
        // 15000 ms. Without it, the range last set by the trim row's seek bar is reused.
        if (currentPlayPosition != -1) {
            if (isCutMusic) {
                cutStartDuration = MusicLibraryApi.getInstance().cutStartMusic / 1000;
                // A negative saved end means the whole song, so it is replaced by the duration in
                // milliseconds; a 180 s song gives 180000.
                if (MusicLibraryApi.getInstance().cutEndMusic < 0) {
                    MusicLibraryApi.getInstance().cutEndMusic = MediaPlayUtils.getPlayerInstance().getDurationSecond(musicEntries.get(currentPlayPosition), currentPagePosition) * 1000;
                }
                cutEndDuration = MusicLibraryApi.getInstance().cutEndMusic / 1000;
            }
            Log.e("LocalMusic", "---------传过来的起始位置终止位置为start:" + MusicLibraryApi.getInstance().cutStartMusic + "----end:" + MusicLibraryApi.getInstance().cutEndMusic);

            MediaPlayUtils.getPlayerInstance().setVideoUri(Uri.parse(getMusicPath(musicEntries.get(currentPlayPosition))), true);
            MediaPlayUtils.getPlayerInstance().start();
            // The loop range is set before seeking to its start, so playback begins at the cut
            // start and repeats between the two bounds.
            MediaPlayUtils.getPlayerInstance().setLoopRange(cutStartDuration * 1000, cutEndDuration * 1000);
            MediaPlayUtils.getPlayerInstance().seekTo(cutStartDuration * 1000);
            MediaPlayUtils.getPlayerInstance().setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgressChange(long current, long duration) {
                    if (music_cut_rangeseekbar != null) {
                        music_cut_rangeseekbar.setProgress(DateUtils.getProgressSecond(current));
                    }
                }
            });
        }

    }

    /**
     * 设置进度Item
     */
    public void setProgressChanged(MusicItemViewHolder musicViewHolder, int position) {
        // The tag holds the file_name bound last, so a recycled holder now showing another song
        // does not get this task's progress ring.
        if (musicViewHolder.tv_play_music.getTag() != null && musicEntries != null) {
            if (musicViewHolder.tv_play_music.getTag().equals(musicEntries.get(position).file_name)) {
                musicViewHolder.music_progress_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the ring on every queued task that is neither complete nor started, marking rows that
     * wait their turn.
     */
    public void setWaitStatus() {
        for (int i = 0; i < taskThreads.size(); i++) {
            if (!taskThreads.get(i).IsCompleted() && taskThreads.get(i).isStarted == false) {
                setProgressChanged(taskThreads.get(i).viewHolder, taskThreads.get(i).getCurrentDownLoadPosition());
            }
        }
    }

    /**
     * 可以自动播放之前播放过的音乐
     */
    public void canPlayBeforeMusic() {
        // Auto-plays the first row whose title matches the remembered song, only on tab 0 and only
        // while isAutoPlayed is false; later matches are ignored.
        if (!isFragmenShow || TextUtils.isEmpty(MusicLibraryApi.getInstance().beforeMuiscName)) {
            return;
        } else {
            for (int i = 0; i < musicEntries.size(); i++) {
                if (!TextUtils.isEmpty(musicEntries.get(i).title)) {
                    if (musicEntries.get(i).title.equals(MusicLibraryApi.getInstance().beforeMuiscName) && currentPagePosition == 0 && !MusicLibraryApi.getInstance().isAutoPlayed) {
                        initPlayMusic(i, true);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return musicEntries == null ? 0 : musicEntries.size();
    }

    /**
     * Trim row under the playing song. Its RangeSeekBar picks a start and end in seconds for the
     * song in the row above, and releasing a thumb restarts looping over the selection if playback
     * was paused.
     */
    class CutMusicViewHolder extends RecyclerView.ViewHolder {
        RangeSeekBar music_cut_seekbar;
        TextView tv_begin_duration;
        TextView tv_end_duradion;
        boolean isBuildMusicData = false;
        MusicEntry currentCutMusicEntry;

        public CutMusicViewHolder(View itemView) {
            super(itemView);
            //build music data which cut music item
            tv_begin_duration = (TextView) itemView.findViewById(R.id.tv_begin_duration);
            tv_end_duradion = (TextView) itemView.findViewById(R.id.tv_end_duradion);
            ViewUtils.setTypeface(tv_begin_duration, RippleApi.getInstance().getFontFamily().getTopFont());
            ViewUtils.setTypeface(tv_end_duradion, RippleApi.getInstance().getFontFamily().getTopFont());

        }

        public void setCutMusicInfo(int position) {
            // Looked up on every bind and published to the adapter, so player progress reaches
            // whichever trim row was bound last.
            music_cut_seekbar = (RangeSeekBar) itemView.findViewById(R.id.music_cut_seekbar);
            music_cut_rangeseekbar = music_cut_seekbar;
            //更新该cuteViewHOlder
            if ((position > 0 && !MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) || (position == musicEntries.size() - 1 && !isBuildMusicData)) {
                isBuildMusicData = true;
                // The song being trimmed is the row directly above this one.
                currentCutMusicEntry = musicEntries.get(position - 1);
                //如果在第一次创建这个cut时并且是上次删除音乐的话 需要展示上次剪辑音乐的位置
                //由于每次添加如果在第一个可以点击 会重复创建这个viewHolder 所以加个!MusicLibraryApi.getInstance().isAutoPlayed
                if (!TextUtils.isEmpty(currentCutMusicEntry.title)
                        && currentCutMusicEntry.title.equals(MusicLibraryApi.getInstance().beforeMuiscName) && currentPagePosition == 0 && !MusicLibraryApi.getInstance().isAutoPlayed) {
                    //最终剪辑的时长
                    float cutEndDuration = MusicLibraryApi.getInstance().cutEndMusic;
                    // The saved end is in milliseconds while the bar works in seconds, so 95600
                    // becomes 95.6. A non-positive end means the full duration.
                    if (cutEndDuration <= 0) {
                        cutEndDuration = MediaPlayUtils.getPlayerInstance().getDurationSecond(currentCutMusicEntry, currentPagePosition);
                    } else {
                        cutEndDuration = cutEndDuration / 1000f;
                    }
                    // The start uses long division, so 12500 ms becomes 12 s.
                    buildCutRangeView(MusicLibraryApi.getInstance().cutStartMusic / 1000L, cutEndDuration);
                    //打开剪辑位置缓存
                    MusicLibraryApi.getInstance().isAutoPlayed = true;
                } else {
                    // Any other song starts with the full range from 0 to its duration.
                    buildCutRangeView(0, MediaPlayUtils.getPlayerInstance().getDurationSecond(currentCutMusicEntry, currentPagePosition));
                }
            }
            setListener(position);
        }

        /**
         * The bar spans the song's full duration. Chosen values are truncated to whole seconds in
         * cutStartDuration and cutEndDuration, so 95.6 becomes 95. If the bar throws, the fields
         * and labels keep their previous values.
         */
        private void buildCutRangeView(float startDuration, float endDuration) {
            try {
                music_cut_seekbar.setRules(0, MediaPlayUtils.getPlayerInstance().getDurationSecond(currentCutMusicEntry, currentPagePosition), 1, 1);
                music_cut_seekbar.setValue(startDuration, endDuration);
                cutStartDuration = (long) startDuration;
                cutEndDuration = (long) endDuration;
            } catch (Exception e) {
                Log.e("LocalMusic", "-------initRangeViewError");
            }
            tv_begin_duration.setText(DateUtils.cutMusicTimeParse(cutStartDuration));
            tv_end_duradion.setText(DateUtils.cutMusicTimeParse(cutEndDuration));
        }

        /**
         * The position captured at bind time is only used as the row number in the trim log.
         */
        private void setListener(final int currentViewHolderPostion) {
            music_cut_seekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // poiteImage showText
                    tv_begin_duration.setText(DateUtils.cutMusicTimeParse(leftValue));
                    // Thumb values are in seconds and are scaled by 1000 before
                    // DateUtils.getProgressSecond produces the stored cut values.
                    tv_end_duradion.setText(DateUtils.cutMusicTimeParse(rightValue));
                    cutStartDuration = DateUtils.getProgressSecond(leftValue * 1000.0f);
                    cutEndDuration = DateUtils.getProgressSecond(rightValue * 1000.0f);
                }

                @Override
                public void onCursorSeekBarClick() {
                    // Touching a thumb pauses playback, and onCursorSeekbarUp resumes it.
                    Log.e("tango", "call pause function...");
                    pauseAudioPlaying();
                }

                @Override
                public void onCursorSeekbarUp(float leftValue, float rightValue) {
                    if (currentCutMusicEntry != null) {
                        // The log runs after this callback returns. isChangeCutMusicViewHolder
                        // limits it to one report per trim-row move, and a currentPagePosition of
                        // -1 skips it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isChangeCutMusicViewHolder && currentPagePosition != -1) {
                                    //单发进去上传 只有滑动到剪辑才上传剪辑
                                    RecorderLogUtils.seleteMusicClick(UTWidget.FeedMucut, String.valueOf(currentCutMusicEntry.music_id),
                                            currentCutMusicEntry.title, String.valueOf(currentViewHolderPostion),
                                            new String(Base64.decode(MusicLibraryApi.getInstance().tabListEntry.bgm.get(currentPagePosition).name_encoded.getBytes(), Base64.DEFAULT)), String.valueOf(currentPagePosition + 1),
                                            true, String.valueOf(cutStartDuration), String.valueOf(cutEndDuration), "" + MediaPlayUtils.getPlayerInstance().getDurationSecond(currentCutMusicEntry, currentPagePosition));
                                    isChangeCutMusicViewHolder = false;
                                }
                            }

                        });
                        Log.e("LocalMusic", "--------onCursorSeekbarUp--min:" + leftValue + "----Max:" + rightValue + "---" + MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying);
                        // Restarts only when paused, as after onCursorSeekBarClick, looping the
                        // new selection from its start; a left thumb at 12.5 s seeks to 12500 ms.
                        if (!MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                            Log.e("tango", "call resume function...");
                            MediaPlayUtils.getPlayerInstance().start();
                            MediaPlayUtils.getPlayerInstance().setLoopRange((long) (leftValue * 1000), (long) (rightValue * 1000));
                            MediaPlayUtils.getPlayerInstance().seekTo((long) (leftValue * 1000));
                            MediaPlayUtils.getPlayerInstance().setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgressChange(long current, long duration) {
                                    Log.e("LocalMusic", "--------onProgressChange--current:" + current + "----total:" + duration);
                                    music_cut_seekbar.setProgress(DateUtils.getProgressSecond(current));
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Pauses the shared player and clears the progress marker on the last bound trim bar.
     */
    public void pauseAudioPlaying() {
        MediaPlayUtils.getPlayerInstance().pause();
        Log.e("LocalMusic", "-----------pauseAudioPlaying执行了");
        if (music_cut_rangeseekbar != null) {
            music_cut_rangeseekbar.clearProgress();
        }
    }

    /**
     * Song row showing title, singer and duration. The playing row also shows the indicator and
     * use button, and a progress ring appears while the row's file downloads or waits in the
     * queue.
     */
    public class MusicItemViewHolder extends RecyclerView.ViewHolder {
        View musicView;
        public TextView tv_music_title;
        TextView tv_singer;
        TextView tv_duration;
        public TextView tv_play_music;
        public ImageView iv_play_img;
        public CircleProgressView music_progress_view;
        private TextView tv_normal_line;
        private MusicEntry currentMusicEntry;

        MusicItemViewHolder(View itemView) {
            super(itemView);
            this.musicView = itemView;
            tv_music_title = (TextView) itemView.findViewById(R.id.tv_music_title);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_music_duration);
            tv_play_music = (TextView) itemView.findViewById(R.id.tv_play_music);
            iv_play_img = (ImageView) itemView.findViewById(R.id.iv_play_img);
            music_progress_view = (CircleProgressView) itemView.findViewById(R.id.music_progress_view);
            tv_normal_line = (TextView) itemView.findViewById(R.id.tv_normal_line);
            ViewUtils.setTypeface(tv_duration, RippleApi.getInstance().getFontFamily().getTopFont());
            setProgressEndListener();
        }

        /**
         * cancel music
         */
        private void setMusicCancelUse() {
            // The button text is the state the click listener branches on, so "取消使用" here and "使用"
            // in setMusicUse must match its comparison.
            tv_play_music.setVisibility(View.VISIBLE);
            tv_play_music.setBackgroundResource(R.drawable.rec_cancel_use_bg);
            tv_play_music.setText("取消使用");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DPUtils.dp2px(75), DPUtils.dp2px(27));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tv_play_music.setLayoutParams(layoutParams);
        }

        public void setMusicUse() {
            // Restores the use state with a narrower 60 dp button than the 75 dp cancel button.
            tv_play_music.setBackgroundResource(R.drawable.yc_use_music_background);
            tv_play_music.setText("使用");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DPUtils.dp2px(60), DPUtils.dp2px(27));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tv_play_music.setLayoutParams(layoutParams);
        }

        private void setProgressEndListener() {
            // The ring hides itself when its progress reaches the end.
            music_progress_view.setOnProgressListener(new CircleProgressView.onProgressListener() {
                @Override
                public void onEnd() {
                    music_progress_view.setVisibility(View.GONE);
                }
            });
        }

        public void setDataMusicInfo(final MusicEntry currentMusicEntry, final int itemPositon) {
            this.currentMusicEntry = currentMusicEntry;
            if (currentPagePosition == 1 || (currentPagePosition == 0 && currentMusicEntry.isUsedLoaclMusic)) {
                tv_duration.setText(DateUtils.timeParseLocalMusic(currentMusicEntry.length));
            } else {
                tv_duration.setText(DateUtils.cutMusicTimeParse(currentMusicEntry.length));     //秒级别
            }
            tv_music_title.setText(currentMusicEntry.title);
            tv_singer.setText(currentMusicEntry.author);
            // Only the playing row shows the button and the animated indicator, which Glide loads
            // after a post; load errors are ignored.
            if (currentPlayPosition == itemPositon) {
                tv_play_music.setVisibility(View.VISIBLE);
                //如果没有选中使用过的歌曲需要把使用按钮显示出来
                if (!isCurrentRecordUsed(currentMusicEntry.title)) {
                    setMusicUse();
                }
                iv_play_img.setVisibility(View.VISIBLE);
                tv_normal_line.setVisibility(View.GONE);
                if (context != null) {
                    tv_play_music.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Glide.with(context).load(R.drawable.selete_music_playing).dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_play_img);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else {
                tv_play_music.setVisibility(View.INVISIBLE);
                iv_play_img.setVisibility(View.INVISIBLE);
                tv_normal_line.setVisibility(View.VISIBLE);
            }
            // Runs after the playing-row branch and sets the button text for every row, so the
            // remembered song shows cancel even when it is not playing.
            if (isCurrentRecordUsed(currentMusicEntry.title)) {
                setMusicCancelUse();
            } else {
                setMusicUse();
            }
            // The downloading row shows its ring unless it is already the one playing.
            if (currentDownLoadPosition == itemPositon && currentPlayPosition != currentDownLoadPosition) {
                music_progress_view.setVisibility(View.VISIBLE);
            } else {
                music_progress_view.setVisibility(View.GONE);
            }
            // setProgressChanged reads this tag to match queued tasks to this holder.
            tv_play_music.setTag(musicEntries.get(itemPositon).file_name);
            // Rescans the whole queue on every bind.
            setWaitStatus();
            setMusicViewClickListener(itemPositon);
        }

        //use music listener
        public void setMusicViewClickListener(final int itemPositon) {
            tv_play_music.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Branches on the displayed text: "使用" selects the song, and any other text
                    // cancels it.
                    if (tv_play_music.getText().toString().equals("使用")) {
                        if (MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                            MediaPlayUtils.getPlayerInstance().pause();
                        }
                        //针对本地音乐时
                        if (currentPagePosition == 1) {
                            // Flags the local entry so getMusicPath keeps treating file_name as a
                            // full path when currentPagePosition is 0.
                            musicEntries.get(itemPositon).isUsedLoaclMusic = true;
                        }
                        String musicPath = getMusicPath(musicEntries.get(itemPositon));
                        String title = musicEntries.get(itemPositon).title;
                        int musicDuration = MediaPlayUtils.getPlayerInstance().getDurationSecond(musicEntries.get(itemPositon), currentPagePosition);
                        //使用字段
                        MusicLibraryApi.getInstance().addUsedMusicItem(musicEntries.get(itemPositon));
                        // Cut range and duration are passed in milliseconds: a 12–95 s cut of a
                        // 180 s song gives 12000, 95000 and 180000. The range is whatever the
                        // adapter fields hold from the last bound or dragged trim row.
                        musicUseClickCallBack.onMusicUseClick(musicPath, title, cutStartDuration * 1000L, cutEndDuration * 1000L, musicDuration * 1000L, musicEntries.get(itemPositon).music_id, musicEntries.get(itemPositon).cate_id);
                        //选中音乐进行使用时，进行上传
                        RecorderLogUtils.seleteMusicClick(UTWidget.FeedMuselect, String.valueOf(musicEntries.get(itemPositon).music_id),
                                musicEntries.get(itemPositon).title, String.valueOf(itemPositon + 1),
                                new String(Base64.decode(MusicLibraryApi.getInstance().tabListEntry.bgm.get(currentPagePosition).name_encoded.getBytes(), Base64.DEFAULT)), String.valueOf(currentPagePosition + 1), false, "", "", "");
                    } else {
                        setMusicUse();
                        // Cancelling on a non-playing row only hides its button. Cancelling on the
                        // playing row also stops it and removes its trim row before clearing both
                        // positions.
                        if (itemPositon != currentPlayPosition) {
                            tv_play_music.setVisibility(View.GONE);
                        } else {
                            pauseAudioPlaying();
                            removeCutMusicItem();
                            currentPlayPosition = -1;
                            beforePlayPosition = -1;
                            tv_play_music.setVisibility(View.GONE);
                            iv_play_img.setVisibility(View.GONE);
                        }
                        // Overwrites the remembered title so isCurrentRecordUsed stops matching
                        // this song.
                        MusicLibraryApi.getInstance().beforeMuiscName = "cancel_music";
                    }
                }
            });

            musicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce shared by all rows: a tap less than 750 ms after the last accepted
                    // one is dropped without updating the time. For example, after a tap accepted
                    // at 1000, a tap at 1500 is dropped and a tap at 1800 is accepted.
                    if (prelongTime == 0) {
                        prelongTime = new Date().getTime();
                    } else {
                        long currentClickTime = new Date().getTime();
                        if ((currentClickTime - prelongTime) < 750) {
                            return;
                        } else {
                            prelongTime = currentClickTime;
                        }
                    }

                    //music can not continuity want,so when playing music click never
                    // goto another music will always stop the before position music
                    //no matter  before position music
                    if (music_cut_rangeseekbar != null) {
                        music_cut_rangeseekbar.clearProgress();
                    }

                    //播放音乐时,如果需要切换音乐
                    if (RecFileUtils.isExists(musicEntries.get(itemPositon), currentPagePosition)) {
                        if (!MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                            initPlayMusic(itemPositon, false);
                        } else if (currentPlayPosition != itemPositon) {
                            initPlayMusic(itemPositon, false);
                        }
                    } else if (currentPagePosition != 1) {
                        downLoadMusic(itemPositon, MusicItemViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * True only on tab 0 when the title equals the non-empty remembered name.
     */
    public boolean isCurrentRecordUsed(String title) {
        if (currentPagePosition == 0 && !TextUtils.isEmpty(MusicLibraryApi.getInstance().beforeMuiscName) && !TextUtils.isEmpty(title) && MusicLibraryApi.getInstance().beforeMuiscName.equals(title)) {
            return true;
        } else {
            return false;
        }
    }
}
