/*
 * Keeps one listener list per callback interface and sends each notification to every listener of
 * the matching type. The interfaces covered are the player's own nested listener interfaces and
 * the MediaPlayer listener interfaces. Callers register, unregister or clear by passing the
 * interface's Class object, and getList maps that Class to its backing field by exact class
 * equality. Each list is created on the first registration for its type. Each notify method walks
 * one list in registration order and passes its arguments on unchanged. PlayerDataSource is one
 * caller: it reaches this object through the environment's getPlayerCallBack to report position,
 * availability and loading changes.
 */
package com.garrimex.gondar.player.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;

import com.garrimex.gondar.player.player.state.MediaPlayerStateData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayerCallBack {

    /**
     * Each list field stays null until the first registration for its type, so every path that
     * reads or clears a list checks for null first; an instance with no listeners notifies
     * nothing.
     */
    private List<PosChangedListener> mPosChangedListeners;
    private List<AvailableListener> mAvailableListeners;
    private List<LoadingChangedListener> mLoadingChangedListeners;
    private List<OnPreparedListener> mOnPreparedListeners;
    private List<OnCompletionListener> mOnCompletionListeners;
    private List<OnVideoSizeChangedListener> mOnVideoSizeChangedListeners;
    private List<OnInfoListener> mOnInfoListeners;
    private List<OnBufferingUpdateListener> mOnBufferingUpdateListeners;
    private List<OnErrorListener> mOnErrorListeners;
    private List<OnSeekCompleteListener> mOnSeekCompleteListeners;
    private List<PlayStateChangedListener> mPlayStateChangedListeners;
    private List<HoverStateChangedListener> mHoverStateChangedListeners;
    private List<DisplayStateChangedListener> mDisplayStateChangedListeners;
    private List<LockStateChangedListener> mLockStateChangedListeners;
    private List<PlayInfoListener> mPlayInfoListeners;

    public PlayerCallBack() {

    }

    /**
     * <br>description: 注册回调监听接口
     *
     * @param clazz:    接口
     * @param listener: 接口实例
     */
    public <T> void registerListener(Class<T> clazz, T listener) {
        // A null listener is dropped here, and the lists are private and only grow through this
        // method, so no list ever holds null.
        if (listener == null) {
            return;
        }
        // Passing needCreate as true allocates the list on the first registration for this type; a
        // Class that matches no branch of getList yields null instead of a list.
        List<T> list = getList(clazz, true);

        // contains uses equals, so registering the same instance twice keeps a single entry and it
        // is notified once per event; insertion order is the order in which listeners are later
        // called.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * <br>description: 注销回调监听接口
     *
     * @param clazz:    接口
     * @param listener: 接口实例
     */
    public <T> void unRegisterListener(Class<T> clazz, T listener) {
        if (listener == null) {
            return;
        }
        // Passing needCreate as false means unregistering from a type that never had a listener
        // leaves its field null rather than allocating an empty list.
        List<T> list = getList(clazz, false);

        // remove(Object) drops the first equal entry, and since registerListener refuses
        // duplicates that entry is the only one.
        if (list != null && list.contains(listener)) {
            list.remove(listener);
        }
    }

    /**
     * Maps an interface Class to its backing field by exact equals, so a subinterface or an
     * implementing class passed as clazz matches no branch. For example, OnPreparedListener.class
     * selects mOnPreparedListeners, while listener.getClass() selects nothing. The unchecked cast
     * holds because each field only receives objects registered under that same Class key, which
     * registerListener's signature types as T.
     */
    private <T> List<T> getList(Class<T> clazz, boolean needCreate) {
        List<T> list = null;
        if (clazz.equals(PlayerCallBack.PosChangedListener.class)) {
            if (needCreate && mPosChangedListeners == null) {
                mPosChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mPosChangedListeners;
        } else if (clazz.equals(PlayerCallBack.AvailableListener.class)) {
            if (needCreate && mAvailableListeners == null) {
                mAvailableListeners = new ArrayList<>();
            }

            list = (List<T>) mAvailableListeners;
        } else if (clazz.equals(PlayerCallBack.LoadingChangedListener.class)) {
            if (needCreate && mLoadingChangedListeners == null) {
                mLoadingChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mLoadingChangedListeners;
        } else if (clazz.equals(PlayerCallBack.PlayStateChangedListener.class)) {
            if (needCreate && mPlayStateChangedListeners == null) {
                mPlayStateChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mPlayStateChangedListeners;
        } else if (clazz.equals(PlayerCallBack.HoverStateChangedListener.class)) {
            if (needCreate && mHoverStateChangedListeners == null) {
                mHoverStateChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mHoverStateChangedListeners;
        } else if (clazz.equals(PlayerCallBack.DisplayStateChangedListener.class)) {
            if (needCreate && mDisplayStateChangedListeners == null) {
                mDisplayStateChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mDisplayStateChangedListeners;
        } else if (clazz.equals(PlayerCallBack.LockStateChangedListener.class)) {
            if (needCreate && mLockStateChangedListeners == null) {
                mLockStateChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mLockStateChangedListeners;
        } else if (clazz.equals(PlayerCallBack.PlayInfoListener.class)) {
            if (needCreate && mPlayInfoListeners == null) {
                mPlayInfoListeners = new ArrayList<>();
            }

            list = (List<T>) mPlayInfoListeners;
        } else if (clazz.equals(OnPreparedListener.class)) {
            if (needCreate && mOnPreparedListeners == null) {
                mOnPreparedListeners = new ArrayList<>();
            }

            list = (List<T>) mOnPreparedListeners;
        } else if (clazz.equals(OnBufferingUpdateListener.class)) {
            if (needCreate && mOnBufferingUpdateListeners == null) {
                mOnBufferingUpdateListeners = new ArrayList<>();
            }

            list = (List<T>) mOnBufferingUpdateListeners;
        } else if (clazz.equals(OnSeekCompleteListener.class)) {
            if (needCreate && mOnSeekCompleteListeners == null) {
                mOnSeekCompleteListeners = new ArrayList<>();
            }

            list = (List<T>) mOnSeekCompleteListeners;
        } else if (clazz.equals(OnVideoSizeChangedListener.class)) {
            if (needCreate && mOnVideoSizeChangedListeners == null) {
                mOnVideoSizeChangedListeners = new ArrayList<>();
            }

            list = (List<T>) mOnVideoSizeChangedListeners;
        } else if (clazz.equals(OnErrorListener.class)) {
            if (needCreate && mOnErrorListeners == null) {
                mOnErrorListeners = new ArrayList<>();
            }

            list = (List<T>) mOnErrorListeners;
        } else if (clazz.equals(OnCompletionListener.class)) {
            if (needCreate && mOnCompletionListeners == null) {
                mOnCompletionListeners = new ArrayList<>();
            }

            list = (List<T>) mOnCompletionListeners;
        } else if (clazz.equals(OnInfoListener.class)) {
            if (needCreate && mOnInfoListeners == null) {
                mOnInfoListeners = new ArrayList<>();
            }

            list = (List<T>) mOnInfoListeners;
        }
        // Stays null when clazz matches no branch, or when needCreate is false and the field has
        // not been allocated yet.
        return list;
    }

    /**
     * <br>description: 清除所有的回调监听接口
     */
    public void clearListeners() {
        // Empties each allocated list but keeps the list objects, so later registrations reuse
        // them; fields that were never allocated are skipped by safeClear.
        safeClear(mOnPreparedListeners);
        safeClear(mOnCompletionListeners);
        safeClear(mOnVideoSizeChangedListeners);
        safeClear(mOnInfoListeners);
        safeClear(mOnBufferingUpdateListeners);
        safeClear(mOnErrorListeners);
        safeClear(mOnSeekCompleteListeners);
        safeClear(mPosChangedListeners);
        safeClear(mAvailableListeners);
        safeClear(mLoadingChangedListeners);
        safeClear(mPlayStateChangedListeners);
        safeClear(mHoverStateChangedListeners);
        safeClear(mDisplayStateChangedListeners);
        safeClear(mLockStateChangedListeners);
        safeClear(mPlayInfoListeners);
    }

    /**
     * Takes a raw List so one helper serves every listener type.
     */
    private void safeClear(List list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * <br>description: 清除特定的回调接口
     *
     * @param clazz: 接口
     */
    public void clearListener(Class<?> clazz) {
        // Never allocates; clearing a type that has no list yet, or a Class matching no branch,
        // does nothing.
        List<?> list = getList(clazz, false);

        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    /**
     * <br>description: seek进度变化的时候，通过该函数通知
     *
     * @param isPrepared:       是否准备好
     * @param isSeeking:        是否触发了seek
     * @param isSeekForward:    seek的方向
     * @param duration:         总时长
     * @param pos:              当前进度
     * @param forceRefreshData: 是否为强制刷新数据
     */
    public void notifySeekPosChanged(boolean isPrepared, boolean isSeeking, boolean isSeekForward, int duration, int pos,
                                     boolean forceRefreshData) {
        // PlayerDataSource passes forceRefreshData as true from setSeeking and setRatio, and as
        // false from reset and setPosition.
        if (mPosChangedListeners != null) {
            for (PlayerCallBack.PosChangedListener listener : mPosChangedListeners) {
                if (listener != null) {
                    listener.notifySeekPosChanged(isPrepared, isSeeking, isSeekForward, duration, pos, forceRefreshData);
                }
            }
        }
    }

    /**
     * seek进度更新接口
     */
    public interface PosChangedListener {
        /**
         * 该函数会通知相关变量的变化
         *
         * @param isPrepared:       是否准备好
         * @param isSeeking:        是否触发了seek
         * @param isSeekForward:    seek的方向
         * @param duration:         总时长
         * @param pos:              当前进度
         * @param forceRefreshData: 是否为强制刷新数据
         */
        void notifySeekPosChanged(boolean isPrepared, boolean isSeeking, boolean isSeekForward, int duration, int pos,
                                  boolean forceRefreshData);
    }

    /**
     * <br>description: 是否播放，能否前进 后退状态变化的时候通过该函数通知
     *
     * @param isPrepared: 是否准备好
     * @param canSeek:    是否处于能够seektotime状态
     */
    public void notifyAvailable(boolean isPrepared, boolean canSeek) {
        // As produced by PlayerDataSource.availableNotify, canSeek is true only when prepared and
        // both seek directions are allowed, so from that caller isPrepared false always arrives
        // with canSeek false.
        if (mAvailableListeners != null) {
            for (PlayerCallBack.AvailableListener listener : mAvailableListeners) {
                if (listener != null) {
                    listener.notifyAvailable(isPrepared, canSeek);
                }
            }
        }
    }

    /**
     * 播放控制，seek能力状态变化
     */
    public interface AvailableListener {

        /**
         * 是否播放，是否后退 前进
         *
         * @param isPrepared: 是否准备好
         * @param canSeek:    是否能够seektoTime
         */
        void notifyAvailable(boolean isPrepared, boolean canSeek);
    }

    /**
     * 加载状态变化接口
     */
    public interface LoadingChangedListener {
        /**
         * 加载中的状态变化了
         *
         * @param isLoading
         */
        void notifyLoadingChanged(boolean isLoading);
    }

    /**
     * <br>description: 播放缓冲的时候通过该函数通知
     *
     * @param isLoading: true:显示转圈 false：消除转圈
     */
    public void notifyLoadingChanged(boolean isLoading) {
        // PlayerDataSource.setIsLoading calls this only when its loading flag actually flips, so
        // from that path listeners see true and false values in alternation.
        if (mLoadingChangedListeners != null) {
            for (PlayerCallBack.LoadingChangedListener listener : mLoadingChangedListeners) {
                if (listener != null) {
                    listener.notifyLoadingChanged(isLoading);
                }
            }
        }
    }

    /**
     * <br>description: 当播放资源准备好的时候通过该函数通知
     */
    public void notifyOnPreared(MediaPlayer mp) {
        // Passes the same MediaPlayer to each listener in registration order; entries need no null
        // check because registerListener rejects null.
        if (mOnPreparedListeners != null) {
            for (OnPreparedListener listener : mOnPreparedListeners) {
                listener.onPrepared(mp);
            }
        }
    }

    /**
     * <br>description: 当资源播放结束是通过该函数通知
     */
    public void notifyOnCompletion(MediaPlayer mp) {
        // Same fan-out as notifyOnPreared: one call per registered OnCompletionListener, with mp
        // unchanged.
        if (mOnCompletionListeners != null) {
            for (OnCompletionListener listener : mOnCompletionListeners) {
                listener.onCompletion(mp);
            }
        }
    }

    /**
     * <br>description: 当视频尺寸变化的时候通过该函数通知
     */
    public void notifyOnVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Width and height are forwarded exactly as given; this method stores neither of them.
        if (mOnVideoSizeChangedListeners != null) {
            for (OnVideoSizeChangedListener listener : mOnVideoSizeChangedListeners) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        }
    }

    /**
     * 当播放信息有变化的时候通知
     *
     * @param mp    MediaPlayer
     * @param what
     * @param extra
     */
    public void notifyOnInfo(MediaPlayer mp, int what, int extra) {
        // OnInfoListener.onInfo returns a boolean that is discarded here, so every listener is
        // called whatever earlier ones return.
        if (mOnInfoListeners != null) {
            for (OnInfoListener listener : mOnInfoListeners) {
                listener.onInfo(mp, what, extra);
            }
        }
    }

    /**
     * 当视频缓冲时通知
     *
     * @param mp      MediaPlayer
     * @param percent 缓冲比例0-100
     */
    public void notifyBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent value is forwarded as received, with no range check here.
        if (mOnBufferingUpdateListeners != null) {
            for (OnBufferingUpdateListener listener : mOnBufferingUpdateListeners) {
                listener.onBufferingUpdate(mp, percent);
            }
        }
    }

    /**
     * 当error信息有变化的时候通知
     *
     * @param mp    MediaPlayer
     * @param what
     * @param extra
     */
    public void notifyOnError(MediaPlayer mp, int what, int extra) {
        // The boolean each OnErrorListener returns is discarded, so every registered listener sees
        // the error regardless of whether an earlier one handled it.
        if (mOnErrorListeners != null) {
            for (OnErrorListener listener : mOnErrorListeners) {
                listener.onError(mp, what, extra);
            }
        }
    }

    /**
     * seek to time complete
     *
     * @param mp MediaPlayer
     */
    public void notifyOnSeekComplete(MediaPlayer mp) {
        if (mOnSeekCompleteListeners != null) {
            for (OnSeekCompleteListener listener : mOnSeekCompleteListeners) {
                listener.onSeekComplete(mp);
            }
        }
    }

    /**
     * <br>description: 当播放状态变化的时候通过该函数通知
     *
     * @param preState:  老状态
     * @param curState： 新状态
     */
    public void notifyPlayStateChanged(MediaPlayerStateData.PlayStatus preState, MediaPlayerStateData.PlayStatus curState) {
        // Both states are forwarded as given, and nothing checks that they differ, so a call with
        // equal values still reaches every listener.
        if (mPlayStateChangedListeners != null) {
            for (PlayerCallBack.PlayStateChangedListener listener : mPlayStateChangedListeners) {
                listener.notifyPlayStateChanged(preState, curState);
            }
        }
    }

    /**
     * 媒体播放状态
     */
    public interface PlayStateChangedListener {

        /**
         * <br>description: 播放状态变化的时候通知上层处理
         *
         * @param preState：老状态
         * @param curState:新状态
         */
        void notifyPlayStateChanged(MediaPlayerStateData.PlayStatus preState, MediaPlayerStateData.PlayStatus curState);
    }

    /**
     * <br>description: 悬浮状态变化的时候通过该函数通知
     *
     * @param preState:  老状态
     * @param curState： 新状态
     */
    public void notifyHoverStateChanged(MediaPlayerStateData.HoverStatus preState, MediaPlayerStateData.HoverStatus curState) {
        // Forwards the previous and new hover status to each listener in registration order, with
        // no comparison between them.
        if (mHoverStateChangedListeners != null) {
            for (PlayerCallBack.HoverStateChangedListener listener : mHoverStateChangedListeners) {
                listener.notifyHoverStateChanged(preState, curState);
            }
        }
    }

    /**
     * 悬浮状态变化的通知接口
     */
    public interface HoverStateChangedListener {

        /**
         * <br>description: 悬浮状态变化后该函数会被调用
         *
         * @param preState:  老状态
         * @param curState： 新状态
         */
        void notifyHoverStateChanged(MediaPlayerStateData.HoverStatus preState, MediaPlayerStateData.HoverStatus curState);
    }

    /**
     * <br>description: 显示状态变化的时候通过该函数通知
     *
     * @param preState 老状态
     * @param curState 新状态
     */
    public void notifyDisplayStateChanged(MediaPlayerStateData.DisplayStatus preState, MediaPlayerStateData.DisplayStatus curState) {
        // Forwards the previous and new display status to each listener in registration order,
        // with no comparison between them.
        if (mDisplayStateChangedListeners != null) {
            for (PlayerCallBack.DisplayStateChangedListener listener : mDisplayStateChangedListeners) {
                listener.notifyDisplayStateChanged(preState, curState);
            }
        }
    }

    /**
     * 显示状态变化通知接口
     */
    public interface DisplayStateChangedListener {

        /**
         * <br>description: 显示状态变化后该函数被调用
         *
         * @param preState 老状态
         * @param curState 新状态
         */
        void notifyDisplayStateChanged(MediaPlayerStateData.DisplayStatus preState, MediaPlayerStateData.DisplayStatus curState);
    }

    /**
     * Forwards the previous and new lock status to each registered LockStateChangedListener in
     * registration order.
     */
    public void notifyLockStateChanged(MediaPlayerStateData.LockStatus preState, MediaPlayerStateData.LockStatus curState) {
        if (mLockStateChangedListeners != null) {
            for (PlayerCallBack.LockStateChangedListener listener : mLockStateChangedListeners) {
                listener.notifyLockStateChanged(preState, curState);
            }
        }
    }

    /**
     * Receives lock-status transitions from notifyLockStateChanged, with the previous status
     * first.
     */
    public interface LockStateChangedListener {
        void notifyLockStateChanged(MediaPlayerStateData.LockStatus preState, MediaPlayerStateData.LockStatus curState);
    }

    /**
     * notifyOnInfoExtra always passes null as the fourth argument, so implementations must not
     * dereference it.
     */
    public interface PlayInfoListener {
        void onInfo(int what, int extra1, int extra2, Objects second);
    }

    /**
     * Unlike notifyOnInfo, this carries no MediaPlayer and adds a second extra value.
     */
    public void notifyOnInfoExtra(int what, int extra1, int extra2) {
        if (mPlayInfoListeners != null) {
            for (PlayerCallBack.PlayInfoListener listener : mPlayInfoListeners) {
                if (listener != null) {
                    listener.onInfo(what, extra1, extra2, null);
                }
            }
        }
    }
}
