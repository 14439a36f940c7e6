/*
 * Callback interface for reporting playback start and end, errors, requests, image ads, and pause
 * and start events to statistics.
 */
package com.youku.player.statistics;

/**
 * 播放过程中的统计回调
 */
public interface ITrackCallback {
	void onTrackPlayStart();

	void onTrackPlayEnd();

	void onTrackError(int errorType, int errorCode, String msg);

	void onPlayRequest();

	void onImageAdStart();

	void onImageAdEnd();

	void onPlayPause();

	void onPlayStart();
}
