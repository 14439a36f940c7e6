/*
 * Single-method interface that supplies the current video's info for tracking.
 */
package com.youku.player.statistics;

import com.youku.player.videoview.TrackVideoUrlInfo;

/**
 * 统计时向接入方获取当前视频的信息
 */
public interface OnTrackListener {
	TrackVideoUrlInfo getTrackVideoUrlInfo();
}
