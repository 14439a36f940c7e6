/*
 * Holds the player's progress, preparation, loading and seek state, and turns changes into
 * notifications on the PlayerCallBack fetched from the environment at each call. reset and
 * setPrepared push availability; reset, setPosition, setSeeking and setRatio push seek-position
 * updates; setIsLoading pushes loading changes. The other setters only store values. During a
 * seek, setSeeking(true) makes setPosition ignore playback updates and lets setRatio drive the
 * reported position instead.
 */
package com.garrimex.gondar.player.player;

import com.garrimex.gondar.player.player.interfaces.IBaseEnv;

public class PlayerDataSource {
    private IBaseEnv mBaseEnv;

    public PlayerDataSource(IBaseEnv env) {
        mBaseEnv = env;
    }

    /**
     * <br>description: 是否正在seek
     */
    private boolean mIsSeeking;

    /**
     * <br>description: seek的方向 前进true 后退：false
     */
    private boolean mIsSeekForward;

    /**
     * <br>description: 总时长
     */
    private int mDuration;

    /**
     * <br>description: 当前播放时间点
     */
    private int mCurPos;

    /**
     * <br>description: 视频是不是正在加载
     */
    private boolean mIsLoading;

    /**
     * <br>description: 播放资源是否准备好
     */
    private boolean mIsPrepared;

    /**
     * <br>description: 能否前进
     */
    private boolean mCanSeekForward;

    /**
     * <br>description: 能否后退
     */
    private boolean mCanSeekBack;

    /**
     * <br>description: 当前缓冲进度值
     */
    private int mPercent;

    /**
     * <br>description: 上次刷新缓冲进度的时间
     */
    private long mLastUpdateTime;

    /**
     * <br>description: 下载速度
     */
    private int mLoadSpeed;

    /**
     * 是否被释放
     */
    private boolean mIsDestoryed;

    private final int LOADING_NOTIFY_MIN_INTERVAL = 200;

    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * A duration of -1 marks it unknown, which makes setPosition and setRatio do nothing until
     * setDuration stores a positive value. The seek-ability flags keep their values, but
     * availableNotify reports canSeek false because mIsPrepared is now false.
     */
    void reset() {
        mLastUpdateTime = 0;
        mIsPrepared = false;
        mIsLoading = false;
        mPercent = 0;
        mLoadSpeed = 0;
        mDuration = -1;
        mCurPos = 0;
        mIsSeeking = false;
        mIsSeekForward = true;
        mIsDestoryed = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        availableNotify();
        posNotify();
    }

    /**
     * Reports canSeek from the seek flags stored at this moment, so setCanSeekBack and
     * setCanSeekForword must run before this call for listeners to see them; those setters send
     * nothing themselves.
     */
    void setPrepared() {
        mIsPrepared = true;
        mIsLoading = false;
        mIsDestoryed = false;
        availableNotify();
    }

    public void setIsLoading(boolean isLoading) {
        if (mIsLoading != isLoading) {
            mIsLoading = isLoading;
            mBaseEnv.getPlayerCallBack().notifyLoadingChanged(mIsLoading);
        }
    }

    public void setPosition(int pos) {
        // Playback positions are ignored while a seek is active, so the position derived by
        // setRatio is not overwritten; they are also ignored before a positive duration is known.
        if (!mIsSeeking && mDuration > 0) {
            mCurPos = pos;
            posNotify();
        }
    }

    void setPercent(int percent) {
        if (mPercent != percent) {
            mPercent = percent;
            long cur = System.currentTimeMillis();
            // The interval is in milliseconds, since it is compared with currentTimeMillis
            // differences. Example: with the last time recorded at 1000 ms, a change at 1150 ms
            // with percent 50 keeps 1000, while a change at 1250 ms, or any percent above 90,
            // records the new time.
            if (cur - mLastUpdateTime > LOADING_NOTIFY_MIN_INTERVAL || percent > 90) {
                mLastUpdateTime = cur;
            }
        }
    }

    void setLoadingSpeed(int speed) {
        if (mLoadSpeed != speed) {
            mLoadSpeed = speed;
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    void setCanSeekBack(boolean canSeekBack) {
        this.mCanSeekBack = canSeekBack;
    }

    void setCanSeekForword(boolean canSeekForword) {
        this.mCanSeekForward = canSeekForword;
    }

    /**
     * Always notifies with forceRefreshData true, both when a seek starts and when it ends.
     */
    void setSeeking(boolean seeking) {
        mIsSeeking = seeking;
        posNotify(true);
    }

    void setSeekForward(boolean seekForward) {
        mIsSeekForward = seekForward;
    }

    void setRatio(float ratio) {
        if (mIsSeeking && mDuration > 0) {
            // ratio is a fraction of the duration, truncated toward zero by the cast; for example,
            // a duration of 200000 and a ratio of 0.335 give a position of 67000.
            mCurPos = (int) (mDuration * ratio);
            posNotify(true);
        }
    }

    public int getPos() {
        return mCurPos;
    }

    public int getDuration() {
        return mDuration;
    }

    boolean isSeeking() {
        return mIsSeeking;
    }

    boolean isSeekForward() {
        return mIsSeekForward;
    }

    boolean isPrepared() {
        return mIsPrepared;
    }

    private void posNotify(boolean refresh) {
        mBaseEnv.getPlayerCallBack().notifySeekPosChanged(mIsPrepared, mIsSeeking, mIsSeekForward, mDuration, mCurPos,
                refresh);
    }

    private void posNotify() {
        posNotify(false);
    }

    /**
     * 能否前进或后退
     */
    private void availableNotify() {
        // canSeek requires both directions, so a source that can only seek forward reports false
        // even once prepared.
        mBaseEnv.getPlayerCallBack().notifyAvailable(mIsPrepared, mIsPrepared && mCanSeekBack && mCanSeekForward);
    }

    public void setVideoWidth(int width) {
        this.mVideoWidth = width;
    }

    public void setVideoHeight(int height) {
        this.mVideoHeight = height;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setDestroyed() {
        mIsDestoryed = true;
    }

    public boolean isDestroyed() {
        return mIsDestoryed;
    }

    public boolean isLoading() {
        return mIsLoading;
    }
}
