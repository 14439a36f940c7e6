/*
 * Callback reporting new video dimensions, pending rotation and pixel aspect ratio.
 */
package com.garrimex.android.player.listener;

/**
 * 视频尺寸变化回调
 */
public interface OnVideoSizeChangeListener {
    void onVideoSizeChange(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
