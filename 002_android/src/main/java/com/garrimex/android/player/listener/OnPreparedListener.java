/*
 * Callback with no arguments, invoked once the player has finished preparing.
 */
package com.garrimex.android.player.listener;

/**
 * 播放准备完毕回调
 */
public interface OnPreparedListener {
    void onPrepared();
}
