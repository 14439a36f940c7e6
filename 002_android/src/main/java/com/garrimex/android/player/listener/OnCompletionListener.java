/*
 * Callback with no arguments, invoked once playback has completed.
 */
package com.garrimex.android.player.listener;

/**
 * 播放完成回调
 */
public interface OnCompletionListener {
    void onCompletion();
}
