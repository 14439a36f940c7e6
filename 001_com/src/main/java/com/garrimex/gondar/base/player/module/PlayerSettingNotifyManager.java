/*
 * Tracks setting-change listeners by integer setting id and notifies those registered for an id.
 * Registration is synchronized and stores each listener weakly. onSettingChanged does not call
 * listeners directly: it posts a runnable through ThreadManager.postDelayed, and that runnable
 * calls every listener still alive.
 */
package com.garrimex.gondar.base.player.module;

import android.util.SparseArray;

import com.garrimex.gondar.base.player.util.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 播放模块设置加锁通知
 */

public class PlayerSettingNotifyManager {
    /**
     * 功能设置变更监听
     */
    public static interface OnSettingChangeListener {
        public void onSettingChanged(int id);
    }

    /**
     * Maps a setting id to the weak references registered under it. Entries whose listener has
     * been collected stay in the list and are skipped during dispatch.
     */
    public SparseArray<List<WeakReference<OnSettingChangeListener>>> mOnSettingChangeListenerList = new SparseArray<List<WeakReference<OnSettingChangeListener>>>();

    /**
     * 注册设置变更监听
     *
     * @param id
     * @param listener
     */
    public synchronized void registerSettingNotify(int id, OnSettingChangeListener listener) {
        // A null listener is ignored. Registering the same listener twice adds two references, so
        // it is then notified twice per change.
        if (listener != null) {
            List<WeakReference<OnSettingChangeListener>> list = mOnSettingChangeListenerList.get(id);
            if (list == null) {
                list = new ArrayList<WeakReference<OnSettingChangeListener>>();
                mOnSettingChangeListenerList.put(id, list);
            }
            list.add(new WeakReference<OnSettingChangeListener>(listener));
        }
    }

    /**
     * 分发设置发生变更的消息，通知播放模块及相关页面更新设置
     *
     * @param settingId
     */
    public void onSettingChanged(final int settingId) {
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An id with no registered list produces no callbacks.
                List<WeakReference<OnSettingChangeListener>> list = mOnSettingChangeListenerList.get(settingId);
                if (list != null) {
                    Iterator<WeakReference<OnSettingChangeListener>> iterator = list.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            WeakReference<OnSettingChangeListener> listener = iterator.next();
                            if (listener != null) {
                                OnSettingChangeListener l = listener.get();
                                if (l != null) {
                                    // Each live listener receives the same settingId that was
                                    // passed to onSettingChanged.
                                    l.onSettingChanged(settingId);
                                }
                            }
                        }
                    }
                }
            }
        }, 0L, 0);
    }

}
