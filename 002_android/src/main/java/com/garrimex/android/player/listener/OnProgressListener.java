/*
 * Callback reporting the playback position together with the total duration on each change.
 */
package com.garrimex.android.player.listener;

/**
 * 播放进度回调,单位ms
 */
public interface OnProgressListener {
    void onProgressChange(long current, long duration);
}
