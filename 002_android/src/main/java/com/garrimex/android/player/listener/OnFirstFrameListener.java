/*
 * Callback with no arguments, invoked when the first video frame renders.
 */
package com.garrimex.android.player.listener;

/**
 * 首帧渲染回调
 */
public interface OnFirstFrameListener {
    void onFirstFrameRendered();
}
